/*
 * Stores the account's login values and its chat and notification settings in one
 * SharedPreferenceUtil store, which the constructor opens; each value has a getter and setter
 * pair. Four sound and notification flags and the auto-accept flag are also kept in valueCache.
 * Their setters write both the store and the cache, and their getters read the cache first and go
 * to the store only on a miss. All other values, including per-chat ones whose key is the chat id
 * plus a suffix, are read from the store on every call.
 */
package com.galveria.talkart.hx;

import android.content.Context;

import com.galveria.talkart.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * talkart环信基础model
 */
public class TalkartHXModel {

    /**
     * Store keys for the saved login id and password; both are read back as strings.
     */
    private static final String PREF_USERNAME = "username";
    private static final String PREF_PWD = "pwd";

    /**
     * Gets current instance's Context
     */
    protected Context context = null;
    /**
     * Preference store used by every getter and setter here, opened once in the constructor under
     * the name account_info.
     */
    SharedPreferenceUtil sp;

    /**
     * In-memory copies of the cached flags, keyed by the same names as the store. Once a key is
     * here its getter no longer reads the store, so these flags should be changed only through
     * their setters here.
     */
    protected Map<String, Object> valueCache = new HashMap<String, Object>();

    public TalkartHXModel(Context ctx) {
        context = ctx;
        sp = SharedPreferenceUtil.init(ctx, "account_info", 32768);
    }

    /**
     * Store keys for the settings below; per-chat settings instead build their keys from the chat
     * id.
     */
    private final static String VibrateAndPlayToneOn = "VibrateAndPlayToneOn";
    private final static String PlayToneOn = "PlayToneOn";
    private final static String VibrateOn = "VibrateOn";
    private final static String SpakerOn = "SpakerOn";
    private final static String DisabledGroups = "DisabledGroups";
    private final static String DisabledIds = "DisabledIds";
    private static final String AcceptInvitationAlwaysOn = "AcceptInvitationAlways";

//   Settings Methods.

    /**
     * Saves the login id.
     */
    public boolean saveHXId(String username) {
        return sp.put(PREF_USERNAME, username);
    }

    public String getHXId() {
        return sp.getString(PREF_USERNAME);
    }

    public boolean savePassword(String username) {
        return  sp.put(PREF_PWD, username);
    }

    public String getPwd() {
        return sp.getString(PREF_PWD);
    }

    /**
     * Updates both the store and the cache, so the getter returns the new value from memory
     * without a store read.
     */
    public void setSettingMsgNotification(boolean paramBoolean) {
        sp.put(VibrateAndPlayToneOn, paramBoolean);
        valueCache.put(VibrateAndPlayToneOn, paramBoolean);
    }

    /**
     * On the first call the value comes from the store, with a default of true, and is cached;
     * later calls return the cached value. A null value is read as true.
     */
    public boolean getSettingMsgNotification() {
        Object val = valueCache.get(VibrateAndPlayToneOn);
        if (val == null) {
            val = sp.getBoolean(VibrateAndPlayToneOn, true);
            valueCache.put(VibrateAndPlayToneOn, val);
        }
        return (Boolean) (val == null ? true : val);
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        sp.put(PlayToneOn, paramBoolean);
        valueCache.put(PlayToneOn, paramBoolean);
    }

    public boolean getSettingMsgSound() {
        Object val = valueCache.get(PlayToneOn);
        if (val == null) {
            val = sp.getBoolean(PlayToneOn, true);
            valueCache.put(PlayToneOn, val);
        }
        return (Boolean) (val == null ? true : val);
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        sp.put(VibrateOn, paramBoolean);
        valueCache.put(VibrateOn, paramBoolean);
    }

    public boolean getSettingMsgVibrate() {
        Object val = valueCache.get(VibrateOn);
        if (val == null) {
            val = sp.getBoolean(VibrateOn, true);
            valueCache.put(VibrateOn, val);
        }
        return (Boolean) (val == null ? true : val);
    }

    public void setSettingMsgSpeaker(boolean paramBoolean) {
        sp.put(SpakerOn, paramBoolean);
        valueCache.put(SpakerOn, paramBoolean);
    }

    /**
     * Same cache path as above, but the store read passes no default, so an unset key yields
     * whatever SharedPreferenceUtil.getBoolean falls back to.
     */
    public boolean getSettingMsgSpeaker() {
        Object val = valueCache.get(SpakerOn);
        if (val == null) {
            val =  sp.getBoolean(SpakerOn);
            valueCache.put(SpakerOn, val);
        }
        return (Boolean) (val == null ? true : val);
    }

    public void setDisabledGroups(Set<String> groups){
        sp.put(DisabledGroups,groups);
    }

    public Set<String> getDisabledGroups(){
        // The raw set from the store is cast to Set<String>; it holds whatever setDisabledGroups
        // last saved.
        return (Set) sp.getSet(DisabledGroups);
    }

    public void setDisabledIds(Set<String> ids){
        sp.put(DisabledIds,ids);
    }

    public Set<String> getDisabledIds(){
        return (Set) sp.getSet(DisabledIds);
    }

    public void setGroupNotice(String chatId,boolean notice){
        // The key is the chat id followed by notice: for chat id g1 the key is g1notice.
        sp.put(chatId + "notice",notice);
    }

    public boolean getGroupNotice(String chatId){
        return sp.getBoolean(chatId + "notice");
    }

    public boolean getGroupShowName(String chatId){
        return sp.getBoolean(chatId + "showName");
    }

    public void setGroupShowName(String chatId,boolean show){
        sp.put(chatId + "showName",show);
    }

    public String getChatSendMessage(String chatId){
        // Keyed by chat id plus sendmessage, so each chat keeps its own saved text.
        return sp.getString(chatId + "sendmessage");
    }

    public void setChatSendMessage(String chatId,String msg){
        sp.put(chatId + "sendmessage",msg);
    }

    public void setDisturbState(int state){
        sp.put("disturb_state",state);
    }
    public int getDisturbState(){
        // Returns 3 when no state has been saved.
        return sp.getInt("disturb_state",3);
    }

    public boolean getRegistrationIDState(){
        return sp.getBoolean("jpush_id");
    }

    public void setRegistrationIDState(boolean state){
        sp.put("jpush_id",state);
    }

    public boolean getUseHXRoster(){
        // Always returns false; nothing is read from the store.
        return false;
    }

    public String getPushType(){
        return sp.getString("push_type");
    }

    public void setPushType(String pushType){
        sp.put("push_type",pushType);
    }

    public void setAcceptInvitationAlways(boolean autoAccept){
        sp.put(AcceptInvitationAlwaysOn,autoAccept);
        valueCache.put(AcceptInvitationAlwaysOn, autoAccept);
    }

    /**
     * Same cache path as the settings above, but an unset key defaults to false; a null value
     * still returns true.
     */
    public boolean getAcceptInvitationAlways(){
        Object valObj = valueCache.get(AcceptInvitationAlwaysOn);
        if (valObj == null) {
            valObj = sp.getBoolean(AcceptInvitationAlwaysOn,false);
            valueCache.put(AcceptInvitationAlwaysOn, valObj);
        }

        return (Boolean) (valObj == null ? true : valObj);
    }

    public String getTalkatWeather(){
        return sp.getString("talkart_weather");
    }

    public void setTalkatWeather(String talkatWeather){
        sp.put("talkart_weather", talkatWeather);
    }

    public int getAdvertisementLast(){
        // Returns -1 when nothing has been saved.
        return sp.getInt("talkart_advertisement_last",-1);
    }

    public void setAdvertisementLast(int ads){
        sp.put("talkart_advertisement_last",ads);
    }


    public void setAdvertisementInfo(String info){
        sp.put("talkart_advertisement_info",info);
    }

    public String getAdvertisementInfo(){
        return sp.getString("talkart_advertisement_info");
    }

    public void setDeviceInfoForAppVer(String info){
        sp.put("talkart_deviceinfo_forappver",info);
    }

    public String getDeviceInfoForAppVer(){
        return sp.getString("talkart_deviceinfo_forappver");
    }
    public void setIsLogin(boolean isLogin){
        sp.put("is_login",isLogin);
    }
    public boolean getIsLogin(){
        return sp.getBoolean("is_login");
    }

    public void setIsAutoPlay(boolean isAutoPlay){
        sp.put("is_play_auto",isAutoPlay);
    }
    public boolean getIsAutoPlay(){
        return sp.getBoolean("is_play_auto");
    }

    public void setLocation(String location){
        sp.put("is_sh_location",location);
    }
    public String getLocation(){
        return sp.getString("is_sh_location");
    }
}
