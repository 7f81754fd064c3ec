/*
 * Offers to share a just-published work to each social platform chosen in its publish bean, one
 * confirmation prompt at a time. setData fills a queue of platform keys, resolves an absolute
 * cover-image URL, copies the text fields and the current user's nickname and logo, and shows the
 * first prompt. showDialog takes the head of the queue, shows its prompt and removes the entry.
 * Confirming shares through ShareUtil and shows the next prompt one second later through handler;
 * cancelling shows the next prompt at once. The title and body builders switch on the same
 * info-type codes as the upload service.
 */
package com.galveria.talkart.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.ShareUtil;
import com.galveria.talkart.mvp.model.WorkPublishBean;

import java.util.ArrayList;
import java.util.List;

public class WorkPushShareDialog {

    /**
     * These keys are queued in shareAddress and, in dialog, pick which ShareUtil method runs.
     */
    public static final String SHARE_ACTION_QZONE = "share_action_qzone";
    public static final String SHARE_ACTION_WEIXIN = "share_action_weixin";
    public static final String SHARE_ACTION_WEIBO = "share_action_weibo";
    private Context context;
    private ShareUtil shareUtil;
    /**
     * Set by setData and read only when a confirm button is pressed, so shares always use the data
     * from the latest setData call.
     */
    String imagePath, logo, infoId, nickname;
    Bitmap bitmap;

    int type;
    String author;
    String startProce;
    String title;
    String size;
    String content;
    /**
     * Pending platforms, taken from the front: WeChat, then QQ Zone, then Weibo, in the order
     * setData adds them.
     */
    private List<String> shareAddress;

    public WorkPushShareDialog(Context context){
        this.context = context;
        shareUtil = new ShareUtil(context);
    }

    /**
     * A null bean returns at once, keeps the previous state and shows no prompt.
     */
    public void setData(WorkPublishBean workPublishBean) {
        if(workPublishBean == null){
            return;
        }

        // A new list on each call drops any prompts still queued from an earlier call.
        shareAddress = new ArrayList<>();
        if(workPublishBean.isShareWeixin()){
            shareAddress.add(SHARE_ACTION_WEIXIN);
        }
        if(workPublishBean.isShareQQ()){
            shareAddress.add(SHARE_ACTION_QZONE);
        }
        if(workPublishBean.isShareWeibo()){
            shareAddress.add(SHARE_ACTION_WEIBO);
        }

        // The cover is the first picture's path, or the video cover when there is no picture path,
        // turned into an absolute URL; if neither exists it stays empty.
        imagePath = null;
        List<WorkPublishBean.WorkImgBean> listImg = workPublishBean.getPicList();
        if (listImg != null && listImg.size() > 0) {
            imagePath = listImg.get(0).getHttpPath();
        }

        WorkPublishBean.WorkImgBean videoBean = workPublishBean.getVideoBean();
        if (TextUtils.isEmpty(imagePath) && videoBean != null) {
            imagePath = videoBean.getCoverHttpPath();
        }
        if (!TextUtils.isEmpty(imagePath)) {
            imagePath = "https://www.gallery-app.example/upload/" + imagePath;
        }

        // The launcher icon is decoded once per call and passed with every share as the fallback
        // bitmap.
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        type= workPublishBean.getInfoType();
        infoId= workPublishBean.getInfoId();
        // Nickname and logo belong to the signed-in user read from UserInfoBean, not to the work's
        // author.
        nickname= UserInfoBean.getUserInfo(context).getNickname();
        logo= UserInfoBean.getUserInfo(context).getLogo();
        author= workPublishBean.getAuthor();
        startProce= workPublishBean.getPrice();
        title= workPublishBean.getTitle();
        content= workPublishBean.getContent();
        // For example, "50", "70" and "3" give "50x70x3 cm", and "50", "70" with an empty third
        // give "50x70 cm"; if either of the first two is empty, size is "".
        try {
            String size1 = workPublishBean.getSize1();
            String size2 = workPublishBean.getSize2();
            String size3 = workPublishBean.getSize3();
            if(TextUtils.isEmpty(size1) || TextUtils.isEmpty(size2)){
                size = "";
            }else {
                size = size1 + "x" + size2;
                if(size3 != null && !TextUtils.isEmpty(size3)){
                    size += "x" + size3;
                }
                size += " cm";
            }
        }catch (Exception e) {

        }

        // Starts the prompt chain; with no platform selected showDialog returns at once.
        showDialog();
    }

    /**
     * Builds the QQ Zone and Weibo title: types 1 and 11 and types 2 and 10 share wording, 3 uses
     * the nickname alone, 6 and 7 name the author, and any other type gives "".
     */
    private String getTitle(){
        switch (type) {
            case 1:
                return "【" + nickname + "】的藏品开拍啦！";
            case 2:
                return "【" + nickname + "】的藏品开卖啦！";
            case 3:
                return nickname;
            case 6:
                return "【" + author + "】作品求鉴定！";
            case 7:
                return "【" + author + "】作品求赞啦！";
            case 10:
                return "【" + nickname + "】的藏品开卖啦！";
            case 11:
                return "【" + nickname + "】的藏品开拍啦！";
        }
        return "";
    }

    /**
     * The WeChat Moments title puts the details into one line. For types 2 and 10 a price of "0"
     * or an empty one becomes the negotiable-price wording, while type 11 leaves out the price in
     * that case; type 1 appends size and price as they are.
     */
    public String getShareTitleForWeixin(){
        StringBuffer sb= new StringBuffer();
        switch (type) {
            case 1:
                sb.append("【" + nickname + "】的藏品开拍啦!" + author + "作品" + size + startProce + "起拍。点击参与!");
                break;
            case 2:
                sb.append("【" + nickname + "】的藏品开卖啦!" + author + "作品");
                if (!TextUtils.isEmpty(size)) {
                    sb.append(size);
                }
                if (!TextUtils.isEmpty(startProce) && !startProce.equals("0")) {
                    sb.append(startProce + "元");
                } else {
                    sb.append("价格协商");
                }
                sb.append("点击参与");
                break;
            case 3:
                sb.append("【" + nickname + "】分享内容：" + content);
                break;
            case 6:
                sb.append("【" + author + "】作品求鉴定！");
                break;
            case 7:
                sb.append("【" + author + "】作品求赞啦！");
                break;
            case 10:
                sb.append("【" + nickname + "】的藏品开卖啦!");
                sb.append(title+"  ");
                if (!TextUtils.isEmpty(startProce) && !startProce.equals("0")) {
                    sb.append(startProce + "元");
                } else {
                    sb.append("价格协商");
                }
                sb.append("点击参与");
                break;
            case 11:
                sb.append("【" + nickname + "】的藏品开拍啦!");
                sb.append(title);
                if (!TextUtils.isEmpty(startProce) && !startProce.equals("0")) {
                    sb.append(startProce + "起拍");
                }
                sb.append("点击参与");
                break;
        }
        return sb.toString();
    }

    /**
     * The body text is shared to all three platforms, with one labelled field per line and the
     * same "0"-or-empty price rule as the WeChat title for types 2 and 10.
     */
    public String shareText(){
        StringBuffer sb= new StringBuffer();
        switch (type) {
            case 1:
                sb.append("作者：" + author + "\n");
                sb.append("尺寸：" + size + "\n");
                sb.append("起拍价：" + startProce + "\n");
                break;
            case 2:
                sb.append("作者：" + author + "\n");
                if (!TextUtils.isEmpty(size)) {
                    sb.append("尺寸：" + size + "\n");
                }
                if (!TextUtils.isEmpty(startProce) && !startProce.equals("0")) {
                    sb.append(startProce + "元");
                } else {
                    sb.append("价格协商");
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(content)) {
                    sb.append(content);
                }
                break;
            case 6:
                sb.append("作者：" + author + "\n");
                break;
            case 7:
                sb.append("作者：" + author + "\n");
                break;
            case 10:
                sb.append("标题：" + title + "\n");
                if (!TextUtils.isEmpty(startProce) && !startProce.equals("0")) {
                    sb.append(startProce + "元");
                } else {
                    sb.append("价格协商");
                }
                break;
            case 11:
                sb.append("标题：" + title + "\n");
                sb.append("起拍价：" + startProce + "\n");
                break;
        }
        return sb.toString();
    }

    /**
     * The landing link carries the work's info id and its info type as itype; the type parameter
     * is fixed at 2.
     */
    public String getUrlByid(){
        return "https://www.gallery-app.example/?r=default/share/index&id=" + infoId + "&type=2&itype=" + type;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object; any
     * message simply shows the next prompt.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            showDialog();
        }
    };

    // Shows one pending share target at a time; the next one follows after the current dialog.
    private void showDialog(){
        // A queue that is missing or empty ends the chain.
        if(shareAddress == null || shareAddress.size() == 0){
            return;
        }
        // This local string shadows the int field type, so the text builders still see the info
        // type.
        String type = shareAddress.get(0);
        if(type.equals(SHARE_ACTION_QZONE)){
            dialog("是否分享到QQ空间",type);
        }else if(type.equals(SHARE_ACTION_WEIXIN)){
            dialog("是否分享到微信朋友圈",type);
        }else if(type.equals(SHARE_ACTION_WEIBO)){
            dialog("是否分享到新浪微博",type);
        }
        // show() does not block, so the head is removed right after the prompt is displayed and
        // the next call sees the following platform; an unknown key is dropped without a prompt.
        shareAddress.remove(type);
    }

    /**
     * The context must be one that can host a dialog window, such as an Activity.
     */
    private void dialog(String info, final String action){
        new AlertDialog.Builder(context,R.style.AlertDialogCustom)
                .setMessage(info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // WeChat Moments gets its own longer title, while QQ Zone and Weibo use
                        // getTitle; all three share the same body, link, image and logo.
                        if(action.equals(SHARE_ACTION_QZONE)){
                            shareUtil.shareQzone(getTitle(),imagePath,shareText(),getUrlByid(),logo,bitmap,"info");
                        }else if(action.equals(SHARE_ACTION_WEIXIN)){
                            shareUtil.shareWeixinFriendCircle(getShareTitleForWeixin(),imagePath,shareText(),getUrlByid(),logo,bitmap,"info");
                        }else if(action.equals(SHARE_ACTION_WEIBO)){
                            shareUtil.shareWeibo(getTitle(),imagePath,shareText(),getUrlByid(),logo,bitmap,"info");
                        }
                        // After a confirmed share, the next prompt comes one second later instead
                        // of at once.
                        handler.sendEmptyMessageDelayed(0,1000);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling skips this platform and goes straight to the next prompt.
                        showDialog();
                    }
                })
                .create()
                .show();
    }
}
