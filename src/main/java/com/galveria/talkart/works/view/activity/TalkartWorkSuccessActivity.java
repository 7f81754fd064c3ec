/*
 * Shows the screen after a work is published and lets the user share it. loadData reads a
 * WorkPublishBean from the "data" extra, picks a share image, and copies the work's fields plus
 * the user's nickname and logo into fields of the activity. The text builders then switch on type
 * to assemble titles, bodies and chat cards from those fields, so they read nulls if loadData has
 * not run. Share-row clicks hand those strings to ShareUtil. The private-chat row opens
 * ChooseFriendsActivity for a result, and onActivityResult sends one chat message per chosen
 * friend or group.
 */
package com.galveria.talkart.works.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.ChooseFriendsActivity;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.ShareUtil;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TalkartWorkSuccessActivity extends TalkartBaseActivity {
    @BindView(R.id.rl_work_succeed_top_menu)
    RelativeLayout rlWorkSucceedTopMenu;
    @BindView(R.id.tv_work_succeed_info)
    TextView tvWorkSucceedInfo;
    @BindView(R.id.ll_weixin_fd)
    LinearLayout llWeixinFd;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.ll_sina)
    LinearLayout llSina;
    @BindView(R.id.iv_paint_fd)
    ImageView ivPaintFd;
    @BindView(R.id.tv_paint_fd)
    TextView tvPaintFd;
    @BindView(R.id.ll_paint_fd)
    LinearLayout llPaintFd;
    @BindView(R.id.iv_work_succeed_bottom_menu)
    ImageView ivWorkSucceedBottomMenu;
    @BindView(R.id.iv_work_succeed_close)
    ImageView ivWorkSucceedClose;
    @BindView(R.id.tv_work_succeed_integral)
    TextView tvWorkSucceedIntegral;
    /**
     * Share image URL: the first picture's HTTP path, or the video cover when that is empty; stays
     * null if neither exists.
     */
    String imagePath;
    String infoId;
    String nickname;
    String logo;
    /**
     * The switches below also handle 3, 6, 7, 10 and 11; any other value gives empty titles and
     * bodies.
     */
    int type;   // 1:拍卖;2:卖品
    /**
     * Launcher icon decoded in loadData and passed to every ShareUtil call next to the image URL.
     */
    Bitmap bitmap;
    String author;//作者
    String startProce;//起拍价
    String title;//标题
    /**
     * Either empty or a string such as "40x60 cm"; see loadData for how it is built.
     */
    String size;// 尺寸
    String content;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_success);
        DensityUtils.applyFont(this, getView());
        // Created here so it exists before any click can reach onViewClicked, where three share
        // rows use it.
        shareUtil = new ShareUtil(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //设置tvWorkSucceedInfo
        int fillColor = Color.argb(0xFF, 0xFF, 0xF8, 0xEB);
        // Rounded background built in code: a light fill, a 1dp border and 20dp corners, each
        // converted to pixels for this screen's density.
        int strokeColor = Color.argb(0xFF, 0xE5, 0xC8, 0x9C);//边框颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(fillColor);
        gd.setUseLevel(true);
        gd.setStroke(DensityUtils.dip2px(this, 1), strokeColor);
        gd.setCornerRadius(DensityUtils.dip2px(this, 20));
        tvWorkSucceedInfo.setBackground(gd);
        // The bottom menu image is always hidden on this screen.
        ivWorkSucceedBottomMenu.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        WorkPublishBean bean = (WorkPublishBean) getIntent().getSerializableExtra("data");
        // Without the published bean there is nothing to show or share, so the screen closes and
        // none of the fields below are set.
        if (bean == null) {
            finish();
            return;
        }
        List<WorkPublishBean.WorkImgBean> picList = bean.getPicList();
        // Guards against a null or empty list; imagePath then stays null until the video fallback.
        if (picList != null && picList.size() > 0) {
            imagePath = picList.get(0).getHttpPath();
        }
        WorkPublishBean.WorkImgBean videoBean = bean.getVideoBean();
        // The video cover is used only when no picture path was found.
        if (TextUtils.isEmpty(imagePath) && videoBean != null) {
            imagePath = videoBean.getCoverHttpPath();
        }
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);

        type = bean.getInfoType();
        infoId = bean.getInfoId();
        // Nickname and logo come from the stored user profile, not from the bean; logo is also the
        // share picture for type 3.
        nickname = UserInfoBean.getUserInfo(this).getNickname();
        logo = UserInfoBean.getUserInfo(this).getLogo();
        author = bean.getAuthor();
        startProce = bean.getPrice();
        title = bean.getTitle();
        content = bean.getContent();
        try {
            String size1 = bean.getSize1();
            String size2 = bean.getSize2();
            String size3 = bean.getSize3();
            // Width and height are both required. With size1 "40" and size2 "60", size becomes
            // "40x60 cm", or "40x60x5 cm" when size3 is "5"; if either of the first two is empty,
            // size is "".
            if (TextUtils.isEmpty(size1) || TextUtils.isEmpty(size2)) {
                size = "";
            } else {
                size = size1 + "x" + size2;
                if (size3 != null && !TextUtils.isEmpty(size3)) {
                    size += "x" + size3;
                }
                size += " cm";
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each id here must match a case below; the generated binding wires a listener on each of
     * these six views.
     */
    @OnClick({R.id.iv_work_succeed_close, R.id.ll_paint_fd, R.id.ll_sina, R.id.ll_weixin, R.id.tv_work_succeed_info, R.id.ll_weixin_fd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_work_succeed_close:
                finish();
                break;
            case R.id.tv_work_succeed_info:
                Intent intent = new Intent();
                intent.setClass(this, TalkartInfoActivity.class);
                // The info screen receives the published work's id under the "id" key.
                intent.putExtra("id", infoId);
                startActivity(intent);
                break;
            case R.id.ll_weixin_fd://微信朋友圈
                // Only this row uses the long title that packs author, size and price into one
                // line; the other two rows use getShareTitle.
                shareUtil.shareWeixinFriendCircle(getShareTitleForWeixin(), imagePath, shareText(), getUrlByid(), logo, bitmap, "info");
                break;
            case R.id.ll_weixin://微信
                shareUtil.shareWeixin(getShareTitle(), imagePath, shareText(), getUrlByid(), logo, bitmap, "info");
                break;
            case R.id.ll_sina://微博
                shareUtil.shareWeibo(getShareTitle(), imagePath, shareText(), getUrlByid(), logo, bitmap, "info");
                break;
            case R.id.ll_paint_fd://私聊朋友
                Intent chooseFriendsIntent = new Intent(this, ChooseFriendsActivity.class);
                // Empty action and a null selectedId list mean nothing is preselected; multiple
                // choice is allowed and groups are listed.
                chooseFriendsIntent.putExtra("action", "");
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("selectedId", null);
                bundle.putBoolean("isChoiceSingle", false);
                bundle.putBoolean("isShowGroup", true);
                bundle.putBoolean("isShowSelected", true);
                chooseFriendsIntent.putExtras(bundle);
                // The request code must match the case in onActivityResult, or the picked
                // recipients are ignored.
                startActivityForResult(chooseFriendsIntent, 12636);
                break;

        }
    }

    /**
     * Types 1 and 11 share the auction wording and 2 and 10 the sale wording; 6 and 7 name the
     * author, the rest the nickname. Type 3 returns the bare nickname, and unknown types return
     * "".
     */
    public String getShareTitle() {

        String st = "";
        switch (type) {
            case 1:
                st = "【" + nickname + "】的藏品开拍啦！";
                break;
            case 6:
                st = "【" + author + "】作品求鉴定！";
                break;
            case 7:
                st = "【" + author + "】作品求赞啦！";
                break;
            case 10:
                st = "【" + nickname + "】的藏品开卖啦！";
                break;
            case 11:
                st = "【" + nickname + "】的藏品开拍啦！";
                break;
            case 2:
                st = "【" + nickname + "】的藏品开卖啦！";
                break;
            case 3:
                st = nickname;
                break;
            default:
                st = "";
                break;
        }
        return st;
    }

    /**
     * Price "0" or empty means negotiable: type 10 with title "Ink" and price "0" gives
     * "【nick】的藏品开卖啦!Ink  价格协商点击参与", while type 11 simply drops the price part. With no default
     * branch, unknown types give "".
     */
    public String getShareTitleForWeixin() {
        StringBuffer sb = new StringBuffer();
        switch (type) {
            case 1:
                sb.append("【" + nickname + "】的藏品开拍啦!" + author + "作品" + size + startProce + "起拍。点击参与!");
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
                if(TextUtils.isEmpty(startProce)||startProce.equals("0")){
                    sb.append("价格协商");
                }else{
                    sb.append(startProce + "元");
                }
                sb.append("点击参与");
                break;
            case 11:
                sb.append("【" + nickname + "】的藏品开拍啦!");
                sb.append(title);
                if(!(TextUtils.isEmpty(startProce)||startProce.equals("0"))){
                    sb.append(startProce + "起拍");
                }
                sb.append("点击参与");
                break;
            case 2:
                sb.append("【" + nickname + "】的藏品开卖啦!" + author + "作品");
                if(!TextUtils.isEmpty(size)){
                    sb.append(size);
                }
                if(TextUtils.isEmpty(startProce)||startProce.equals("0")){
                    sb.append("价格协商");
                }else{
                    sb.append(startProce + "元");
                }
                sb.append("点击参与");
                break;
            case 3:
                sb.append("【" + nickname + "】分享内容：" + content);
                break;
        }
        return sb.toString();
    }

    /**
     * Body text for external shares, one labelled line per field ending in "\n". Types 10 and 2
     * end with either the price in yuan or the negotiable wording and no newline; type 11 prints
     * the start price as is, even "0".
     */
    public String shareText() {
        StringBuffer sb = new StringBuffer();
        switch (type) {
            case 1:
                sb.append("作者：" + author + "\n");
                sb.append("尺寸：" + size + "\n");
                sb.append("起拍价：" + startProce + "\n");
                break;
            case 6:
                sb.append("作者：" + author + "\n");
                break;
            case 7:
                sb.append("作者：" + author + "\n");
                break;
            case 10:
                sb.append("标题：" + title + "\n");
                if(!TextUtils.isEmpty(startProce)&&!startProce.equals("0")) {
                    sb.append(startProce+ "元");
                }else{
                    sb.append("价格协商");
                }
                break;
            case 11:
                sb.append("标题：" + title + "\n");
                sb.append("起拍价：" + startProce + "\n");
                break;
            case 2:
                sb.append("作者：" + author + "\n");
                if (!TextUtils.isEmpty(size)) {
                    sb.append("尺寸：" + size + "\n");
                }
                if(!TextUtils.isEmpty(startProce)&&!startProce.equals("0")) {
                    sb.append(startProce + "元");
                }else{
                    sb.append("价格协商");
                }

                break;
            case 3:
                if (!TextUtils.isEmpty(content)) {
                    sb.append(content);
                }
                break;
        }
        return sb.toString();
    }

    public String getUrlByid() {

        // infoId and type are concatenated directly, so a null infoId appears as the text "null".
        return "https://share.example/?r=default/share/index&id=" + infoId + "&type=2&itype="+type;
    }

    /**
     * Title of the in-app chat card; type 3 uses the raw content, which may be null, and unknown
     * types give "".
     */
    public String shareShuohuaTitle() {
        String st = "";
        switch (type) {
            case 1:
                st = author + "作品正在拍卖中...去抢拍";
                break;
            case 6:
                st = author + "作品鉴定...求掌眼";
                break;
            case 7:
                st = author + "作品欣赏...求点赞";
                break;
            case 10:
                st = title + "正在出售中...去围观";
                break;
            case 11:
                st = title + "正在拍卖中...去抢拍";
                break;
            case 2:
                st = author + "作品正在出售中...去围观";
                break;
            case 3:
                st = content;
                break;
        }
        return st;
    }

    public String shareShuohuaText() {
        StringBuffer sb = new StringBuffer();
        switch (type) {
            case 1:

                sb.append(size);
                // Card description: size followed by the price formatted as " ￥N元"; types 10 and 2
                // switch to the negotiable wording when the price is empty or "0".
                sb.append(" ￥" + startProce + "元");
                break;
            case 6:

                title = author + "作品鉴定...求掌眼";
                break;
            case 7:

                title = author + "作品欣赏...求点赞";
                break;
            case 10:
                if(!TextUtils.isEmpty(startProce)&&!startProce.equals("0")) {
                    sb.append(" ￥" + startProce + "元");
                }else{
                    sb.append(" 价格协商");
                }
                break;
            case 11:
                sb.append(" ￥" + startProce + "元");
                break;
            case 2:
                if (!TextUtils.isEmpty(size)) {
                    sb.append(size);
                }
               if(!TextUtils.isEmpty(startProce)&&!startProce.equals("0")) {
                        sb.append(" ￥" + startProce + "元");
                    }else{
                    sb.append(" 价格协商");
                }
                break;
        }
        return sb.toString();
    }

    /**
     * Type 3 shares the user's logo instead of the work's image.
     */
    public String SharePhotoUrl() {
        if (type == 3) {
            return logo;
        }
        return imagePath;
    }

    /**
     * Message body picked from string resources, with the same type pairings as the titles.
     */
    public String shareHxBody() {
        switch (type) {
            case 1:
                return getString(R.string.chat_auction);
            case 6:
                return getString(R.string.chat_identification);
            case 7:
                return getString(R.string.chat_appreciate);
            case 10:
                return getString(R.string.chat_sell);
            case 11:
                return getString(R.string.chat_auction);
            case 2:
                return getString(R.string.chat_sell);
            case 3:
                return getString(R.string.chat_text);
            default:
                return "";
        }
    }

    /**
     * Set once in initVariables and used only by the share-row clicks.
     */
    ShareUtil shareUtil;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12636:
                // resultCode is not checked; a null result intent is the only case dropped here.
                if (data == null) {
                    return;
                }
                // These keys must match the extras ChooseFriendsActivity puts in its result;
                // either list may come back null.
                ArrayList<TalkartFriendBean> friendList = (ArrayList<TalkartFriendBean>) data.getSerializableExtra("friend_list");
                ArrayList<FriendBean> groupList = (ArrayList<FriendBean>) data.getSerializableExtra("group_list");
                shareShuohua(friendList, groupList);
                break;

        }
    }

    /**
     * Sends one chat message per recipient, with a fresh extras map that re-runs every builder on
     * each pass. The two loops differ only in the list element type and the third argument, false
     * for friendList entries and true for groupList entries. A null list is skipped.
     */
    public void shareShuohua(ArrayList<TalkartFriendBean> friendList, ArrayList<FriendBean> groupList) {
        if (friendList != null) {
            for (TalkartFriendBean friend : friendList) {
                HashMap<String, String> map = new HashMap<>();
                map.put("share_type", type + "");
                map.put("type", "share");
                map.put("share_id", infoId);
                map.put("share_title", shareShuohuaTitle());
                map.put("share_desc", shareShuohuaText());
                map.put("share_pic", SharePhotoUrl());
                MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendTextMessage(shareHxBody(), friend.getUid(), false, map, false);
            }
        }
        if (groupList != null) {
            for (FriendBean friend : groupList) {
                HashMap<String, String> map = new HashMap<>();
                map.put("share_type", type + "");
                map.put("type", "share");
                map.put("share_id", infoId);
                map.put("share_title", shareShuohuaTitle());
                map.put("share_desc", shareShuohuaText());
                map.put("share_pic", SharePhotoUrl());
                MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendTextMessage(shareHxBody(), friend.getUid(), true, map, false);
            }
        }
    }
}
