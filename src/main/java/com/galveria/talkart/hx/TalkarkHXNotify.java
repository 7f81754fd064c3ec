/*
 * Turns incoming chat messages and friend or group invitation records into one status-bar
 * notification, with vibration and a notification sound. init must run first: it supplies the
 * context, the notification manager and the audio and vibration services that every other method
 * uses, and on Android 8 and later it creates the notification channel. Both sendNotification
 * overloads and sendNotificationFriend build a title, a ticker, body text and a PendingIntent,
 * then hand them to setNotification. In the foreground setNotification only vibrates; in the
 * background it vibrates, plays the tone and posts the notification. A running message count and a
 * set of senders are shared across calls until reset clears them.
 */
package com.galveria.talkart.hx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.entity.NewFriendMsg;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.hx.chatx.NewFriendsMsgActivity;
import com.galveria.talkart.hx.http.RequsetUser;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class TalkarkHXNotify {
    /**
     * Every background notification is posted under this one id, so each new one replaces the
     * previous one in the status bar, and cancelNotificaton removes it by the same id.
     */
    protected static int notifyID = 45888; // start notification id
    protected static int foregroundNotifyID = 45889;

    private static final String CHANNEL_ID = "talkart_notify_test";
    private static final CharSequence CHANNEL_NAME = "talkart_notify_test";

    /**
     * Collects senders while messages arrive in the background; resetNotificationCount clears it
     * together with notificationNum.
     */
    protected HashSet<String> fromUsers = new HashSet<String>();

    /**
     * Time of the last vibrate or tone attempt that passed the gates. Both alert methods skip
     * alerting when less than 2000 ms have passed since then, so a burst of messages gives a
     * single alert.
     */
    private long lastNotifiyTime;
    /**
     * Created from the default notification sound the first time sound is enabled, then reused for
     * later alerts.
     */
    private Ringtone ringtone;

    private NotificationManager notificationManager;
    private Context context;

    /**
     * Running count of messages shown in the title. It grows with each message and returns to zero
     * on reset or when a foreground message reaches setNotification.
     */
    private int notificationNum = 0;
    AudioManager audioManager;
    Vibrator vibrator;

    public TalkarkHXNotify() {
    }

    /**
     * Returns this so construction and setup can be chained. Until it runs, context and
     * notificationManager are null and any send call fails.
     */
    public TalkarkHXNotify init(Context context) {
        this.context = context;

        notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance means the system channel makes no sound of its own; the tone comes
            // from the ringtone code in viberateAndPlayTone. The channel is the one the builder in
            // setNotification targets.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                importance);
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);
        }
        return this;
    }


    /**
     * Clears the counter and the sender set and removes the posted notification, so the next
     * message starts a fresh count.
     */
    public void reset() {
        resetNotificationCount();
        cancelNotificaton();
    }

    void resetNotificationCount() {
        notificationNum = 0;
        fromUsers.clear();
    }

    void cancelNotificaton() {
        if (notificationManager != null) {
            notificationManager.cancel(notifyID);
        }
    }


    /**
     * In the background, each message in the batch raises the counter and records its sender. Only
     * the newest message is then passed on, and that overload raises the counter once more for it.
     * For example, three background messages raise the count by four.
     */
    protected void sendNotification(List<EMMessage> messages, boolean isForeground) {
        for (EMMessage message : messages) {
            if (!isForeground) {
                notificationNum++;
                fromUsers.add(message.getFrom());
            }
        }
        // An empty list makes this get call throw IndexOutOfBoundsException.
        EMMessage message = messages.get(messages.size() - 1);
        sendNotification(message, isForeground);

    }

    /**
     * Unlike the list overload, this method counts the message even in the foreground;
     * setNotification later zeroes the count for foreground calls.
     */
    public void sendNotification(EMMessage message, boolean isForeground) {
        notificationNum++;
        fromUsers.add(message.getFrom());
        String notifyText = "";
        String ticker = "";
        String title = "";
        // 获得消息发送人昵称
        String userNickName = "";
        // The sender id is the fallback name. A stored user's remark wins over the nickname when
        // the remark is not empty. An unknown sender triggers a user request, and the raw id is
        // shown for now. An exception keeps whichever name was set last.
        try {
            userNickName = message.getFrom();

            Users users = Users.getUsers(message.getFrom());
            if (users != null) {
                String nikeName = users.getNickName();
                String remark = users.getRemark();
                userNickName = TextUtils.isEmpty(remark) ? nikeName : remark;
            } else {
                RequsetUser.instance().requestUser(message.getFrom(),"user");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: an empty remark, the nickname Ann and a counter of 2 give the title Ann
        // (2条新消息).
        title = userNickName + " (" + notificationNum + "条新消息)";
        // Message types with no case here leave notifyText empty, so the ticker ends with the
        // colon and the notification shows only the title.
        switch (message.getType()) {
            case TXT:
                String messageText = null;
                // 动作消息
                if ("operation".equals(message.getStringAttribute("type", ""))) {

                    // Operation messages carry comma-separated nicknames in the text body. The
                    // branches below rewrite them into an invite sentence from the current user's
                    // point of view.
                    messageText = ((EMTextMessageBody) message.getBody()).getMessage();
                    if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                        String groupOperation = message.getStringAttribute("sort", "");
                        String userInfo = UserInfoBean.getUserInfo(context).getNickname();
                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                            // Without a comma the body holds a single entry, and the sort
                            // attribute is appended as it is.
                            if (!messageText.contains(",")) {
                                messageText = messageText + groupOperation;

                            } else {
                                // split[0] is the inviter. The loop rebuilds the rest, moving the
                                // first occurrence of the user's own nickname to the front as 你
                                // and keeping any later occurrence as a plain name. Example: the
                                // body A,B,Me,C with own nickname Me gives A邀请你,B,C followed by
                                // the sort attribute.
                                String[] split = messageText.split(",");
                                String userNiceName = split[0];
                                String needToRemove = "";
                                boolean is = true;
                                for (int i = 1; i < split.length; i++) {
                                    String nickName = split[i];
                                    if (nickName.equals(userInfo)) {
                                        if (is) {
                                            // 第一次出现的自己显示为“你”，放在最前面
                                            needToRemove = "你" + "," + needToRemove;
                                            is = false;
                                            continue;
                                        }
                                    }
                                    needToRemove += nickName + ",";
                                }
                                // Drops the trailing comma that each appended name leaves. When
                                // nothing was collected, the string stays empty.
                                messageText = userNiceName + "邀请" + (needToRemove.length() >= 1 ? needToRemove.substring(0, needToRemove.length() - 1) : needToRemove) + groupOperation;
                            }
                        } else {
                            //自己发起的
                            messageText = "你" + "邀请" + messageText.replace(userInfo + ",", "") + groupOperation;
                        }
                    } else {
                        String faddFriendStirng = context.getString(R.string.add_freind_chat);
                        UserInfoBean userInfo = UserInfoBean.getUserInfo(context);
                        // If the own nickname opens the text, it is removed with the comma after
                        // it; otherwise it is removed with the comma before it. Example: Me,Bob
                        // and Bob,Me both leave Bob for the second slot of the format string,
                        // after 你.
                        if (messageText.indexOf(userInfo.getNickname()) == 0) {
                            messageText = String.format(faddFriendStirng, "你", messageText.replace(userInfo.getNickname() + ",", ""));
                        } else {
                            messageText = String.format(faddFriendStirng, "你", messageText.replace("," + userInfo.getNickname(), ""));
                        }
                    }
                } else if (message.getBooleanAttribute("is_voice_call", false)) {
                    messageText = ((EMTextMessageBody) message.getBody()).getMessage();
                    messageText = getStrng(context, R.string.voice_call) + messageText;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    messageText = ((EMTextMessageBody) message.getBody()).getMessage();
                    messageText = getStrng(context, R.string.video_call) + messageText;
                } else if (message.getStringAttribute("red_type", "").equals("red_envelope")) {
                    messageText = "[红包]" + message.getStringAttribute("red_title", "");
                } else if (message.getStringAttribute("red_type", "").equals("red_operation")) {
                    // 自己的id
                    String myId = UserInfoBean.getUserInfo(context).getUid();
                    // 红包发送者
                    String sender = message.getStringAttribute("enveloper", "");
                    // 领取红包的id
                    String reciver = message.getStringAttribute("snatchuser", "");
                    // 红包发送者环信名字
                    String sendName = message.getStringAttribute("enveloper_name", "");
                    // 领取红包的名字
                    String reciverName = message.getStringAttribute("snatchuser_name", "");
                    StringBuffer reviceNazmeBuffer = new StringBuffer();
                    if (myId.equals(reciver)) {
                        reviceNazmeBuffer.append("你领取了");
                    } else {
                        Users reviceUsers = Users.getUsers(reciver);
                        if (reviceUsers != null) {
                            reviceNazmeBuffer.append(reviceUsers.getNickName() + "领取了");
                        } else {
                            reviceNazmeBuffer.append(reciverName + "领取了");
                        }
                    }
                    if (sender.equals(myId)) {
                        if (sender.equals(reciver)) {
                            reviceNazmeBuffer.append("自己发的");
                        } else {
                            reviceNazmeBuffer.append("你的");
                        }
                    } else {
                        Users sendUsers = Users.getUsers(sender);
                        if (sendUsers != null) {
                            reviceNazmeBuffer.append(sendUsers.getNickName() + "的");
                        } else {
                            reviceNazmeBuffer.append(sendName + "的");
                        }
                    }
                    reviceNazmeBuffer.append("红包");
                    messageText = "[红包]" + reviceNazmeBuffer.toString();

                } else {
                    messageText = ((EMTextMessageBody) message.getBody()).getMessage();
                }
                // 发送文字，语音视频消息
                notifyText += messageText;
                break;
            case IMAGE:
                title += "";
                notifyText += ("" + "[图片]");
                break;
            case LOCATION:
                title += "";
                notifyText += ("" + "[位置]");
                break;
            case VIDEO:
                title += "";
                notifyText += ("" + "[语音]");
                break;
            case VOICE:
                title += "";
                notifyText += ("" + "[语音]");
                break;
            case FILE:
                title += "";
                notifyText += ("" + "[文件]");
                break;
        }
        // 发送通知栏消息
        ticker = title + ":" + notifyText;

        // A message with this attribute still builds and posts its notification; the flag only
        // makes the alert methods skip sound and vibration.
        boolean em_ignore_notification = message.getBooleanAttribute("em_ignore_notification", false);

        //创建跳转环信聊天界面intent
        Intent backIntent = new Intent(context, ChatActivity.class);
        // CLEAR_TOP reuses a chat screen already in the task instead of stacking another one on
        // top.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String conversionID = null;
        // One-to-one chats open by sender id. Other chats open by the recipient, which is the
        // group id, and that id is also passed on so the group's notice setting can suppress
        // alerts.
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            backIntent.putExtra("userId", message.getFrom());
            backIntent.putExtra("chatType", 1);
        } else {
            backIntent.putExtra("groupId", message.getTo());
            backIntent.putExtra("chatType", 2);
            conversionID = message.getTo();
        }

        // A random request code keeps each PendingIntent from matching an earlier one. With flags
        // 0, a matching intent would keep its old extras and open the wrong chat.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
            (new Random()).nextInt(), backIntent,0);

        setNotification(ticker, title, notifyText, pendingIntent, isForeground, em_ignore_notification, conversionID);
    }

    String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    //好友请求通知栏
    public void sendNotificationFriend(NewFriendMsg msg, String formName) {
        String ticker;
        String title;
        String content;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        NewFriendMsg.InviteMesageStatus status = NewFriendMsg.InviteMesageStatus.valueOf(msg.getStatus());
        String groupid = msg.getGroupid();
        // A null group id means a friend event; otherwise it is a group join event. Any other
        // status still posts a notification, with an empty title and empty text.
        if (groupid == null) {
            if (status == NewFriendMsg.InviteMesageStatus.BEINVITEED) {
                ticker = formName + "希望与你成为好友";
                title = formName;
                content = formName + "希望与你成为好友";
            } else if (status == NewFriendMsg.InviteMesageStatus.AGREED) {
                ticker = formName + "与你成为好友";
                title = formName;
                content = "与你成为好友";
            } else if (status == NewFriendMsg.InviteMesageStatus.BEAGREED) {
                ticker = formName + "接受你的好友请求";
                title = formName;
                content = "接受你的好友请求";
            } else if (status == NewFriendMsg.InviteMesageStatus.BEREFUSED) {
                ticker = formName + "拒绝你的好友请求";
                title = formName;
                content = "拒绝你的好友请求";
            } else {
                ticker = "";
                title = "";
                content = "";
            }
        } else {
            if (status == NewFriendMsg.InviteMesageStatus.BEAPPLYED) {
                ticker = formName + "希望加入：" + msg.getGroupname();
                title = formName;
                content = "希望加入：" + msg.getGroupname();
            } else if (status == NewFriendMsg.InviteMesageStatus.BEREFUSED) {
                ticker = formName + "不允许加入：" + msg.getGroupname();
                title = formName;
                content = "不允许加入：" + msg.getGroupname();
            } else if (status == NewFriendMsg.InviteMesageStatus.BEAGREED) {
                ticker = formName + "群主同意你加入：" + msg.getGroupname();
                title = formName;
                content = "群主同意你加入：" + msg.getGroupname();
            } else if (status == NewFriendMsg.InviteMesageStatus.BEINVITEED) {
                ticker = formName + "群主邀请你加入：" + msg.getGroupname();
                title = formName;
                content = "群主邀请你加入：" + msg.getGroupname();
            } else {
                ticker = "";
                title = "";
                content = "";
            }
        }
        remoteViews.setTextViewText(R.id.tv_name, title);
        remoteViews.setTextViewText(R.id.tv_content, content);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ahh:mm");
        String date = simpleDateFormat.format(System.currentTimeMillis());
        if (date.contains("PM")) {
            date = date.replace("PM", "下午");
        } else if (date.contains("AM")) {
            date = date.replace("AM", "上午");
        }
        remoteViews.setTextViewText(R.id.tv_time, date);
        //新的好友页面
        Intent intent = new Intent(context, NewFriendsMsgActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
            new Random().nextInt(), intent, 0);

        // Always treated as background with no group id. It therefore goes through the alert gates
        // and is posted under the same id as chat notifications, replacing any chat notification
        // on screen.
        setNotification(ticker, title, content, pendingIntent, false,false,null);

    }


    /**
     * The notification is built in both branches but posted only in the background. The alert call
     * there can return early without stopping the post.
     */
    private void setNotification(CharSequence ticker, String title, String content, PendingIntent pendingIntent, boolean isForeground, boolean em_ignore_notification, String groupId) {

        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.drawable.icon_notify)
            .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        notificationCompat.setContentTitle(title);
        notificationCompat.setTicker(ticker);
        notificationCompat.setContentText(content);
        notificationCompat.setContentIntent(pendingIntent);

        Notification notification = notificationCompat.build();

        if (isForeground) {
            // Foreground arrivals zero the counter, so the next background message starts a new
            // count.
            resetNotificationCount();
            // 前台只振动，不显示通知栏
            viberate(em_ignore_notification, groupId);
        } else {
            // 振动和声音
            viberateAndPlayTone(em_ignore_notification, groupId);
            notificationManager.notify(notifyID, notification);
        }
    }

    /**
     * Public entry that runs the vibration gates with no ignore flag and no group id.
     */
    public void viberate() {
        viberate(false,null);
    }

    /**
     * The gates run in order: the ignore flag, the group notice setting for the given id, the
     * global message-notification setting, do-not-disturb, then the 2-second throttle. The first
     * gate that matches ends the call without vibrating.
     */
    private void viberate(boolean em_ignore_notification, String innterId) {
        if (em_ignore_notification) {
            return;
        }
        //找到model对象
        TalkartHXModel model = MyApplication.instance.getModel();
        // 判断 该群是否设置新消息通知

        if (null != innterId && model.getGroupNotice(innterId)) {
            return;
        }
        if (!model.getSettingMsgNotification()) {
            return;
        }

        if (verifyDisturb()) {
            return;
        }
        if (System.currentTimeMillis() - lastNotifiyTime < 2000) {
            // received new messages within 2 seconds, skip play ringtone
            return;
        }

        try {
            // The timestamp is stored before the silent-mode check, so a message in silent mode
            // still starts a 2-second quiet window.
            lastNotifiyTime = System.currentTimeMillis();

            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                return;
            }

            // 判断是否开启震动
            if (model.getSettingMsgVibrate()) {
                // The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms and vibrates 120 ms;
                // repeat index -1 plays it once.
                long[] pattern = new long[]{0, 180, 80, 120};
                vibrator.vibrate(pattern, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when alerts should be suppressed. State 3 never suppresses, state 1 always
     * does, and any other value suppresses outside the hours 9 to 22.
     */
    private boolean verifyDisturb() {
        //验证消息免打扰
        int disturbState = MyApplication.instance.getModel().getDisturbState();

        if (disturbState == 3) {
            return false;
        } else if (disturbState == 1) {
            return true;
        } else {
            Calendar cal = Calendar.getInstance();
            // 判断当前系统时间是否在设置好的时间段内，在则不发送通知。 只管小时，分钟不管
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // Only the hour counts. 08:59 gives hour 8 and is suppressed, 09:00 and 22:59 are
            // allowed, and 23:00 is suppressed.
            if (hour > 8 && hour < 23) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Runs the same gate sequence as viberate, then plays the optional sound after the optional
     * vibration.
     */
    public void viberateAndPlayTone(boolean em_ignore_notification, String innterId) {
        if (em_ignore_notification) {
            return;
        }

        //找到model对象
        TalkartHXModel model = MyApplication.instance.getModel();
        if (null != innterId && model.getGroupNotice(innterId)) {
            return;
        }
        if (!model.getSettingMsgNotification()) {
            return;
        }

        if (verifyDisturb()) {
            return;
        }
        if (System.currentTimeMillis() - lastNotifiyTime < 2000) {
            // received new messages within 2 seconds, skip play ringtone
            return;
        }

        try {
            lastNotifiyTime = System.currentTimeMillis();

            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                return;
            }

            // 判断是否开启震动
            if (model.getSettingMsgVibrate()) {
                long[] pattern = new long[]{0, 180, 80, 120};
                vibrator.vibrate(pattern, -1);
            }

            // 判断是否开启声音
            if (model.getSettingMsgSound()) {
                // If the device has no default notification sound, getRingtone yields null and the
                // method stops before playing; vibration has already run by then.
                if (ringtone == null) {
                    Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(context, notificationUri);
                    if (ringtone == null) {
                        return;
                    }
                }

                // A tone still playing from an earlier alert is left alone rather than restarted.
                if (!ringtone.isPlaying()) {
                    String vendor = Build.MANUFACTURER;

                    ringtone.play();
                    // On one manufacturer's devices, a background thread stops the tone after 3
                    // seconds. The thread reads the shared ringtone field at that moment.
                    if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                        // 三星手机上铃声可能不会自动停止，3秒后手动停止
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    if (ringtone.isPlaying()) {
                                        ringtone.stop();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }.start();
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
