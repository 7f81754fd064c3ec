/*
 * Screen where the user rates an order from one to five stars, picks labels tied to the chosen
 * star level, writes a remark and, unless the order role is "seller", attaches images, then posts
 * everything to the server. onCreate starts getRemark, whose response fills markLabe with one
 * label array per star level. Each rating change goes through setStar, which picks that level's
 * array and rebuilds the tag views via setTagData; tapping a tag toggles it through setSelectTag,
 * which keeps tagArrayList in step. Submitting runs sendEvaluate, and on success evaluateSuccees
 * refreshes any open order screens and closes this one.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.OrderFormEvaluateAdapter;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.MyLinearLayoutManager;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TalkartRatingBar;
import com.galveria.talkart.dialog.PublishSelectImagePopupWindow;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论页面
 */
public class OrderFormEvaluateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One String[] of label texts per star level: index 0 is one star and index 4 is five stars.
     * It stays null until getRemark gets a response with state 1, and setStar refuses to work
     * while it is null.
     */
    private ArrayList<String[]> markLabe;
    private TextView tv_order_form_evaluate_text;//评语
    private TalkartRatingBar rb_order_form_evaluate_ratingBar;//评分控件
    private TextView tv_order_form_evaluate_grade;//评分完成显示
    private TagListView tagv_order_form_evaluate_tag;//动态添加的评价标签
    private EditText et_order_form_evaluate_remark;//评语
    private TextView tv_order_form_evaluate_remark_count;//评语字数
    /**
     * Used as the denominator of the counter text and as the line count passed to setLines.
     */
    private int remarkMaxNumber = 500;//评语最大字数
    private ImageView iv_order_form_evaluate_add_img;
    private TextView tv_order_form_evaluate_add;
    private RecyclerView rv_order_form_evaluate;
    private OrderFormEvaluateAdapter adapter;
    private PublishSelectImagePopupWindow publishSelectImagePopupWindow;
    private TextView tv_order_form_evaluate_submit;
    private RelativeLayout rl_title_left;
    private TextView tv_title_text;

    private String orderId = "";
    /**
     * When this is "seller", the image-adding icon and text are hidden in onCreate.
     */
    private String orderRole = "";
    public SharedPreferenceUtil spUtil;

    private VolleyBaseHttp volleyBaseHttp;
    /**
     * One map per tag view shown for the current star level, with keys "view", "text" and "image".
     * A map's list position equals the label's index in its array and the index held by myOnclick.
     */
    ArrayList<HashMap<String, View>> tagViewArrayList;
    /**
     * Texts of the currently selected tags, in the order they were selected; sendEvaluate joins
     * them into the "label" parameter.
     */
    ArrayList<String> tagArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form_evaluate);
        volleyBaseHttp = new VolleyBaseHttp();
        DensityUtils.applyFont(this, getView());
        // This preference store holds the "order_evaluate_succeed" flag, which makes the success
        // dialog in sendEvaluate appear only once.
        spUtil = SharedPreferenceUtil.init(this, "login_sp", Context.MODE_APPEND);
        orderId = getIntent().getStringExtra("order_id");
        orderRole = getIntent().getStringExtra("order_role");
        // The request starts before the views below are looked up. Its callback uses the rating
        // bar and setStar, so it relies on the response arriving after onCreate has finished.
        getRemark();
        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = findViewById(R.id.tv_title_text);
        tv_title_text.setText("评论");


        rv_order_form_evaluate = findViewById(R.id.rv_order_form_evaluate);
        rv_order_form_evaluate.setLayoutManager(new MyLinearLayoutManager(this));
        publishSelectImagePopupWindow = new PublishSelectImagePopupWindow(this);
        adapter = new OrderFormEvaluateAdapter(this, "30", publishSelectImagePopupWindow);
        rv_order_form_evaluate.setAdapter(adapter);
        tv_order_form_evaluate_add = findViewById(R.id.tv_order_form_evaluate_add);
        tv_order_form_evaluate_submit = findViewById(R.id.tv_order_form_evaluate_submit);
        tv_order_form_evaluate_submit.setOnClickListener(this);
        iv_order_form_evaluate_add_img = findViewById(R.id.iv_order_form_evaluate_add_img);
        iv_order_form_evaluate_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishSelectImagePopupWindow.showSelectImagePopup();
            }
        });
        if (orderRole.equals("seller")) {
            iv_order_form_evaluate_add_img.setVisibility(View.GONE);
            tv_order_form_evaluate_add.setVisibility(View.GONE);
        }


        tv_order_form_evaluate_text = findViewById(R.id.tv_order_form_evaluate_text);
        rb_order_form_evaluate_ratingBar = findViewById(R.id.rb_order_form_evaluate_ratingBar);
        // Every star change goes through setStar, so the grade text, the description and the tag
        // set always follow the selected count.
        rb_order_form_evaluate_ratingBar.setOnRatingChangeListener(new TalkartRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                setStar(countSelected);
            }
        });
        tv_order_form_evaluate_grade = findViewById(R.id.tv_order_form_evaluate_grade);
        //设置字体加粗
        TextPaint tp = tv_order_form_evaluate_grade.getPaint();
        // Setting a bold typeface and turning on fake bold on the same paint both thicken the
        // text.
        tv_order_form_evaluate_grade.setTypeface(Typeface.create("System", Typeface.BOLD));
        tp.setFakeBoldText(true);


        tagv_order_form_evaluate_tag = findViewById(R.id.tagv_order_form_evaluate_tag);

        et_order_form_evaluate_remark = findViewById(R.id.et_order_form_evaluate_remark);
        // remarkMaxNumber is used here as a line count for the box, not as a character limit.
        et_order_form_evaluate_remark.setLines(remarkMaxNumber);
        et_order_form_evaluate_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against the maximum, for example 12 characters gives
                // "12/500".
                tv_order_form_evaluate_remark_count.setText(s.length() + "/" + remarkMaxNumber);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Looked up after the watcher is registered; this is fine because the watcher reads it
        // only when the text changes, which happens later.
        tv_order_form_evaluate_remark_count = findViewById(R.id.tv_order_form_evaluate_remark_count);
        tv_order_form_evaluate_remark_count.setText("0/" + remarkMaxNumber);

    }

    /**
     * 获取评分标签
     */
    private void getRemark() {
        HashMap<String, String> map = new HashMap<>();
        // Route parameter selecting the label endpoint on the server; the user's uid and token and
        // the order id go along with it.
        map.put("r", "order/order/getMark");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("orderid", orderId);
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any state other than 1 leaves markLabe null, so each later star change only
                    // shows the loading toast.
                    if (jsonObject.optInt("state") == 1) {
                        markLabe = new ArrayList<>();
                        // "list" is expected to be an array of arrays; each inner array becomes
                        // one String[] of labels for a star level.
                        JSONArray listArray = jsonObject.optJSONArray("list");
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONArray array = listArray.optJSONArray(i);
                            String[] ss = new String[array.length()];
                            for (int j = 0; j < array.length(); j++) {
                                ss[j] = array.optString(j);
                            }
                            markLabe.add(ss);
                        }
                        // With at least five levels, five stars are preselected and their labels
                        // shown, so index 4 is only read once it exists. With fewer levels,
                        // nothing is preselected.
                        if (markLabe.size() > 4) {
                            rb_order_form_evaluate_ratingBar.setCountSelected(5);
                            setStar(5);
                        }
                    }
                } catch (JSONException e) {
                    // Only the JSONObject constructor can throw here, and it runs before markLabe
                    // is assigned, so a malformed response leaves markLabe unchanged.
                    e.printStackTrace();
                }
            }

            // A failed request leaves markLabe null, and the screen keeps showing the loading
            // toast on star changes.
            @Override
            public void requestFailure() {

            }
        });

    }


    /**
     * 设置各星级的数据
     */
    private void setStar(float countSelected) {
        // Also guards the early period before the label response arrives.
        if (markLabe == null) {
            ToastUtil.makeText(this, "正在加载数据...");
            return;
        }
        // countSelected is a float, so 3 is shown as "3.0分". Values outside 1 to 5 update only
        // this text.
        tv_order_form_evaluate_grade.setText(countSelected + "分");
        // Example: 3 selects the "一般" description and the labels at markLabe.get(2).
        if (countSelected == 1) {
            tv_order_form_evaluate_text.setText("非常不满意,各方面都很差");
            setTagData(markLabe.get(0));
        } else if (countSelected == 2) {
            tv_order_form_evaluate_text.setText("不满意,比较差");
            setTagData(markLabe.get(1));
        } else if (countSelected == 3) {
            tv_order_form_evaluate_text.setText("一般,需要改善");
            setTagData(markLabe.get(2));
        } else if (countSelected == 4) {
            tv_order_form_evaluate_text.setText("较满意,但仍可改善");
            setTagData(markLabe.get(3));
        } else if (countSelected == 5) {
            tv_order_form_evaluate_text.setText("非常满意,无可挑剔");
            setTagData(markLabe.get(4));
        }

    }

    /**
     * 设置标签
     */
    private void setTagData(String[] strings) {
        // Both lists are created together on first use, so tagArrayList is non-null once any tag
        // set has been built.
        if (tagViewArrayList == null) {
            tagViewArrayList = new ArrayList<>();
            tagArrayList = new ArrayList<>();
        }
        // Clearing the selection here means changing the star level drops the tags chosen for the
        // previous level; only tags from the current level are submitted.
        tagViewArrayList.clear();
        tagArrayList.clear();
        tagv_order_form_evaluate_tag.removeAllViews();
        for (int i = 0; i < strings.length; i++) {
            HashMap<String, View> map = new HashMap<>();
            View view = View.inflate(this, R.layout.layout_order_form_evaluate_tag, null);
            // Every tag starts unselected: the "no" background, gray 13sp text and a hidden check
            // image. setSelectTag treats the image's visibility as the selection flag.
            view.setBackgroundResource(R.drawable.back_evaluate_label_no);
            map.put("view", view);
            TextView textView = view.findViewById(R.id.tv_order_form_evaluate_tag_text);
            DensityUtils.applyFont(this, textView);
            textView.setTextSize(13);
            textView.setTextColor(getResources().getColor(R.color.shuohua_gray_14));
            map.put("text", textView);
            ImageView imageView = view.findViewById(R.id.iv_order_form_evaluate_tag_img);
            map.put("image", imageView);
            imageView.setVisibility(View.GONE);

            textView.setText(strings[i]);
            final int index = i;
            // Each tag gets its own listener holding its position, so a tap toggles the matching
            // entry in tagViewArrayList.
            view.setOnClickListener(new myOnclick(index));
            tagv_order_form_evaluate_tag.addView(view);
            tagViewArrayList.add(map);
        }


    }

    /**
     * 选中和取消
     */
    private void setSelectTag(int index) {
        // Toggles the tag at index. A hidden image means unselected, so the tap selects it: white
        // text, the "on" background, and its text appended to tagArrayList. Otherwise it reverses
        // all three and removes the first equal string from the list.
        HashMap<String, View> map = tagViewArrayList.get(index);
        ImageView imageView = (ImageView) map.get("image");
        TextView textView = (TextView) map.get("text");
        View view = map.get("view");
        if (imageView.getVisibility() == View.GONE) {
            imageView.setVisibility(View.VISIBLE);
            textView.setTextColor(getResources().getColor(R.color.white));
            view.setBackgroundResource(R.drawable.back_evaluate_label_on);
            tagArrayList.add(textView.getText().toString());
        } else {
            imageView.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.back_evaluate_label_no);
            textView.setTextColor(getResources().getColor(R.color.shuohua_gray_14));
            tagArrayList.remove(textView.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        // The back area closes the screen. Submit calls sendEvaluate only when
        // adapter.getImageState() returns true; otherwise the tap does nothing here.
        switch (v.getId()) {
            case R.id.rl_title_left: {
                finish();
            }
            break;
            case R.id.tv_order_form_evaluate_submit: {
                if (adapter.getImageState()) {
                    sendEvaluate();
                }
            }
            break;
        }


    }

    /**
     * 选中标签触发事件
     */
    class myOnclick implements View.OnClickListener {
        /**
         * Position of the tag in the current label array, fixed when the view is built.
         */
        private int index;

        public myOnclick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            setSelectTag(index);
        }
    }

    /**
     * 发布评论
     */
    private void sendEvaluate() {
        // At least one tag must be selected. This also covers tagArrayList still being null when
        // no tag set has been built.
        if (tagArrayList == null || tagArrayList.size() == 0) {
            ToastUtil.makeText(OrderFormEvaluateActivity.this, "请至少选择一个标签");
            return;
        }
        // The progress indicator is shown only after validation passes; both callbacks below
        // dismiss it.
        showProgress();
        StringBuffer stringBuffer = new StringBuffer();
        // Joins the labels with a trailing comma, then cuts the last character. For example, "好"
        // and "快" give "好,快," and then "好,快".
        for (String label : tagArrayList) {
            stringBuffer.append(label + ",");
        }
        String labelText = "";
        if (stringBuffer.length() != 0) {
            labelText = stringBuffer.substring(0, stringBuffer.length() - 1);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("r", "order/order/comment");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("orderid", orderId);
        map.put("label", labelText);
        map.put("opinion", et_order_form_evaluate_remark.getText().toString());
        // The score comes from the rating bar's own count, not from the float last passed to
        // setStar.
        map.put("mark", rb_order_form_evaluate_ratingBar.getCountSelected() + "");
        // Image paths come as one string from the adapter.
        map.put("pic", adapter.getPath());
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("state") == 1) {
                        // The first success recorded in this preference store shows an
                        // acknowledgement dialog, and evaluateSuccees runs only when its button is
                        // tapped. Later successes go straight to evaluateSuccees.
                        if (spUtil.getBoolean("order_evaluate_succeed") == false) {
                            TalkartAlertDialog talkartAlertDialog = new TalkartAlertDialog(OrderFormEvaluateActivity.this);
                            talkartAlertDialog.setContent("评价成功，您可在\"我的订单\"-\"全部订单\"中查看评价");
                            TalkartAlertButton button = new TalkartAlertButton();
                            button.setText("知道了");
                            talkartAlertDialog.setButtons(button);
                            talkartAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int index) {
                                    evaluateSuccees();
                                    talkartAlertDialog.dismiss();
                                }
                            });
                            talkartAlertDialog.show();
                            // The flag is stored as soon as the dialog is shown, so it counts even
                            // if the button is never tapped.
                            spUtil.put("order_evaluate_succeed", true);
                        } else {
                            evaluateSuccees();
                        }
                        // Returning skips the error toast; any other state or a JSON error falls
                        // through to "评价失败".
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.makeTextError(OrderFormEvaluateActivity.this, "评价失败");
            }

            @Override
            public void requestFailure() {
                // The progress indicator is dismissed on network failure as well, so the screen
                // does not stay blocked.
                ToastUtil.makeTextError(OrderFormEvaluateActivity.this, "网络异常");
                dismissProgress();
            }
        });


    }

    private void evaluateSuccees() {
        // The order list screens are reached through static instance fields and refreshed only
        // while those instances exist.
        if (OrderListActivity.instance != null) {
            OrderListActivity.instance.updataRequest(-1);
        }
        if (OrderFormAllListActivity.instance != null) {
            OrderFormAllListActivity.instance.updataRequest();
        }
        // If the pay screen is open, it reloads. Otherwise it is started with this order id and
        // CLEAR_TOP, which removes activities above an existing one in the task. Either way, this
        // screen then finishes.
        if (OrderFormPayActivity.instance != null) {
            //刷新我的订单
            OrderFormPayActivity.instance.loadData();
        } else {
            Intent intent = new Intent(this, OrderFormPayActivity.class);
            intent.putExtra("order_form_id", orderId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, whatever their request code.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> result;
            switch (requestCode) {
                case 66: {
                    // Request 66 adds the real path of every returned item to the adapter, then
                    // refreshes the list.
                    result = PictureSelector.obtainMultipleResult(data);
                    if (result == null || result.size() == 0) return;
                    for (LocalMedia localMedia : result) {
                        adapter.addImage(localMedia.getRealPath());
                    }
                    adapter.notifyDataSetChanged();
                    // Scrolls toward the end of the list so the newly added images come into view.
                    rv_order_form_evaluate.smoothScrollToPosition(adapter.getItemCount());
                }
                break;
                case 10034:
                    result = PictureSelector.obtainMultipleResult(data);
                    if (result == null || result.size() == 0) return;
                    // Request 10034 adds only the first returned item, even when several are
                    // returned.
                    adapter.addImage(result.get(0).getRealPath());
                    adapter.notifyDataSetChanged();
                    rv_order_form_evaluate.smoothScrollToPosition(adapter.getItemCount());
                    break;
                case 1013://拍照回调
                    // These two codes hand control back to the popup window, which opens the
                    // camera or the image picker itself.
                    publishSelectImagePopupWindow.openCamera();
                    break;
                case 1014://图库回调
                    publishSelectImagePopupWindow.openImageSelect();
                    break;
            }
        }
    }
}
