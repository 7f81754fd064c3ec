/*
 * Publishes a saved draft in the background when started with a draft id, and reports upload
 * progress both in a status-bar notification and to one optional listener. onStartCommand looks up
 * the draft by its "draftId" extra. It hands the draft to a works publisher or an exhibition
 * publisher, chosen by the draft's info type, and builds that publisher with this service. Upload
 * events arrive through the UploadCallback methods; each updates the notification and is forwarded
 * to the listener. Clients bind, call getService(), then setUploadCallback to receive the same
 * events. On completion a tap intent to the matching detail screen is attached to the success
 * notification, and the draft is deleted.
 */
package com.galveria.talkart.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.data.TalkartDraftData;
import com.galveria.talkart.exhibition.view.activity.ExhibitionFieldInfoActivity;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

public class TalkartUploadService extends Service implements UploadCallback {

    /**
     * Returned from onBind so that in-process clients can reach this instance and register a
     * listener.
     */
    private DownloadBinder binder = new DownloadBinder();
    PublishNotification publishNotification;
    /**
     * Gates every notification update in the callbacks and is set back to true after each start
     * request.
     */
    boolean isNotification = true;
    UploadCallback uploadCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification helper needs the service context, so it is built here; the callbacks
        // dereference it without a null check.
        publishNotification = new PublishNotification(this);
    }

    /**
     * 发布作品
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a lookup that yields a null draft, throws inside this block and is
        // only printed, so a bad start request does not crash the service.
        try {
            String draftId = intent.getStringExtra("draftId");
            TalkartDraftBean bean = TalkartDraftData.getInstance().getDraftBean(draftId);
            int infotype = bean.getInfoType();
            publishedWorks(infotype, bean);
            isNotification = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void publishedWorks(int infotype, TalkartDraftBean<?> bean) {
        // Clears any error left from an earlier attempt before the draft is published again.
        bean.setErrorMessage("");
        if (uploadCallback != null) {
            uploadCallback.onFail(bean.getDraftId(), "");
        }
        // Types 1, 2, 3, 6, 7, 10 and 11 are works and 115 is an exhibition; any other type starts
        // nothing, so no callback follows for it.
        switch (infotype) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 10:
            case 11:
                new TalkartPushWorks(this).publishedWorkInfo((TalkartDraftBean) bean);
                break;
            case 115:
                new TalkartPushExInfo(this).publishedExInfo((TalkartDraftBean) bean);
                break;
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Hands out the service object itself, so it works only for clients in the same process.
     */
    public class DownloadBinder extends Binder {
        public TalkartUploadService getService() {
            return TalkartUploadService.this;
        }
    }
    /**
     * Holds a single listener: a new call replaces the previous one, and null stops forwarding.
     */
    public void setUploadCallback(UploadCallback uploadCallback){
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onPrepare(String draftId){
        if(isNotification) {
            publishNotification.startUpNotification("上传图片", "正在连接服务器");
        }
        if(uploadCallback != null){
            uploadCallback.onPrepare(draftId);
        }
    }

    @Override
    public void onProgress(String draftId,UploadProgressBean progress) {
        if(isNotification) {
            publishNotification.updateProgress(progress.getTitle(), progress.getMsg(), progress.getCount(), progress.getProgress());
        }
        if(uploadCallback != null){
            uploadCallback.onProgress(draftId,progress);
        }
    }

    @Override
    public void onComplete(String draftId) {
        if(uploadCallback != null){
            uploadCallback.onComplete(draftId);
        }

        // The listener is told first, and the draft is read again and deleted only afterwards, so
        // the listener can still look the draft up.
        TalkartDraftBean bean = TalkartDraftData.getInstance().getDraftBean(draftId);
        if (isNotification && bean != null) {
            Intent intent = null;
            int infoType = bean.getInfoType();
            WorkPublishBean workPublishBean;
            switch (infoType) {
                case 1:
                case 2:
                case 3:
                case 6:
                case 7:
                case 10:
                case 11:
                    // Works keep a WorkPublishBean as their content model, and that bean's info id
                    // opens the work page; exhibitions pass the draft's own info id under "exid".
                    workPublishBean = (WorkPublishBean) bean.getContentModel();
                    intent = new Intent();
                    intent.setClass(this, TalkartInfoActivity.class);
                    intent.putExtra("id", workPublishBean.getInfoId());
                    break;
                case 115:
                    intent = new Intent();
                    intent.setClass(this, ExhibitionFieldInfoActivity.class);
                    intent.putExtra("exid", bean.getInfoId());
                    break;
            }
            // For a type outside the switch the intent stays null, and the success notification is
            // posted without a tap target.
            if (intent != null) {
                // If the detail activity is already in the task, the activities above it are
                // cleared instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            publishNotification.publishSuccessful(bean.getTitle(), intent, "发布成功");
        }

        // The draft is removed after each completion, whether or not a notification was shown.
        TalkartDraftData.getInstance().draftDel(bean, -1);
    }

    @Override
    public void onFail(String drafId,String message) {
        if(isNotification) {
            // Shows the message supplied by the publisher as the failure detail.
            publishNotification.publishError("发布失败", message);
        }
        if(uploadCallback != null){
            uploadCallback.onFail(drafId,message);
        }
    }
}
