/*
 * Supplies share content for the square home feed to the ShareUtilDialog base from one
 * SquareModel. setDataForModel copies the model's fields once, cleans up news content and builds a
 * size string. Each share* override then branches on the `type` string to build the text for one
 * target: chat body, title, WeChat title, "Shuohua" title and text, plain text, URL and image.
 * setDataForModel should run before any of those methods are called; until then every field is "",
 * so every branch falls through to empty text. onClick sends each panel button to a base-class
 * action.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.galveria.talkart.R;
import com.galveria.talkart.mvp.model.SquareModel;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 首页分享界面
 */
public class SquareShareDialog extends ShareUtilDialog {
    /**
     * Chooses the branch in every share method; it must not be null, because each of those methods
     * calls type.equals on it.
     */
    private String type = "";
    private String id = "";
    private String logo = "";
    private String content = "";
    private String author = "";
    private String imagePath = "";
    private String size = "";
    private String nickname = "";
    private String title = ""; // 标题
    private String startProce = "";
    private String price = "";
    /**
     * Request code handed to the base class through selectHuayouId.
     */
    public static final int REQUEST_CODE_CHOISE_CONTACT = 12636;
    Activity activity;

    public SquareShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public SquareShareDialog(Context context, String theme) {
        super(context, theme);
    }


    public void setDataForModel(SquareModel model) {
        // A null model shows an error toast and closes the dialog without touching any field.
        if (model == null) {
            ToastUtil.makeTextError(getContext(), "数据错误");
            dismiss();
            return;
        }
        this.type = model.getType();
        this.id = model.getId();
        this.logo = model.getLogo();
        this.content = model.getContent();
        // Type "4" content is HTML: the tags are stripped, then the text is cut to at most 50
        // characters. A 120-character text keeps its first 50 characters, while a 30-character
        // text stays whole.
        if (type.equals("4")) {
            content = Html.fromHtml(content).toString();
            int length = content.length() <= 50 ? content.length() : 50;
            content = content.substring(0, length);
        }
        this.author = model.getAuthor();
        try {
            // Only the first picture is used. A ClassCastException from getPic is ignored, which
            // leaves imagePath at its previous value.
            ArrayList<String> pics = model.getPic();
            if (pics != null && pics.size() > 0) {
                this.imagePath = pics.get(0);
            }
        } catch (ClassCastException cce) {

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.nickname = model.getNickname();
        try {
            String size1 = model.getSize1();
            String size2 = model.getSize2();
            String size3 = model.getSize3();
            // The size is built only when the first two dimensions are present. For example, "60",
            // "40" and "" give "60x40 CM", and "60", "40" and "5" give "60x40x5 CM". A missing
            // size2 gives "".
            if (!TextUtils.isEmpty(size1) && !TextUtils.isEmpty(size2)) {
                size = size1 + "x" + size2;
                if (null != size3 && !TextUtils.isEmpty(size3)) {
                    size += "x" + size3;
                }
                size += " CM";
            } else {
                size = "";
            }
        } catch (Exception e) {
        }
        // The text methods below treat an empty value or "0" as a negotiable price for types "2"
        // and "10".
        startProce = model.getNew_price();
    }

    @Override
    public String shareType() {
        return type;
    }

    /**
     * Maps the type to a chat string resource. Types 1 and 11 share one string, 2 and 10 share
     * another, and any type not listed returns "".
     */
    @Override
    public String shareHxBody() {
        String text = "";
        if (type.equals("1") || type.equals("11")) {
            // 拍卖
            text = context.getString(R.string.chat_auction);
        } else if (type.equals("2") || type.equals("10")) {
            // 出售
            text = context.getString(R.string.chat_sell);
        } else if (type.equals("3")) {
            // 分享
            text = context.getString(R.string.chat_text);
        } else if (type.equals("4")) {
            // 分享
            text = context.getString(R.string.chat_news);
        } else if (type.equals("6")) {
            // 作品求鉴定
            text = context.getString(R.string.chat_identification);
        } else if (type.equals("7")) {
            // 作品求赞赏
            text = context.getString(R.string.chat_appreciate);
        }
        return text;
    }

    @Override
    public String shareId() {
        return id;
    }

    /**
     * Types 6 and 7 build the title from `author`, while the sale and auction types use
     * `nickname`.
     */
    @Override
    public String shareTitle() {
        String text = "";
        if (type.equals("1") || type.equals("11")) {
            // 拍卖
            text = "【" + nickname + "】的藏品开拍啦！";
        } else if (type.equals("2") || type.equals("10")) {
            // 出售
            text = "【" + nickname + "】的藏品开卖啦！";
        } else if (type.equals("3")) {
            // 分享
            text = nickname;
        } else if (type.equals("4")) {
            // 分享
            text = title;
        } else if (type.equals("6")) {
            // 作品求鉴定
            text = "【" + author + "】作品求鉴定！";
        } else if (type.equals("7")) {
            // 作品求赞赏
            text = "【" + author + "】作品求赞啦！";
        }
        return text;
    }

    /**
     * Unlike shareTitle, types 1 and 2 here include the author and size, while 10 and 11 include
     * the title instead. For example, type 2 with nickname A, author B, size "60x40 CM" and price
     * "0" yields 【A】的藏品开卖啦!B作品60x40 CM价格协商点击参与. Type 11 leaves out the price when it is empty or
     * "0" and never adds the negotiable text.
     */
    @Override
    public String getShareTitleForWeixin() {
        StringBuffer buffer = new StringBuffer();
        if (type.equals("1")) {
            buffer.append("【" + nickname + "】的藏品开拍啦!" + author + "作品" + size + startProce + "起拍。点击参与!");
        } else if (type.equals("2")) {
            buffer.append("【" + nickname + "】的藏品开卖啦!" + author + "作品");
            if (!TextUtils.isEmpty(size)) {
                buffer.append(size);
            }
            if (!TextUtils.isEmpty(startProce) && !startProce.equals("0")) {
                buffer.append(startProce + "元");
            } else {
                buffer.append("价格协商");
            }
            buffer.append("点击参与");
        } else if (type.equals("3")) {
            buffer.append("【" + nickname + "】分享内容：" + content);
        } else if (type.equals("6")) {
            buffer.append("【" + author + "】作品求鉴定！");
        } else if (type.equals("7")) {
            buffer.append("【" + author + "】作品求赞啦！");
        } else if (type.equals("10")) {
            buffer.append("【" + nickname + "】的藏品开卖啦!");
            buffer.append(title + "  ");
            if (!TextUtils.isEmpty(startProce) && !startProce.equals("0")) {
                buffer.append(startProce + "元");
            } else {
                buffer.append("价格协商");
            }
            buffer.append("点击参与");
        } else if (type.equals("11")) {
            buffer.append("【" + nickname + "】的藏品开拍啦!");
            buffer.append(title);
            if (!TextUtils.isEmpty(startProce) && !startProce.equals("0")) {
                buffer.append(startProce + "起拍");
            }
            buffer.append("点击参与");
        } else if (type.equals("4")) {
            buffer.append(title);
        }
        return buffer.toString();
    }

    /**
     * Type 3 returns the shared content itself as the title, and types not listed return "".
     */
    @Override
    public String shareShuohuaTitle() {
        String text = "";
        if (type.equals("1")) {
            // 拍卖
            text = author + "作品正在拍卖中...去抢拍";
        } else if (type.equals("2")) {
            // 出售
            text = author + "作品正在出售中...去围观";
        } else if (type.equals("3")) {
            // 分享
            text = content;
        } else if (type.equals("4")) {
            // 分享
            text = title;
        } else if (type.equals("6")) {
            // 作品求鉴定
            text = author + "作品鉴定...求掌眼";
        } else if (type.equals("7")) {
            // 作品求赞赏
            text = author + "作品欣赏...求点赞";
        } else if (type.equals("11")) {
            text = title + "正在拍卖中...去抢拍";
        } else if (type.equals("10")) {
            text = title + "正在出售中...去围观";
        }
        return text;
    }

    @Override
    public String shareShuohuaText() {
        StringBuffer text = new StringBuffer();
        // Types 1 and 11 print the price without a check, so a price of "0" appears as ￥0元. Types
        // 3, 6 and 7 return "".
        if (type.equals("1")) {
            // 拍卖
            text.append(size);
            text.append(" ￥" + startProce + "元");
        } else if (type.equals("2")) {
            // 出售
            if (!TextUtils.isEmpty(size)) {
                text.append(size);
            }
            if (!TextUtils.isEmpty(startProce) && !startProce.equals("0")) {
                text.append(" ￥" + startProce + "元");
            } else {
                text.append(" 价格协商");
            }
        } else if (type.equals("3")) {
            // 分享
        } else if (type.equals("4")) {
            // 分享
            text.append(content);
        } else if (type.equals("6")) {
            // 作品求鉴定
        } else if (type.equals("7")) {
            // 作品求赞赏
        } else if (type.equals("10")) {
            if (!TextUtils.isEmpty(startProce) && !startProce.equals("0")) {
                text.append(" ￥" + startProce + "元");
            } else {
                text.append(" 价格协商");
            }
        } else if (type.equals("11")) {
            text.append(" ￥" + startProce + "元");
        }
        return text.toString();
    }


    @Override
    public String shareText() {
        // Builds one labelled field per line, each ending in a newline, except that the price line
        // for types 2 and 10 has no trailing newline.
        StringBuffer shareText = new StringBuffer();
        if (type.equals("1")) {
            // 拍卖
            shareText.append("作者：" + author + "\n");
            shareText.append("尺寸：" + size + "\n");
            shareText.append("起拍价：" + startProce + "\n");
        } else if (type.equals("2")) {
            // 出售
            shareText.append("作者：" + author + "\n");
            if (!TextUtils.isEmpty(size)) {
                shareText.append("尺寸：" + size + "\n");
            }
            if (!TextUtils.isEmpty(startProce) && !startProce.equals("0")) {
                shareText.append(startProce + "元");
            } else {
                shareText.append("价格协商");
            }
        } else if (type.equals("3")) {
            // 分享
            if (!TextUtils.isEmpty(content))
                shareText.append(content);
        } else if (type.equals("4")) {
            shareText.append(content);
        } else if (type.equals("6")) {
            // 作品求鉴定
            shareText.append("作者：" + author + "\n");
        } else if (type.equals("7")) {
            // 作品求赞赏
            shareText.append("作者：" + author + "\n");
        } else if (type.equals("10")) {
            shareText.append("标题：" + title + "\n");
            if (!TextUtils.isEmpty(startProce) && !startProce.equals("0")) {
                shareText.append(startProce + "元");
            } else {
                shareText.append("价格协商");
            }
        } else if (type.equals("11")) {
            shareText.append("标题：" + title + "\n");
            shareText.append("起拍价：" + startProce + "\n");
        }
        return shareText.toString();
    }

    @Override
    public String shareUrl() {
        // The id and type are put into the query string exactly as they are, with no encoding.
        String url = "https://www.gallery.example/?r=default/share/index&id=" + shareId() +
                "&type=2&itype=" + shareType();
        return url;
    }


    @Override
    public String SharePhotoUrl() {
        // Type "3" shares the logo; every other type shares the first picture saved by
        // setDataForModel.
        if (this.type.equals("3")) {
            return this.logo;
        } else
            return this.imagePath;
    }

    @Override
    public Bitmap ShareSdkPhotoData() {
        // Returns the launcher icon whatever the model holds.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }

    @Override
    public String shareUserLogo() {
        return logo;
    }

    @Override
    public void onClick(View view) {
        // Sending to a friend falls back to copying the link when the user is not logged in, and
        // both cases close the dialog. The WeChat and Sina buttons leave the dialog open, and
        // shareResultState closes it only after a share succeeds.
        switch (view.getId()) {
            case R.id.ll_paint_fd:
                // 发给华友
                if (isLogin) {
                    friends(activity);
                } else {
                    copy();
                }
                dismiss();
                break;
            case R.id.ll_collect:
                // 收藏
                collect();
                dismiss();
                break;
            case R.id.ll_weixin:
                shareWeixin();
                break;
            case R.id.ll_weixin_fd:
                shareWeixinFriendCircle();
                break;
            case R.id.ll_sina:
                SinaWeibo();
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
    public void shareResultState(boolean isSuccess) {
        if (isSuccess) {
            this.dismiss();
        }
    }

    @Override
    public int selectHuayouId() {
        return REQUEST_CODE_CHOISE_CONTACT;
    }
}
