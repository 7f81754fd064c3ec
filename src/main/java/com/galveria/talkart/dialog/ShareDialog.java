/*
 * Fills a share sheet with one item's data and turns it into the titles, texts, link and image
 * that each share target needs. One of setData, setNewsData or setPhotoInfo must run first. Each
 * copies values into the string fields below, and every other method reads them back, choosing its
 * wording by the type code string. A field that the chosen setter does not touch keeps its earlier
 * value, which starts as an empty string. onClick sends taps on the sheet's buttons to share, copy
 * and collect actions inherited from ShareUtilDialog. shareResultState closes the sheet once a
 * share succeeds.
 */
package com.galveria.talkart.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.galveria.talkart.R;
import com.galveria.talkart.mvp.model.TalkartNewsModel;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.TalkartPhotoItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareDialog extends ShareUtilDialog {
    /**
     * Returned by selectHuayouId.
     */
    public final static int REQUEST_CODE_CHOISE_CONTACT = 12636;
    private String type = ""; //分享类型
    private String id = ""; //分享对象id
    private String logo = "";//分享对象头像
    private String content = "";
    private String author = "";
    private String imagePath = "";
    private String size = "";
    private String nickname = "";
    private String title = "";
    /**
     * Price text read by every price wording. It is filled from starting_price or price, and the
     * sale-style formatters treat an empty value or "0" as a negotiable price.
     */
    private String startProce = "";

    private String price = "";

    public ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, String shareSort) {
        super(context, shareSort);
    }

    /**
     * Copies a loosely typed item map into the fields. If the map is null or has no type value, it
     * shows an error toast, dismisses the sheet and returns before any field changes. An absent
     * key keeps that field's previous value, except id and nickname: both are read unconditionally
     * and become null when missing.
     */
    public void setData(Map<String, Object> map) {
        if (map == null || map.get("type") == null) {
            ToastUtil.makeTextError(getContext(), "数据错误");
            dismiss();
            return;
        }

        type = map.get("type").toString();
        id = (String) map.get("id");
        if (map.containsKey("logo")) {
            logo = (String) map.get("logo");
        }
        if (map.containsKey("content")) {
            content = map.get("content").toString();
        }
        //资讯内容最多取前50个字符
        if(type.equals("4")){
            // Type 4 content is HTML, so Html.fromHtml strips the markup before the cut. For
            // example, 120 plain characters become the first 50, while 30 characters stay whole
            // because ci drops to the length.
            content = Html.fromHtml(content).toString();
            int ci = 50;
            if(content.length() <= 50){
                ci = content.length();
            }
            content = content.substring(0,ci);
        }
        if (map.containsKey("author")) {
            author = "" + map.get("author");
        }
        // The pictures value may be a list or a single value. An ArrayList gives its first entry,
        // and a null value or empty list leaves imagePath unchanged. Any other value fails the
        // cast with ClassCastException, and its toString becomes the path.
        try {
            ArrayList<String> pictures = (ArrayList<String>) map.get("pictures");
            if (pictures != null && pictures.size() > 0) {
                imagePath = pictures.get(0);
            }
        } catch (ClassCastException e) {
            try {
                imagePath = map.get("pictures").toString();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        nickname = (String) map.get("nickname");
        // Size is formatted as "WxH[xD] CM". For example, size1 60, size2 40 and an empty size3
        // give "60x40 CM", and size3 5 gives "60x40x5 CM". If size1 or size2 is empty, size
        // becomes empty. If either is missing, toString throws inside the try and size keeps its
        // old value.
        try {
            String size1 = map.get("size1").toString();
            String size2 = map.get("size2").toString();
            String size3 = (String) map.get("size3");
            if(!TextUtils.isEmpty(size1)&&!TextUtils.isEmpty(size2)){
                size = size1 +"x"+size2;
                if(size3!=null && !TextUtils.isEmpty(size3)){
                    size = size+"x"+size3;
                }
                size = size+ " CM";
            }else{
                size = "";
            }
        }catch (Exception e){

        }
        if (map.containsKey("title")) {
            title = (String) map.get("title");
        }
        if (map.containsKey("starting_price")) {
            startProce = (String) map.get("starting_price");
        }
        // When the map has both keys, price is read last and replaces starting_price.
        if(map.containsKey("price")){
            startProce = (String) map.get("price");
        }
    }

    /**
     * Sets only type, id, title and imagePath from the model, so content, author, size, nickname
     * and price keep earlier values. A null model shows the error toast and dismisses the sheet.
     */
    public void setNewsData(TalkartNewsModel data){
        if(data==null){
            ToastUtil.makeTextError(getContext(), "数据错误");
            dismiss();
            return;
        }
        this.type = String.valueOf(data.getType());
        this.id = data.getId();
        this.title = data.getTitle();
        this.imagePath = data.getPicture();
    }

    /**
     * Same mapping as setData, but from a typed photo model. The type is turned into text, the
     * first picture becomes imagePath (unchanged when there are none), and size uses the same
     * format. Unlike setData, this method never sets logo, takes starting_price as its only price,
     * and neither strips nor truncates content.
     */
    public void setPhotoInfo(TalkartPhotoItemModel photoData){
        if (photoData == null) {
            ToastUtil.makeTextError(getContext(), "数据错误");
            dismiss();
            return;
        }
        type = photoData.getType()+"";
        id = photoData.getId();
        content = photoData.getContent();
        author = photoData.getAuthor();
        List<String> pictures = photoData.getPic();
        if (pictures != null && pictures.size() > 0) {
            imagePath = pictures.get(0);
        }
        nickname = photoData.getNickname();
        try {
            String size1 = photoData.getSize1();
            String size2 = photoData.getSize2();
            String size3 = photoData.getSize3();
            if(!TextUtils.isEmpty(size1)&&!TextUtils.isEmpty(size2)){
                size = size1 +"x"+size2;
                if(size3!=null && !TextUtils.isEmpty(size3)){
                    size = size+"x"+size3;
                }
                size = size+ " CM";
            }else{
                size = "";
            }
        }catch (Exception e){

        }
        title = photoData.getTitle();
        startProce = photoData.getStarting_price();
    }

    public String shareType() {
        return type;
    }

    /**
     * Picks one string resource per type code. Codes 1 and 11 share a resource, as do 2 and 10.
     * Any unlisted code, such as 5, gives an empty string.
     */
    @Override
    public String shareHxBody() {
        String text="";
        if (type.equals("1") || type.equals("11")) {
            text = context.getString(R.string.chat_auction);
        } else if (type.equals("2") || type.equals("10")) {
            text = context.getString(R.string.chat_sell);
        } else if (type.equals("3")) {
            text = context.getString(R.string.chat_text);
        } else if (type.equals("4")) {
            text = context.getString(R.string.chat_news);
        } else if (type.equals("6")) {
            text = context.getString(R.string.chat_identification);
        } else if (type.equals("7")) {
            text = context.getString(R.string.chat_appreciate);
        }
        return text;
    }

    public String shareId() {
        return id;
    }

    /**
     * Codes 1/11 and 2/10 wrap nickname in brackets, 3 uses the bare nickname, 4 uses title, and 6
     * and 7 wrap author. Any other code returns empty.
     */
    public String shareTitle(){
        if (type.equals("1") || type.equals("11")) {
            return "【" + nickname + "】的藏品开拍啦！";
        } else if (type.equals("2") || type.equals("10")) {
            return "【" + nickname + "】的藏品开卖啦！";
        } else if (type.equals("3")) {
            return nickname;
        } else if (type.equals("4")) {
            return title;
        } else if (type.equals("6")) {
            return "【" + author + "】作品求鉴定！";
        } else if (type.equals("7")) {
            return "【" + author + "】作品求赞啦！";
        }
        return "";
    }

    /**
     * Builds a one-line message. Code 1 always appends size and price before the start-bid text,
     * even when they are empty. Code 2 adds size only when present, then uses the negotiable text
     * for an empty or "0" price and otherwise adds the price with 元; for example, "500" becomes
     * "500元".
     */
    public String getShareTitleForWeixin() {
        StringBuffer sb = new StringBuffer();
        if (type.equals("1")) {
            sb.append("【"+nickname+"】的藏品开拍啦!" + author + "作品" + size + startProce + "起拍。点击参与!");
        } else if (type.equals("2")) {
            sb.append("【"+nickname+"】的藏品开卖啦!" + author + "作品");
            if(!TextUtils.isEmpty(size)){
                sb.append(size);
            }
            if(TextUtils.isEmpty(startProce) || startProce.equals("0")){
                sb.append("价格协商");
            }else{
                sb.append(startProce+"元");
            }
            sb.append("点击参与");
        } else if (type.equals("3")) {
            sb.append("【"+nickname+"】分享内容："+content);
        } else if (type.equals("6")) {
            sb.append("【" + author + "】作品求鉴定！");
        } else if (type.equals("7")) {
            sb.append("【" + author + "】作品求赞啦！");
        }else if(type.equals("10")){
            sb.append("【"+nickname+"】的藏品开卖啦!");
            // The two spaces keep the title apart from the price text that follows.
            sb.append(title+"  ");
            if(TextUtils.isEmpty(startProce) || startProce.equals("0")){
                sb.append("价格协商");
            }else{
                sb.append(startProce+"元");
            }
            sb.append("点击参与");
        }else if(type.equals("11")){
            sb.append("【"+nickname+"】的藏品开拍啦!");
            sb.append(title);
            // Code 11 leaves the price out entirely when it is empty or "0", unlike code 1.
            if(TextUtils.isEmpty(startProce) || startProce.equals("0")){
            }else{
                sb.append(startProce+"起拍");
            }
            sb.append("点击参与");
        }else if(type.equals("4")){
            sb.append(title);
        }
        return sb.toString();
    }

    //标题
    @Override
    public String shareShuohuaTitle() {
        // Codes 1 and 2 build the text from author, while 10 and 11 use title. Code 3 returns the
        // raw content and 4 returns title.
        if (type.equals("1")) {//拍卖
            return author + "作品正在拍卖中...去抢拍";
        } else if (type.equals("2") ) {//出售
            return author + "作品正在出售中...去围观";
        } else if (type.equals("3")) {//说个话
            return content;
        } else if (type.equals("4")) {//资讯
            return title;
        } else if (type.equals("6")) {//鉴定
            return author + "作品鉴定...求掌眼";
        } else if (type.equals("7")) {//表扬
            return author + "作品欣赏...求点赞";
        }else if(type.equals("11")){
            return  title+ "正在拍卖中...去抢拍";
        }else if(type.equals("10")){
            return  title+ "正在出售中...去围观";
        }
        return "";
    }


    //内容
    @Override
    public String shareShuohuaText() {
        // Codes 1 and 11 always print " ￥" followed by the price and 元, so an empty price still
        // gives " ￥元". Codes 2 and 10 fall back to the negotiable text for an empty or "0" price.
        // Code 4 returns content, which is cut to 50 characters when it came through setData.
        // Codes 3, 6 and 7 return an empty string.
        StringBuffer sb = new StringBuffer();
        if (type.equals("1")) {
            sb.append(size+" ￥"+startProce+"元");
        } else if (type.equals("2")) {
            if(!TextUtils.isEmpty(size)){
                sb.append(size);
            }
            if(TextUtils.isEmpty(startProce) || startProce.equals("0")){
                sb.append(" 价格协商");
            }else{
                sb.append(" ￥"+startProce+"元");
            }
        } else if (type.equals("3")) {
            //none
        } else if (type.equals("4")) {
            sb.append(content);
        } else if (type.equals("6")) {
            //none
        } else if (type.equals("7")) {
            //none
        }else if(type.equals("10")){
            if(TextUtils.isEmpty(startProce) || startProce.equals("0")){
                sb.append(" 价格协商");
            }else{
                sb.append(" ￥"+startProce+"元");
            }
        }else if(type.equals("11")){
            sb.append(" ￥"+startProce+"元");
        }
        return sb.toString();
    }

    /**
     * Builds a description in which each labelled field ends with a newline. For example, code 1
     * with author A, size "60x40 CM" and price 500 gives three lines: author, size and start
     * price. Codes 2 and 10 end with the price or negotiable text and no trailing newline. Code 3
     * appends content only when it is non-empty.
     */
    public String shareText() {
        StringBuffer sb = new StringBuffer();
        if (type.equals("1")) {
            sb.append("作者：" + author + "\n");
            sb.append("尺寸：" + size + "\n");
            sb.append("起拍价：" + startProce + "\n");
        } else if (type.equals("2")) {
            sb.append("作者：" + author + "\n");
            if(!TextUtils.isEmpty(size)){
                sb.append("尺寸：" + size + "\n");
            }
            if(TextUtils.isEmpty(startProce) || startProce.equals("0")){
                sb.append("价格协商");
            }else{
                sb.append(startProce+"元");
            }

        } else if (type.equals("3")) {
            if(!TextUtils.isEmpty(content)){
                sb.append(content);
            }
        } else if (type.equals("4")) {
            sb.append(content);
        } else if (type.equals("6")) {
            sb.append("作者：" + author + "\n");
        } else if (type.equals("7")) {
            sb.append("作者：" + author + "\n");
        }else if(type.equals("10")){
            sb.append("标题：" + title + "\n");
            if(TextUtils.isEmpty(startProce) || startProce.equals("0")){
                sb.append("价格协商");
            }else{
                sb.append(startProce+"元");
            }
        }else if(type.equals("11")){
            sb.append("标题：" + title + "\n");
            sb.append("起拍价：" + startProce + "\n");
        }
        return sb.toString();
    }

    /**
     * Builds the landing link from shareId() and shareType(). The type parameter is fixed at 2,
     * while itype carries the item's type code.
     */
    public String shareUrl() {
        return "https://www.share-host.example/?r=default/share/index&id=" + shareId() + "&type=2&itype=" + shareType();
    }

    /**
     * Code 3 uses logo, which only setData fills; every other code uses the first picture.
     */
    public String SharePhotoUrl() {
        if (type.equals("3")) {
            return logo;
        }

        return imagePath;
    }

    /**
     * Decodes the launcher icon again on every call; nothing is cached.
     */
    public Bitmap ShareSdkPhotoData() {
        return BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);
    }

    @Override
    public int selectHuayouId() {
        return REQUEST_CODE_CHOISE_CONTACT;
    }

    public String shareUserLogo(){
        return logo;
    }

    /**
     * Copy and collect dismiss the sheet right after acting. ll_paint_fd calls friends(null) only
     * when the inherited isLogin flag is set and copies otherwise, dismissing in both cases. The
     * Sina and Weixin buttons leave the sheet open until shareResultState reports success.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.ll_sina:
                SinaWeibo();
                break;
            case R.id.ll_weixin:
                shareWeixin();
                break;
            case R.id.ll_weixin_fd:
                shareWeixinFriendCircle();
                break;
            case R.id.ll_copy_chain:
                copy();
                dismiss();
                break;
            case R.id.ll_paint_fd:
                if (isLogin) {
                    friends(null);
                } else {
                    copy();
                }
                dismiss();
                break;
            case R.id.ll_collect:
                collect();
                dismiss();
                break;
        }
    }

    /**
     * A failed share leaves the sheet open.
     */
    @Override
    public void shareResultState(boolean success) {
        if(success){
            dismiss();
        }
    }
}
