/*
 * Builds the share texts, links and images for one work or post, with wording chosen by its type
 * code. setData copies a TalkartInfoModel into string fields and derives a formatted size and, for
 * type 4, a plain-text excerpt. Each overridden share method then reads those fields and switches
 * on type to build its string. setData must run first: type starts as "" and matches no branch.
 * onClick routes the dialog's buttons to the base class share actions and closes the dialog after
 * local actions.
 */
package com.galveria.talkart.works.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galveria.talkart.R;
import com.galveria.talkart.dialog.ShareUtilDialog;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.ArrayList;

/**
 * 自定义样式分享框（根据不同的type类型来定制特殊的内容显示）
 */

public class TalkartInfoShareDialog extends ShareUtilDialog {

    TalkartInfoModel model;

    /**
     * Used for string and drawable resources, and as the last host for friends() in onClick.
     */
    Activity context;

    /**
     * Type code from the model; the pairs 1/11 (auction) and 2/10 (sale) share wording in some
     * methods and differ in others.
     */
    private String type = "";

    private String id = "";

    private String logo = "";

    private String content = "";

    private String author = "";

    private String imagePath = "";

    /**
     * Formatted dimensions built in setData, or "" when width or height is missing.
     */
    private String size = "";

    private String nickname = "";

    //标题
    private String title = "";

    private String startProce = "";

    private String newPrice = "";

    private String price = "";

    public static final int REQUEST_CODE_CHOISE_CONTACT = 12636;

    /**
     * First choice as host for friends() in onClick, then activity, then context.
     */
    Fragment fragment;

    Activity activity;

    public TalkartInfoShareDialog(Activity context) {
        super(context);
        this.context=context;
    }

    /**
     * The context is cast to Activity, so it must be one or the constructor throws
     * ClassCastException.
     */
    public TalkartInfoShareDialog(Context context, String url) {
        super(context, url);
        this.context=(Activity) context;
    }

    public void setData(TalkartInfoModel model,Fragment fragment,Activity activity){
        this.fragment=fragment;
        this.activity=activity;
        this.model=model;
        // On null the dialog shows an error toast and closes, and every field keeps its previous
        // value.
        if (model == null) {
            ToastUtil.makeTextError(getContext(), "数据错误");
            dismiss();
            return;
        }
        type=this.model.getType();
        id=this.model.getId();
        logo=this.model.getLogo();
        content=this.model.getContent();
        //类型为4时，去掉html并截取前50个字符
        if(type.equals("4")){
            content=Html.fromHtml(content).toString();
            // Keeps at most 50 characters: 80 characters of stripped text become the first 50,
            // while 30 stay whole.
            int length=content.length()<=50 ? content.length() : 50;
            content=content.substring(0,length);
        }
        author=this.model.getAuthor();
        title=this.model.getTitle();
        try {
            // Only the first picture becomes imagePath; with no list or an empty one, imagePath
            // keeps its prior value, which is "" on first use.
            ArrayList<String> photos= (ArrayList<String>) this.model.getPic();
            if(photos!=null && photos.size()>0){
                imagePath=photos.get(0);
            }
        } catch (ClassCastException c) {
            //pic不是列表时忽略
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        nickname=this.model.getNickname();

        //最终显示效果为size1xsize2(xsize3) cm

        //尺寸
        try {
            String size1=this.model.getSize1();
            String size2=this.model.getSize2();
            String size3=this.model.getSize3();

            if(TextUtils.isEmpty(size1) || TextUtils.isEmpty(size2)){
                size="";
            }else{
                // With size1 "60" and size2 "40" this gives "60x40", which ends as "60x40x5 cm"
                // when size3 is "5" and as "60x40 cm" when size3 is empty.
                size=size1 + "x" + size2;

                if(size3!=null && !TextUtils.isEmpty(size3)){
                    size=size + "x" + size3;
                }
                size=size+" cm";
            }
        } catch (Exception e) {
        }

        // Prices stay raw strings; only some share methods treat "" and "0" as no price.
        startProce=this.model.getStarting_price();

        newPrice=this.model.getNew_price();
    }

    @Override
    public String shareType() {
        return type;
    }

    @Override
    public String shareHxBody() {
        // Picks a chat string resource by type, with 1/11 and 2/10 each sharing one.
        String hxBody="";
        // Types not listed here return "".
        if(type.equals("1") || type.equals("11")){//拍卖
            hxBody=context.getString(R.string.chat_auction);
        }else if(type.equals("2") || type.equals("10")){
            hxBody=context.getString(R.string.chat_sell);
        }else if(type.equals("3")){
            hxBody=context.getString(R.string.chat_text);
        }else if(type.equals("4")){
            hxBody=context.getString(R.string.chat_news);
        }else if(type.equals("6")){
            hxBody=context.getString(R.string.chat_identification);
        }else if(type.equals("7")){
            hxBody=context.getString(R.string.chat_appreciate);
        }

        return hxBody;
    }

    @Override
    public String shareId() {
        return id;
    }

    @Override
    public String shareTitle() {
        // Auction and sale types build a headline around nickname and 6 and 7 around author, while
        // 3 and 4 use nickname and title as they are.
        String shareTitle="";
        if(type.equals("1") || type.equals("11")){//拍卖
            shareTitle="【"+nickname+"】的藏品开拍啦！";
        }else if(type.equals("2") || type.equals("10")){//出售
            shareTitle="【"+nickname+"】的藏品开卖啦！";
        }else if(type.equals("3")){//分享文本
            shareTitle=nickname;
        }else if(type.equals("4")){//分享信息
            shareTitle=title;
        }else if(type.equals("6")){//鉴定
            shareTitle="【"+author+"】作品求鉴定！";
        }else if(type.equals("7")){//鉴赏
            shareTitle="【"+author+"】作品求赞啦！";
        }
        return shareTitle;
    }

    @Override
    public String getShareTitleForWeixin() {
        // Unlike shareTitle, types 1 and 11, and likewise 2 and 10, get different bodies here.
        StringBuffer sbf=new StringBuffer();
        if(type.equals("1")){//拍品
            // Size and starting price are appended without an emptiness check, so empty values
            // just drop out of the sentence.
            sbf.append("【"+nickname+"】的藏品开拍啦!"+author+"作品"
                    +size+startProce+"起拍。点击参与!");
        }else if(type.equals("2")){//出售
            sbf.append("【"+nickname+"】的藏品开卖啦!"+author+"作品");

            //尺寸为空时不显示
            if(!TextUtils.isEmpty(size)){
                sbf.append(size);
            }

            //添加价格信息
            if(TextUtils.isEmpty(newPrice) || newPrice.equals("0")){
                sbf.append("价格协商");
            }else{
                sbf.append(newPrice+"元");
            }

            sbf.append("点击参与");
        }else if(type.equals("3")){//分享文本
            sbf.append("【"+nickname+"】分享内容："+content);
        }else if(type.equals("6")){//鉴定
            sbf.append("【"+author+"】作品求鉴定！");
        }else if(type.equals("7")){//鉴赏
            sbf.append("【"+author+"】作品求赞啦！");
        }else if(type.equals("10")){//出售
            sbf.append("【"+nickname+"】的藏品开卖啦!");
            sbf.append(title+"  ");
            if(TextUtils.isEmpty(newPrice) || newPrice.equals("0")){
                sbf.append("价格协商");
            }else{
                sbf.append(newPrice+"元");
            }
            sbf.append("点击参与");
        }else if(type.equals("11")){//拍卖
            sbf.append("【"+nickname+"】的藏品开拍啦!");
            sbf.append(title);
            // The starting price is left out when it is empty or "0", unlike type 1, which always
            // appends it.
            if(!TextUtils.isEmpty(startProce) && !startProce.equals("0")){
                sbf.append(startProce+"起拍");
            }
            sbf.append("点击参与");
        }else if(type.equals("4")){//分享信息
            sbf.append(title);
        }

        return sbf.toString();
    }

    @Override
    public String shareShuohuaTitle() {
        // Types 1, 2, 6 and 7 lead with author, 10 and 11 with title, 3 with content and 4 with
        // title alone.
        String shuohuaTitle="";
        if(type.equals("1")){//拍品
            shuohuaTitle=author+"作品正在拍卖中...去抢拍";
        }else if(type.equals("2")){//出售
            shuohuaTitle=author+"作品正在出售中...去围观";
        }else if(type.equals("3")){//分享文本
            shuohuaTitle=content;
        }else if(type.equals("4")){//分享信息
            shuohuaTitle=title;
        }else if(type.equals("6")){//鉴定
            shuohuaTitle=author+"作品鉴定...求掌眼";
        }else if(type.equals("7")){//鉴赏
            shuohuaTitle=author+"作品欣赏...求点赞";
        }else if(type.equals("11")){//拍卖
            shuohuaTitle=title+"正在拍卖中...去抢拍";
        }else if(type.equals("10")){//出售
            shuohuaTitle=title+"正在出售中...去围观";
        }

        return shuohuaTitle;
    }

    @Override
    public String shareShuohuaText() {

        StringBuffer sbf=new StringBuffer();
        if(type.equals("1")){//拍品
            sbf.append(size);
            sbf.append(" \uFFE5"+startProce+"元");
        }else if(type.equals("2")){//出售

            //尺寸为空时不显示
            if(!TextUtils.isEmpty(size)){
                sbf.append(size);
            }

            //添加价格信息
            if(TextUtils.isEmpty(newPrice) || newPrice.equals("0")){
                sbf.append(" 价格协商");
            }else{
                sbf.append(" \uFFE5"+newPrice+"元");
            }
        }else if(type.equals("3")){//分享文本
        }else if(type.equals("4")){//分享信息
            // Types 3, 6 and 7 add nothing, so their text is ""; type 4 reuses the excerpt from
            // setData.
            sbf.append(content);
        }else if(type.equals("6")){//鉴定
        }else if(type.equals("7")){//鉴赏
        }else if(type.equals("10")){
            if(TextUtils.isEmpty(newPrice) || newPrice.equals("0")){
                sbf.append(" 价格协商");
            }else{
                sbf.append(" \uFFE5"+newPrice+"元");
            }
        }else if(type.equals("11")){
            sbf.append(" \uFFE5"+startProce+"元");
        }

        return sbf.toString();
    }

    @Override
    public String shareText() {
        // Each labelled field ends with a newline, but the closing price lines for types 2 and 10
        // have none.
        StringBuffer sbf=new StringBuffer();
        if(type.equals("1")){//拍品
            sbf.append("作者："+author+"\n");
            sbf.append("尺寸："+size+"\n");
            sbf.append("起拍价："+startProce+"\n");
        }else if(type.equals("2")){//出售
            sbf.append("作者："+author+"\n");
            //尺寸为空时不显示
            if(!TextUtils.isEmpty(size)){
                sbf.append("尺寸："+size+"\n");
            }

            //添加价格信息
            if(TextUtils.isEmpty(newPrice) || newPrice.equals("0")){
                sbf.append("价格协商");
            }else{
                sbf.append(newPrice + "元");
            }
        }else if(type.equals("3")){//分享文本
            if(!TextUtils.isEmpty(content)){
                sbf.append(content);
            }
        }else if(type.equals("4")){//分享信息

            sbf.append(content);
        }else if(type.equals("6")){//鉴定
            sbf.append("作者："+author+"\n");
        }else if(type.equals("7")){//鉴赏
            sbf.append("作者："+author+"\n");
        }else if(type.equals("10")){
            sbf.append("标题："+title+"\n");
            if(TextUtils.isEmpty(newPrice) || newPrice.equals("0")){
                sbf.append("价格协商");
            }else{
                sbf.append(newPrice + "元");
            }
        }else if(type.equals("11")){
            sbf.append("标题："+title+"\n");
            sbf.append("起拍价："+startProce+"\n");
        }
        return sbf.toString();
    }

    @Override
    public String shareUrl() {
        // Appends shareId() and shareType() as the id and itype query parameters; the type
        // parameter stays 2 for every share type.
        return "https://www.shareapp.example/?r=default/share/index&id="+shareId()+"&type=2&itype="+shareType();
    }

    @Override
    public String SharePhotoUrl() {
        // Type 3 shares the logo, and every other type shares the first picture taken in setData.
        if(type.equals("3")){
            return logo;
        }

        return imagePath;
    }

    @Override
    public Bitmap ShareSdkPhotoData() {
        // Decodes the launcher icon into a new Bitmap on each call, whatever the type.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }

    @Override
    public String shareUserLogo() {
        return logo;
    }

    @Override
    public void onClick(View v) {
        // WeChat and Weibo shares leave the dialog open here, and shareResultState closes it on
        // success; collect, copy and the friends button close it right away.
        switch (v.getId()) {
            case R.id.ll_weixin://微信好友
                shareWeixin();
                break;
            case R.id.ll_weixin_fd://微信朋友圈
                shareWeixinFriendCircle();
                break;
            case R.id.ll_collect:
                collect();
                dismiss();
                break;
            case R.id.ll_sina:
                SinaWeibo();
                break;
            case R.id.ll_paint_fd:
                // isLogin comes from the base class; when it is true friends() is called with
                // fragment, then activity, then context as the host, and otherwise the button
                // falls back to copy().
                if(isLogin){
                    if(fragment!=null){
                        friends(fragment);
                    }else if(activity!=null){
                        friends(activity);
                    }else{
                        friends(context);
                    }
                }else{
                    copy();
                }

                dismiss();
                break;
            case R.id.ll_copy_chain:
                copy();
                dismiss();
                break;
            case R.id.btn_cancle:
                dismiss();
                break;
        }
    }

    @Override
    public void shareResultState(boolean resultState) {
        // On false the dialog stays open.
        if(resultState){
            dismiss();
        }
    }

    @Override
    public int selectHuayouId() {
        return REQUEST_CODE_CHOISE_CONTACT;
    }
}
