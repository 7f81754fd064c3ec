/*
 * Publishes a comment: it uploads the comment's local images, posts the comment with the paths it
 * gets back, and reports the result to one registered listener. publishedComments runs the uploads
 * on an RxJava io scheduler and sends a form post. It turns the server reply into onComplete or
 * onError on the emitter, and the observer receives these on the main thread, sets the model's
 * status and calls the listener. A successful reply that carries a reward also shows a popup built
 * from the current activity. The model passed in is changed in place with picture URLs, id, status
 * and error message.
 */
package com.galveria.talkart.service;

import android.app.Activity;

import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.lzy.okgo.OkGo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class TalkartPushComments extends TalkartPushUtilBase {
    private static TalkartPushComments instance;

    /**
     * Lazily creates the shared instance with a null upload service, then returns that same object
     * on later calls.
     */
    public static TalkartPushComments getInstance(){
        if(instance==null){
            instance=new TalkartPushComments(null);
        }
        return instance ;
    }
    /**
     * Holds one listener; setting another replaces it, and while it is null results go unreported.
     */
    TalkartPushCommentsListening commentsListening;
    TalkartRedEnvelopePop talkartRedEnvelopePop;

    /**
     * 提交评论
     */
    public void publishedComments(CommentsModel commentsModel) {


        // The emitter is only finished from the HTTP callbacks, so the stream ends when the server
        // replies or the request fails.
        Observable.create(new ObservableOnSubscribe<UploadProgressBean>() {
            @Override
            public void subscribe(ObservableEmitter<UploadProgressBean> e) throws Exception {
                List<WorkPublishBean.WorkImgBean> workImgBeans = commentsModel.getCommentImg();
                StringBuffer commentImg = new StringBuffer();
                //上传图片

                for (WorkPublishBean.WorkImgBean workImgBean : workImgBeans) {

                    // Only images of type 1 are uploaded; other entries add nothing to the picture
                    // parameter.
                    if (workImgBean.getImgType() == 1) {
                        String imgUrl = workImgBean.getLocationPath();
                        // A comma goes before every path after the first, so two uploads give
                        // path1,path2 and none gives an empty string.
                        if (commentImg.length() != 0) commentImg.append(",");

                        // The returned map is read for two keys: url goes back into the model and
                        // path goes to the server.
                        Map<String, String> stringStringMap = postImage(imgUrl, "130");

                        //回显
                        commentsModel.addPic(stringStringMap.get("url"));
                        //需要发送的路径
                        commentImg.append(stringStringMap.get("path"));


                    }
                }
                // Sends the joined picture paths with the model's sort, reply comment id, target
                // id and text; r selects the server route.
                OkGo.<String>post("https://www.app-host.example/")
                        .tag(this)
                        .params("picture", commentImg.toString())
                        .params("sort", commentsModel.getSort())
                        .params("replay_commid", commentsModel.getReplay_commid())

                        .params("id", commentsModel.getInfoId())
                        .params("content", commentsModel.getContent())
                        .params("r", "default/commentary/publish")
                        .execute(new TalkartBaseCallback<String>() {

                            @Override
                            public String convertResponse(Response response) throws Throwable {
                                String s = response.body().string();

                                return s;
                            }

                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                try {
                                    JSONObject json_tab = new JSONObject(response.body());

                                    // A state of 1 means accepted; any other value, including a
                                    // missing state that optInt reads as 0, goes to the error
                                    // branch.
                                    if (json_tab.optInt("state") == 1) {

                                        Map<String, String> jsonVal = new HashMap<String, String>();
                                        if (json_tab.has("rewid")) {
                                            String rewid = json_tab.optString("rewid");
                                            String uname = json_tab.optString("uname");
                                            String ulogo = json_tab.optString("ulogo");
                                            String message = json_tab.optString("message");

                                            // If building the popup throws, it is set to null and
                                            // skipped, and the comment still completes.
                                            try {
                                                Activity activity = MyApplication.getInstance().getActivity();
                                                talkartRedEnvelopePop = new TalkartRedEnvelopePop(activity);
                                            } catch (Exception ex) {
                                                talkartRedEnvelopePop = null;
                                            }
                                            if (talkartRedEnvelopePop != null) {
                                                talkartRedEnvelopePop.redOpen("", ulogo, uname, message, rewid);
                                                talkartRedEnvelopePop.show();
                                            }

                                        }

                                        // The id from the reply is stored on the model before
                                        // completion so the listener can read it.
                                        String id = json_tab.optString("id");
                                        commentsModel.setId(id);


                                        e.onComplete();

                                    } else {
                                        // Code 0 marks a rejection by the server and carries its
                                        // message, or an empty string when there is none.
                                        String message = "";
                                        if (json_tab.has("message")) {
                                            message = json_tab.optString("message");
                                        }
                                        TalkartPublishException publishException = new TalkartPublishException(0);
                                        publishException.setErrorMsg(message);
                                        e.onError(publishException);

                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    // Code 5 covers any exception while handling the reply, such
                                    // as a body that is not JSON.
                                    TalkartPublishException talkartPublishException = new TalkartPublishException(5);
                                    e.onError(talkartPublishException);
                                }


                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                super.onError(response);
                                // Transport failures pass on OkGo's own exception, so the
                                // observer's cast fails and the model's error message is left as
                                // it was.
                                e.onError(response.getException());
                            }
                        });

            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UploadProgressBean>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UploadProgressBean value) {
                if (commentsListening != null) {
                    commentsListening.commentsProgress(commentsModel);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Status 2 marks a failed comment; onComplete sets 0 for a finished one.
                commentsModel.setComentStart(2);
                TalkartPublishException talkartPublishException;
                // Only publish exceptions carry a message; for other throwables the failed cast is
                // caught and the listener is still called.
                try {
                    talkartPublishException = (TalkartPublishException) e;
                    commentsModel.setErrorMsg(talkartPublishException.getErrorMsg());
                } catch (Exception ex) {

                }
                if (commentsListening != null) {
                    commentsListening.commentsError(commentsModel);
                }
            }

            @Override
            public void onComplete() {
                commentsModel.setComentStart(0);
                if (commentsListening != null) {
                    commentsListening.commentsComplete(commentsModel);
                }

            }
        });
    }

    /**
     * Tries to build the popup from the current activity; publishedComments builds a fresh one
     * from the current activity each time a reward arrives.
     */
    public TalkartPushComments(TalkartUploadService talkartUploadService) {
        super(talkartUploadService);
        // Any failure is swallowed and the field stays null, so the popup can never make
        // construction fail.
        if (talkartRedEnvelopePop == null) {
            try {
                Activity activity = MyApplication.getInstance().getActivity();
                talkartRedEnvelopePop = new TalkartRedEnvelopePop(activity);
            } catch (Exception ex) {

            }
        }
    }


    public void setTalkartPushCommentsListening(TalkartPushCommentsListening listening) {
        this.commentsListening = listening;
    }


    /**
     * 推送评论的监听
     */
    public interface TalkartPushCommentsListening {
        /**
         * Called on the main thread after the model gets status 0 and its new id.
         */
        void commentsComplete(CommentsModel commentsModel);

        /**
         * Called on the main thread after the model gets status 2 and, for publish exceptions, an
         * error message.
         */
        void commentsError(CommentsModel commentsModel);

        void commentsProgress(CommentsModel commentsModel);
    }


}
