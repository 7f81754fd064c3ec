/*
 * Sends comment, delete, complaint and like requests for the logged-in user and reports the
 * outcomes through the listener interfaces declared at the end. getToken() copies the user's uid,
 * token, nickname, colour, level and logo into fields, getInstance() reruns it on every call, and
 * the request builders read those fields. Each sendComment* and *Love wrapper fixes one "sort"
 * value and delegates to sendComment or setLove. sendComment builds the server parameters and,
 * separately, a local map describing the new comment, which is passed to the listener together
 * with the server's id once the server answers with state 1.
 */
package com.galveria.talkart.hx.http;

import android.text.TextUtils;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.lzy.okgo.OkGo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCommentOperation {
    /**
     * Created on the first getInstance() call and reused afterwards.
     */
    private static RequestCommentOperation instance;
    private String uid;
    private String token;
    private String fromName;
    private String fromColor;
    private String logo;
    private int level;
    /**
     * Formats the device-local time stamp stored as comm_time in the local comment map.
     */
    private SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public RequestCommentOperation(){
        // The user fields are read here and again on each getInstance(), so uid, token, name,
        // colour, level and logo follow a later change of login.
        getToken();
    }
    /**
     * Callers should go through getInstance() rather than keep an old reference, because only that
     * path refreshes the user fields before a request.
     */
    public static RequestCommentOperation getInstance(){
        if(instance == null){
            instance = new RequestCommentOperation();
        }
        instance.getToken();
        return instance;
    }


    /**
     * Each value is read from UserInfoBean separately; requests use whatever was read at the last
     * call.
     */
    private void getToken(){
        uid = UserInfoBean.getUserInfo(MyApplication.instance.context).getUid();
        fromName = UserInfoBean.getUserInfo(MyApplication.instance.context).getNickname();
        fromColor = UserInfoBean.getUserInfo(MyApplication.instance.context).getColor();
        token = UserInfoBean.getUserInfo(MyApplication.instance.context).getToken();
        level = UserInfoBean.getUserInfo(MyApplication.instance.context).getLevel();
        logo = UserInfoBean.getUserInfo(MyApplication.instance.context).getLogo();
    }

    /**
     * 拍卖展出
     *
     * @param id
     * @param content
     * @param toId
     * @param toName
     * @param tocolor
     * @param commentOperationListen
     */
    public void sendCommentAuctionPreviewShow(String id, String content, String toId, String toName, String tocolor, CommentOperationListen commentOperationListen) {
        // Sends with sort "9".
        sendComment(id, "9", content, toId, toName, tocolor, commentOperationListen);
    }

    /**
     * 拍卖机构
     *
     * @param id
     * @param content
     * @param toId
     * @param toName
     * @param tocolor
     * @param commentOperationListen
     */
    public void sendCommentAuctionPreviewOrg(String id, String content, String toId, String toName, String tocolor, CommentOperationListen commentOperationListen) {
        // Sends with sort "expo".
        sendComment(id, "expo", content, toId, toName, tocolor, commentOperationListen);
    }

    /**
     * 艺归新闻
     *
     * @param id
     * @param content
     * @param toId
     * @param toName
     * @param tocolor
     * @param commentOperationListen
     */
    public void sendCommentNews(String id, String content, String toId, String toName, String tocolor, CommentOperationListen commentOperationListen) {
        // Sends with sort "news".
        sendComment(id, "news", content, toId, toName, tocolor, commentOperationListen);
    }

    /**
     * 评论 艺品
     *
     * @param content
     * @param toId
     * @param toName
     * @param tocolor
     * @param commentOperationListen
     */
    public void sendCommentObject(String id, String content, String toId, String toName, String tocolor, CommentOperationListen commentOperationListen) {

        // The empty sort makes sendComment leave the "sort" parameter out entirely.
        sendComment(id, "", content, toId, toName, tocolor, commentOperationListen);
    }

    /**
     * 展会模块
     *
     * @param id
     * @param content
     * @param toId
     * @param toName
     * @param tocolor
     * @param commentOperationListen
     */
    public void sendCommentExhibition(String id, String content, String toId, String toName, String tocolor, CommentOperationListen commentOperationListen) {
        // Sends with sort "exhibition".
        sendComment(id, "exhibition", content, toId, toName, tocolor, commentOperationListen);
    }

    /**
     * 艺品展
     *
     * @param id
     * @param content
     * @param toId
     * @param toName
     * @param tocolor
     * @param commentOperationListen
     */
    public void sendCommentExhibitionWork(String id, String content, String toId, String toName, String tocolor, CommentOperationListen commentOperationListen) {
        // Sends with sort "exhibinfo".
        sendComment(id, "exhibinfo", content, toId, toName, tocolor, commentOperationListen);
    }

    /**
     * 艺术家
     *
     * @param id
     * @param content
     * @param toId
     * @param toName
     * @param tocolor
     * @param commentOperationListen
     */
    public void sendCommentExArtist(String id, String content, String toId, String toName, String tocolor, CommentOperationListen commentOperationListen) {
        // Sends with sort "artist".
        sendComment(id, "artist", content, toId, toName, tocolor, commentOperationListen);
    }

    /**
     * 机构
     *
     * @param id
     * @param content
     * @param toId
     * @param toName
     * @param tocolor
     * @param commentOperationListen
     */
    public void sendCommentExOrg(String id, String content, String toId, String toName, String tocolor, CommentOperationListen commentOperationListen) {
        // Sends with sort "organization".
        sendComment(id, "organization", content, toId, toName, tocolor, commentOperationListen);
    }

    /**
     * 评论
     *
     * @param id
     * @param sort
     * @param content
     * @param toId
     * @param toName
     * @param tocolor
     * @param commentOperationListen
     */
    public void sendComment(String id, String sort, String content, String toId, String toName, String tocolor, CommentOperationListen commentOperationListen) {
        // map_send is not sent to the server; it is the local record of the new comment (sender,
        // receiver, content, time, logo, level, certification flag) handed to the listener when
        // the server answers with state 1.
        Map<String, String> map_send = new HashMap<>();
        map_send.put("from_id", uid);
        map_send.put("from_name", fromName);
        map_send.put("from_color", fromColor);
        map_send.put("to_id", toId);
        map_send.put("to_name", toName);
        map_send.put("content", content);
        map_send.put("to_color", tocolor);
        map_send.put("comm_time", sdformat.format(new Date(System.currentTimeMillis())));
        map_send.put("from_logo", logo);
        map_send.put("level", level + "");
        // "1" when the wallet reports the user as certified, otherwise "0"; the same rule is used
        // in setLove.
        map_send.put("real", TalkartWalletBean.instance().isCertified() ? "1" : "0");
        // These are the parameters actually posted, with "r" selecting the comment endpoint.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("r", "default/picture/comment");
        hashMap.put("uid", uid);
        hashMap.put("token", token);
        hashMap.put("id", id);
        // TextUtils.isEmpty covers both null and "", so either one omits the parameter.
        if (!TextUtils.isEmpty(sort)) {
            hashMap.put("sort", sort);
        }
        hashMap.put("content", content);
        // The reply target's id is sent as "fid"; it is the same value as to_id in the local map.
        hashMap.put("fid", toId);

        // requestFailure is empty, so on a network failure the listener is not called.
        VolleyBaseHttp.getInstance().sendPostString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.optInt("state");
                    // Only state 1 reaches the listener; any other state or a parse error leaves
                    // it uncalled.
                    if (state == 1) {
                        // When the server grants a reward, its rewid, uname, ulogo and message are
                        // merged into the local map so the listener receives them with the
                        // comment.
                        if (jsonObject.has("rewid")) {
                            Map<String, String> map_reward = new HashMap<>();
                            map_reward.put("rewid", jsonObject.optString("rewid"));
                            map_reward.put("uname", jsonObject.optString("uname"));
                            map_reward.put("ulogo", jsonObject.optString("ulogo"));
                            map_reward.put("message", jsonObject.optString("message"));
                            map_send.putAll(map_reward);
                        }
                        // The server's id for the new comment; optString yields "" if the field is
                        // absent.
                        map_send.put("id", jsonObject.optString("id"));
                        if (commentOperationListen != null) {
                            commentOperationListen.commentSendSucceed(map_send);
                        }

                    } else {
                        if (jsonObject.has("message")) {
                            jsonObject.optString("message");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is printed and ignored, so the listener hears nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }


    /**
     * GET to the delete endpoint using the cached uid and token; the listener gets
     * commentDelSucceed only for state 1 and commentDelError in every other case.
     */
    public void delComment(String commentId, CommentDelListen commentDelListen) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("r", "default/person/deleteComment");
        hashMap.put("uid", uid);
        hashMap.put("token", token);
        hashMap.put("id", commentId);

        VolleyBaseHttp.getInstance().sendGetString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    // ResponseFactory turns the reply into a Bundle whose "state" entry decides
                    // the outcome.
                    int state = ResponseFactory.parseCollectDel(result).getInt("state");
                    if (state == 1) {
                        if (commentDelListen != null) {
                            commentDelListen.commentDelSucceed();
                            // Returning here keeps the error callback below from also firing after
                            // a success.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on a state other than 1, on a parse exception, or when state is 1 but
                // there is no listener.
                if (commentDelListen != null) {
                    commentDelListen.commentDelError();
                }
            }

            @Override
            public void requestFailure() {
                if (commentDelListen != null) {
                    commentDelListen.commentDelError();
                }
            }
        });
    }

    /**
     * POSTs a complaint about an item, with the type, sort, id and free text supplied by the
     * caller; success and error follow the same rule as delComment.
     */
    private void commentComplaint(String type, String sort, final String id, String content, final CommentComplaintListen complaintListen) {
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("uid", uid);
        hashMap.put("token", token);
        hashMap.put("type", type);
        hashMap.put("sort", sort);
        hashMap.put("id", id);
        hashMap.put("content", content);
        hashMap.put("r", "default/picture/complain");

        VolleyBaseHttp.getInstance().sendPostString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    android.os.Bundle jsonResult = ResponseFactory.parseCollectDel(result);
                    int state = jsonResult.getInt("state");
                    if (state == 1) {
                        if (complaintListen != null) {
                            complaintListen.commentComplaintSucceed();
                            // Returning here keeps the error callback below from also firing after
                            // a success.
                            return;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (complaintListen != null) {
                    complaintListen.commentComplaintError();
                }

            }

            @Override
            public void requestFailure() {
                // A network failure reports an error just as a state other than 1 does.
                if (complaintListen != null) {
                    complaintListen.commentComplaintError();
                }
            }
        });
    }

    /**
     * 艺品
     *
     * @param id
     * @param type
     * @param loveOperationListen
     */
    public void objecctLove(String id, String type, LoveOperationListen loveOperationListen) {
        // The empty sort makes setLove omit the "sort" parameter.
        setLove(id, type, "", loveOperationListen);
    }

    /**
     * 拍卖机构
     *
     * @param id
     * @param type
     * @param loveOperationListen
     */
    public void auctionPreviewOrgLove(String id, String type, LoveOperationListen loveOperationListen) {
        // Sends with sort "115".
        setLove(id, type, "115", loveOperationListen);
    }

    /**
     * 拍卖展出
     *
     * @param id
     * @param type
     * @param loveOperationListen
     */
    public void auctionPreviewShowLove(String id, String type, LoveOperationListen loveOperationListen) {
        // Sends with sort "9".
        setLove(id, type, "9", loveOperationListen);
    }

    /**
     * 展会
     *
     * @param id
     * @param type
     * @param loveOperationListen
     */
    public void exhibitionShowLove(String id, String type, LoveOperationListen loveOperationListen) {
        // Sends with sort "116".
        setLove(id, type, "116", loveOperationListen);
    }

    /**
     * 艺品展
     *
     * @param id
     * @param type
     * @param loveOperationListen
     */
    public void exhibitionInfoShowLove(String id, String type, LoveOperationListen loveOperationListen) {
        // Sends with sort "117".
        setLove(id, type, "117", loveOperationListen);
    }

    /**
     * 艺术场景
     *
     * @param id
     * @param type
     * @param loveOperationListen
     */
    public void exhibitionSceneInfoShowLove(String id, String type, LoveOperationListen loveOperationListen) {
        // Sends with sort "118".
        setLove(id, type, "118", loveOperationListen);
    }

    /**
     * 艺术家
     *
     * @param id
     * @param type
     * @param loveOperationListen
     */
    public void exhibitionArtistLove(String id, String type, LoveOperationListen loveOperationListen) {
        // Sends with sort "110".
        setLove(id, type, "110", loveOperationListen);
    }

    /**
     * 机构
     *
     * @param id
     * @param type
     * @param loveOperationListen
     */
    public void exhibitionOrgLove(String id, String type, LoveOperationListen loveOperationListen) {
        // Sends with sort "111".
        setLove(id, type, "111", loveOperationListen);
    }

    /**
     * 新闻
     *
     * @param id
     * @param type
     * @param loveOperationListen
     */
    public void talkartNewsLove(String id, String type, LoveOperationListen loveOperationListen) {
        // Sends with sort "114".
        setLove(id, type, "114", loveOperationListen);
    }

    /**
     * Tells the listener about the like at once and only then sends the GET; the server's answer
     * and any failure are ignored, so the listener never learns whether the server accepted it.
     */
    public void setLove(String id, String type, String sort, LoveOperationListen loveOperationListen) {
        HashMap<String, String> hashMap_Add = new HashMap<>();
        hashMap_Add.put("r", "default/picture/praise");
        hashMap_Add.put("id", id);
        hashMap_Add.put("uid", uid);
        hashMap_Add.put("type", type);
        hashMap_Add.put("token", token);
        if (!TextUtils.isEmpty(sort)) {
            hashMap_Add.put("sort", sort);
        }
        // Unlike the request parameters, which use the cached fields, these user values are read
        // fresh from UserInfoBean.
        Map<String , String> map = new HashMap<>();
        map.put("user_id",UserInfoBean.getUserInfo(MyApplication.instance.context).getUid());
        map.put("name",UserInfoBean.getUserInfo(MyApplication.instance.context).getNickname());
        map.put("logo",UserInfoBean.getUserInfo(MyApplication.instance.context).getLogo());
        map.put("real", TalkartWalletBean.instance().isCertified() ? "1" : "0");
        // Runs synchronously before the request leaves, letting the caller show the liker straight
        // away.
        if (loveOperationListen != null) {
            loveOperationListen.loveOperation(map);
        }
        VolleyBaseHttp.getInstance().sendGetString(hashMap_Add, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * POSTs a like on a comment with the fixed sort "130" and the endpoint "default/set/praise";
     * only sort, id, type and r are set here.
     */
    public void postCommentLove(String id, String type, final CommentLoveListen listen) {

        // Tagging with this instance lets OkGo cancel the request by that tag.
        OkGo.<String>post("https://www.gallery.example/")
                .tag(this)
                .params("sort", "130")
                .params("id", id)
                .params("type", type)
                .params("r", "default/set/praise")
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(Response response) throws Throwable {
                        // Hands the raw body text to onSuccess, which parses it as JSON.
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // State 1 calls commentLoveSucceed and any other state calls
                            // commentLoveError; a body that is not JSON calls neither.
                            if (jsonObject.optInt("state") == 1) {
                                if (listen != null) {
                                    listen.commentLoveSucceed();
                                }
                            } else {
                                if (listen != null) {
                                    listen.commentLoveError();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 喜爱回掉
     */
    public interface LoveOperationListen {
        /**
         * Receives the current user's user_id, name, logo and real flag before the like request is
         * sent.
         */
        void loveOperation(Map<String, String> stringMap);
    }

    /**
     * 喜爱回调--评论
     */
    public interface CommentLoveListen {
        void commentLoveSucceed();

        void commentLoveError();
    }

    /**
     * 删除回调
     */
    public interface CommentDelListen {
        void commentDelSucceed();

        void commentDelError();
    }

    /**
     * 发送评论回调
     */
    public interface CommentOperationListen {
        /**
         * Receives the local comment map, including the server's id and any reward fields.
         */
        void commentSendSucceed(Map<String, String> dataMap);

        void commentDelSucceed(boolean noAward);
    }

    /**
     * 举报回调
     */
    public interface CommentComplaintListen {
        void commentComplaintSucceed();

        void commentComplaintError();
    }

}
