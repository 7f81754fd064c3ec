/*
 * Lets the user contact the other party of a finished auction deal and file a trade complaint
 * against them. The launching Intent supplies the other party's id, the auction end time and a
 * role flag. Two GET requests then fetch the other party's phone number and their profile, which
 * fills the name, the avatar and the relationship type. The click handlers read the fields those
 * callbacks fill, so until the responses arrive the phone icon only shows a toast and the main
 * button does nothing. The role flag picks the title, the active complaint reason and the
 * complaint text; complaints are posted through one or two confirmation dialogs.
 */
package com.galveria.talkart.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkArtDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single click listener for the phone icon, the main send button, the complaint button and
 * whichever reason button the role flag enables.
 */
public class AuctionDealActivity extends BaseActivity implements View.OnClickListener{
    public final String AUCTION_DEAL_LOGO = "auction_deal_logo";
    public final String AUCTION_DEAL_NAME = "auction_deal_name";
    public final String AUCTION_DEAL_FID = "auction_deal_fid";
    /**
     * Boolean extra that every role check re-reads from the Intent; true gives the contact-buyers
     * title, the non-payment reason and the non-payment complaint text, and false gives the seller
     * side.
     */
    public final String AUCTION_DEAL_ISME = "auction_deal_isme";
    /**
     * String extra holding the auction end time; initIntent parses it into endTime.
     */
    public final String AUCTION_END_TIME = "auction_end_time";
    /**
     * The three request ids are compared in loadData to choose the endpoint and the response
     * handling.
     */
    protected int REQUEST_ID_ACTION_DEAL = 1;//对方信息接口
    protected int REQUEST_ID_FRIEND_INFO = 2;//好友详情接口
    protected int REQUEST_ID_ADD_FRIEND = 3;//添加好友
    /**
     * Both dialogs are built on first use and then reused, so their listeners and found views are
     * set up only once.
     */
    private TalkArtDialog dialog;
    private TalkArtDialog dialog2;

    private TextView tv_auction_deal_remind;
    private SimpleDraweeView iv_auction_deal_logo;
    private TextView tv_auction_deal_name;
    private ImageView iv_auction_deal_phone;
    private Button bt_auction_deal_send;
    private Button bt_auction_complaint;
    private TextView complaint_info;
    private EditText et_more_reason;
    private Button b_non_payment ;
    private Button b_non_delivery;
    private LinearLayout ll_complaint_reason;

    private String uid;
    private String id;
    /**
     * Set only by a successful tradeInfo response; onClick checks it before offering a call.
     */
    private String phone;
    private String logo;
    private String name;
    /**
     * Relationship type from the profile response. onClick treats "1" as chat, "0" as add friend
     * and "3" as waiting for verification; any other value or null makes the send button do
     * nothing.
     */
    private String mtype;
    private int requestIdAuctionDeal;
    private int requestIdfriendinfo;
    private int requestIdAddfriend;

    /**
     * Stays 0 when the end time does not parse, which makes the seven-day complaint check pass at
     * once.
     */
    private long endTime = 0;
    //在结束时间后7天
    private int timeDifference = 7 * 24 * 60 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_deal);
        initIntent();
        // The Intent must be read before setTitle, because the title depends on the role flag.
        if (getIntent().getBooleanExtra(AUCTION_DEAL_ISME, false)) {
            setTitle(R.string.contact_buyers, true, R.string.back, false, R.string.vacancy);
        } else {
            setTitle(R.string.contact_seller, true, R.string.back, false, R.string.vacancy);
        }

        // init runs after initIntent, because the requests it starts send the id read there.
        init();
    }

    private void initIntent() {
        // The other party's id; it is sent as fid in each loadData request, as the complaint
        // target and as the chat userId.
        id = getIntent().getStringExtra(AUCTION_DEAL_FID);
        uid = UserInfoBean.getUserInfo(AuctionDealActivity.this).getUid();
        String endTimeText = getIntent().getStringExtra(AUCTION_END_TIME);
        // The end time string must match this pattern; otherwise the ParseException is only
        // printed and endTime keeps its previous value.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date date = formatter.parse(endTimeText);
            endTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void init() {
        tv_auction_deal_remind = (TextView) findViewById(R.id.tv_auction_deal_remind);
        iv_auction_deal_logo = (SimpleDraweeView) findViewById(R.id.iv_auction_deal_logo);
        tv_auction_deal_name = (TextView) findViewById(R.id.tv_auction_deal_name);
        iv_auction_deal_phone = (ImageView) findViewById(R.id.iv_auction_deal_phone);
        bt_auction_deal_send = (Button) findViewById(R.id.bt_auction_deal_send);
        bt_auction_complaint = (Button) findViewById(R.id.bt_auction_complaint);
        ll_complaint_reason = (LinearLayout) findViewById(R.id.ll_complaint_reason);
        b_non_payment = (Button) findViewById(R.id.b_non_payment);
        b_non_delivery = (Button) findViewById(R.id.b_non_delivery);
        // Only the reason that fits the role gets a listener. The other is dimmed to half opacity
        // and has no listener here, so tapping it does nothing.
        if(getIntent().getBooleanExtra(AUCTION_DEAL_ISME, false)){
            b_non_payment.setOnClickListener(this);
            b_non_delivery.setAlpha(0.5f);
        }else {
            b_non_delivery.setOnClickListener(this);
            b_non_payment.setAlpha(0.5f);
        }

        iv_auction_deal_phone.setOnClickListener(this);
        bt_auction_deal_send.setOnClickListener(this);
        bt_auction_complaint.setOnClickListener(this);

        // Both requests run at once and their callbacks may finish in either order; they write
        // separate fields, so the order does not matter.
        loadData(REQUEST_ID_ACTION_DEAL);
        loadData(REQUEST_ID_FRIEND_INFO);
        initAnimation();


    }

    /**
     * Posts a trade complaint against fid with the given text. Only a JSON state of 1 counts as
     * success. Success shows a toast and sets RESULT_OK, so the caller can learn a complaint was
     * filed once this screen finishes. A network failure is ignored, and unparsable JSON is only
     * printed.
     */
    private void complaint(String fid,String content){
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "default/picture/complain");
        params.put("uid", UserInfoBean.getUserInfo(AuctionDealActivity.this).getUid());
        params.put("token", UserInfoBean.getUserInfo(AuctionDealActivity.this).getToken());
        params.put("id", fid);
        params.put("type", "4");
        params.put("sort", "trade");
        params.put("content", content);
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("state") == 1){
                        ToastUtil.makeTextSuccess(AuctionDealActivity.this,getTString(R.string.complain_success));
                        setResult(RESULT_OK);
                    }else {
                        ToastUtil.makeTextError(AuctionDealActivity.this,getTString(R.string.complain_fail));
                    }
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
     * Sends a GET with the shared uid, token and fid parameters; the route parameter r, chosen by
     * requestId, selects the server action. A requestId matching none of the three ids sends
     * nothing.
     */
    private void loadData(final int requestId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserInfo(AuctionDealActivity.this).getUid());
        params.put("token", UserInfoBean.getUserInfo(AuctionDealActivity.this).getToken());
        params.put("fid", id);
        if (requestId == REQUEST_ID_ACTION_DEAL) {
            params.put("r", "default/person/tradeInfo");

            VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String response) {
                    try {
                        // Only the phone number is kept from the trade info; a state other than 1
                        // leaves phone null, and onClick then shows the "improve phone" toast.
                        Bundle bundle = ResponseFactory.getAuctionDeal(response);
                        int success = bundle.getInt("state");
                        if (success == 1) {
                            phone = bundle.getString("phone");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure() {

                }
            });
        } else if (requestId == REQUEST_ID_FRIEND_INFO) {
            params.put("r", "default/friend/friendInfo");

            VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String response) {
                    try {
                        Bundle bundle = ResponseFactory.parsePersonalDetails(response);
                        int success = bundle.getInt("state");
                        if (success == 1) {
                            // The profile arrives as a serializable Map. Each field is read with
                            // toString, so a missing nickname, remark, logo or type key throws
                            // NullPointerException, which the JSONException catch does not handle.
                            Map map = (Map) bundle.getSerializable("data");

                            name = map.get("nickname").toString();
                            String remark = map.get("remark").toString();
                            // A non-empty remark is shown instead of the nickname; name is still
                            // stored either way.
                            if (TextUtils.isEmpty(remark))
                                tv_auction_deal_name.setText(name);
                            else
                                tv_auction_deal_name.setText(remark);
                            logo = map.get("logo").toString();
                            iv_auction_deal_logo.setImageURI(Uri.parse(logo));
                            mtype = map.get("type").toString();
                            // Sets the button label to match mtype; for any other type, such as
                            // "3", the label is left as the layout's default.
                            if (mtype.equals("1")) {
                                bt_auction_deal_send.setText(getTString(R.string.string_send_messafe));
                            } else if (mtype.equals("0")) {
                                bt_auction_deal_send.setText(getTString(R.string.add_friends));
                            }
							String fid = (String) map.get("id");
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										getResources().getString(R.string.Add_a_friend);
									} catch (Exception e) {
									}
								}
							}).start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure() {

                }
            });
        } else if (requestId == REQUEST_ID_ADD_FRIEND) {
            // The add-friend response is parsed like a profile. On state 1 the UI is refreshed
            // from the returned data, so a returned type of "1" turns the button into the
            // send-message action.
            params.put("r", "default/friend/addFriend");
            VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String response) {
                    try {
                        Bundle bundle = ResponseFactory.parsePersonalDetails(response);
                        int success = bundle.getInt("state");
                        if (success == 1) {
                            Map map = (Map) bundle.getSerializable("data");
                            name = map.get("nickname").toString();
                            String remark = map.get("remark").toString();
                            if (TextUtils.isEmpty(remark))
                                tv_auction_deal_name.setText(name);
                            else
                                tv_auction_deal_name.setText(remark);
                            logo = map.get("logo").toString();
                            iv_auction_deal_logo.setImageURI(Uri.parse(logo));
                            mtype = map.get("type").toString();
                            if (mtype.equals("1")) {
                                bt_auction_deal_send.setText(getTString(R.string.string_send_messafe));
                            } else if (mtype.equals("0")) {
                                bt_auction_deal_send.setText(getTString(R.string.add_friends));
                            }
                            String fid = (String) map.get("id");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        getResources().getString(R.string.Add_a_friend);
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure() {

                }
            });
        }

    }

    /**
     * Runs two separate animations: a delayed slide-in for the reminder text and a looping wiggle
     * for the phone icon.
     */
    private void initAnimation() {
        // After 3000 ms the reminder slides down over 2000 ms, from one parent height above its
        // place (-1 relative to parent) to its layout position; it is made visible in the same
        // step.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, -1,
                        Animation.RELATIVE_TO_PARENT, 0);
                translateAnimation.setDuration(2000);
                tv_auction_deal_remind.startAnimation(translateAnimation);
                tv_auction_deal_remind.setVisibility(View.VISIBLE);
            }
        }, 3000);
        // Rotates the icon 0 to 36 degrees around its centre. With REVERSE and a repeat count of 3
        // it runs four 1000 ms passes, out, back, out and back, so it ends at 0 degrees after 4 s.
        final RotateAnimation rotateAnimation = new RotateAnimation(
                0, 36, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(3);
        iv_auction_deal_phone.setAnimation(rotateAnimation);
        iv_auction_deal_phone.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarts the same animation 3000 ms after each end, so the wiggle repeats for as
                // long as the callbacks keep firing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_auction_deal_phone.startAnimation(rotateAnimation);
                    }
                }, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_title_left:
                finish();
                break;
            case R.id.iv_auction_deal_phone:
                // A null or empty phone, before the request returns or after a failed one, gives
                // the toast instead of the call dialog.
                if (!TextUtils.isEmpty(phone)){
                    dialog(phone);
                }else{
                    Toast.makeText(AuctionDealActivity.this, getTString(R.string.friendsphone_needimprove), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_auction_deal_send:
                // The literal is compared first, so a null mtype before the profile loads is
                // handled without an exception.
                if("1".equals(mtype)){
                    Intent intent = new Intent();
                    intent.setClass(AuctionDealActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if ("0".equals(mtype)) {
                    // Starts the add-friend request; the button label and mtype change only when
                    // its response arrives.
                    loadData(REQUEST_ID_ADD_FRIEND);
                    return;
                }else if ("3".equals(mtype)) {
                    ToastUtil.makeText(AuctionDealActivity.this,getTString(R.string.wait_verification));
                }
                break;

            // Both reasons open the same dialog; the role flag, not the button, decides the
            // complaint text.
            case R.id.b_non_payment:
                showDialog1();
                break;

            case R.id.b_non_delivery:
                showDialog1();
                break;

            case R.id.bt_auction_complaint:
                // Complaints are allowed only once more than seven days have passed since the end
                // time. For example, an end time of day 0, 12:00 opens complaints after day 7,
                // 12:00. Before that a toast says complaints are not allowed within seven days of
                // the auction close.
                if(endTime + timeDifference <  System.currentTimeMillis() ){
                    // The reason buttons are revealed and the complaint button is hidden, so this
                    // check passes at most once per screen.
                    ll_complaint_reason.setVisibility(View.VISIBLE);
                    bt_auction_complaint.setVisibility(View.GONE);
                }else {
                    ToastUtil.makeText(AuctionDealActivity.this, "截拍7天内不允许投诉");
                }
                break;
            default:
                break;
        }
    }

    /**
     * On first call it inflates the complaint dialog and wires confirm, cancel and details. Later
     * calls only reset the text and show it again. Confirm posts the complaint with the fixed
     * reason, and details hands over to the second dialog.
     */
    private void showDialog1(){
        // The dialog is reused, so complaint_info already exists here; its text is reset on every
        // show.
        if (dialog != null) {
            if (getIntent().getBooleanExtra(AUCTION_DEAL_ISME, false)) {
                complaint_info.setText(getString(R.string.you_will_complain_buyers_do_not_pay));
            } else {
                complaint_info.setText(getString(R.string.you_will_complain_the_seller_does_not_ship));
            }
            dialog.show();
            return;
        }

        dialog = new TalkArtDialog(this, R.layout.dialog_complaint_buier);
        // The two numbers are passed to TalkArtDialog.setParameter; the details dialog passes 85
        // and 50 instead.
        dialog.setParameter(85, 25);

        complaint_info = (TextView) dialog.assitantView.findViewById(R.id.complaint_info);
        if (getIntent().getBooleanExtra(AUCTION_DEAL_ISME, false)) {
            complaint_info.setText(getString(R.string.you_will_complain_buyers_do_not_pay));
        } else {
            complaint_info.setText(getString(R.string.you_will_complain_the_seller_does_not_ship));
        }

        dialog.assitantView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (getIntent().getBooleanExtra(AUCTION_DEAL_ISME, false)) {
                    // The content is a fixed reason string, non-payment for the buyer and
                    // non-delivery for the seller.
                    complaint(id, "不付款！");
                } else {
                    complaint(id, "不发货！");
                }

            }
        });

        dialog.assitantView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.assitantView.findViewById(R.id.details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first dialog is closed before the details dialog opens, so only one is on
                // screen at a time.
                dialog.cancel();
                showDialog2();
            }
        });
        dialog.show();

    }
    /**
     * Collects extra free text and appends it to the fixed reason before posting. The EditText
     * lives in the reused dialog, so text typed earlier remains the next time it opens.
     */
    private void showDialog2(){
        if(dialog2 != null){
            dialog2.show();
            return;
        }

        dialog2 = new TalkArtDialog(this, R.layout.dialog_complaint_details);
        dialog2.setParameter(85, 50);
        et_more_reason = (EditText) dialog2.assitantView.findViewById(R.id.et_more_reason);

        dialog2.assitantView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
                // An empty field still sends the complaint, with only the fixed reason.
                String reason = et_more_reason.getText().toString();
                if (getIntent().getBooleanExtra(AUCTION_DEAL_ISME, false)) {
                    complaint(id, "不付款！"+ reason);
                } else {
                    complaint(id, "不发货！"+ reason);
                }
            }
        });

        dialog2.assitantView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });

        dialog2.show();
    }

    /**
     * Asks for confirmation before calling; the call itself is handed to ActivityCompatUtil with
     * the stored number.
     */
    private void dialog(final String phoneNumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AuctionDealActivity.this);
        builder.setMessage(getTString(R.string.confirm_call));

        builder.setTitle(getTString(R.string.hint));
        builder.setPositiveButton(getTString(R.string.call),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompatUtil.getInstance().callPhone(AuctionDealActivity.this, phoneNumber);
                    }
                });

        builder.setNegativeButton(getTString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissProgress();
                    }
                });
        builder.create().show();
    }

    /**
     * Any result for request 104 calls the no-argument callPhone; resultCode and data are not
     * checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104://调用拨打电话
                ActivityCompatUtil.getInstance().callPhone();
                break;
        }
    }

}
