/*
 * Publishes an artwork draft. On the RxJava IO scheduler the optional video is handled first by
 * uploading its cover, compressing it with FFmpeg and uploading the result. Each picture without a
 * remote URL is then uploaded, and getWorksPushData turns the WorkPublishBean, now holding remote
 * URLs, into a JSON string that OkGo posts. The id the server returns is written back to the bean
 * and broadcast as a TalkartInfoEvent, and a bean that had no info id beforehand also opens the
 * success activity. Progress, completion and errors reach the upload service through the inherited
 * getObserver on the main thread.
 */
package com.galveria.talkart.service;

import android.content.Intent;
import android.text.TextUtils;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.TalkartInfoEvent;
import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.data.TalkartDraftData;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.mvp.model.WorkPublishBean.WorkImgBean;
import com.galveria.talkart.works.model.ArtistBean;
import com.galveria.talkart.works.model.InfoLableModel;
import com.galveria.talkart.works.view.activity.TalkartWorkSuccessActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkartPushWorks extends TalkartPushUtilBase{

    public TalkartPushWorks(TalkartUploadService service){
        super(service);
    }


    /**
     * The picture list must be non-null, since its size is read in both branches; an exception
     * thrown by the upload helpers leaves subscribe and reaches the observer as an error.
     */
    public void publishedWorkInfo(final TalkartDraftBean<WorkPublishBean> bean){
        Observable.create(new ObservableOnSubscribe<UploadProgressBean>() {
            @Override
            public void subscribe(final ObservableEmitter<UploadProgressBean> emitter) throws TalkartPublishException {
                WorkPublishBean workPublishBean = bean.getContentModel();
                WorkImgBean videoInfo  = workPublishBean.getVideoBean();
                List<WorkImgBean> imgInfos =  workPublishBean.getPicList();
                int count = 0;
                int progressCount = 0;

                UploadProgressBean progressBean = new UploadProgressBean();

                // With a video, the video counts as step 1 of the total: three pictures give a
                // count of 4, the video shows progress 1 and the pictures show 2, 3 and 4.
                if(videoInfo != null){
                    count = imgInfos.size() + 1;
                    progressCount = 1;
                    progressBean.setCount(count);
                    progressBean.setProgress(progressCount);
                    progressBean.setTitle("正在上传视频...");
                    progressBean.setMsg("正在上传视频");
                    emitter.onNext(progressBean);

                    String videoPath = videoInfo.getVideoPath();
                    String compressedVideoPath = null;
                    String coverPath = null;
                    coverPath = videoInfo.getCoverPath();
                    // When the video path is empty, the cover, compression and video upload are
                    // all skipped, but the count still includes the video step.
                    if (!TextUtils.isEmpty(videoPath)) {
                        emitter.onNext(progressBean);
                        // 上传视频封面
                        Map<String, String> coverInfo = postImage(coverPath,workPublishBean.getInfoType() + "");
                        String coverHttpPath = coverInfo.get("url");
                        videoInfo.setCoverHttpPath(coverHttpPath);


                        progressBean.setTitle("正在上传视频...");
                        progressBean.setMsg("正在压缩视频");
                        emitter.onNext(progressBean);
                        // Compression writes a new cache file and leaves the original video
                        // untouched; the upload below sends the compressed copy.
                        compressedVideoPath = compressVideo(videoPath, videoInfo.getWidth(),videoInfo.getHeight());
                        progressBean.setTitle("正在上传视频...");
                        progressBean.setMsg("正在上传视频");
                        emitter.onNext(progressBean);
                        String videoHttpPath = postVideo(compressedVideoPath);
                        videoInfo.setVideoHttpPath(videoHttpPath);
                    }
                }else {
                    // Without a video, the pictures alone make up the total and progress starts
                    // from 0.
                    count = imgInfos.size();
                }


                progressBean.setTitle("正在上传照片...");
                for (WorkImgBean imgInfo : imgInfos) {
                    // The counter keeps running after the video step, so the message names each
                    // picture's position within the whole total.
                    progressCount++;
                    progressBean.setProgress(progressCount);
                    progressBean.setMsg("正在上传第" + progressCount + "照片，共" + count + "照片");
                    emitter.onNext(progressBean);
                    // Pictures that already have a URL are skipped, and the draft is saved only
                    // after a new upload, so a retry resumes where the last attempt stopped.
                    if (TextUtils.isEmpty(imgInfo.getHttpPath())) {
                        Map<String, String> imgRealInfo = postImage(imgInfo.getLocationPath(), workPublishBean.getInfoType() + "");
                        String imgHttpPath = imgRealInfo.get("url");
                        imgInfo.setHttpPath(imgHttpPath);
                        TalkartDraftData.getInstance().updateDraftBean(bean);
                    }

                }

                // If building the payload throws, content stays an empty string and the request is
                // still sent.
                String content = "";
                try {
                    content = getWorksPushData(workPublishBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Captured before the request because onSuccess overwrites the info id; it is true
                // when the bean had no id yet.
                boolean isUpdate = TextUtils.isEmpty(workPublishBean.getInfoId());

                PostRequest request =  OkGo.<String>post("https://www.publish-api.example/").tag(this)
                        .params("r", "default/publish/info")
                        .params("content", content);
                request.execute(new TalkartBaseCallback<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            int state = obj.optInt("state");
                            // On state 1 the returned id is stored on the bean and posted on the
                            // bus as a TalkartInfoEvent with code 111 before the stream completes.
                            if(state == 1){
                                String infoId = obj.optString("id");
                                workPublishBean.setInfoId(infoId);
                                TalkartInfoEvent engineEvent = new TalkartInfoEvent(111);
                                engineEvent.setInfoId(infoId);
                                Bus.get().post(engineEvent);
                                if(isUpdate){
                                    Intent intent = new Intent(uploadService, TalkartWorkSuccessActivity.class);
                                    // The activity is started from a service context, which
                                    // Android only allows with FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP
                                    // removes any activities above an existing instance of it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("data", workPublishBean);
                                    uploadService.startActivity(intent);
                                }
                                emitter.onComplete();
                            }else {
                                // Other states give code 0 with the server message, invalid JSON
                                // gives code 5, connection failures give code 3, and any other
                                // failure gives code 0 with the exception's message.
                                TalkartPublishException e = new TalkartPublishException(0);
                                e.setErrorMsg(obj.optString("message"));
                                emitter.onError(e);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            emitter.onError(new TalkartPublishException(5));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Throwable exception = response.getException();
                        if(exception instanceof ConnectException){
                            emitter.onError(new TalkartPublishException(3));
                        }else {
                            TalkartPublishException e = new TalkartPublishException(0);
                            e.setErrorMsg(exception.getMessage());
                            emitter.onError(e);
                        }
                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver(bean.getDraftId()));
    }


    /**
     * Flattens the bean into one map and serializes it with Gson; optional fields are added only
     * when their source is present.
     */
    public String getWorksPushData(WorkPublishBean bean) {
        Gson gson = new Gson();
        // A LinkedHashSet keeps the picture order and drops repeated URLs, so the list a, b, a is
        // sent as a, b.
        LinkedHashSet<String> pictures = new LinkedHashSet<>();
        List<WorkImgBean> picList = bean.getPicList();
        if (picList != null && picList.size() != 0) {
            for (WorkImgBean imgBean : picList) {
                pictures.add(imgBean.getHttpPath());
            }
        }
        LinkedHashSet<Object> tags = new LinkedHashSet<>();
        List<InfoLableModel> infoLables = bean.getLableModels();
        if (infoLables != null) {
            for (InfoLableModel info : infoLables) {
                // Only each label's value is sent, in list order, with duplicates removed.
                tags.add(info.getValue());
            }
        }
        Map<String, Object> paramsJson = new HashMap<>();
        paramsJson.put("content", bean.getContent());
        paramsJson.put("size1", bean.getSize1());
        paramsJson.put("size2", bean.getSize2());
        paramsJson.put("size3", bean.getSize3());
        paramsJson.put("pictures", pictures);
        paramsJson.put("author", bean.getAuthor());
        ArtistBean artist = bean.getArtistBean();
        if (artist != null) {
            // authorId is added only when an artist bean is set, while author is always sent.
            paramsJson.put("authorId", artist.getId());
        }
        paramsJson.put("title", bean.getTitle());
        paramsJson.put("type", bean.getInfoType() + "");
        paramsJson.put("freight", bean.getFreight());
        paramsJson.put("agreement", bean.getAgreement());
        String price = bean.getPrice();
        // An empty or null price is sent as "0", so starting_price is never empty.
        paramsJson.put("starting_price", TextUtils.isEmpty(price) ? "0" : price);
        paramsJson.put("range", bean.getRange());
        paramsJson.put("end_time", bean.getEndTime());
        paramsJson.put("fidelity", bean.getFidelity());
        paramsJson.put("address", bean.getAddress());
        paramsJson.put("taginfo", tags);
        // compile carries the existing info id, which stays empty for a work that has not been
        // published yet.
        paramsJson.put("compile", bean.getInfoId());
        paramsJson.put("senseid", bean.getSenseid());
        Set<Object> uids = new HashSet<>();
        List<TalkartFriendBean> ban_looks = bean.getBan_look();
        if (ban_looks != null) {
            for (TalkartFriendBean friend : ban_looks) {
                // Friend uids go into a HashSet, so duplicates are dropped and their order is not
                // kept; the ban_look key is omitted entirely when the list is null.
                uids.add(friend.getUid());
            }
            paramsJson.put("ban_look", uids);
        }

        paramsJson.put("longitude", bean.getLongitude());
        paramsJson.put("latitude", bean.getLatitude());
        WorkImgBean videoBean = bean.getVideoBean();
        // thumb and movie are sent only with a video bean, and they hold the remote URLs set
        // during the upload phase.
        if (videoBean != null) {
            paramsJson.put("thumb", videoBean.getCoverHttpPath());
            paramsJson.put("movie", videoBean.getVideoHttpPath());
        }
        return gson.toJson(paramsJson);
    }

}
