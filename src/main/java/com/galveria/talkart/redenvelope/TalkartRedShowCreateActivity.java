/*
 * Collects an envelope amount and count, checks them against per-envelope limits, and takes
 * payment before the envelope is created on the server. onCreate builds the views and then
 * loadData fetches the trigger events for the SORT type into the adapter, keeping the form hidden
 * until the server answers with state 1. The two text watchers update redMoney and redCount and
 * call redCreatState, whose send-button alpha is the only gate read by sendRedCreate.
 * sendRedCreate asks for a pay order and opens TalkartPayPop; only its paySucceed callback calls
 * createRed, which returns redId and senseid to the caller and finishes.
 */
package com.galveria.talkart.redenvelope;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.TalkartCreatBankcardActivity;
import com.galveria.talkart.wallet.TalkartPayPassword;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包创建页面
 */
public class TalkartRedShowCreateActivity extends BaseActivity implements View.OnClickListener {

    public static String RED_TYPE_AUCTION = "1";   //拍卖红包
    public static String RED_TYPE_SALE = "2"; //一口价红包
    public static String RED_TYPE_TEXT = "3"; //鉴定资讯
    public static String RED_TYPE_NEWS = "4"; //文化艺术资讯
    public static String RED_TYPE_PERSONAL = "5"; //个人红包
    public static String RED_TYPE_IDENTIFY = "6"; //鉴定红包
    public static String RED_TYPE_APPRECIATE = "7"; //赏评红包

    public static String RED_TYPE_COLLECTIONSALE = "10"; //一口价红包
    public static String RED_TYPE_COLLECTIONAUCTION = "11"; //拍卖红包
    public static String RED_TYPE_PHOTOWALL = "60";
    public static String RED_TYPE_ORDER = "30";


    private RelativeLayout rl_title_left; //返回
    private RelativeLayout rl_red_create_number; //红包份数点击
    private RelativeLayout rl_red_create_money; //红包享用点击
    private TextView tv_red_create_money_title; //红包主要输入标题
    private TextView tv_red_create_number_title; //红包份数标题
    private EditText et_red_create_money; //红包金额输入框
    private TextView tv_red_create_money_amount; //红包金额显示页
    private EditText et_red_create_number_count; //红包发放数量
    private EditText et_red_create_leave_note; //留言输入框
    private TextView tv_red_create_send; //红包发送
    private TextView tv_red_create_remark; //备注
    private RecyclerView rv_red_trigger; //触发
    private RedShowTriggerAdapter adapter; //触发adapter
    private TextView tv_red_show_trigger_remark; //触发事件说明
    private TextView tv_red_show_trigger_remark_title; //触发事件说明
    private LinearLayout ll_red_create; //整个红包创建

    /**
     * Kept in fen by the amount watcher, so typing "2.5" stores 250.
     */
    private int redMoney = 0; //红包金额 单位分
    private int redCount = 1; //红包数量
    private int MAX_COUNT = 100; //最大红包个数
    /**
     * The limit is checked against the total, as MAX_MONEY * redCount in redCreatState, so 3
     * envelopes allow up to 60000 fen.
     */
    private int MAX_MONEY = 20000; //最大金额 单位分
    private String COUNT_MESSAGE = "一次最多可发100个红包"; //超出个数提示语
    private String MONEY_MESSAGE = "单个红包金额不可超过200元"; //超出金额提示语
    private String targetid;
    private String sort;
    TalkartPayPop talkartPayPop; //支付弹窗
    /**
     * Captured in sendRedCreate when the pay order is requested and read later by createRed, so
     * edits made to the note while paying are not sent.
     */
    String leaveNote = ""; //留言

    /**
     * Set only by the trigger adapter's listener; sendRedCreate refuses to continue while it is
     * null or empty.
     */
    private String eventid; //红包触发

    /**
     * The caller receives the result under request code 62304, with the "redId" and "senseid"
     * extras set by redCreateSuccessful.
     */
    public static void startRedShowCreste(Activity activity, String targetid, String type) {
        Intent intent = new Intent(activity, TalkartRedShowCreateActivity.class);
        intent.putExtra("TARGET_ID", targetid);
        intent.putExtra("SORT", type);
        activity.startActivityForResult(intent, 62304);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_show_create);
        // Both translucent flags need API 19 or later, so older devices keep the default bars.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {//沉浸式状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        DensityUtils.applyFont(this, getView());
        // initView must run first because loadData and its callback use ll_red_create and adapter.
        initView();
        loadData();
    }

    private void initView() {
        rl_title_left = (RelativeLayout) this.findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        rl_red_create_number = (RelativeLayout) findViewById(R.id.rl_red_create_number);
        tv_red_create_number_title = (TextView) findViewById(R.id.tv_red_create_number_title);
        et_red_create_number_count = (EditText) this.findViewById(R.id.et_red_create_number_count);
        et_red_create_number_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String redCount_Amount = s.toString();
                try {
                    // An empty or unparsable count is treated as 1, for validation and for
                    // createRed. The pay order request sends the text of the field itself.
                    redCount = Integer.valueOf(redCount_Amount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    redCount = 1;
                }
                // Runs on every keystroke so the send button and warning always match the current
                // count.
                redCreatState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rl_red_create_money = (RelativeLayout) this.findViewById(R.id.rl_red_create_money);
        tv_red_create_money_title = (TextView) this.findViewById(R.id.tv_red_create_money_title);
        et_red_create_money = (EditText) findViewById(R.id.et_red_create_money);
        et_red_create_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips one leading zero when more text follows, so "05" becomes "5"; setText
                // fires this watcher again with the new text before the lines below run.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    et_red_create_money.setText(s.subSequence(1, s.length()));
                    et_red_create_money.setSelection(1);
                }
                String redMoney_Amount = et_red_create_money.getText().toString();
                try {
                    // movePointRight(2) converts yuan to fen and intValue drops extra decimals,
                    // e.g. "1.239" gives 123.9 and then 123; min caps very large input at
                    // Integer.MAX_VALUE instead of letting intValue wrap.
                    redMoney = new BigDecimal(redMoney_Amount).movePointRight(2)
                            .min(BigDecimal.valueOf(Integer.MAX_VALUE)).intValue();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    redMoney = 0;
                }
                if (TextUtils.isEmpty(redMoney_Amount)) {
                    tv_red_create_money_amount.setText("￥0.00");
                } else {
                    // The amount is passed on in fen, so "5" is sent as "500".
                    tv_red_create_money_amount.setText("￥" + TalkartMoneyUtil.formatMoney(redMoney + ""));
                }
                redCreatState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_red_create_leave_note = (EditText) this.findViewById(R.id.et_red_create_leave_note);
        tv_red_create_money_amount = (TextView) this.findViewById(R.id.tv_red_create_money_amount);
        tv_red_create_money_amount.setTypeface(Typeface.create("System", Typeface.BOLD));
        tv_red_create_send = (TextView) this.findViewById(R.id.tv_red_create_send);
        tv_red_create_send.setOnClickListener(this);
        // Starts dimmed because redMoney is 0 until an amount is typed, and sendRedCreate ignores
        // taps while the alpha is not exactly 1.
        tv_red_create_send.setAlpha(0.3f);
        tv_red_create_remark = (TextView) this.findViewById(R.id.tv_red_create_remark);
        rv_red_trigger = (RecyclerView) this.findViewById(R.id.rv_red_trigger);
        rv_red_trigger.addItemDecoration(new SpacesItemDecoration());
        rv_red_trigger.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new RedShowTriggerAdapter(this);
        rv_red_trigger.setAdapter(adapter);
        adapter.setRedShowTriggerListener(new RedShowTriggerAdapter.RedShowTriggerListener() {
            @Override
            public void redShowTrigger(String id, String title, String remark) {
                // Shows the remark of the chosen trigger and keeps its id in eventid for
                // createRed.
                tv_red_show_trigger_remark.setText(remark);
                tv_red_show_trigger_remark_title.setText("说明：");
                eventid = id;
            }
        });
        tv_red_show_trigger_remark = (TextView) this.findViewById(R.id.tv_red_show_trigger_remark);
        tv_red_show_trigger_remark_title = (TextView) this.findViewById(R.id.tv_red_show_trigger_remark_title);
        ll_red_create = (LinearLayout) findViewById(R.id.ll_red_create);
        talkartPayPop = new TalkartPayPop(this);
        // Payment has to succeed before createRed runs; a failed payment only closes the popup,
        // leaving the form as it was for another try.
        talkartPayPop.setTalkartPayPopCallback(new TalkartPayPop.TalkartPayPopCallback() {
            @Override
            public void paySucceed(String tranid) {
                // The adapter's isEventFreeze flag is set before the create request is sent.
                adapter.isEventFreeze = true;
                createRed(tranid);
                talkartPayPop.dismiss();
            }

            @Override
            public void payDefeated(String tranid) {
                talkartPayPop.dismiss();
            }
        });


    }

    private void loadData() {
        showProgress();
        // Hidden until the inquiry returns state 1, so the form cannot be used without trigger
        // data.
        ll_red_create.setVisibility(View.GONE);
        targetid = getIntent().getStringExtra("TARGET_ID");
        sort = getIntent().getStringExtra("SORT");
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "reward/stuffed/inquiry");
        // The SORT extra is sent unchanged as the inquiry type, and createRed sends it again as
        // "sort".
        params.put("type", sort);
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String string) {
                dismissProgress();
                try {
                    JSONObject object = new JSONObject(string);
                    int state = object.optInt("state");
                    if (state == 1) {
                        ll_red_create.setVisibility(View.VISIBLE);
                        JSONArray data = object.optJSONArray("event");
                        adapter.setData(data);
                        // With a non-empty event list, the first entry's id is passed to the
                        // adapter as the selected trigger.
                        if (data != null && data.length() != 0) {
                            JSONObject selectedObj = data.optJSONObject(0);
                            adapter.setTriggerSelected(selectedObj.optString("id"));
                        }
                    } else {
                        // Any state other than 1 shows the server message and leaves the form
                        // hidden; a JSON error or network failure only closes the progress
                        // indicator.
                        ToastUtil.makeText(TalkartRedShowCreateActivity.this, object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                dismissProgress();
            }
        });

    }

    /**
     * 红包状态
     */
    private void redCreatState() {
        // The checks run in order and the first match wins: count over 100, then total over 200
        // yuan per envelope, then empty input, then the 0.1-yuan minimum per envelope.
        if (redCount > MAX_COUNT) {
            tv_red_create_remark.setVisibility(View.VISIBLE);
            tv_red_create_remark.setText(COUNT_MESSAGE);
            tv_red_create_send.setAlpha(0.3f);
        } else if (redMoney > MAX_MONEY * redCount) {
            tv_red_create_remark.setVisibility(View.VISIBLE);
            tv_red_create_remark.setText(MONEY_MESSAGE);
            tv_red_create_send.setAlpha(0.3f);
        } else {
            tv_red_create_remark.setVisibility(View.GONE);
            // A zero count from typing "0" keeps the button dimmed without a warning and avoids
            // dividing by zero below.
            if (redMoney == 0 || redCount == 0) {
                tv_red_create_send.setAlpha(0.3f);
            } else if ((float) redMoney / (float) redCount >= 10) {
                tv_red_create_send.setAlpha(1);
            } else {
                tv_red_create_remark.setVisibility(View.VISIBLE);
                tv_red_create_remark.setText("单个金额不低于0.1元");
                tv_red_create_send.setAlpha(0.3f);
            }
        }
    }

    private void sendRedCreate() {
        // The button alpha acts as the enabled state, so all validation stays in redCreatState.
        if (tv_red_create_send.getAlpha() != 1) return;
        if (eventid == null || eventid.equals("")) {
            ToastUtil.makeText(this, "请选择红包类型");
            return;
        }
        showProgress();
        leaveNote = et_red_create_leave_note.getText().toString();
        if (TextUtils.isEmpty(leaveNote)) {
            // A default blessing is used when no note is typed, and createRed sends it as the
            // message.
            leaveNote = "恭喜发财，大吉大利！";
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "reward/reward/setrewardpayinfo");
        // Sent in fen, matching what setPayData receives below.
        params.put("amount", redMoney + "");
        params.put("numbers", et_red_create_number_count.getText().toString());
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int state = object.optInt("state");
                    if (state == 1) {
                        String subject = object.optString("subject");
                        String ordernumber = object.optString("order_sn");
                        String transorderno = object.optString("tradeid");
                        object.optString("total_fee");
                        // The popup is given the locally computed redMoney with the subject, trade
                        // id and order number returned by the server.
                        talkartPayPop.setPayData(subject, redMoney, transorderno, ordernumber);
                        talkartPayPop.show();
                    } else {
                        ToastUtil.makeText(TalkartRedShowCreateActivity.this, object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success, after a non-1 state and after a JSON error alike, so the
                // progress indicator always closes.
                dismissProgress();
            }

            @Override
            public void requestFailure() {
                dismissProgress();
            }
        });
    }

    /**
     * Called only from the payment popup's success callback, with the transaction id from that
     * payment.
     */
    private void createRed(String tranId) {
        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "reward/reward/setEventReward");
        params.put("tranid", tranId);
        // The type is always "2" here; the caller's type reaches the server as "sort".
        params.put("type", "2");
        params.put("eventid", eventid);
        // targetid is optional and is left out of the request when the extra was missing or empty.
        if (targetid != null && !TextUtils.isEmpty(targetid)) {
            params.put("targetid", targetid);
        }
        params.put("sort", sort);
        // The count is taken from redCount, the field's text normalised through Integer.valueOf
        // (an empty field counts as 1). For example, "007" becomes "7".
        params.put("numbers", redCount + "");
        params.put("message", leaveNote);
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int state = object.optInt("state");
                    if (state == 1) {
                        String rewid = object.optString("rewid");
                        String senseid = object.optString("senseid");
                        // Finishes the activity with RESULT_OK before the toast, which is shown
                        // only when the envelope was made for a target.
                        redCreateSuccessful(rewid, senseid);
                        if (targetid != null && !TextUtils.isEmpty(targetid)) {
                            ToastUtil.makeTextSuccess(TalkartRedShowCreateActivity.this, "红包已创建");
                        }
                    } else {
                        ToastUtil.makeText(TalkartRedShowCreateActivity.this, object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error after payment shows a contact-support toast and keeps the
                    // activity open.
                    ToastUtil.makeText(TalkartRedShowCreateActivity.this, "数据错误,请联系说画");
                }
                dismissProgress();
            }

            @Override
            public void requestFailure() {
                // A network failure here also comes after a successful payment, so the user is
                // told to contact support.
                ToastUtil.makeText(TalkartRedShowCreateActivity.this, "支付失败,请联系说画");
                dismissProgress();
            }
        });
    }

    private void redCreateSuccessful(String rewid, String senseid) {
        Intent intent = new Intent();
        intent.putExtra("redId", rewid);
        intent.putExtra("senseid", senseid);
        // The ids come from the create response's rewid and senseid fields.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.tv_red_create_send:
                // Only certified wallets reach sendRedCreate; otherwise a dialog offers the bank
                // card screen, and after returning the user must tap send again.
                if (TalkartWalletBean.instance().isCertified()) {
                    sendRedCreate();
                } else {
                    TalkartAlertDialog alertDialog = new TalkartAlertDialog(this);
                    alertDialog.setContent("根据国家相关法律规定，进行本地支付需要进行实名认证，是否继续");
                    TalkartAlertButton btn1 = new TalkartAlertButton();
                    btn1.setText("继续");
                    TalkartAlertButton btn2 = new TalkartAlertButton();
                    btn2.setText("取消");
                    alertDialog.setButtons(btn1, btn2);
                    alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int position) {
                            // Position 0 is the first button passed to setButtons, the continue
                            // button.
                            if (position == 0) {
                                Intent intent = new Intent(TalkartRedShowCreateActivity.this, TalkartCreatBankcardActivity.class);
                                intent.putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
                                startActivity(intent);
                            }
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }

                break;
        }
    }

    /**
     * Spaces the trigger grid's three columns, using position % 3 as the column and position < 3
     * as the first row.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Converted from 10 dp once, when the decoration is built in initView.
         */
        int space = DensityUtils.dip2px(TalkartRedShowCreateActivity.this, 10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // The first row gets no top gap and the first column no left gap, so spacing falls
            // only between items; position 4, for example, gets space on top and on the left.
            if (position < 3) {
                outRect.top = 0;
                if (position % 3 == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = space;
                }
            } else {
                outRect.top = space;
                if (position % 3 == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = space;
                }
            }
        }
    }

    /**
     * Results for request codes 1230 and 1503 are forwarded to the payment popup; other results
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1230) {
            talkartPayPop.refreshBankCreate();
        } else if (requestCode == 1503) {
            talkartPayPop.refreshUppPay(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is built in initView, so this check only matters if the activity is destroyed
        // before initView has run.
        if (talkartPayPop != null) {
            talkartPayPop.onDestroy();
        }
    }

}
