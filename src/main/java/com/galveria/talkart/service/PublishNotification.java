/*
 * Shows one status notification for a publishing job and rewrites it as the job moves on. The
 * constructor creates the notification channel and a default tap target. startUpNotification
 * creates the shared builder and posts it, and updateProgress, publishSuccessful and publishError
 * edit that same builder and post again. Every post uses the same notification ID, so each call
 * replaces the one visible notification instead of adding another.
 */
package com.galveria.talkart.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartDraftActivity;

import java.util.Random;

public class PublishNotification {
    private NotificationManager mNotificationManager;
    /**
     * Created by startUpNotification; updateProgress and publishError use it without a null check,
     * so that call must come first.
     */
    private NotificationCompat.Builder mBuilder;
    //通知渠道ID
    private static final String CHANNEL_ID = "talkart";
    //通知渠道NAME
    private static final CharSequence CHANNEL_NAME = "talkart";
    // 通知ID
    private static final int NOTIFY_ID = 0;
    Context context;
    PendingIntent contentIntent;

    public PublishNotification(Context context) {
        this.context = context;
        this.mNotificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so older versions skip creating one;
        // low importance keeps this channel's posts quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            //桌面launcher消息角标
            mChannel.setShowBadge(true);
            this.mNotificationManager.createNotificationChannel(mChannel);
        }

        Intent intent = new Intent(context, TalkartDraftActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A random request code keeps this PendingIntent from being matched with one made earlier
        // from an equal Intent.
        contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent, 0);
    }

    public void startUpNotification(String title, String message) {
        // A new builder on each call drops any progress bar, content intent or text left over from
        // an earlier job.
        this.mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setContentTitle(title)
                .setContentText(message)
                .setDefaults(8)
                .setSmallIcon(R.drawable.icon_notify)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setVibrate(new long[]{
                        0, 0, 0, 0
                })

                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notify))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        this.mNotificationManager.notify(NOTIFY_ID, this.mBuilder.build());
    }

    public void updateProgress(String title, String message, int maxProgress, int progress) {
        // Reuses the builder from startUpNotification, so icon and sound settings stay; a
        // determinate bar with max 100 and progress 40 shows 40% full.
        mBuilder.setContentTitle(title)
                .setContentText(message)
                .setProgress(maxProgress, progress, false)
                .setWhen(System.currentTimeMillis());
        this.mNotificationManager.notify(NOTIFY_ID, this.mBuilder.build());
    }

    public void publishSuccessful(String title, Intent intent, String message) {
        if (mBuilder != null) {
            mBuilder.setContentTitle(title).setContentText(message);
            // With no intent, the builder keeps whatever content intent it already had.
            if (intent != null) {
                PendingIntent contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent, 0);
                mBuilder.setContentIntent(contentIntent);
            }
            Notification notification = mBuilder.build();
            // Assigning the field replaces every flag the builder set, leaving only auto-cancel so
            // a tap dismisses the notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            this.mNotificationManager.notify(NOTIFY_ID, notification);
        }
    }

    public void publishError(String title, String message) {
        mBuilder.setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis());
        // Tapping the error notification opens the draft screen through the intent made in the
        // constructor.
        mBuilder.setContentIntent(contentIntent);
        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        this.mNotificationManager.notify(NOTIFY_ID, notification);
    }

}
