/*
 * Reuses the whole voice call screen and changes only the incoming-call text and which helper flag
 * marks a call in progress.
 */
package com.galveria.talkart.hx.chatx;

import com.galveria.talkart.dao.MyApplication;

/**
 * 视频通话页面。extras 与 VoiceCallActivity 相同；通话期间 TalkartHXHelper.isVideoCalling 为 true。
 */
public class VideoCallActivity extends VoiceCallActivity {

    @Override
    protected String getComingText() {
        return "邀请你进行视频通话";
    }

    @Override
    protected void setCalling(boolean calling) {
        MyApplication.getInstance().getHXSDKHelper().isVideoCalling = calling;
    }
}
