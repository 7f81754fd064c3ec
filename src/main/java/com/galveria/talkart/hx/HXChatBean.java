/*
 * Holds only public string constants and no logic: flags for voice and video calls, custom message
 * kinds, group operation and info field names, command action names, and share attribute keys.
 */
package com.galveria.talkart.hx;

public class HXChatBean {
    /*聊天工具部分*/
    public static final String IS_VOICE_CALL="is_voice_call";
    /**
     * Each value is the literal string in use, so renaming a constant is harmless, but changing a
     * value changes every string it produces or matches.
     */
    public static final String IS_VIDEO_CALL="is_video_call";


    /*环信自定义扩展部分*/
    public static final String HX_CUSTOM_CHAT_CARD="card";
    /*分享*/
    public static final String HX_CUSTOM_CHAT_SHARE="share";
    /**
     * These share subtypes all start with "share_", while the generic share kind above is the bare
     * string "share", so an exact comparison tells them apart but a prefix check on "share" would
     * match all of them.
     */
    public static final String HX_CUSTOM_CHAT_SHARE_TEXT="share_text";
    public static final String HX_CUSTOM_CHAT_SHARE_NEWS="share_news";
    public static final String HX_CUSTOM_CHAT_SHARE_AUCTION="share_auction";
    public static final String HX_CUSTOM_CHAT_SHARE_SELL="share_sell";

    /*环信群聊天操作部分*/
    public static final String HX_CUSTOM_CHAT_GROUP_CHANGE_NAME="groupChange";
    public static final String HX_CUSTOM_CHAT_GROUP_OPERATION="operation";
    public static final String HX_CUSTOM_CHAT_IOERATION_USERNAMES="usernames";
    public static final String HX_CUSTOM_CHAT_GROUP_SORT="sort";
    public static final String GROUP_ID="group_id";
    public static final String GROUP_NAME="group_name";
    public static final String GROUP_LOGO="group_logo";
    public static final String INFO_ID="info_id";
    public static final String INFO_PIC="info_pic";
    public static final String INFO_TYPE="info_type";


    /*CMD命令部分*/
    public static final String HX_CMD_ACTION_RELEASE="release";
    public static final String HX_CMD_ACTION_LOVE="love";
    public static final String HX_CMD_ACTION_COMMENT="comment";
    public static final String HX_CMD_ACTION_GAG="forbiden";
    public static final String HX_CMD_ACTION_GROUP_NAME="hx_cmd_action_group_name";
    public static final String HX_CMD_ACTION_GROUP_LOGO="hx_cmd_action_group_logo";
    /**
     * Same value as HX_CUSTOM_CHAT_GROUP_CHANGE_NAME, so string comparison treats the two
     * constants as equal.
     */
    public static final String HX_CMD_ACTION_GROUP_CHANGE="groupChange";
    public static final String HX_CMD_ACTION_FRIEND_SYS="friendsys";
    /*分享*/
    public static final String HX_CUSTOM_ATT_SHARE_TYPE="share_type";
    public static final String HX_CUSTOM_ATT_SHARE_ID="share_id";
    /**
     * Its value is "share_promulgator", not a string ending in id like the key above it.
     */
    public static final String HX_CUSTOM_ATT_SHARE_PRO_ID="share_promulgator";
    public static final String HX_CUSTOM_ATT_SHARE_TITLE="share_title";
    public static final String HX_CUSTOM_ATT_SHARE_DESC="share_desc";
    public static final String HX_CUSTOM_ATT_SHARE_PIC="share_pic";
    public static final String HX_CUSTOM_ATT_SHARE_SIZE="share_size";
    public static final String HX_CUSTOM_ATT_SHARE_AUTHOR="share_author";
}
