package com.galveria.talkart.hx;

import android.content.Context;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.FriendNewData;
import com.galveria.talkart.greendao.NewFrienMsgDao;
import com.galveria.talkart.greendao.entity.NewFriendMsg;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.httputil.API;
import com.galveria.talkart.hx.chatListener.TalkartContactListener;
import com.galveria.talkart.hx.chatListener.TalkartFriendChangeListener;
import com.galveria.talkart.hx.http.RequsetUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *环信好友状态的处理
 *
 */
public class HxContactUtil {
    private Context context;
    public static int CONTACT_FRIEND_STATE_SUCCESSFUL = 1;
    public static int CONTACT_FRIEND_STATE_VALIDATION = 2;
    public static int CONTACT_FRIEND_STATE_ACCEPT = 3;
    public static int CONTACT_FRIEND_STATE_REFUSED = 4;
    public static int CONTACT_FRIEND_STATE_DEL = 5;

    TalkartFriendChangeListener friendChangeListener;

    private TalkartHXHelper hxHelper;

    public HxContactUtil(TalkartHXHelper hxHelper){
        this.context = hxHelper.getContext();
        this.hxHelper = hxHelper;
    }

    /**
     * 接收到联系人相关的消息
     * @param message
     */
    public void hxContactMessage(EMMessage message){
        String fuid = message.getStringAttribute("user_id", "");
        String logo = message.getStringAttribute("user_logo", "");
        String nickname = message.getStringAttribute("user_nickname", "");
        String type = message.getStringAttribute("type", "");
        NewFriendMsg.InviteMesageStatus status = NewFriendMsg.InviteMesageStatus.BEREFUSED;
        if(type.equals("beinviteed")){
            status = NewFriendMsg.InviteMesageStatus.BEINVITEED;
        }else if(type.equals("berefused")){
            status = NewFriendMsg.InviteMesageStatus.BEREFUSED;
        }else if (type.equals("beagreed")){
            status = NewFriendMsg.InviteMesageStatus.BEAGREED;
        }else if (type.equals("agreed")){
            status = NewFriendMsg.InviteMesageStatus.AGREED;
            sendNewFriendMessage(fuid, nickname);
        }else if (type.equals("deleted")){
            if (friendChangeListener != null){
                friendChangeListener.talkartFriendRemoveListener(fuid, nickname);
            }
            return;
        }
        //接受到联系人通知，将通知消息添加到新朋友消息列表
        final NewFriendMsg msg = new NewFriendMsg();
        msg.setStatus(status.name());
        msg.setGroupname("");
        msg.setUsername(fuid);
        msg.setTime(System.currentTimeMillis());
        notifyNewIviteMessage(msg, nickname);

        //同时将用户信息保存到本地
        Users users = new Users();
        users.setUid(fuid);
        users.setNickName(nickname);
        users.setLogo(logo);
        Users.setUser(users);

        if(type.equals("agreed") || type.equals("beagreed")){
            if (friendChangeListener != null){
                friendChangeListener.talkartFriendAddListener();
            }
            FriendNewData.getInstance().addFriend(fuid);
        }else {
            if (friendChangeListener != null){
                friendChangeListener.talkartFriendVerificationListener();
            }
        }
    }


    private void notifyNewIviteMessage(NewFriendMsg msg, String nickname){
        NewFrienMsgDao newFrienMsgDao = MyApplication.getInstance().getDaoSession().getNewFrienMsgDao();
        //查询联系人
        QueryBuilder<NewFriendMsg> queryBuilder = newFrienMsgDao.queryBuilder();
        queryBuilder.where(NewFrienMsgDao.Properties.username.eq(msg.getUsername()), NewFrienMsgDao.Properties.groupname.eq(""));
        List<NewFriendMsg> list = queryBuilder.list();
        boolean notify = true;
        if (list != null && list.size() != 0){
            notify = false;
            msg.setRead("1");
            msg.setId(list.get(0).getId());
            newFrienMsgDao.update(msg);
        }else {
            msg.setRead("0");
            newFrienMsgDao.save(msg);
        }
        if (notify){
            hxHelper.getTalkarkHXNotify().sendNotificationFriend(msg, nickname);
        }
    }

    /**
     * 成为好友后向对方发送消息
     * @param toUserName
     * @param fuidNickname
     */
    private void sendNewFriendMessage(String toUserName, String fuidNickname){
        String myNickname = UserInfoBean.getUserInfo(context).getNickname();
        String content = fuidNickname + "," + myNickname;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "operation");
        hxHelper.getHxSendMsgUtil().sendTextMessage(content, toUserName, false, map, true);
    }

    /**
     * 请求添加好友
     * @param fid 被添加好友的id
     * @param listener
     */
    public void addFriend(final String fid, final TalkartContactListener listener){
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", UserInfoBean.getUserInfo(context).getUid());
                map.put("token", UserInfoBean.getUserInfo(context).getToken());
                map.put("fid", fid);
                map.put("r", "default/friend/addFriend");
                try {
                    String result = API.get().unsplashApi().requestGetCall("https://api.service.example/", map).execute().body();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int state = jsonObject.optInt("state");
                        if (state == 1){
                            //添加好友请求发送成功
                            String type = jsonObject.optString("type");
                            if (type.equals("0")) {
                                //0 无需验证，直接成为好友
                                emitter.onNext(0);
                            } else if (type.equals("1")){
                                //1 需要验证，对方需要对好友进行验证同意后，才可以成为好友
                                emitter.onNext(1);
                            }
                            return;
                        } else if (state == 0){
                            //已经是好友
                            emitter.onNext(0);
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                emitter.onNext(-3);
            }
        }).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                //已成为好友，记录到本地好友数据
                if (integer == 0){
                    FriendNewData.getInstance().addFriend(fid);
                }
                return integer;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                switch (integer){
                    case -3:
                        if (listener != null){
                            listener.contactRequestFailureListener("服务器错误");
                        }
                        return;
                    case 0:
                        if (listener != null){
                            listener.contactStateListener(CONTACT_FRIEND_STATE_SUCCESSFUL);
                        }
                        return;
                    case 1:
                        if (listener != null){
                            listener.contactStateListener(CONTACT_FRIEND_STATE_VALIDATION);
                        }
                        return;
                }
            }
        });

    }

    /**
     * 好友请求同意
     * @param fid
     * @param listener
     */
    public void addFriendAgree(final String fid, final TalkartContactListener listener){
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", UserInfoBean.getUserInfo(context).getUid());
                map.put("token", UserInfoBean.getUserInfo(context).getToken());
                map.put("fid", fid);
                map.put("r", "default/friend/verify");
                try {
                    String result = API.get().unsplashApi().requestGetCall("https://api.service.example/", map).execute().body();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        emitter.onNext(jsonObject.optInt("state"));
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                emitter.onNext(-3);
            }
        }).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                if (integer == 1 || integer == 0){
                    RequsetUser.instance().requestUser(fid, "user", new RequsetUser.UserResponse() {
                        @Override
                        public void response(Users users) {
                            if (users != null){
                                String nickname = users.getNickName();
                                sendNewFriendMessage(fid, nickname);
                            }
                        }
                    });
                    FriendNewData.getInstance().addFriend(fid);
                    //更新数据库对方状态为同意
                    NewFrienMsgDao newFrienMsgDao = MyApplication.getInstance().getDaoSession().getNewFrienMsgDao();
                    List<NewFriendMsg> list = newFrienMsgDao.queryBuilder().where(NewFrienMsgDao.Properties.username.eq(fid)).list();
                    if (list.size() != 0){
                        NewFriendMsg msg = list.get(0);
                        msg.setStatus(NewFriendMsg.InviteMesageStatus.AGREED.name());
                        newFrienMsgDao.update(msg);
                    }
                    //通知环信后台
                    try {
                        EMClient.getInstance().contactManager().acceptInvitation(fid);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    return 1;
                }
                return integer;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (integer == 1){
                    //同意请求成功
                    if (listener != null){
                        listener.contactStateListener(CONTACT_FRIEND_STATE_ACCEPT);
                    }
                }else {
                    if (listener != null){
                        listener.contactRequestFailureListener("服务器错误");
                    }
                }
            }
        });

    }

    /**
     * 好友请求拒绝
     * @param fid
     * @param listener
     */
    public void addFriendUnAgree(final String fid, final TalkartContactListener listener){
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", UserInfoBean.getUserInfo(context).getUid());
                map.put("token", UserInfoBean.getUserInfo(context).getToken());
                map.put("fid", fid);
                map.put("r", "default/friend/delFriend");
                try {
                    String result = API.get().unsplashApi().requestGetCall("https://api.service.example/", map).execute().body();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        emitter.onNext(jsonObject.optInt("state"));
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                emitter.onNext(-3);
            }
        }).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                if (integer == 1 || integer == 0){
                    try {
                    //更新数据库对方状态为拒绝
                    NewFrienMsgDao newFrienMsgDao = MyApplication.getInstance().getDaoSession().getNewFrienMsgDao();
                    List<NewFriendMsg> list = newFrienMsgDao.queryBuilder().where(NewFrienMsgDao.Properties.username.eq(fid)).list();
                    if (list.size() != 0){
                            NewFriendMsg msg = list.get(0);
                            msg.setStatus(NewFriendMsg.InviteMesageStatus.REFUSED.name());
                            newFrienMsgDao.update(msg);
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //通知环信后台
                    try {
                        EMClient.getInstance().contactManager().declineInvitation(fid);
                    }catch (Exception e){

                    }
                    return 1;
                }
                return integer;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (integer == 1){
                    //拒绝请求成功
                    if (listener != null){
                        listener.contactStateListener(CONTACT_FRIEND_STATE_REFUSED);
                    }
                }else {
                    if (listener != null){
                        listener.contactRequestFailureListener("服务器错误");
                    }
                }
            }
        });

    }

    /**
     * 删除好友
     * @param fid
     * @param listener
     */
    public void delFriend(final String fid, final TalkartContactListener listener){
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", UserInfoBean.getUserInfo(context).getUid());
                map.put("token", UserInfoBean.getUserInfo(context).getToken());
                map.put("fid", fid);
                map.put("r", "default/friend/friendDel");
                try {
                    String result = API.get().unsplashApi().requestGetCall("https://api.service.example/", map).execute().body();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        emitter.onNext(jsonObject.optInt("state"));
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                emitter.onNext(-3);

            }
        }).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                if (integer == 1){
                    FriendNewData.getInstance().delFriend(fid);
                    //删除与该好友的会话
                    EMClient.getInstance().chatManager().deleteConversation(fid, false);
                }
                return integer;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (integer == 1){
                    //删除好友成功
                    if (listener != null){
                        listener.contactStateListener(CONTACT_FRIEND_STATE_DEL);
                    }
                }else {
                    if (listener != null){
                        listener.contactRequestFailureListener("服务器错误");
                    }
                }
            }
        });
    }

    public void setTalkartFriendChangeListener(TalkartFriendChangeListener listener){
        this.friendChangeListener = listener;
    }
}
