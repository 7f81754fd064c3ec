package com.galveria.talkart.dao;

/**
 * 厂商推送通道的 token：收到后提交给服务器（与其他推送通道一样经 TalkartSettingRequest.registrationIdPost）。
 */
public class PushTokenDao {

    private static PushTokenDao instance;

    public static synchronized PushTokenDao getInstance() {
        if (instance == null) {
            instance = new PushTokenDao();
        }
        return instance;
    }

    /**
     * @param type  推送通道，如 "huawei"
     * @param token 该通道给本机的 token
     */
    public void saveToken(String type, String token) {
        TalkartSettingRequest.getInstance().registrationIdPost(type, token);
    }
}
