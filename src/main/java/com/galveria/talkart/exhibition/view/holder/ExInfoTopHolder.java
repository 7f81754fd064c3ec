/*
 * Builds the header block of an exhibition work detail list: a swipeable pager of work images, the
 * venue summary, and the details of whichever work is on screen. Works come from the shared list
 * that ExWorkInfoData keeps for exid. The venue text comes from the fieldInfo map. The constructor
 * binds everything once through initView. That call fills the venue block, then runs updateState
 * for the start page and sets isInit. From then on each page change calls updateState again and
 * hands the selected work to the presenter. Landing on the first or last page asks the presenter
 * to load earlier or later works.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.activity.SimpleNaviRouteActivity;
import com.galveria.talkart.activity.ViewPagerX;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TagView;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.exhibition.contract.ExInfoContract;
import com.galveria.talkart.exhibition.data.ExWorkInfoData;
import com.galveria.talkart.exhibition.exmodel.ExWorksInfoModel;
import com.galveria.talkart.exhibition.utils.ExMainItemTagUtil;
import com.galveria.talkart.exhibition.view.activity.ExInfoShowBigActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionFieldInfoActivity;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance stays tied to the exid, start position, venue map and info type it was built with.
 * Later changes reach it only through page swipes, setData, updateFeatureGroup and the adapter's
 * notifyDataSetChanged.
 */
public class ExInfoTopHolder extends RecyclerView.ViewHolder {
    private FlowLayout fl_ex_main_item_tag;
    private SimpleDraweeView iv_ex_main_item_img;
    private TextView tv_ex_main_item_exname, tv_ex_main_item_time;
    private RelativeLayout rl_ex_main_item;
    private Activity activity;
    private ImageAdapter imageAdapter;
    private TextView tv_ex_info_top_content;
    private TextView tv_ex_info_top_index, tv_ex_info_top_index_count;
    /**
     * Key passed to ExWorkInfoData.getInstance, so the adapter, the page listener and updateState
     * all read the same shared list of works.
     */
    private String exid;
    private TagListView tlv_ex_info_top_menu_tag;
    /**
     * Stays false during the first updateState call made from initView, so the presenter is not
     * handed the start work then. Page events fired by setCurrentItem before initialisation ends
     * also skip updateState.
     */
    private boolean isInit = false;
    /**
     * Id of the work now on screen. It is set in initView and updateState, and setData passes it
     * to the love list.
     */
    private String infoId = "";
    /**
     * Total count from the venue map. It is shown after a slash next to the index and passed as
     * "count" to the full-screen image view.
     */
    private String numbers;
    private ImageView iv_ex_info_top_splash;
    SharedPreferenceUtil sp;
    public ViewPagerX rv_ex_info_top_images;

    private TextView tv_preview_show_info_title_1;
    private TextView tv_preview_show_info_count_1;
    private ImageView iv_preview_show_info_count_1;
    private TextView tv_preview_show_info_title_2;
    private TextView tv_preview_show_info_count_2;
    private ImageView iv_preview_show_info_count_2;
    private View v_auction_preview_show_top_menu_line_4;
    private ImageView iv_ex_main_item_comments;
    TalkartRedEnvelopePop talkartRedEnvelopePop;

    View includelayout;
    RelativeLayout rl_info_user;
    SimpleDraweeView iv_info_user_logo;
    ImageView iv_info_user_real;
    TextView tv_info_user_name;
    TalkartLevelTextView tv_info_user_level;
    TextView tv_info_time_address;
    TextView tv_info_user_focus;

    private ImageView iv_ex_main_item_rl;
    private RelativeLayout rl_auction_preview_love;
    private ImageView tv_love;
    private TalkartPraiseView ll_auction_preview_love_container;
    private ExInfoContract.Presenter presenter;
    private int position;
    /**
     * May be null; initView then stops right after binding the pager, so no venue text, no
     * updateState and no isInit change happen.
     */
    private Map<String, String> fieldInfo;
    LinearLayout ll_holder_info_menu_layout;
    InfoFeaturesMenuTableView tb_holder_info_menu_management;

    /**
     * Passed to the red envelope create screen and compared with "117" to pick the "res" extra for
     * the full-screen image view.
     */
    String infoType;

    public ExInfoTopHolder(String exid, View itemView, Activity activity, ExInfoContract.Presenter presenter, int position, Map<String, String> fieldInfo, String infoType) {
        super(itemView);
        this.activity = activity;
        this.exid = exid;
        this.presenter = presenter;
        this.position = position;
        this.fieldInfo = fieldInfo;
        this.infoType=infoType;
        // The font is applied to the whole item view before any child is looked up, so every text
        // view in the layout gets it.
        DensityUtils.applyFont(activity, itemView);
        // Must be opened before initView, because the splash handling there reads and writes the
        // "ex_preview_splash" flag in this store.
        sp = SharedPreferenceUtil.init(activity, "share_info", Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        rl_ex_main_item = itemView.findViewById(R.id.session);
        // Refers to the same view as tv_info_user_focus; requestAttention hides it under this
        // name.
        includelayout = itemView.findViewById(R.id.tv_info_user_focus);
        iv_ex_main_item_comments = itemView.findViewById(R.id.iv_ex_main_item_comments);
        iv_ex_main_item_comments.setVisibility(View.GONE);
        iv_ex_main_item_rl = itemView.findViewById(R.id.iv_ex_main_item_rl);
        iv_ex_main_item_rl.setVisibility(View.GONE);

        rv_ex_info_top_images = itemView.findViewById(R.id.rv_ex_info_top_images);
        // The first touch on the pager stores the splash as seen and hides it. Returning false
        // leaves the event unconsumed so the pager still scrolls.
        rv_ex_info_top_images.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sp.put("ex_preview_splash", true);
                iv_ex_info_top_splash.setVisibility(View.GONE);
                return false;
            }
        });


        tv_ex_info_top_index = itemView.findViewById(R.id.tv_ex_info_top_index);
        tv_ex_info_top_index_count = itemView.findViewById(R.id.tv_ex_info_top_index_count);
        iv_ex_info_top_splash = itemView.findViewById(R.id.iv_ex_info_top_splash);
        // Touching the splash itself does the same. Returning false lets the touch go on to
        // whatever is beneath.
        iv_ex_info_top_splash.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                iv_ex_info_top_splash.setVisibility(View.GONE);
                sp.put("ex_preview_splash", true);
                return false;
            }
        });

        // Once the flag is stored, every holder built later starts with the splash hidden.
        if (sp.getBoolean("ex_preview_splash")) {
            iv_ex_info_top_splash.setVisibility(View.GONE);
        }

        tlv_ex_info_top_menu_tag = itemView.findViewById(R.id.tlv_ex_info_top_menu_tag);
        tv_ex_info_top_content = itemView.findViewById(R.id.tv_ex_info_top_content);
        iv_ex_main_item_img = itemView.findViewById(R.id.iv_ex_main_item_img);
        tv_ex_main_item_exname = itemView.findViewById(R.id.tv_ex_main_item_exname);
        tv_ex_main_item_time = itemView.findViewById(R.id.tv_ex_main_item_time);
        fl_ex_main_item_tag = itemView.findViewById(R.id.fl_ex_main_item_tag);


        tv_preview_show_info_title_1 = itemView.findViewById(R.id.tv_preview_show_info_title_1);
        tv_preview_show_info_count_1 = itemView.findViewById(R.id.tv_preview_show_info_count_1);
        iv_preview_show_info_count_1 = itemView.findViewById(R.id.iv_preview_show_info_count_1);
        tv_preview_show_info_title_2 = itemView.findViewById(R.id.tv_preview_show_info_title_2);
        tv_preview_show_info_count_2 = itemView.findViewById(R.id.tv_preview_show_info_count_2);
        iv_preview_show_info_count_2 = itemView.findViewById(R.id.iv_preview_show_info_count_2);
        v_auction_preview_show_top_menu_line_4 = itemView.findViewById(R.id.v_auction_preview_show_top_menu_line_4);

        rl_auction_preview_love = itemView.findViewById(R.id.rl_auction_preview_love);
        tv_love = itemView.findViewById(R.id.tv_love);
        ll_auction_preview_love_container = itemView.findViewById(R.id.ll_auction_preview_love_container);


        ll_holder_info_menu_layout = itemView.findViewById(R.id.ll_holder_info_menu_layout);
        tb_holder_info_menu_management = itemView.findViewById(R.id.tb_holder_info_menu_management);

        // The adapter reads the shared list on every call, so its page count follows that list
        // rather than a copy.
        imageAdapter = new ImageAdapter(activity);
        rv_ex_info_top_images.setAdapter(imageAdapter);
        rv_ex_info_top_images.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Skipped until initialisation ends; the start page is drawn by the explicit
                // updateState call at the end of initView.
                if (isInit) {
                    updateState(position);
                }
                // The last page asks for the works that follow it, and the first page asks for the
                // works before it, each keyed by that page's work id. With one work, position 0 is
                // also the last, so only loadNextData runs.
                if (position == imageAdapter.getCount() - 1) {
                    String infoId = ExWorkInfoData.getInstance(exid).getList().get(position).getId();
                    presenter.loadNextData(infoId);
                } else if (position == 0) {
                    String infoId = ExWorkInfoData.getInstance(exid).getList().get(position).getId();
                    presenter.loadPriorData(infoId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rl_info_user = itemView.findViewById(R.id.rl_info_user);
        iv_info_user_logo = itemView.findViewById(R.id.iv_info_user_logo);
        iv_info_user_real = itemView.findViewById(R.id.iv_info_user_real);
        tv_info_user_name = itemView.findViewById(R.id.tv_info_user_name);
        tv_info_user_level = itemView.findViewById(R.id.tv_info_user_level);
        tv_info_time_address = itemView.findViewById(R.id.tv_info_time_address);
        tv_info_user_focus = itemView.findViewById(R.id.tv_info_user_focus);

        // If position is past the end of the shared list, get throws, the error is logged, and
        // infoId keeps its previous value ("" on a new holder).
        try {
            rv_ex_info_top_images.setCurrentItem(position);
            infoId = ExWorkInfoData.getInstance(exid).getList().get(position).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a venue map the method ends here; updateState is not called and isInit stays
        // false.
        if (fieldInfo == null) {
            return;
        }
        numbers = fieldInfo.get("numbers");
        // A count of "12" is shown as "/12", beside the current index set by updateState.
        tv_ex_info_top_index_count.setText("/" + numbers);
        String title = fieldInfo.get("title");
        String banner = fieldInfo.get("banner");
        String starttime = fieldInfo.get("starttime");
        String endtime = fieldInfo.get("endtime");
        String intro = fieldInfo.get("intro");
        String telephone = fieldInfo.get("telephone");
        String address = fieldInfo.get("address");
        String longitude = fieldInfo.get("longitude");
        String latitude = fieldInfo.get("latitude");
        String distance = fieldInfo.get("distance");
        String location = fieldInfo.get("location");
        // With no banner URL the image view keeps whatever it showed before.
        if (banner != null)
            iv_ex_main_item_img.setImageURI(Uri.parse(banner));
        tv_ex_main_item_exname.setText(title);

        String content = fieldInfo.get("content");
        tv_ex_info_top_content.setText(content);

        String tickets = fieldInfo.get("tickets");
        String wifi = fieldInfo.get("wifi");
        String parking = fieldInfo.get("parking");
        String observe = fieldInfo.get("observe");

        // The finished tag helper is stored as the FlowLayout's tag. A FlowLayout that already
        // carries one gets no new sponsor, ticket, observe or facility tags. The sponsor text may
        // use the screen width minus 140dp.
        if ((ExMainItemTagUtil) fl_ex_main_item_tag.getTag() == null) {
            ExMainItemTagUtil exMainItemTagUtil = new ExMainItemTagUtil(fl_ex_main_item_tag, activity);
            exMainItemTagUtil.setSponsor(address, DensityUtils.getWidth(activity) - DensityUtils.dip2px(activity, 140));

            if (!TextUtils.isEmpty(tickets)) {
                // Tickets equal to the fixed text for free get two gray colors. Any other
                // non-empty text gets the yellow color for both arguments.
                if (tickets.equals("免费")) {
                    exMainItemTagUtil.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                } else {
                    exMainItemTagUtil.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_ex_huang), ContextCompat.getColor(activity, R.color.shuohua_ex_huang));
                }
            }

            // observe must be a JSON array of strings; each element becomes a gray label.
            // Malformed JSON throws before the loop, so it is logged and adds no labels.
            if (!TextUtils.isEmpty(observe)) {
                try {
                    JSONArray jsonArray = new JSONArray(observe);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        exMainItemTagUtil.setLable(jsonArray.optString(i), ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only the exact string "1" adds the wifi icon; null or any other value adds nothing.
            // The parking check below follows the same rule.
            if (wifi != null && wifi.equals("1")) {
                exMainItemTagUtil.setDrawable(R.drawable.icon_ex_wifi);

            }
            if (parking != null && parking.equals("1")) {
                exMainItemTagUtil.setDrawable(R.drawable.icon_ex_p);
            }
            fl_ex_main_item_tag.setTag(exMainItemTagUtil);
        }

        String time = "";
        // differ is the day difference to the start time. Positive means the show has not begun: a
        // start 3 days away gives "3天后开始". Zero gives the starts-today text, and a negative value
        // falls through to the end-time check.
        long differ = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(starttime));
        if (differ > 0) {
            time = differ + "天后开始";
        } else if (differ == 0) {
            time = "今天开始";
        } else {
            // After the start the end time decides. A past end shows the ended text and an end
            // today shows the ends-today text. More than 200 days left shows the fixed ongoing
            // text, so 250 days left reads as ongoing while 30 days left gives "30天后结束".
            differ = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(endtime));
            if (differ < 0) {
                time = "已结束";
            } else if (differ == 0) {
                time = "今天结束";
            } else if (differ > 200) {
                time = "正在进行";
            } else {
                time = differ + "天后结束";
            }

        }
        tv_ex_main_item_time.setText(time);


        tv_preview_show_info_title_1.setText("展览时间");
        tv_preview_show_info_count_1.setText(TalkartTimeUtil.exDateFormat(TalkartTimeUtil.timeToDate(starttime), TalkartTimeUtil.timeToDate(endtime)));
        iv_preview_show_info_count_1.setVisibility(View.GONE);

        tv_preview_show_info_title_2.setText("展览地点");
        // A null address becomes empty. A location is appended in parentheses, so address "Hall A"
        // with location "2F" reads "Hall A(2F)".
        StringBuffer sb = new StringBuffer(address == null ? "" : address);
        if (!TextUtils.isEmpty(location)) {
            sb.append("(" + location + ")");
        }
        tv_preview_show_info_count_2.setText(sb.toString());
        // The arrow icon is shown even when no coordinates exist; in that case neither it nor the
        // text has a click action.
        iv_preview_show_info_count_2.setVisibility(View.VISIBLE);

        // Both coordinates must be non-empty. The address text and the arrow then open the same
        // route screen with the same four extras, captured from this venue map.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            tv_preview_show_info_count_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SimpleNaviRouteActivity.class);
                    intent.putExtra("action_value_coord_longitude", longitude);
                    intent.putExtra("action_value_coord_latitude", latitude);
                    intent.putExtra("gallery_name", title);
                    intent.putExtra("gallery_address", address);
                    activity.startActivity(intent);
                }
            });

            iv_preview_show_info_count_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SimpleNaviRouteActivity.class);
                    intent.putExtra("action_value_coord_longitude", longitude);
                    intent.putExtra("action_value_coord_latitude", latitude);
                    intent.putExtra("gallery_name", title);
                    intent.putExtra("gallery_address", address);
                    activity.startActivity(intent);
                }
            });
        }

        // CLEAR_TOP makes an existing field info screen in the task come forward, and the screens
        // above it are closed.
        rl_ex_main_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ExhibitionFieldInfoActivity.class);
                intent.putExtra("exid", exid);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });
        // This first call runs while isInit is false, so the presenter is not sent the start work.
        // Setting isInit afterwards lets later page selections update the view and the presenter.
        updateState(position);
        isInit = true;
    }

    /**
     * A null or empty list hides the love row. Otherwise the row shows, and its "more" action is
     * keyed by infoId, the id of the work on screen at the time of the call.
     */
    public void setData(List<LoveModel> loves) {
        if (loves != null && loves.size() != 0) {
            rl_auction_preview_love.setVisibility(View.VISIBLE);
            ll_auction_preview_love_container.setLoves(loves);
            ll_auction_preview_love_container.setLoveMoreStartAction(infoId, "ex_key_auction_info_love");
        } else {
            rl_auction_preview_love.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the work at position from the shared list and hands it to the presenter once
     * initialised. It then records its id and fills the index (lot), content, praise state,
     * publisher row, tags and feature menu from it.
     */
    private void updateState(int position) {
        ExWorksInfoModel exWorksInfoModel = ExWorkInfoData.getInstance(exid).getList().get(position);
        Map<String, String> topMap = exWorksInfoModel.getTopModel();
        if (isInit) {
            presenter.setExWorkInfo(exWorksInfoModel);
        }
        infoId = exWorksInfoModel.getId();
        String lot = topMap.get("lot");
        tv_ex_info_top_index.setText(lot);
        String title = topMap.get("title");
        String author = topMap.get("author");
        String content = topMap.get("content");
        String creation = topMap.get("creation");
        String series = topMap.get("series");
        // theme and material are trimmed, but a missing key stays null so setTag skips it instead
        // of adding an empty tag.
        String theme = topMap.get("theme") == null ? null : topMap.get("theme").trim();
        String material = topMap.get("material") == null ? null : topMap.get("material").trim();
        String dimensions = topMap.get("dimensions");
        String addtime = topMap.get("addtime");
        String praisenum = topMap.get("praisenum");
        String ispraise = topMap.get("ispraise");

        // ispraise "1" disables the love button; any other value, including null or empty, enables
        // it.
        if (!TextUtils.isEmpty(ispraise) && ispraise.equals("1")) {
            tv_love.setEnabled(false);
        } else {
            tv_love.setEnabled(true);
        }
        tv_ex_info_top_content.setText(content);

        ExWorksInfoModel.PublisherModel publisherModel = exWorksInfoModel.getPublisher_info();
        // A work without publisher data hides the whole user row.
        if (publisherModel != null) {
            rl_info_user.setVisibility(View.VISIBLE);
            String ulogo = publisherModel.getLogo();
            iv_info_user_logo.setImageURI(Uri.parse(ulogo));
            // Only a real value of 1 shows the badge; every other value hides it, which matters
            // because holders reuse these views between works.
            if (publisherModel.getReal() == 1) {
                iv_info_user_real.setVisibility(View.VISIBLE);
            } else {
                iv_info_user_real.setVisibility(View.GONE);
            }
            String uname = publisherModel.getNickname();
            String fid = publisherModel.getUser_id();

            tv_info_user_name.setText(uname);
            String ulevel = publisherModel.getLevel();
            // The level is prefixed with "Lv", so "3" shows as "Lv3".
            tv_info_user_level.setText("Lv" + ulevel);


            if (publisherModel.getIsFeed() == 1) {
                tv_info_user_focus.setText("已关注");
            } else {
                tv_info_user_focus.setText("+关注");
            }
            // Each click first runs verification. If the publisher is already followed (isFeed 1),
            // a confirmation dialog opens; otherwise requestAttention follows at once. isFeed is
            // read at click time, so a flip made by an earlier requestAttention is seen.
            tv_info_user_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            if (publisherModel.getIsFeed() == 1) {
                                TalkartAlertDialog talkartAlertDialog = new TalkartAlertDialog(activity);
                                talkartAlertDialog.setContent("你确定要取消关注此人上新作提醒吗？");
                                TalkartAlertButton button1 = new TalkartAlertButton();
                                button1.setText("取消关注");
                                TalkartAlertButton button2 = new TalkartAlertButton();
                                button2.setText("先留着");
                                talkartAlertDialog.setButtons(button1, button2);
                                talkartAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                    @Override
                                    public void onAlertDialogClick(int position) {
                                        // Index 0 is the first button, the unfollow choice. Either
                                        // button dismisses the dialog.
                                        if (position == 0) {
                                            requestAttention(publisherModel);
                                        }
                                        talkartAlertDialog.dismiss();
                                    }
                                });
                                talkartAlertDialog.show();
                            } else {
                                requestAttention(publisherModel);
                            }
                        }
                    });
                }
            });

            iv_info_user_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UserInfoBean userInfoBean = UserInfoBean.getUserInfo(activity);
                    // A value above 5 sends the "is_forbidden" broadcast and returns before
                    // verification, so the profile screen is not opened.
                    if (userInfoBean.getMilliseconds() > 5l) {
                        activity.sendBroadcast(new Intent("is_forbidden"));
                        return;
                    }
                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                            intent.putExtra("fid", fid);
                            activity.startActivity(intent);
                        }
                    });
                }
            });
        } else {
            rl_info_user.setVisibility(View.GONE);
        }
        // Tags appear in this order (author, title, creation, series, dimensions, material,
        // theme), and setTag skips null or empty entries.
        setTag(new String[]{author, title, creation, series, dimensions, material, theme});

        // The feature menu is rebuilt from the selected work on every page change, not only once.
        setMenu(exWorksInfoModel,infoType);

    }

    /**
     * Clears the tag list and adds up to ten non-empty strings as white-text tags. Each tag's
     * background is drawn at random from a pool of six drawables without repeats until the pool
     * runs out. With seven non-empty entries, the seventh refills the pool and may repeat an
     * earlier color.
     */
    private void setTag(String... topMaps) {
        ArrayList<Integer> res = getColorList();
        Random random = new Random();
        tlv_ex_info_top_menu_tag.removeAllViews();
        if (topMaps.length == 0) {
            return;
        }
        // At most ten entries are read. A longer array is cut off, and a shorter one is read in
        // full.
        int count = 10;
        if (topMaps.length <= 10) {
            count = topMaps.length;
        }

        for (int i = 0; i < count; i++) {
            String info = topMaps[i];
            if (TextUtils.isEmpty(info)) {
                continue;
            }
            // The pool is refilled only when empty, so the first six tags always get six different
            // backgrounds.
            if (res.size() == 0) {
                res = getColorList();
            }
            int color = random.nextInt(res.size());
            TagView tagView = (TagView) View.inflate(activity, R.layout.tag, null);
            ViewGroup.LayoutParams layoutParams = null;
            // Two-character text gets a fixed width of 12dp plus 28sp. That is room for two 14sp
            // characters plus the 6dp padding on each side set below, so short tags line up. Other
            // lengths wrap their content.
            if (info.length() == 2) {
                int width = DensityUtil.dip2px(activity, 12);
                width = width + DensityUtil.sp2px(activity, 28);
                layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            tagView.setTextSize(14);
            tagView.setPadding(DensityUtil.dip2px(activity, 6), DensityUtil.dip2px(activity, 3), DensityUtil.dip2px(activity, 6), DensityUtil.dip2px(activity, 3));
            try {
                // If the shared typeface cannot be applied, the error is logged and the tag keeps
                // the default font.
                tagView.setTypeface(MyApplication.face);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tagView.setTextColor(activity.getResources().getColor(R.color.white));
            tagView.setText(info);
            tagView.setBackgroundDrawable(ContextCompat.getDrawable(activity, res.get(color)));
            // color is an int index, so this calls remove(int) and drops that entry from the pool,
            // which keeps the next pick from repeating it.
            res.remove(color);
            tlv_ex_info_top_menu_tag.addView(tagView, layoutParams);


        }
    }

    /**
     * Rebuilds the feature bar for one work. Null features hide the bar. Otherwise each feature
     * becomes a menu item 40dp high, separated by 1px dividers, and gets a click action chosen by
     * its sort code. The management table starts hidden on each rebuild.
     */
    private void setMenu(ExWorksInfoModel exWorksInfoModel,String infoType) {
        List<TalkartInfoModel.Features> wfeatures = exWorksInfoModel.getFeatures();
        if (wfeatures == null) {
            ll_holder_info_menu_layout.setVisibility(View.GONE);
            return;
        }
        String infoId=exWorksInfoModel.getId();
        ll_holder_info_menu_layout.setVisibility(View.VISIBLE);
        tb_holder_info_menu_management.setVisibility(View.GONE);
        ll_holder_info_menu_layout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 40));
        ll_holder_info_menu_layout.setLayoutParams(layoutParams);
        for (final TalkartInfoModel.Features feature : wfeatures) {
            // A divider goes before every item except the first, so n features give n-1 dividers.
            if (ll_holder_info_menu_layout.getChildCount() != 0) {
                View divider = new View(activity);
                divider.setBackgroundResource(R.color.light_white);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                ll_holder_info_menu_layout.addView(divider, dividerParams);
            }
            final InfoFeaturesMenuView infoFeaturesMenuView = new InfoFeaturesMenuView(activity);

            infoFeaturesMenuView.setTextView(feature.getTitle());
            infoFeaturesMenuView.setImageView(feature.getIcon());
            ll_holder_info_menu_layout.addView(infoFeaturesMenuView);
            // Codes not listed below produce an item that shows its title and icon but has no
            // click action.
            switch (feature.getSort()) {
                // Toggles the management table. The feature's select field holds the state: 1
                // means open, with the iconed image; 0 means closed, with the plain icon.
                case 7010:
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (feature.getSelect() == 1) {
                                tb_holder_info_menu_management.setVisibility(View.GONE);
                                infoFeaturesMenuView.setImageView(feature.getIcon());
                                feature.setSelect(0);
                            } else {
                                tb_holder_info_menu_management.setVisibility(View.VISIBLE);
                                infoFeaturesMenuView.setImageView(feature.getIconed());
                                feature.setSelect(1);
                            }
                        }
                    });
                    break;
                // Reports the work through the presenter, after verification.
                case 7011:

                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    presenter.complaints();
                                }
                            });
                        }
                    });

                    break;
                // Starts sharing through the presenter, after verification.
                case 7012:

                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    presenter.sendShare();
                                }
                            });
                        }
                    });
                    break;
                // Opens the red envelope create screen for this work. infoId here is the local id
                // of the model passed in, captured when the menu was built.
                case 7013:

                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    TalkartRedShowCreateActivity.startRedShowCreste(activity, infoId, infoType);
                                }
                            });
                        }
                    });

                    break;
                // A value above 5 posts a MessageEvent and returns without verification.
                // Otherwise, after verification, a comment is started with -1 and null.
                case 7014:

                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserInfoBean userInfoBean = UserInfoBean.getUserInfo(activity);
                            if (userInfoBean.getMilliseconds() > 5l) {
                                Bus.get().post(new MessageEvent(39168));
                                return;
                            }
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    presenter.sendComment(-1, null);
                                }
                            });
                        }
                    });
                    break;
            }
        }
        // With fewer than four features, two zero-width spacers of weight 0.5 are placed first and
        // last to take up the spare width at both ends. The front one is inserted after the loop,
        // so the divider check above never counted it.
        if(wfeatures.size()<4){
            View view=new View(activity);
            LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,0.5F);
            ll_holder_info_menu_layout.addView(view,0,layoutParams1);
            View view1=new View(activity);
            LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,0.5F);
            ll_holder_info_menu_layout.addView(view1,layoutParams2);
        }
        // The table gets this work's feature groups, and a tab click is passed straight to the
        // presenter.
        tb_holder_info_menu_management.setData(exWorksInfoModel.getFeatureGroups(), new InfoFeaturesMenuTableView.MenuTabOnClick() {
            @Override
            public void tabOnClick(TalkartInfoModel.FeatureGroup featureGroup) {
                presenter.featureMenuOnClick(featureGroup);
            }
        });
    }


    /**
     * Returns a new list on each call because setTag removes entries from it as colors are used.
     */
    private ArrayList<Integer> getColorList() {
        ArrayList<Integer> res = new ArrayList();
        res.add(R.drawable.back_quction_preview_tag_1);
        res.add(R.drawable.back_quction_preview_tag_2);
        res.add(R.drawable.back_quction_preview_tag_3);
        res.add(R.drawable.back_quction_preview_tag_4);
        res.add(R.drawable.back_quction_preview_tag_5);
        res.add(R.drawable.back_quction_preview_tag_6);
        return res;
    }


    /**
     * Refreshes one group in the management table, leaving the rest of the bar as it is.
     */
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup){
        tb_holder_info_menu_management.updateFeatureGroup(featureGroup);
    }

    /**
     * Pager adapter over the shared work list. Each page is a full-size SimpleDraweeView that
     * opens the full-screen viewer at its position. notifyDataSetChanged forces every existing
     * page to be rebuilt.
     */
    class ImageAdapter extends PagerAdapter {

        private Activity activity;

        public ImageAdapter(Activity activity) {
            this.activity = activity;
        }


        @Override
        public int getCount() {
            // Counted live from the shared list, so pages added by loadNextData or loadPriorData
            // show up after notifyDataSetChanged.
            return ExWorkInfoData.getInstance(exid).getList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ExWorksInfoModel exWorksInfoModel = ExWorkInfoData.getInstance(exid).getList().get(position);
            SimpleDraweeView item = null;
            String url = exWorksInfoModel.getImage();
            String id = exWorksInfoModel.getId();
            // A work with no image URL gets no page view; null is returned and nothing is added to
            // the container.
            if (url != null) {
                item = new SimpleDraweeView(activity);
                item.setBackgroundColor(activity.getResources().getColor(R.color.black));
                GenericDraweeHierarchyBuilder builder =
                        new GenericDraweeHierarchyBuilder(activity.getResources());
                builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                builder.setPlaceholderImage(R.drawable.icon_object);
                builder.setFailureImage(R.drawable.icon_object);
                item.setHierarchy(builder.build());
                if (url != null) {
                    Uri uri = Uri.parse(url);
                    // A URL ending in ".gif" or ".GIF" is loaded as an animated image through
                    // Glide. Any other ending, including mixed case such as ".Gif", goes through
                    // Fresco's setImageURI.
                    if (exWorksInfoModel.getImage().endsWith(".gif") || exWorksInfoModel.getImage().endsWith(".GIF")) {
                        Glide.with(activity).asGif().load(uri).into(item);
                    } else {
                        item.setImageURI(uri);
                    }
                }
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                item.setLayoutParams(layoutParams);
                // Records the view for its position so destroyItem can find it later. Building the
                // same position again replaces the entry.
                mapView.put(position, item);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, ExInfoShowBigActivity.class);
                        intent.putExtra("exid", exid);
                        // position is the page index, not a work id. The viewer also receives the
                        // venue total and a "res" value chosen by whether infoType is "117".
                        intent.putExtra("position", position);
                        intent.putExtra("count", numbers);
                        if(infoType.equals("117")){
                            intent.putExtra("res", "exhibition/index/info");
                        }else {
                            intent.putExtra("res", "exhibition/index/liveinfo");
                        }
                        // Request code 1000, so the result comes back to the hosting activity's
                        // onActivityResult.
                        activity.startActivityForResult(intent, 1000);

                    }
                });
                container.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return item;
        }

        /**
         * Number of getItemPosition calls still owed POSITION_NONE after the last data change.
         */
        private int mChildCount = 0;
        /**
         * Maps page position to the view built for it; destroyItem uses it because it does not
         * cast the object argument.
         */
        private Map<Integer, View> mapView = new HashMap<Integer, View>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the recorded view for that position; a position with no view, such as one
            // without an image, removes nothing.
            if (mapView.get(position) != null) {
                container.removeView(mapView.get(position));
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Takes a snapshot of the count before super runs, because super queries
            // getItemPosition for each live page. With 5 works, the next 5 calls answer
            // POSITION_NONE.
            this.mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        // After a data change, report every page as gone so the pager rebuilds them
        @Override
        public int getItemPosition(Object object) {
            // Once the counter reaches zero, the answer falls back to super, which reports the
            // page as unchanged.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }


    /**
     * Toggles following of a publisher. The label and the model's isFeed change at once, before
     * any reply, and the result is then posted to the server. If the current uid equals the stored
     * "uids" value, the follow view is hidden first.
     */
    private void requestAttention(final ExWorksInfoModel.PublisherModel publisherModel) {
        if (UserInfoBean.getUserInfo(activity).getUid().equals(SharedPreferenceUtil.init(activity, "account_info", Context.MODE_APPEND).getString("uids"))) {
            includelayout.setVisibility(View.GONE);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(activity).getUid());
        map.put("token", UserInfoBean.getUserInfo(activity).getToken());
        // "r" names the server route for the request, sent with the uid, token and author.
        map.put("r", "default/set/rss");
        map.put("author", publisherModel.getUser_id());
        // isFeed 0 sends type "1" and marks the publisher followed; any other value sends type "2"
        // and marks it unfollowed.
        if (publisherModel.getIsFeed() == 0) {
            map.put("type", "1");
            publisherModel.setIsFeed(1);
            tv_info_user_focus.setText("已关注");
        } else {
            map.put("type", "2");
            publisherModel.setIsFeed(0);
            tv_info_user_focus.setText("+关注");
        }
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String requestResult) {
                try {
                    JSONObject object = new JSONObject(requestResult);
                    int state = object.optInt("state");
                    // A reply with state 1 that also has "rewid" opens the red envelope popup with
                    // the sender name, logo, message and id from the reply. Any other reply shows
                    // nothing.
                    if (state == 1 && object.has("rewid")) {
                        String rewid = object.optString("rewid");
                        String uname = object.optString("uname");
                        String ulogo = object.optString("ulogo");
                        String message = object.optString("message");

                        // The popup is created on first use and reused for later follow actions in
                        // this holder.
                        if (talkartRedEnvelopePop == null) {
                            talkartRedEnvelopePop = new TalkartRedEnvelopePop(activity);
                        }
                        talkartRedEnvelopePop.redOpen("", ulogo, uname, message, rewid);

                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is logged and ignored; the follow state
                    // already set above stays as it is.
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure() {

            }
        });

    }

}
