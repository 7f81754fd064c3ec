/*
 * Turns JPush notification payloads, given as JSON "extras" strings, into local records, counter
 * updates, screen refreshes and screen launches. openNotification handles a tap on a system
 * notification: it removes stored auction or square rows for that push id, then opens a screen
 * chosen by info type and id. parsMessage handles a message that arrives while the app runs: it
 * branches on the "action" value to save rows through saveSquareMsg or saveAuction, forward live
 * comments through commentMsg, refresh order screens and counters through sendOrder, or notify
 * listeners. The two listener fields are single slots filled by the register methods and read by
 * every handler.
 */
package com.galveria.talkart.jpush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.galveria.talkart.activity.HomeNewActivity;
import com.galveria.talkart.activity.OrderFormAllListActivity;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.activity.OrderFormRefundInfoActivity;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.bean.JpushDialogBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dao.TalkartSettingRequest;
import com.galveria.talkart.data.TalkartSystemData;
import com.galveria.talkart.greendao.entity.AuctionMsgBean;
import com.galveria.talkart.greendao.entity.SquareMsgBean;
import com.galveria.talkart.jpush.jpushDialog.LevelDialog;
import com.galveria.talkart.utils.TalkartStartUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PushManager {
    LevelDialog levelDialog;
    //推送消息动作
    //点赞
    public static final String JPUSH_ACTION_LOVE="praise";
    //评论
    public static final String JPUSH_ACTION_COMMENT="comment";

    /**
     * Action for a live comment update; parsMessage passes its fields to commentMsg instead of
     * storing them.
     */
    public static final String JPUSH_ACTION_COMMENTDATA="commentdata";

    //卖方中标通知
    public static final String JPUSH_ACTION_BIDDER="bidder";
    //买方中标通知 -对交易有兴趣 最后时刻通知
    public static final String JPUSH_ACTION_INTEREST="interest";
    //交易成功通知
    public static final String JPUSH_ACTION_TRADE_NOTICE="trade_notice";
    //占位通知
    public static final String JPUSH_ACTION_OWER_BODDER = "ower_bidder";
    // 订单消息通知
    public static final String JPUSH_ACTION_ORDER_NOTICE = "order_message";

    /**
     * 删除信息
     */
    public static final String JPUSH_ACTION_DELETE_INFO = "delete_info";
    /**
     * 打赏
     */
    public static final String JPUSH_ACTION_REWARD = "reward";
    /**
     * 级别更改
     */
    public static final String JPUSH_ACTION_LEVEL_NOTICE = "level_notice";
    /**
     * 禁言
     */
    public static final String JPUSH_ACTION_FORBIDDEN = "forbidden";

    public static final String JPUSH_INFO_TYPE="info_type";//信息类型

    public static final String JPUSH_INFO_ID="info_id";//信息id

    /**
     * Single slot for the comment listener; while it is null, commentdata pushes are read and then
     * dropped.
     */
    JpushCommentListen jpushCommentListen;
    /**
     * 这是jpush 消息推广后 直接启动本应用 点击处理
     * @param context
     * @param jpushMessageId
     * @param extras
     */
    public void openNotification(Context context, String jpushMessageId, String extras) {
        // Any exception in the try block, such as unparsable extras or a non-numeric info_type,
        // ends in the catch, which opens the app's launch intent instead of a specific screen.
        try {
            Intent mIntent;
            JSONObject json = new JSONObject(extras);
            // An empty object such as "{}" opens the home screen; NEW_TASK is needed because
            // Android requires it when the context is not an Activity.
            if (json.length() == 0) {
                //启动应用
                mIntent = new Intent(context, HomeNewActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mIntent);
                return;
            }

            String action = json.optString("action");
            String infoId = json.optString("info_id");
            // optString returns "" for a missing key, so Integer.valueOf throws
            // NumberFormatException and control goes to the launcher fallback; "3" gives 3.
            int infoType = Integer.valueOf(json.optString("info_type"));
            // Both delete calls pass the push id that parsMessage stored as jpushId on the saved
            // square or auction row; actions matching neither group skip the DAO and go straight
            // to the screen launch.
            if (PushManager.JPUSH_ACTION_LOVE.equals(action) || PushManager.JPUSH_ACTION_COMMENT.equals(action)){
                //点赞 或者评论推送点击后
                MyApplication.getInstance().getDaoSession().getSquareMsgDao().deleteByJpushId(jpushMessageId);
            }else if (PushManager.JPUSH_ACTION_INTEREST.equals(action) || PushManager.JPUSH_ACTION_TRADE_NOTICE.equals(action) || PushManager.JPUSH_ACTION_BIDDER.equals(action) || JPUSH_ACTION_OWER_BODDER.equals(action)) {
                //中标,交易结束,拍卖结束
                MyApplication.getInstance().getDaoSession().getAuctionMsgDao().deleteByJpushId(jpushMessageId);
            }
            // Runs for every action that got past parsing, including ones with no matching branch
            // above.
            TalkartStartUtil.startActivity(context,infoType,infoId);
        } catch (Exception e) {
            //打开指定应用
            PackageManager packageManager = context.getPackageManager();
            // If the package has no launch intent, getLaunchIntentForPackage returns null and the
            // tap does nothing.
            Intent intent = packageManager.getLaunchIntentForPackage("com.galveria.talkart");
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 这是jpush直接在应用内弹通知的解析
     * @param context
     * @param jpushMessageId
     * @param extras
     */
    public void parsMessage(final Context context, final String jpushMessageId, String extras) {
        // Exceptions anywhere below are caught and only printed, so work already done, such as the
        // message count reload, stays in effect when a later step fails.
        try {
            JSONObject json = new JSONObject(extras);
            String action = json.optString("action");
            // optString returns "" rather than null, so a payload without "action" still reloads
            // the count and then matches no branch; praise and comment pushes skip the reload.
            if (action != null && !PushManager.JPUSH_ACTION_LOVE.equals(action) && !PushManager.JPUSH_ACTION_COMMENT.equals(action)) {
                TalkartSystemData.getInstance().loadMsgNumber();
            }
            // This branch reads the type and id but stores nothing and calls no listener.
            if (PushManager.JPUSH_ACTION_INTEREST.equals(action)) {
                //买方交易开始推送
                String type = json.optString("info_type");//信息类型
                String typeId = json.optString("info_id");//信息id
            } else if (PushManager.JPUSH_ACTION_TRADE_NOTICE.equals(action)) {
                //买方中标,交易结束推送
                String title = json.optString("title");
                String type = json.optString("info_type");//信息类型
                String typeId = json.optString("info_id");//信息id
                String nickName = json.optString("nickname");
                String logo = json.optString("user_logo");
                String auctionMsgPic = json.optString("info_pic");//拍卖图片
                String auctionMsgNewPrice = json.optString("info_price");//当前价格
                String auctionMsgAuthor = json.optString("author");
                // Trade notices are saved with typeAction "end"; bidder pushes use "out",
                // owner-bidder pushes use "end", and reward pushes use "reward" with empty price
                // and author.
                saveAuction("end",nickName, logo, typeId, auctionMsgNewPrice,auctionMsgPic, type, auctionMsgAuthor, jpushMessageId,title);
                if (jpushListen != null){
                    jpushListen.jpushAuctionEnd();
                }
            } else if (PushManager.JPUSH_ACTION_BIDDER.equals(action)) {
                //卖方中标 拍卖开始推送
                String title = json.optString("title");
                String type = json.optString("info_type");//信息类型
                String typeId = json.optString("info_id");//信息id
                String nickName = json.optString("nickname");
                String logo = json.optString("user_logo");
                String auctionMsgPic = json.optString("info_pic");
                String auctionMsgNewPrice = json.optString("info_price");
                String auctionMsgAuthor = json.optString("author");
                saveAuction("out",nickName, logo, typeId, auctionMsgNewPrice, auctionMsgPic,type, auctionMsgAuthor, jpushMessageId,title);
                if (jpushListen != null){
                    jpushListen.jpushAuctionOut();
                }
            } else if (JPUSH_ACTION_OWER_BODDER.equals(action)) {
                //卖方中标,交易结束推送
                String title = json.optString("title");
                String type = json.optString("info_type");//信息类型
                String typeId = json.optString("info_id");//信息id
                String nickName = json.optString("nickname");
                String logo = json.optString("user_logo");
                String auctionMsgPic = json.optString("info_pic");
                String auctionMsgNewPrice = json.optString("info_price");
                String auctionMsgAuthor = json.optString("author");
                saveAuction("end",nickName, logo, typeId, auctionMsgNewPrice, auctionMsgPic,type, auctionMsgAuthor, jpushMessageId,title);
                if (jpushListen != null){
                    // Owner-bidder pushes are saved as "end" but notify through jpushAuctionOut,
                    // not jpushAuctionEnd.
                    jpushListen.jpushAuctionOut();
                }
            } else if (JPUSH_ACTION_REWARD.equals(action)) {
                //打赏
                String title = json.optString("title");
                String type = json.optString("info_type");//信息类型
                String typeId = json.optString("info_id");//信息id
                String nickName = json.optString("nickname");
                String logo = json.optString("user_logo");
                String auctionMsgPic = json.optString("info_pic");
                // Reward pushes carry no price or author here, so empty strings are stored for
                // both.
                String auctionMsgNewPrice = "";
                String auctionMsgAuthor = "";
                saveAuction("reward",nickName, logo, typeId, auctionMsgNewPrice, auctionMsgPic,type, auctionMsgAuthor, jpushMessageId,title);
                if (jpushListen != null){
                    jpushListen.jpushAuctionOut();
                }
            } else if (PushManager.JPUSH_ACTION_LOVE.equals(action) || PushManager.JPUSH_ACTION_COMMENT.equals(action)) {
                //点赞 或者评论推送
                String typeId = json.optString("info_id");//信息id
                String type = json.optString("info_type");//信息类型
                String squareMsgPic = json.optString("info_pic");
                String nickName = json.optString("nickname");
                String logo = json.optString("user_logo");
                // optLong falls back to 0 when add_time is absent; a 10-digit value is read as
                // seconds and padded to milliseconds, so 1500000000 becomes "1500000000000", while
                // "0" stays "0".
                String time = json.optLong("add_time", 0) + "";
                if (time.length() == 10) {
                    time = time + "000";
                }
                // Unlike the optString reads, getString throws when "real" is absent, so the catch
                // drops the whole praise or comment push without saving it.
                String realname = json.getString("real");

                String squareContent = json.optString("content");//发表的评论
                String squareMsgContent = json.optString("info_cont");//被评论的内容 或者 点赞的内容

                String fromId = json.optString("from_id");//评论者的id
                String squareMsgAction;//动作类型
                // The stored type is "comment" or "love"; the payload's "praise" is never stored
                // as is.
                if (PushManager.JPUSH_ACTION_COMMENT.equals(action)) {
                    squareMsgAction = "comment";
                } else {
                    squareMsgAction = "love";
                }

                //保存数据
                saveSquareMsg(squareMsgAction, typeId, type, squareMsgPic, nickName, logo, time, squareMsgContent, squareContent, fromId, jpushMessageId,realname);
            } else if (JPUSH_ACTION_COMMENTDATA.equals(action)) {
                //跟新评论
                String time = json.optString("add_time");
                String fromId = json.optString("from_id");//评论者的id
                String fromName = json.optString("from_name");
                String fromLogo = json.optString("from_logo");
                String toId = json.optString("to_id");
                String toName = json.optString("to_name");
                String jpushType = json.optString("info_type");
                String infoId = json.optString("info_id");
                String commId = json.optString("commid");
                String content = json.optString("content");
                commentMsg(infoId,jpushType,fromId,fromName,fromLogo,toId,toName,time,commId,content);


            }else if (JPUSH_ACTION_FORBIDDEN.equals(action)) {
                //禁言
                TalkartSettingRequest.getInstance().refreshForbiddenTime();
            }else if (JPUSH_ACTION_LEVEL_NOTICE.equals(action)) {
                //级别调整
                String text = json.optString("level");
                // Forwards the raw "level" text to the registered listener.
                jpushListen.jpushLevel(text);
            } else if (JPUSH_ACTION_ORDER_NOTICE.equals(action)) {
                //订单通知
                sendOrder(json, jpushMessageId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //订单消息
    private void sendOrder(JSONObject json, String jpushMessageId) {
        // All fields come from optString, so missing keys become "" and the equals checks below
        // never see null.
        String orderId = json.optString("info_id");//订单id
        String infoType = json.optString("info_type");//订单类型
        String groupid = json.optString("groupid");//分组
        String isShow = json.optString("isShow");//是否弹窗
        String role = json.optString("role");//角色:买方或卖方

        String orderTitle = json.optString("title");//消息标题
        String orderText = json.optString("content");

        // Each screen's static instance is null-checked before use, so screens that are not open
        // are skipped.
        if (OrderListActivity.instance != null){
            OrderListActivity.instance.updataRequest(-1);
        }
        JpushDialogBean jpushDialogBean = new JpushDialogBean();
        jpushDialogBean.setDialogStyle(3);
        jpushDialogBean.setJpushId(jpushMessageId);
        // The dialog bean is grouped by order id, and its parameter map carries the order fields
        // the dialog reads.
        jpushDialogBean.setGroup(orderId);

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("title",orderTitle);
        hashMap.put("text",orderText);
        hashMap.put("orderid",orderId);
        hashMap.put("orderType",infoType);
        hashMap.put("isShow",isShow);
        jpushDialogBean.setParameter(hashMap);

        // Only the exact roles "buyer" and "seller" bump a counter; any other role leaves both
        // counters unchanged.
        if (role.equals("buyer")){
            MyApplication.instance.getJpushHelper().getJpushMeMsgCount().setOrderMsgBuyer();
        }
        if (role.equals("seller")){
            MyApplication.instance.getJpushHelper().getJpushMeMsgCount().setOrderMsgSeller();
        }
        // The listener is notified whether or not a counter was bumped.
        if (jpushListen != null){
            jpushListen.jpushMeOrderMsgCount();
        }
        // The dialog appears only when isShow is exactly "1"; "", "0" or "true" show nothing.
        if (isShow.equals("1")){
            MyApplication.instance.getJpushHelper().getJpushTalkartDialog().showJpushDialog(jpushDialogBean);
        }

        // The pay screen reloads only when its open order matches the pushed order id; the refund
        // screen check below works the same way.
        if (OrderFormPayActivity.instance!=null && OrderFormPayActivity.instance.orderid .equals(orderId)){
            OrderFormPayActivity.instance.loadData();
        }
        if (OrderFormRefundInfoActivity.instance!=null && OrderFormRefundInfoActivity.instance.orderId .equals(orderId)){
            OrderFormRefundInfoActivity.instance.loadData();
        }
        if (OrderListActivity.instance != null) {
            OrderListActivity.instance.updataRequest(-1);
        }

        // The all-orders screen refreshes for any order push, with no id match.
        if (OrderFormAllListActivity.instance!=null){
            OrderFormAllListActivity.instance.updataRequest();
        }
        // These read calls run only when at least one of the three order screens is alive. In that
        // case the counter bumped above is marked read in the same pass.
        if (OrderListActivity.instance != null || OrderFormPayActivity.instance != null || OrderFormRefundInfoActivity.instance != null) {
            if (role.equals("buyer")){
                MyApplication.instance.getJpushHelper().getJpushMeMsgCount().readOrderMsgBuyer();
            }
            if (role.equals("seller")){
                MyApplication.instance.getJpushHelper().getJpushMeMsgCount().readOrderMsgSeller();
            }
        }
    }

    /**
     * 点赞评论入库
     *
     * @param squareMsgAction 点赞还是评论
     * @param squareMsgId     信息id
     * @param squareMsgType   信息类型
     * @param squareMsgPic    信息图片
     * @param nickName        点赞者或评论者的昵称
     * @param logo            头像
     * @param time             时间
     * @param squareMsgContent 被评论的内容 或者 点赞的内容
     * @param squareContent  评论的内容
     * @param fromId         评论人的id
     * @param jpushId         jpush唯一标识
     * @param real            real字段
     */
    private void saveSquareMsg(String squareMsgAction, String squareMsgId, String squareMsgType, String squareMsgPic, String nickName, String logo, String time, String squareMsgContent, String squareContent, String fromId, String jpushId,String real) {
        // Copies the parsed fields into a new bean; the promulgator is always stored as an empty
        // string.
        SquareMsgBean squareMsgBean = new SquareMsgBean();
        squareMsgBean.setNickName(nickName);
        squareMsgBean.setLogo(logo);
        squareMsgBean.setSquareType(squareMsgAction);
        squareMsgBean.setTime(time);

        squareMsgBean.setSquareContent(squareContent);

        squareMsgBean.setSquareMsgType(squareMsgType);
        squareMsgBean.setSquareMsgPic(squareMsgPic);
        squareMsgBean.setSquareMsgPromulgator("");
        squareMsgBean.setSquareMsgId(squareMsgId);
        squareMsgBean.setSquareMsgContent(squareMsgContent);

        squareMsgBean.setFromId(fromId);

        squareMsgBean.setJpushId(jpushId);
        squareMsgBean.setReal(real);

        // The listener is told only after this save call returns, so a listener that queries the
        // DAO runs after the save.
        MyApplication.getInstance().getDaoSession().getSquareMsgDao().save(squareMsgBean);
        if (jpushListen != null){
            jpushListen.jpushLoveOrComments();
        }
    }

    /**
     * 拍卖消息入库
     *
     * @param typeAction 推送的类型
     * @param nickName        昵称
     * @param logo            头像
     * @param auctionMsgid     信息id
     * @param auctionMsgNewPrice 拍卖新价格
     * @param auctionMsgPic  拍卖图片
     * @param auctionMsgType         拍卖类型
     * @param auctionMsgAuthor         拍卖作者
     * @param jpushMessageId         jpush唯一标识
     * @param jpushMessageTitle         jpush信息title
     */
    private void saveAuction(String typeAction, String nickName, String logo, String auctionMsgid, String auctionMsgNewPrice, String auctionMsgPic, String auctionMsgType,
                             String auctionMsgAuthor, String jpushMessageId, String jpushMessageTitle) {

        // Unlike saveSquareMsg, this method calls no listener; each caller in parsMessage notifies
        // jpushListen itself after the save.
        AuctionMsgBean auctionMsgBean = new AuctionMsgBean();
        auctionMsgBean.setNickName(nickName);
        auctionMsgBean.setLogo(logo);
        // The stored time is the local receive time in milliseconds, not a time from the payload.
        auctionMsgBean.setTime(System.currentTimeMillis()+"");   //进来后时间
        auctionMsgBean.setTypeAction(typeAction);
        auctionMsgBean.setAuctionMsgid(auctionMsgid);
        auctionMsgBean.setAuctionMsgNewPrice(auctionMsgNewPrice);
        auctionMsgBean.setAuctionMsgType(auctionMsgType);
        auctionMsgBean.setAuctionMsgPic(auctionMsgPic);
        auctionMsgBean.setAuctionMsgAuthor(auctionMsgAuthor);
        auctionMsgBean.setJpushMessageId(jpushMessageId);
        auctionMsgBean.setJpushMessageTitle(jpushMessageTitle);

        MyApplication.getInstance().getDaoSession().getAuctionMsgDao().save(auctionMsgBean);
    }

    /**
     * The map uses its own key names: commid is stored under "id" and add_time under "comm_time",
     * and the listener receives them with the info id.
     */
    private void commentMsg(String infoId,String jpushType,String fromId,String fromName,String fromLogo,String toId ,String toName,String commTime,String id,String content){
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("from_id",fromId);
        hashMap.put("from_name",fromName);
        hashMap.put("from_logo",fromLogo);
        hashMap.put("to_id",toId);
        hashMap.put("to_name",toName);
        hashMap.put("comm_time",commTime);
        hashMap.put("id",id);
        hashMap.put("content",content);
        // Pushes whose from_id equals the signed-in user's uid are not forwarded, so the sender's
        // own comments are not echoed back to them.
        String uid = UserInfoBean.getUserInfo(MyApplication.getInstance()).getUid();
        if (jpushCommentListen!=null && !fromId.equals(uid)){
            jpushCommentListen.updateCommentListent(infoId,hashMap);
        }
    }

    /**
     * Single slot shared by every handler; registering again replaces the previous listener.
     */
    private JpushListen jpushListen;
    /**
     * 注册Jpush监听事件
     * @param jpushListen
     */
    public void registerJpushListen(JpushListen jpushListen){
        this.jpushListen = jpushListen;
    }
    /**
     * 取消
     */
    public void unRegisterJpushListen(JpushListen jpushListen){
        // Clears the slot whatever listener is passed, even one other than the listener now
        // registered.
        this.jpushListen = null;
    }

    /**
     * 注册Jpush评论
     * @param jpushCommentListen
     */
    public void registerJpushCommentListen(JpushCommentListen jpushCommentListen){
        this.jpushCommentListen = jpushCommentListen;
    }
    /**
     * 取消
     */
    public void unRegisterJpushCommentListen(JpushCommentListen jpushCommentListen){
        // Like unRegisterJpushListen, clears the slot regardless of the argument.
        this.jpushCommentListen = null;
    }

}
