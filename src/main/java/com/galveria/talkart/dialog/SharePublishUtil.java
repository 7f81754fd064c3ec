/*
 * Asks the user about a queue of share targets one at a time, showing a confirm dialog for each.
 * setSharePublishData captures the item's title, first image and a combined author, size and
 * content text, then starts the chain. showDialog takes the head of the shareAddress list. Each
 * answer moves on to the next entry: at once on cancel, or through the handler one second after a
 * confirmed share. The ShareUtil built in the constructor performs the share and reports back to
 * this class, whose callback does nothing.
 */
package com.galveria.talkart.dialog;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharePublishUtil implements ShareUtil.ShareResultCallBack {

    public static final String SHARE_ACTION_QZONE = "share_action_qzone";
    public static final String SHARE_ACTION_WEIXIN = "share_action_weixin";
    public static final String SHARE_ACTION_WEIBO = "share_action_weibo";

    private Context context;
    private ShareUtil shareUtil;
    /**
     * Queue of pending SHARE_ACTION_* values. The caller's own list object is stored here and
     * shrinks as each dialog appears.
     */
    private List<String> shareAddress;

    private String title = "";
    private String imagePath = "";
    private String content = "";
    private String logo = "";
    String type = "";
    String shareId = "";
    private Bitmap bitmap;

    public SharePublishUtil(Context context){
        this.context = context;
        shareUtil = new ShareUtil(context);
        shareUtil.setShareResultCallBack(this);
    }

    /**
     * type and id must be present, because their toString calls sit outside any try. The title
     * follows the code rules of ShareDialog.shareTitle but uses the logged-in user's nickname.
     * Code 4 and unlisted codes leave title at its previous value, which is empty at first.
     */
    public void setSharePublishData(Map<String, Object> map,List<String> shareAddress) {
        this.shareAddress = shareAddress;
        type = map.get("type").toString();
        shareId = map.get("id").toString();
        shareUtil.setShareId(shareId);
        try {
            content = map.get("content").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pictures must be null or an ArrayList, and only its first entry is kept.
        ArrayList<String> pictures = (ArrayList<String>) map.get("pictures");
        if (pictures != null && pictures.size() > 0) {
            imagePath = pictures.get(0);
        }
        String author = "";
        try {
            author = map.get("author").toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        String nickname = UserInfoBean.getUserInfo(context).getNickname();
        if (type.equals("1") || type.equals("11")) {
            title = "【" + nickname + "】的藏品开拍啦！";
        } else if (type.equals("2") || type.equals("10")) {
            title = "【" + nickname + "】的藏品开卖啦！";
        } else if (type.equals("3")) {
            title = nickname;
        } else if (type.equals("6")) {
            title = "【" + author + "】作品求鉴定！";
        } else if (type.equals("7")) {
            title = "【" + author + "】作品求赞啦！";
        }
        String size = "";
        // This size format uses "*" and a lowercase suffix with no depth: 60 and 40 give
        // "60*40cm". If size1 or size2 is missing, toString throws inside the try and size stays
        // empty.
        try {
            String size1 = map.get("size1").toString();
            String size2 = map.get("size2").toString();
            if(!TextUtils.isEmpty(size1)&&!TextUtils.isEmpty(size2)){
                size = size1 +"*"+size2+"cm";
            }
        }catch (Exception e){

        }
        // Rebuilds content into labelled lines and skips empty parts. For example, author A, size
        // "60*40cm" and content "hi" give three lines; with only content, there is one line.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(author)) {
            sb.append("作者：" + author + "\n");
        }
        if (!TextUtils.isEmpty(size)) {
            sb.append("尺寸：" + size + "\n");
        }
        if (!TextUtils.isEmpty(content)) {
            sb.append("内容：" + content + "\n");
        }
        content = sb.toString();
        showDialog();
    }

    /**
     * The no-argument constructor binds this handler to the Looper of the thread that constructs
     * this object. Any message it receives shows the next pending dialog.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            showDialog();
        }
    };

    /**
     * Returns silently once the queue is empty, which ends the chain.
     */
    private void showDialog(){
        if(shareAddress == null || shareAddress.size()==0){
            return;
        }
        String shareAction = shareAddress.get(0);
        if(shareAction.equals(SHARE_ACTION_QZONE)){
            dialog("是否分享到QQ空间",shareAction);
        }else if(shareAction.equals(SHARE_ACTION_WEIXIN)){
            dialog("是否分享到微信朋友圈",shareAction);
        }else if(shareAction.equals(SHARE_ACTION_WEIBO)){
            dialog("是否分享到新浪微博",shareAction);
        }
        // Removes the head after its dialog is shown, so the next call sees the following target.
        shareAddress.remove(shareAction);
    }

    public String getUrlByid(){
        return "https://www.share-host.example/?r=default/share/index&id="+shareId+"&type=2&itype="+type;
    }

    /**
     * Confirm runs the share for this action, then asks for the next target after 1000 ms through
     * the handler; cancel moves on at once. The Weixin circle share receives title and content
     * joined as its title.
     */
    private void dialog(String msg,final String action){
        AlertDialog alertDialog = new AlertDialog.Builder(context,R.style.AlertDialogCustom)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(action.equals(SHARE_ACTION_QZONE)){
                            shareUtil.shareQzone(title, imagePath,
                                    content, getUrlByid(), logo,bitmap,"info");
                        }else if(action.equals(SHARE_ACTION_WEIXIN)){
                            shareUtil.shareWeixinFriendCircle(title+content,imagePath,content,
                                    getUrlByid(),logo,bitmap,"info");
                        }else if(action.equals(SHARE_ACTION_WEIBO)){
                            shareUtil.shareWeibo(title, imagePath,
                                    content, getUrlByid(), logo,bitmap,"info");
                        }
                        handler.sendEmptyMessageDelayed(0,1000);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDialog();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Results are ignored; the queue moves on by the timer whatever the outcome.
     */
    @Override
    public void shareResultState(boolean success) {
    }
}
