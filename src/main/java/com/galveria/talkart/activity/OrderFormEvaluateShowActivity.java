/*
 * Shows the buyer's and seller's reviews of one order, whose id comes from the "orderId" intent
 * extra. onCreate binds the views through initView, which then calls loadData to post a
 * getOrderComment request; the success callback passes the JSON text to setData. setData fills
 * each section from its own object, hiding a section that is absent or empty. For stars, tags and
 * the buyer's photo grid it calls setStar, setTags and setViewPage. The picData list and the width
 * field are shared between setData, setViewPage and the photo click listener, so a later response
 * replaces what earlier clicks would open.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TagView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormEvaluateShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View fields are bound once in initView and written only by setData and its helpers; the
     * buyer and seller sections use parallel sets of fields.
     */
    private RelativeLayout rl_title_left;
    private TextView tv_title_text;
    private LinearLayout ll_order_evaluate_show_buyer;
    private LinearLayout ll_order_evaluate_show_seller;
    private SimpleDraweeView iv_evaluate_show_buyer_user_logo;
    private TextView tv_evaluate_show_buyer_user_name;
    private TextView tv_evaluate_show_buyer_level_num;
    private TextView tv_evaluate_show_buyer_user_name_address;
    private LinearLayout ll_evaluate_show_buyer_xingxing;
    private TextView tv_evaluate_show_buyer_type;
    private TextView tv_evaluate_show_buyer_text;
    private TagListView tlv_evaluate_show_buyer_tag;
    private LinearLayout ll_evaluate_show_buyer_img;
    private TextView tv_evaluate_show_buyer_remark;
    private SimpleDraweeView iv_evaluate_show_seller_user_logo;
    private TextView tv_evaluate_show_seller_user_name;
    private TextView tv_evaluate_show_seller_level_num;
    private TextView tv_evaluate_show_seller_user_name_address;
    private LinearLayout ll_evaluate_show_seller_xingxing;
    private TextView tv_evaluate_show_seller_type;
    private TagListView tlv_evaluate_show_seller_tag;
    private TextView tv_evaluate_show_seller_text;
    private ImageView iv_publish_object_user_real_buyer;
    private ImageView iv_publish_object_user_real_seller;

    /**
     * Created in onCreate before initView runs, because initView ends by calling loadData, which
     * needs this client.
     */
    private VolleyBaseHttp volleyBaseHttp;
    /**
     * Holds null rather than "" if the starting intent has no "orderId" extra, since
     * getStringExtra then replaces the initial value.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_form_evaluate_show);
        orderId = this.getIntent().getStringExtra("orderId");
        volleyBaseHttp = new VolleyBaseHttp();
        // Applies the app font to the inflated layout before any view is bound or filled.
        DensityUtils.applyFont(this, getView());
        initView();
    }

    /**
     * Binds every view that setData writes, so loadData has to come last here; moving it earlier
     * would let a response arrive against unbound fields.
     */
    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("评论");
        ll_order_evaluate_show_buyer = (LinearLayout) findViewById(R.id.ll_order_evaluate_show_buyer);
        iv_evaluate_show_buyer_user_logo = (SimpleDraweeView) findViewById(R.id.iv_evaluate_show_buyer_user_logo);
        iv_publish_object_user_real_buyer = (ImageView) findViewById(R.id.iv_publish_object_user_real_buyer);
        tv_evaluate_show_buyer_user_name = (TextView) findViewById(R.id.tv_evaluate_show_buyer_user_name);
        tv_evaluate_show_buyer_level_num = (TextView) findViewById(R.id.tv_evaluate_show_buyer_level_num);
        tv_evaluate_show_buyer_user_name_address = (TextView) findViewById(R.id.tv_evaluate_show_buyer_user_name_address);
        ll_evaluate_show_buyer_xingxing = (LinearLayout) findViewById(R.id.ll_evaluate_show_buyer_xingxing);
        tv_evaluate_show_buyer_type = (TextView) findViewById(R.id.tv_evaluate_show_buyer_type);
        tlv_evaluate_show_buyer_tag = (TagListView) findViewById(R.id.tlv_evaluate_show_buyer_tag);
        tv_evaluate_show_buyer_text = (TextView) findViewById(R.id.tv_evaluate_show_buyer_text);
        ll_evaluate_show_buyer_img = (LinearLayout) findViewById(R.id.ll_evaluate_show_buyer_img);
        tv_evaluate_show_buyer_remark = (TextView) findViewById(R.id.tv_evaluate_show_buyer_remark);
        ll_order_evaluate_show_seller = (LinearLayout) findViewById(R.id.ll_order_evaluate_show_seller);
        iv_publish_object_user_real_seller = (ImageView) findViewById(R.id.iv_publish_object_user_real_seller);
        iv_evaluate_show_seller_user_logo = (SimpleDraweeView) findViewById(R.id.iv_evaluate_show_seller_user_logo);
        tv_evaluate_show_seller_user_name = (TextView) findViewById(R.id.tv_evaluate_show_seller_user_name);
        tv_evaluate_show_seller_level_num = (TextView) findViewById(R.id.tv_evaluate_show_seller_level_num);
        tv_evaluate_show_seller_user_name_address = (TextView) findViewById(R.id.tv_evaluate_show_seller_user_name_address);
        ll_evaluate_show_seller_xingxing = (LinearLayout) findViewById(R.id.ll_evaluate_show_seller_xingxing);
        tv_evaluate_show_seller_type = (TextView) findViewById(R.id.tv_evaluate_show_seller_type);
        tlv_evaluate_show_seller_tag = (TagListView) findViewById(R.id.tlv_evaluate_show_seller_tag);
        tv_evaluate_show_seller_text = (TextView) findViewById(R.id.tv_evaluate_show_seller_text);
        loadData();
    }

    /**
     * The request names its server route in "r" and identifies the user by the stored uid and
     * token, with the order id as "orderid".
     */
    private void loadData() {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("r", "order/order/getOrderComment");
        hashmap.put("uid", UserInfoBean.getUserInfo(this).getUid());
        hashmap.put("token", UserInfoBean.getUserInfo(this).getToken());
        hashmap.put("orderid", orderId);
        volleyBaseHttp.sendPostString(hashmap, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String jsonResult) {
                // A malformed body only prints its stack trace, so the layout's defaults stay on
                // screen.
                try {
                    setData(jsonResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Reads a top-level object holding "buyerData" and "sellerData" plus order fields (add_time,
     * about, size1 to size3, total_amount). Only the buyer section shows those order fields and
     * the photos.
     */
    private void setData(String jsonResult) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonResult);
        JSONObject buyerObject = jsonObject.optJSONObject("buyerData");
        // A missing "buyerData" and an empty {} are both treated as no buyer review, and the whole
        // buyer block is hidden.
        if (buyerObject != null && buyerObject.length() != 0) {
            ll_order_evaluate_show_buyer.setVisibility(View.VISIBLE);
            String mark = buyerObject.optString("mark");
            // A non-numeric or missing mark is logged and skipped, so the stars keep whatever the
            // layout already had.
            try {
                int intMark = Integer.valueOf(mark);
                setStar(ll_evaluate_show_buyer_xingxing, intMark);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            JSONObject buyerUserObject = buyerObject.optJSONObject("target_user");
            if (buyerUserObject != null) {
                String flogo = buyerUserObject.optString("flogo");
                // The avatar URL is built from the "flogo" value by PathUtil.getUrlPath150 before
                // Fresco loads it.
                iv_evaluate_show_buyer_user_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(flogo)));
                // Captured as final so the click listener below opens this user's profile with the
                // fid from this response.
                final String fid = buyerUserObject.optString("fid");
                iv_evaluate_show_buyer_user_logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(OrderFormEvaluateShowActivity.this, PersonalDetailsActivity.class)
                                .putExtra("fid", fid);
                        startActivity(intent1);
                    }
                });
                String name = buyerUserObject.optString("fname");
                tv_evaluate_show_buyer_user_name.setText(name);
                String level = buyerUserObject.optString("flevel");
                tv_evaluate_show_buyer_level_num.setText(level);
                String real = buyerUserObject.optString("real");
                // Any non-empty "real" value shows the badge; only empty or absent hides it.
                if (!TextUtils.isEmpty(real)) {
                    iv_publish_object_user_real_buyer.setVisibility(View.VISIBLE);
                } else {
                    iv_publish_object_user_real_buyer.setVisibility(View.GONE);
                }
                String color = buyerUserObject.optString("color");
                tv_evaluate_show_buyer_user_name.setTextColor(TalkartColorUtil.getColorByString(this, color));
            }
            // comm_time is in seconds, and appending "000" gives milliseconds: "1500000000"
            // becomes 1500000000000. Empty or unparsable values clear the text.
            String comm_time = buyerObject.optString("comm_time");
            if (!TextUtils.isEmpty(comm_time)) {
                try {
                    tv_evaluate_show_buyer_user_name_address.setText(TimeUtils.showTime(Long.valueOf(comm_time
                            + "000")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    tv_evaluate_show_buyer_user_name_address.setText("");
                }

            } else {
                tv_evaluate_show_buyer_user_name_address.setText("");
            }
            String opinion = buyerObject.optString("opinion");
            if (TextUtils.isEmpty(opinion)) {
                tv_evaluate_show_buyer_text.setVisibility(View.GONE);
            } else {
                tv_evaluate_show_buyer_text.setVisibility(View.VISIBLE);
                tv_evaluate_show_buyer_text.setText(opinion);
            }
            // These order fields come from the top-level object, not from buyerData.
            String add_time = jsonObject.optString("add_time");
            String about = jsonObject.optString("about");
            String size1 = jsonObject.optString("size1");
            String size2 = jsonObject.optString("size2");
            String size3 = jsonObject.optString("size3");
            String size = "";

            // A size needs both size1 and size2. For 50, 60 and an empty size3 it gives "50x60
            // CM"; with size3 = 3 it gives "50x60x3 CM". If either of the first two is empty the
            // size part stays "".
            if (TextUtils.isEmpty(size1) || TextUtils.isEmpty(size2)) {
                size = "";
            } else {

                size = size1 + "x" + size2;
                if (!TextUtils.isEmpty(size3)) {
                    size = size + "x" + size3;
                }
                size = size + " CM";
            }
            String total_amount = jsonObject.optString("total_amount");
            String addTime = "";
            if (!TextUtils.isEmpty(add_time)) {
                try {
                    // Same seconds-to-milliseconds step as comm_time, formatted as a full date and
                    // time; bad input leaves addTime empty.
                    addTime = TimeUtils.getTime(Long.valueOf(add_time + "000"), "yyyy-MM-dd HH:mm:ss");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    addTime = "";
                }
            }
            tv_evaluate_show_buyer_remark.setText("作品详情：" + about + " " + size + " \uffe5"
                    + TalkartMoneyUtil.formatMoney(total_amount) + "成交 \n购买时间：" + addTime);
            String label = buyerObject.optString("label");
            if (TextUtils.isEmpty(label)) {
                tlv_evaluate_show_buyer_tag.setVisibility(View.GONE);
            } else {
                tlv_evaluate_show_buyer_tag.setVisibility(View.VISIBLE);
                // Labels are comma-separated. "a,b" gives two tags; split drops trailing empties,
                // so "a,b," also gives two, while "a,,b" yields an empty middle tag.
                if (label.contains(",")) {
                    String[] labels = label.split(",");
                    setTags(tlv_evaluate_show_buyer_tag, labels);
                } else {
                    setTags(tlv_evaluate_show_buyer_tag, new String[]{label});
                }
            }
            // The field is reused across responses, so it is cleared rather than appended to; the
            // click listeners read this same list.
            if (picData == null) {
                picData = new ArrayList<HashMap<String, String>>();
            } else {
                picData.clear();
            }
            JSONArray buyerArrayData = buyerObject.optJSONArray("list");
            if (buyerArrayData != null) {
                // At most the first six entries of "list" are taken. optJSONObject returns null
                // past the array's end or for non-object items, so shorter lists just add fewer
                // pictures.
                for (int i = 0; i < 6; i++) {
                    JSONObject itemData = buyerArrayData.optJSONObject(i);
                    if (itemData != null) {
                        HashMap<String, String> hash = new HashMap<>();
                        // Keys "name" and "remark" are what setViewPage and
                        // ShowBigImageRemarkActivity read from each map.
                        hash.put("name", itemData.optString("img"));
                        hash.put("remark", itemData.optString("subject"));
                        picData.add(hash);
                    }
                }
            }
            // Called even when the list is empty, so that setViewPage hides the photo container.
            setViewPage(picData);
        } else {
            ll_order_evaluate_show_buyer.setVisibility(View.GONE);
        }
        JSONObject sellObject = jsonObject.optJSONObject("sellerData");
        // Mirrors the buyer branch but has no photos or order remark. Here the user colour is
        // applied to the level text rather than the name.
        if (sellObject != null && sellObject.length() != 0) {
            ll_order_evaluate_show_seller.setVisibility(View.VISIBLE);
            String mark = sellObject.optString("mark");
            try {
                int intMark = Integer.valueOf(mark);
                setStar(ll_evaluate_show_seller_xingxing, intMark);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            JSONObject sellUserObject = sellObject.optJSONObject("target_user");
            if (sellUserObject != null) {
                String real = sellUserObject.optString("real");
                if (!TextUtils.isEmpty(real)) {
                    iv_publish_object_user_real_seller.setVisibility(View.VISIBLE);
                } else {
                    iv_publish_object_user_real_seller.setVisibility(View.GONE);
                }
                String flogo = sellUserObject.optString("flogo");
                iv_evaluate_show_seller_user_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(flogo)));
                final String fid = sellUserObject.optString("fid");
                iv_evaluate_show_seller_user_logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(OrderFormEvaluateShowActivity.this, PersonalDetailsActivity.class)
                                .putExtra("fid", fid);
                        startActivity(intent1);
                    }
                });
                String name = sellUserObject.optString("fname");
                tv_evaluate_show_seller_user_name.setText(name);
                String flevel = sellUserObject.optString("flevel");
                tv_evaluate_show_seller_level_num.setText(flevel);
                String color = sellUserObject.optString("color");
                // Colour is resolved from the server's "color" string by TalkartColorUtil.
                tv_evaluate_show_seller_level_num.setTextColor(TalkartColorUtil.getColorByString(this, color));
            }
            String comm_time = sellObject.optString("comm_time");
            if (!TextUtils.isEmpty(comm_time)) {
                try {
                    tv_evaluate_show_seller_user_name_address.setText(TimeUtils.showTime(Long.valueOf(comm_time
                            + "000")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    tv_evaluate_show_seller_user_name_address.setText("");
                }
            } else {
                tv_evaluate_show_seller_user_name_address.setText("");
            }
            String opinion = sellObject.optString("opinion");
            if (TextUtils.isEmpty(opinion)) {
                tv_evaluate_show_seller_text.setVisibility(View.GONE);
            } else {
                tv_evaluate_show_seller_text.setVisibility(View.VISIBLE);
                tv_evaluate_show_seller_text.setText(opinion);
            }
            String label = sellObject.optString("label");
            if (TextUtils.isEmpty(label)) {
                tlv_evaluate_show_seller_tag.setVisibility(View.GONE);
            } else {
                tlv_evaluate_show_seller_tag.setVisibility(View.VISIBLE);
                if (label.contains(",")) {
                    String[] labels = label.split(",");
                    setTags(tlv_evaluate_show_seller_tag, labels);
                } else {
                    setTags(tlv_evaluate_show_seller_tag, new String[]{label});
                }
            }

        } else {
            ll_order_evaluate_show_seller.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the row with exactly five stars, the first mark of them full. Mark 3 gives three
     * full and two empty; zero or negative gives all empty, and above five gives all full.
     */
    private void setStar(LinearLayout ll_evaluate_show_buyer_xingxing, int mark) {
        // Clearing first keeps repeated calls from stacking extra stars.
        ll_evaluate_show_buyer_xingxing.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ImageView imageView = getStarImageView();
            if (i < mark) {
                imageView.setImageResource(R.drawable.publish_star_full);
            } else {
                imageView.setImageResource(R.drawable.publish_star_null);
            }
            ll_evaluate_show_buyer_xingxing.addView(imageView);
        }
    }

    /**
     * Each star is a fresh 16dp square; the caller adds it to the LinearLayout.
     */
    private ImageView getStarImageView() {
        ImageView imageView = new ImageView(this);
        ViewGroup.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.height = DensityUtils.dip2px(this, 16);
        layoutParams.width = DensityUtils.dip2px(this, 16);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Replaces the list's children with one inflated TagView per label, in array order.
     */
    private void setTags(TagListView tagListView, String[] labels) {
        tagListView.removeAllViews();
        for (String label : labels) {
            TagView tagView = (TagView) View.inflate(this, R.layout.tag, null);
            // Height is converted from 36dp to pixels, while setTextSize(13) uses the default
            // scaled-pixel unit.
            tagView.setHeight(DensityUtils.dip2px(this, 36));
            tagView.setTextSize(13);
            tagView.setBackgroundResource(R.drawable.back_tag_bg_zong2);
            tagView.setTextColor(getResources().getColor(R.color.white));
            // A failure to set the shared typeface is logged and the tag is still added with its
            // default font.
            try {
                tagView.setTypeface(MyApplication.face);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tagView.setText(label);
            tagListView.addView(tagView);
        }
    }

    /**
     * Written by setData, laid out by setViewPage, and sent whole to the image viewer by
     * myOnclick.
     */
    private ArrayList<HashMap<String, String>> picData;

    /**
     * Lays out pictures in rows of three: five pictures give one row of three and one of two. Each
     * cell is a square one third of the container width less 5dp.
     */
    private void setViewPage(ArrayList<HashMap<String, String>> picData) {

        if (picData == null || picData.size() == 0) {// 没有数据
            ll_evaluate_show_buyer_img.setVisibility(View.GONE);
            return;
        }
        ll_evaluate_show_buyer_img.setVisibility(View.VISIBLE);
        // Example: a 1080px container where 5dp is 15px gives (1080 - 15) / 3 = 355px per side.
        // The value is read from the container's current measured width.
        width = (ll_evaluate_show_buyer_img.getWidth() - DensityUtils.dp2px(this, 5)) / 3;
        ll_evaluate_show_buyer_img.removeAllViews();
        LinearLayout layout = null;
        for (int i = 0; i < picData.size(); i++) {
            // Index 0, 3, 6… opens a new horizontal row with 5dp top padding, so layout is never
            // null when a photo is added below.
            if (i % 3 == 0) {
                layout = new LinearLayout(this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setPadding(0, DensityUtils.dp2px(this, 5), 0, 0);
                layout.setLayoutParams(params);
                ll_evaluate_show_buyer_img.addView(layout);
            }
            SimpleDraweeView photoView = new SimpleDraweeView(this);
            photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            photoView.getHierarchy().setPlaceholderImage(R.drawable.icon_head_default);
            photoView.getHierarchy().setFailureImage(R.drawable.icon_head_default);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            // Each photo has a 5dp left margin, the gap between cells and the container's left
            // edge.
            params.setMargins(DensityUtils.dp2px(this, 5), 0, 0, 0);
            photoView.setLayoutParams(params);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            HashMap<String, String> map = picData.get(i);
            String path = map.get("name");

            // The grid shows a thumbnail URL derived from the stored image path by
            // PathUtil.getUrlPath11.
            String thumbPath = PathUtil.getUrlPath11(path);

            String remark = map.get("remark");
            photoView.setImageURI(Uri.parse(thumbPath));
            // The listener stores the index so the viewer can open at this picture.
            photoView.setOnClickListener(new myOnclick(i));
            layout.addView(photoView);
        }
    }

    /**
     * Opens the full-screen viewer with the whole picture list, the "/150_" level string and the
     * tapped position.
     */
    class myOnclick implements View.OnClickListener {
        int i = 0;

        public myOnclick(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OrderFormEvaluateShowActivity.this, ShowBigImageRemarkActivity.class);
            // The list is passed as a Serializable extra; ArrayList and HashMap both implement it.
            intent.putExtra("list", picData);
            intent.putExtra("level", "/150_");
            intent.putExtra("position", i);
            startActivity(intent);
        }
    }

    /**
     * Null or empty input returns "". A url ending in a slash, such as "a/", gives "a" followed by
     * the level and nothing after it.
     */
    public String getResultString(String url, String level) {
        String s = "";
        if (url == null || url.equals("")) {
            return s;
        }
        // The url must contain a '/'. Otherwise slashIndex is -1 and substring throws. Level is
        // inserted right after the last slash: "a/b/c.jpg" with "/150_" gives "a/b/150_c.jpg",
        // which replaces that slash.
        int slashIndex = url.lastIndexOf("/");
        s = url.substring(0, slashIndex) + level + url.substring(slashIndex + 1, url.length());
        return s;
    }

    /**
     * Cell side length in pixels, recomputed on each setViewPage call before any cell is created.
     */
    private int width = 0;

    /**
     * Only the title bar's back area is registered with this listener, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
        }
    }
}
