/*
 * Shows a call screen for one peer. onCreate reads the extras, raises the calling flag through
 * setCalling, fills in the nickname and avatar, and picks the state text from the call direction.
 * Hanging up only finishes the screen, and onDestroy lowers the flag again, so the flag follows
 * the life of the activity. Subclasses override getComingText, getCallingText and setCalling to
 * change the texts and the flag.
 */
package com.galveria.talkart.hx.chatx;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.utils.PathUtil;

/**
 * 语音通话页面。extras: "username" 对方 id，"isComingCall" 是否来电。
 * 显示对方头像昵称和通话状态，挂断结束页面；通话期间 TalkartHXHelper.isVoiceCalling 为 true。
 */
public class VoiceCallActivity extends BaseActivity {

    protected String username;
    protected boolean isComingCall;
    protected TextView tv_call_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_call);
        username = getIntent().getStringExtra("username");
        isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        // This is paired with setCalling(false) in onDestroy. Because it is an overridable call, a
        // subclass such as VideoCallActivity raises its own flag here instead.
        setCalling(true);

        tv_call_state = (TextView) findViewById(R.id.tv_call_state);
        TextView tv_call_nick = (TextView) findViewById(R.id.tv_call_nick);
        SimpleDraweeView iv_call_avatar = (SimpleDraweeView) findViewById(R.id.iv_call_avatar);
        Button btn_hangup_call = (Button) findViewById(R.id.btn_hangup_call);

        // 本地有对方资料时显示昵称头像，否则显示 id
        Users users = Users.getUsers(username);
        if (users != null) {
            tv_call_nick.setText(users.getNickName());
            // A user with no logo leaves the avatar view as the layout set it. Otherwise the logo
            // goes through PathUtil.getUrlPath150 to become the URL that is loaded.
            if (users.getLogo() != null) {
                iv_call_avatar.setImageURI(Uri.parse(PathUtil.getUrlPath150(users.getLogo())));
            }
        } else {
            tv_call_nick.setText(username);
        }
        // A true isComingCall shows getComingText; the default false, used when the extra is
        // missing, shows getCallingText.
        tv_call_state.setText(isComingCall ? getComingText() : getCallingText());
        btn_hangup_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected String getComingText() {
        return "邀请你进行语音通话";
    }

    protected String getCallingText() {
        return "正在等待对方接受邀请";
    }

    protected void setCalling(boolean calling) {
        MyApplication.getInstance().getHXSDKHelper().isVoiceCalling = calling;
    }

    @Override
    protected void onDestroy() {
        setCalling(false);
        super.onDestroy();
    }
}
