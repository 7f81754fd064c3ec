/*
 * Publishes an exhibition draft. On the RxJava IO scheduler it uploads each scene image that has
 * no remote URL yet through the inherited postImage, saving the draft after each scene. It then
 * serializes every scene's picture URL, text and labels with Gson and posts them through OkGo,
 * together with the draft's info id and the application's coordinates. Progress is emitted before
 * and during the image loop. The stream completes or fails inside the OkGo callback, so the shared
 * observer from getObserver receives the outcome on the main thread.
 */
package com.galveria.talkart.service;

import android.text.TextUtils;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.ExDraftEvent;
import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.TalkartDraftData;
import com.galveria.talkart.exhibition.model.ExSceneModel;
import com.galveria.talkart.exhibition.model.ExScenelBean;
import com.galveria.talkart.exhibition.model.SceneLabelModel;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkartPushExInfo extends TalkartPushUtilBase{

    public TalkartPushExInfo(TalkartUploadService service){
        super(service);
    }


    /**
     * The draft's content model must hold a non-null scene list, since its size is read before any
     * check; an exception thrown by postImage leaves subscribe and reaches the observer as an
     * error.
     */
    public void publishedExInfo(final TalkartDraftBean<ExSceneModel> bean){
        Observable.create(new ObservableOnSubscribe<UploadProgressBean>() {
            @Override
            public void subscribe(final ObservableEmitter<UploadProgressBean> emitter) throws Exception {
                ExSceneModel exSceneModel = bean.getContentModel();
                final List<ExScenelBean> datas = exSceneModel.getScenelBeans();
                UploadProgressBean progressBean = new UploadProgressBean();
                // The total is the number of scenes, and the first emission reports progress 0
                // before any upload starts.
                progressBean.setCount(datas.size());
                progressBean.setProgress(0);
                progressBean.setTitle("正在上传照片...");
                progressBean.setMsg("正在上传视频");
                // Every onNext passes this same mutable instance, so the observer reads whatever
                // field values it holds when the item is delivered on the main thread.
                emitter.onNext(progressBean);
                int index = 0;
                for (ExScenelBean data : datas){
                    // The index is raised before emitting, so three scenes report progress 0, 1,
                    // 2, 3 with the message naming scene 1 to 3 of 3.
                    index++;
                    progressBean.setProgress(index);
                    progressBean.setMsg("正在上传第" + index + "照片，共" + progressBean.getCount() + "照片");
                    emitter.onNext(progressBean);
                    // Scenes that already carry a remote URL are skipped, so publishing the same
                    // draft again only uploads the images still missing.
                    if(TextUtils.isEmpty(data.getImgHttpPath())){
                        Map<String,String> map = postImage(data.getImgLocalPath(), "118");
                        data.setImgHttpPath(map.get("url"));
                    }
                    // The draft is saved after every scene, so URLs obtained before a later
                    // failure are kept in storage.
                    TalkartDraftData.getInstance().updateDraftBean(bean);
                }

                Gson gson = new Gson();
                List<Map<String,Object>> contentParams = new ArrayList<>();
                for(ExScenelBean pushContent : datas){
                    List<Object> labelInfoModels = new ArrayList<>();
                    // The selected-label map is raw, so its values are added to the tag list as
                    // whatever objects it holds, looked up by each key's string form.
                    HashMap selectLabs = pushContent.getSelectLab();
                    Iterator selectLabIterator = selectLabs.keySet().iterator();
                    while (selectLabIterator.hasNext()){
                        Object key = selectLabIterator.next();
                        labelInfoModels.add(selectLabs.get(key.toString()));
                    }
                    HashMap<String, Set<String>> customLabs = pushContent.getCustomLab();
                    // Custom labels are grouped by sort key; each label in a group becomes its own
                    // SceneLabelModel, so a group "A" holding "x" and "y" adds two models, both
                    // with sort "A".
                    if(customLabs != null && customLabs.size() != 0){
                        Iterator it = customLabs.keySet().iterator();
                        while (it.hasNext()){
                            Object sort = it.next();
                            Set<String> labs = customLabs.get(sort);
                            for (String lab : labs){
                                SceneLabelModel info = new SceneLabelModel();
                                info.setSort((String) sort);
                                info.setTitle(lab);
                                labelInfoModels.add(info);
                            }
                        }
                    }
                    // One map per scene with the keys pic, content and tag, kept in the scene
                    // order of the list.
                    Map<String,Object> param = new HashMap<>();
                    param.put("pic",pushContent.getImgHttpPath());
                    param.put("content",pushContent.getContent());
                    param.put("tag",labelInfoModels);
                    contentParams.add(param);

                }

                // The whole list becomes a single JSON array string sent as the content parameter.
                String content = gson.toJson(contentParams);


                PostRequest request =  OkGo.<String>post("https://www.publish-api.example/").tag(this)
                        .params("id",bean.getInfoId())
                        .params("r", "exhibition/article/publish")
                        .params("longitude",MyApplication.getInstance().getLongitude())
                        .params("latitude",MyApplication.getInstance().getLatitude())
                        .params("content", content);
                // The callback runs after the request finishes, and the emitter is terminated only
                // from here, so the Observable stays open until the server answers.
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
                            // Only state 1 counts as success: an ExDraftEvent carrying the info id
                            // is posted on the bus before the stream completes.
                            if(state == 1){
                                ExDraftEvent event = new ExDraftEvent(1);
                                event.setExId(bean.getInfoId());
                                Bus.get().post(event);
                                emitter.onComplete();
                            }else {
                                // Any other state becomes code 0 with the server's message, which
                                // the observer stores on the draft.
                                TalkartPublishException e = new TalkartPublishException(0);
                                e.setErrorMsg(obj.optString("message"));
                                emitter.onError(e);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON is reported as code 5.
                            emitter.onError(new TalkartPublishException(5));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Throwable exception = response.getException();
                        // Connection failures map to code 3; every other failure maps to code 0
                        // carrying the exception's own message.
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


}
