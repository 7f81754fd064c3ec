/*
 * Gives the shared TalkartSystemData instance under this class's name.
 */
package com.galveria.talkart.data;

/**
 * 官方、系统、订单消息的数据：与 TalkartSystemData 是同一份数据，这里取到的就是它的实例。
 */
public class TalkartMsgData {

    public static TalkartSystemData getInstance() {
        return TalkartSystemData.getInstance();
    }
}
