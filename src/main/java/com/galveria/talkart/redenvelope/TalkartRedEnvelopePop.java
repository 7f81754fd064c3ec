/*
 * Shows a full-screen popup for a chat red envelope and drives its claim flow against the server.
 * A caller passes either a chat message or the envelope fields to redOpen, which stores them in
 * fields, fills the header views and posts a status check. The reply to that check decides whether
 * the popup appears in its claimable or finished layout, or whether the detail activity opens
 * instead. Tapping the open button plays a frame animation and posts a snatch request, whose reply
 * opens the detail activity, dismisses the popup, or switches it to its finished layout. The
 * isOpen flag blocks a second redOpen while a status check is pending.
 */
package com.galveria.talkart.redenvelope;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包消息的弹出框
 */
public class TalkartRedEnvelopePop {
    private Activity context;
    private View rootView;
    /**
     * Set before the status check and cleared in both of its callbacks, or when the id is missing,
     * so redOpen calls made while a check is pending are ignored.
     */
    boolean isOpen = false;//是否正在打开红包

    private RelativeLayout rl_red_envelope_pop;
    private int width, height;
    private TextView tv_red_pop_close, tv_red_pop_name, tv_red_pop_remark, tv_red_pop_leave;
    private SimpleDraweeView iv_red_pop_logo;
    private ImageView iv_red_pop_open;
    private TextView tv_red_pop_complete, tv_red_pop_other;//已领取全部
    private PopupWindow popupWindow;

    /**
     * Current envelope, replaced on each accepted redOpen call; the snatch request, the
     * detail-activity intents and the chat notice all read these fields rather than parameters.
     */
    String enveloperId = "", enveloperLogo = "", enveloperName = "", leave = "", rewid = "";

    public TalkartRedEnvelopePop(Activity context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_red_envelope_pop, null);
        DensityUtils.applyFont(context, rootView);
        // Card width is the screen width less 60dp, and height keeps a 1.333 ratio; for example a
        // 300px width gives (int) 399.9 = 399px.
        width = DensityUtils.getWidth(context) - DensityUtils.dip2px(context, 60);
        height = (int) (width * 1.333);
        initView();
    }

    private void initView() {
        rl_red_envelope_pop = rootView.findViewById(R.id.rl_red_envelope_pop);
        // Overrides the inflated card size with the width and height computed in the constructor.
        rl_red_envelope_pop.getLayoutParams().height = height;
        rl_red_envelope_pop.getLayoutParams().width = width;

        tv_red_pop_close = rootView.findViewById(R.id.tv_red_pop_close);
        iv_red_pop_logo = rootView.findViewById(R.id.iv_red_pop_logo);
        tv_red_pop_name = rootView.findViewById(R.id.tv_red_pop_name);
        tv_red_pop_remark = rootView.findViewById(R.id.tv_red_pop_remark);
        tv_red_pop_leave = rootView.findViewById(R.id.tv_red_pop_leave);
        iv_red_pop_open = rootView.findViewById(R.id.iv_red_pop_open);
        iv_red_pop_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping in the animation drawable before the request gives feedback while
                // waiting; both snatch callbacks put the static open icon back.
                iv_red_pop_open.setImageResource(R.drawable.anim_red_pop_open);
                AnimationDrawable red_anim = (AnimationDrawable) iv_red_pop_open.getDrawable();
                red_anim.start();

                openRed();
            }
        });
        tv_red_pop_complete = rootView.findViewById(R.id.tv_red_pop_complete);
        tv_red_pop_other = rootView.findViewById(R.id.tv_red_pop_other);
        tv_red_pop_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the envelope detail for the stored rewid and closes the popup.
                Intent intent = new Intent(context, TalkartRedEnvelopeInfoActivity.class);
                intent.putExtra("rewid", rewid);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });

        tv_red_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The window fills the screen while the card inside keeps the computed size; it is
        // focusable so it takes key input, and the animation style sets how it enters and leaves.
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom);

    }

    /**
     * 打开红包
     *
     * @param emMessage
     */
    public void redOpen(EMMessage emMessage) {
        String enveloperId = "";
        // Received messages were sent by the other party, so the sender id is the message's from
        // field; for messages this user sent, the sender is the signed-in user.
        if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
            enveloperId = emMessage.getFrom();
        } else {
            enveloperId = UserInfoBean.getUserInfo(context).getUid();
        }
        // Missing attributes default to an empty string; the overload rejects an empty red_id with
        // an error toast.
        String rewid = emMessage.getStringAttribute("red_id", "");
        String enveloperLogo = emMessage.getStringAttribute("red_user_logo", "");
        String enveloperName = emMessage.getStringAttribute("red_user_name", "");
        String leave = emMessage.getStringAttribute("red_title", "");
        redOpen(enveloperId, enveloperLogo, enveloperName, leave, rewid);
    }

    public void redOpen(String enveloperId, String enveloperLogo, String enveloperName, String leave, String rewid) {
        // Ignored while a previous status check is still outstanding.
        if (isOpen) return;
        isOpen = true;

        this.enveloperId = enveloperId;
        this.enveloperLogo = enveloperLogo;
        this.enveloperName = enveloperName;
        this.leave = leave;
        this.rewid = rewid;

        // Without an id no request is made, so the flag is cleared again and nothing is shown.
        if (TextUtils.isEmpty(rewid)) {
            ToastUtil.makeTextError(context, "红包异常");
            isOpen = false;
            return;
        }

        tv_red_pop_leave.setText(leave);
        // The popup is only shown from the reply to this request, not here.
        requestRedState();
        iv_red_pop_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(enveloperLogo)));
        tv_red_pop_name.setText(enveloperName);
    }

    //红包状态
    public void requestRedState() {
        // Posts the route, the signed-in uid and token, and the stored rewid, which redOpen must
        // already have set.
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "reward/reward/check");
        params.put("uid", UserInfoBean.getUserInfo(context).getUid());
        params.put("token", UserInfoBean.getUserInfo(context).getToken());
        params.put("rewid", rewid);
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String jsonData) {
                // Cleared first so a later redOpen is accepted whatever the reply holds, including
                // JSON that fails to parse.
                isOpen = false;

                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // Only state 1 is acted on; any other state, or a missing one read as 0, shows
                    // nothing.
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        String status = jsonObject.optString("status");
                        // Status 0 shows the claimable layout; 1 and 4 go straight to the detail
                        // screen; 3 and any other value show the finished layout with the server's
                        // message.
                        if (status.equals("0")) {
                            //红包是抢红包中
                            setRedState(false);
                            show();
                        } else if (status.equals("1")) {
                            //跳转到红包详情
                            Intent intent = new Intent(context, TalkartRedEnvelopeInfoActivity.class);
                            intent.putExtra("rewid", rewid);
                            context.startActivity(intent);
                            popupWindow.dismiss();
                        } else if (status.equals("3")) {
                            //已领取全部
                            setRedState(true);
                            tv_red_pop_complete.setText(jsonObject.optString("message"));
                            show();
                        } else if (status.equals("4")) {
                            //跳转到红包详情
                            Intent intent = new Intent(context, TalkartRedEnvelopeInfoActivity.class);
                            intent.putExtra("rewid", rewid);
                            context.startActivity(intent);
                            popupWindow.dismiss();
                        } else {
                            //无数据
                            popupWindow.dismiss();
                            setRedState(true);
                            tv_red_pop_complete.setText(jsonObject.optString("message"));
                            show();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure() {
                // On failure only the flag is reset, so the envelope can be tapped again.
                isOpen = false;
            }
        });
    }

    /**
     * Toggles between two layouts: finished hides the remark, the leave text and the open button's
     * container and shows the finished text and the link to others' claims; claimable does the
     * reverse.
     */
    private void setRedState(boolean isComplete) {
        if (isComplete) {
            tv_red_pop_remark.setVisibility(View.GONE);
            tv_red_pop_leave.setVisibility(View.GONE);
            ((View) iv_red_pop_open.getParent()).setVisibility(View.GONE);
            tv_red_pop_complete.setVisibility(View.VISIBLE);
            tv_red_pop_other.setVisibility(View.VISIBLE);
        } else {
            tv_red_pop_complete.setVisibility(View.GONE);
            tv_red_pop_other.setVisibility(View.GONE);
            ((View) iv_red_pop_open.getParent()).setVisibility(View.VISIBLE);
            tv_red_pop_leave.setVisibility(View.VISIBLE);
            tv_red_pop_remark.setVisibility(View.VISIBLE);
        }
    }

    //打开红包
    private void openRed() {
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "reward/reward/snatch");
        params.put("uid", UserInfoBean.getUserInfo(context).getUid());
        params.put("token", UserInfoBean.getUserInfo(context).getToken());
        params.put("rewid", rewid);
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String jsonData) {
                // Ends the animation on any reply by restoring the static icon.
                iv_red_pop_open.setImageResource(R.drawable.icon_red_pop_open);

                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int state = jsonObject.optInt("state");
                    String senseid = jsonObject.optString("senseid");
                    //红包抢到通知
                    if (senseid != null && !TextUtils.isEmpty(senseid)) {
                        Intent intent = new Intent("red_get_succeed");
                        intent.putExtra("senseid", senseid);
                        context.sendBroadcast(intent);
                    }
                    if (state == 1) {
                        String status = jsonObject.optString("status");
                        // Status 1 means this user got a share: a chat notice is sent through the
                        // open chat screen if one exists, then the detail screen opens; status
                        // values other than 0, 1 and 2 change nothing beyond the restored icon.
                        if (status.equals("1")) {
                            //红包抢成功
                            //发送红包来了指令
                            if (ChatActivity.activityInstance != null) {
                                // Arguments are the claimer's uid and nickname, then the sender's
                                // id and name and the envelope id, taken from the signed-in user
                                // and the stored fields.
                                ChatActivity.activityInstance.sendChatRedMsg(UserInfoBean.getUserInfo(context).getUid(), UserInfoBean.getUserInfo(context).getNickname(), enveloperId, enveloperName, rewid);
                            }
                            //跳转到红包详情
                            Intent intent = new Intent(context, TalkartRedEnvelopeInfoActivity.class);
                            intent.putExtra("rewid", rewid);
                            context.startActivity(intent);
                            popupWindow.dismiss();
                        } else if (status.equals("2")) {
                            //不能抢自己的红包
                            ToastUtil.makeText(context, "不能抢自己的红包");
                            popupWindow.dismiss();
                        } else if (status.equals("0")) {
                            //已领取全部
                            tv_red_pop_complete.setText(jsonObject.optString("message"));
                            setRedState(true);
                        }
                    } else {
                        // Any state other than 1 also switches to the finished layout with the
                        // server's message.
                        tv_red_pop_complete.setText(jsonObject.optString("message"));
                        setRedState(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                // On failure the popup stays in its claimable layout so the button can be tapped
                // again.
                iv_red_pop_open.setImageResource(R.drawable.icon_red_pop_open);
            }
        });
    }

    public void show() {
        // Centered over the activity's decor view with no offset.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

}
