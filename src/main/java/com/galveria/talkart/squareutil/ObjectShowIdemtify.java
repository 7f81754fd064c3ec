/*
 * Builds and runs the real/fake voting row of a feed item. initView inflates the layout and wires
 * the two vote buttons. setData reads the vote counts, the voter avatars and the user's own vote
 * from a shared map and draws them. A vote click passes a forbidden check and a verification
 * callback, is refused if the map already records a vote, and otherwise asks for confirmation.
 * setidemtify then bumps the local count and postIdemtify sends the vote; a successful reply is
 * written back into the same map and setData redraws. initView must run before setData, because
 * setData uses the views that initView looks up.
 */
package com.galveria.talkart.squareutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.IdemtifyInfoActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴定adapter类
 *
 */

public class ObjectShowIdemtify extends ObjectShowItemBase implements View.OnClickListener {
        /**
         * Id of the shown work, read from "id" in setData; it is sent as the vote target and
         * passed to IdemtifyInfoActivity.
         */
        private String publishId;
        /**
         * Kept by reference, not copied: postIdemtify writes the user's vote and the server's
         * counts into it, so the caller's map changes too.
         */
        private Map<String, Object> infoData;//最初始传过来的数据
        private TextView tv_idemtify_real,
                tv_idemtify_fake;//真 假 按钮
        private LinearLayout ll_publish_object_identify_user;//看真/假头像布局
        private ProgressBar idemtify_progressbar;//进度条
        private TextView tv_idemtify_real_number,
                tv_idemtify_fake_number;//真数量 假数量
        private ImageView iv_idemtify_real;
        private ImageView iv_idemtify_fake;
    /**
     * Local vote counts, parsed in setData and bumped as soon as a vote is confirmed, before the
     * server answers.
     */
    int real=0,fake=0;
    /**
     * Dialog telling the user they already voted; its one button only dismisses it.
     */
    TalkartAlertDialog dialog;
    /**
     * Confirmation dialog shared by both vote buttons; its click listener is replaced each time it
     * is opened, so the last opened button decides the vote.
     */
    TalkartAlertDialog determineDialog;//确定对话框

    /**
     * Both dialogs are built here once, so each click reuses them instead of creating new ones.
     */
    public ObjectShowIdemtify(Activity context) {
        super(context);
        dialog = new TalkartAlertDialog(context);
        dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int index) {
                dialog.dismiss();
            }
        });
        determineDialog = new TalkartAlertDialog(context);
    }

    @Override
    public View initView() {
        View idemtify_view = inflater.inflate(R.layout.publish_object_issue_identify, null);
        idemtify_view.setTag("6");
        tv_idemtify_real = (TextView) idemtify_view.findViewById(R.id.tv_idemtify_real);
        tv_idemtify_fake = (TextView) idemtify_view.findViewById(R.id.tv_idemtify_fake);
        idemtify_progressbar = (ProgressBar) idemtify_view.findViewById(R.id.idemtify_progressbar);
        tv_idemtify_real_number = (TextView) idemtify_view.findViewById(R.id.tv_idemtify_real_number);
        tv_idemtify_fake_number = (TextView) idemtify_view.findViewById(R.id.tv_idemtify_fake_number);
        ll_publish_object_identify_user = (LinearLayout) idemtify_view.findViewById(R.id.ll_publish_object_identify_user);
        tv_idemtify_real.setOnClickListener(this);
        tv_idemtify_fake.setOnClickListener(this);
        iv_idemtify_real = (ImageView) idemtify_view.findViewById(R.id.iv_idemtify_real);
        iv_idemtify_fake = (ImageView) idemtify_view.findViewById(R.id.iv_idemtify_fake);
        return idemtify_view;
    }

    @Override
    public void onClick(final View v) {
        // The same getMilliseconds guard opens every click handler in this class: above 5, only an
        // "is_forbidden" broadcast is sent and nothing else happens.
        if(UserInfoBean.getUserInfo(context).getMilliseconds()>5){
            Intent intent = new Intent("is_forbidden");
            context.sendBroadcast(intent);
            return;
        }
        // All further work runs inside the verification callback, so no vote dialog appears unless
        // the callback is invoked.
        TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                // IS_IDENTIFY is "true" or "false" once the user has voted, as set by
                // postIdemtify; null, empty or any other value lets the vote go ahead.
                String isIdentify=(String) infoData.get(ResponseFactory.IS_IDENTIFY);
                if(isIdentify!=null&&!TextUtils.isEmpty(isIdentify)) {
                    if (isIdentify.equals("true")) {
                        dialog.setTitle("");
                        dialog.setContent("您已对该作品看真，不可重复操作哦~");
                        TalkartAlertButton confirm = new TalkartAlertButton();
                        confirm.setText("知道了");
                        dialog.setButtons(confirm);
                        dialog.show();
                        return;
                    } else if (isIdentify.equals("false")) {
                        dialog.setTitle("");
                        dialog.setContent("您已对该作品看假，不可重复操作哦~");
                        TalkartAlertButton confirm = new TalkartAlertButton();
                        confirm.setText("知道了");
                        dialog.setButtons(confirm);
                        dialog.show();
                        return;
                    }
                }
                // The clicked view's id picks the vote side: the real button leads to
                // setidemtify(1), the fake button to setidemtify(-1).
                switch (v.getId()) {
                    case R.id.tv_idemtify_real://真
                        determineDialog.setContent("您对该作品看真");
                        TalkartAlertButton confirm = new TalkartAlertButton();
                        confirm.setText("确定");
                        TalkartAlertButton cancel = new TalkartAlertButton();
                        cancel.setText("取消");
                        determineDialog.setButtons(confirm, cancel);
                        determineDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                // Index 0 is the first button passed to setButtons, which is the
                                // confirm button; cancel only dismisses.
                                if (index == 0) {
                                    setidemtify(1);
                                }
                                determineDialog.dismiss();
                            }
                        });
                        determineDialog.show();
                        break;
                    case R.id.tv_idemtify_fake://假
                        determineDialog.setContent("您对该作品看假");
                        TalkartAlertButton confirm2 = new TalkartAlertButton();
                        confirm2.setText("确定");
                        TalkartAlertButton cancel2 = new TalkartAlertButton();
                        cancel2.setText("取消");
                        determineDialog.setButtons(confirm2, cancel2);
                        determineDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                if (index == 0) {
                                    setidemtify(-1);
                                }
                                determineDialog.dismiss();
                            }
                        });
                        determineDialog.show();
                        break;
                }
            }
        });
    }

    @Override
    public void setData(Map<String, Object> infoData) {
        this.infoData = infoData;
        // Counts arrive as strings. Integer.valueOf throws NumberFormatException on null or
        // non-numbers, and the exception is only printed.
        publishId = (String) infoData.get("id");
        String a = (String) infoData.get(ResponseFactory.IDENTIFY_TRUE);//真的数量
        String b = (String) infoData.get(ResponseFactory.IDENTIFY_FALSE);//假的数量

        // Example: IDENTIFY_TRUE "3" and IDENTIFY_FALSE "x" make real 3 while fake keeps its
        // previous value. Both conversions share one try, so a failure on the first also skips the
        // second.
        try {
            real = Integer.valueOf(a);
            fake = Integer.valueOf(b);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Index 0 only redraws the bar and the numbers; no vote is counted or sent.
        setidemtify(0);//初始化数量
        ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) infoData.get(ResponseFactory.IDENTIFY_LIST);
        // Old avatars are cleared first, so the redraw after a vote reply does not stack a second
        // set.
        if(ll_publish_object_identify_user!=null){
            ll_publish_object_identify_user.removeAllViews();
        }
        // With no voters, both leader markers and the avatar row are hidden and both buttons are
        // enabled.
        if (list == null || list.size() == 0) {//如果没有头像给的提示控件隐藏
            iv_idemtify_real.setVisibility(View.GONE);
            iv_idemtify_fake.setVisibility(View.GONE);
            tv_idemtify_real.setEnabled(true);
            tv_idemtify_fake.setEnabled(true);
            ll_publish_object_identify_user.setVisibility(View.GONE);
        } else {
            ll_publish_object_identify_user.setVisibility(View.VISIBLE);
            // Each entry gives user_id, logo and real; a real value of "1" shows the badge on that
            // avatar.
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> data = list.get(i);
                final String uid = data.get("user_id");
                String logo = data.get("logo");
                View v = LayoutInflater.from(context).inflate(R.layout.layout_real_logo, null);
                RelativeLayout re = (RelativeLayout) v.findViewById(R.id.rl_logo);
                SimpleDraweeView iv = (SimpleDraweeView) v.findViewById(R.id.iv_logo);
                ImageView iv_real=(ImageView) v.findViewById(R.id.iv_real);
                String real_state=data.get("real");
                if(real_state!=null&&real_state.equals("1")){
                    iv_real.setVisibility(View.VISIBLE);
                }else{
                    iv_real.setVisibility(View.GONE);
                }
                // Tapping an avatar opens PersonalDetailsActivity with that voter's user_id as
                // "fid", after the same guard and verification.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(UserInfoBean.getUserInfo(context).getMilliseconds()>5){
                            Intent intent = new Intent("is_forbidden");
                            context.sendBroadcast(intent);
                            return;
                        }
                        TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                            @Override
                            public void verficationCallback() {
                                Intent inent = new Intent(context, PersonalDetailsActivity.class);
                                inent.putExtra("fid", uid);
                                context.startActivity(inent);
                            }
                        });
                    }
                });
                iv.setImageURI(Uri.parse(PathUtil.getUrlPath150(logo)));
                // Each avatar is 41dp square with a 6dp gap on its right.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 41), DensityUtils.dip2px(context, 41));
                params.setMargins(0, 0, DensityUtils.dip2px(context,6), 0);
                ll_publish_object_identify_user.addView(v, params);
            }
            // A label after the avatars fills the rest of the row, aligned right; the padding of
            // 15 is in raw pixels, not dp.
            LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final TextView tv = new TextView(context);
            tv.setGravity(Gravity.RIGHT);
            tv.setLayoutParams(tv_params);
            tv.setPadding(0,0,15,0);
            tv.setTextColor(getColoById(R.color.create_group_bg));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            // Ties go to the real side. Example: real 3 and fake 3 show "3人看真>" and the real
            // marker; real 2 and fake 5 show "5人看假>" and the fake marker.
            if(real>=fake){
                tv.setText(real+"人看真>");
                iv_idemtify_real.setVisibility(View.VISIBLE);
                iv_idemtify_fake.setVisibility(View.GONE);
            }else {
                iv_idemtify_real.setVisibility(View.GONE);
                iv_idemtify_fake.setVisibility(View.VISIBLE);
                tv.setText(fake+"人看假>");
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(UserInfoBean.getUserInfo(context).getMilliseconds()>5){
                        Intent intent = new Intent("is_forbidden");
                        context.sendBroadcast(intent);
                        return;
                    }
                    TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Intent inent = new Intent(context, IdemtifyInfoActivity.class);
                            inent.putExtra("id", publishId);
                            // idemtifyType is taken from the label text, not the counts: it is
                            // true when the label contains "真", which means real leads or ties.
                            inent.putExtra("idemtifyType", tv.getText().toString().contains("真"));
                            inent.putExtra("action", "action_key_identify");
                            context.startActivity(inent);
                        }
                    });
                }
            });
            ll_publish_object_identify_user.addView(tv);
        }
    }

    /**
     * 对真假都进行操作
     *
     * @param index 1 为真  -1 位假  0为初始化状态
     */
    private void setidemtify(int index) {
        // The count rises locally before the request is sent, so the bar and numbers update at
        // once whatever the server later says.
        if (index == 1) {
            real++;
            postIdemtify("true");
        } else if (index == -1) {
            fake++;
            postIdemtify("false");
        }
        // With no votes the bar is made INVISIBLE, which keeps its layout space. Otherwise its max
        // is the total and its progress is real: for example, real 3 and fake 1 give max 4 and
        // progress 3.
        if (real + fake == 0) {
            idemtify_progressbar.setVisibility(View.INVISIBLE);
        } else {
            idemtify_progressbar.setVisibility(View.VISIBLE);
            idemtify_progressbar.setMax(real + fake);
            idemtify_progressbar.setProgress(real);
        }
        tv_idemtify_real_number.setText(real + "");
        tv_idemtify_fake_number.setText(fake + "");
    }

    /**
     * 访问网络看真看假
     */
    private void postIdemtify(String str) {
        // votedData is the same map as infoData, so the put below at once makes onClick refuse
        // another vote, even before the reply arrives and even if the request fails.
        final Map<String, Object> votedData = infoData;
        votedData.put(ResponseFactory.IS_IDENTIFY,str);
        HashMap<String, String> identifydata = new HashMap<>();
        // "r" names the server route; uid and token come from the stored user info.
        identifydata.put("r", "default/person/identify");
        identifydata.put("uid", UserInfoBean.getUserInfo(context).getUid());
        identifydata.put("token", UserInfoBean.getUserInfo(context).getToken());
        identifydata.put("id", publishId);
        identifydata.put("type", str);
        VolleyBaseHttp.getInstance().sendPostString(identifydata, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // Only state 1 updates the map. Any other state, bad JSON or a failure leaves
                    // the local increment and the vote mark in place.
                    if (object.optInt("state") == 1) {
                        // Counts are stored back as strings because setData parses them. A missing
                        // key gives "" from optString, which fails parsing, so the earlier counts
                        // stay.
                        votedData.put(ResponseFactory.IDENTIFY_TRUE,object.optString(ResponseFactory.IDENTIFY_TRUE));
                        votedData.put(ResponseFactory.IDENTIFY_FALSE,object.optString(ResponseFactory.IDENTIFY_FALSE));
                        ArrayList<Map<String,String>> identify_list=new ArrayList<Map<String, String>>();//个人鉴定的信息
                        // user_logo is stored under "logo" so that the entries use the keys
                        // setData reads.
                        JSONArray identifyArray=object.optJSONArray(ResponseFactory.IDENTIFY);
                        if(identifyArray!=null&&identifyArray.length()>0){
                            for(int i=0;i<identifyArray.length();i++){
                                Map<String,String> map=new HashMap<String, String>();
                                JSONObject jo=identifyArray.optJSONObject(i);
                                map.put("user_id",jo.optString("user_id"));
                                map.put("logo",jo.optString("user_logo"));
                                map.put("real",jo.optString("real"));
                                identify_list.add(map);
                            }
                        }
                        votedData.put(ResponseFactory.IDENTIFY_LIST,identify_list);
                        // infoData is reassigned when setData is called with another item's map.
                        // This check stops a late reply from redrawing the view with the wrong
                        // item's data.
                        if (votedData == infoData) {
                            setData(votedData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failure is ignored: the optimistic count and the vote mark are not rolled back.
            @Override
            public void requestFailure() {

            }
        });
    }

}
