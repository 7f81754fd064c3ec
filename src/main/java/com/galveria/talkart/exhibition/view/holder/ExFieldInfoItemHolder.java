/*
 * Binds one exhibition-field entry, held as a string map, into a row showing its picture, title,
 * share count, like state and like count. setData reads the map to fill the views and installs
 * three click listeners. The share area hands the map to ExFieldInfoPresenter, and a tap on the
 * row starts a detail activity chosen by the numeric type. The like area toggles the like through
 * RequestCommentOperation after TalkartVerificationUtil verification. After a like or unlike
 * succeeds, the same map is changed in place, so the entry keeps its new state and count when it
 * is bound again.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.exhibition.presenter.ExFieldInfoPresenter;
import com.galveria.talkart.exhibition.view.activity.ExhibitionInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionSceneInfoActivity;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

public class ExFieldInfoItemHolder extends RecyclerView.ViewHolder {

    private TextView tv_field_info_item_title;
    private SimpleDraweeView iv_field_info_item_pic;
    private TextView tv_field_info_item_number;
    private LinearLayout ll_field_info_item_share;
    private TextView tv_field_info_item_like_number;
    private ImageView iv_field_info_item_like_img;
    private LinearLayout ll_field_info_item_like;
    /**
     * Kept from the constructor for the click listeners set in setData; exid is forwarded as the
     * exid extra whenever a row is opened.
     */
    private Activity activity;
    private String exid;
    private ExFieldInfoPresenter presenter;

    public ExFieldInfoItemHolder(View itemView, Activity activity, String exid, ExFieldInfoPresenter presenter) {
        super(itemView);
        this.exid = exid;
        this.activity = activity;
        this.presenter = presenter;
        // Fonts are applied to the whole row, then initView fills the view fields that setData
        // relies on, so every field is set before any bind.
        DensityUtils.applyFont(this.activity, itemView);
        initView();
    }

    public void initView() {
        iv_field_info_item_pic = itemView.findViewById(R.id.iv_field_info_item_pic);
        tv_field_info_item_title = itemView.findViewById(R.id.tv_field_info_item_title);
        ll_field_info_item_share = itemView.findViewById(R.id.ll_field_info_item_share);
        tv_field_info_item_number = itemView.findViewById(R.id.tv_field_info_item_number);
        ll_field_info_item_like = itemView.findViewById(R.id.ll_field_info_item_like);
        iv_field_info_item_like_img = itemView.findViewById(R.id.iv_field_info_item_like_img);
        tv_field_info_item_like_number = itemView.findViewById(R.id.tv_field_info_item_like_number);

    }

    /**
     * The listeners capture infoMap and the final locals of this call, so each rebind replaces
     * them with ones for the new entry.
     */
    public void setData(Map<String, String> infoMap) {
        final String id = infoMap.get("id");
        String title = infoMap.get("title");
        final String picture = infoMap.get("picture");
        String content = infoMap.get("content");
        String series = infoMap.get("series");
        String material = infoMap.get("material");
        String theme = infoMap.get("theme");
        String addtime = infoMap.get("addtime");
        String dimensions = infoMap.get("dimensions");
        String ispraise = infoMap.get("ispraise");
        String praisenum = infoMap.get("praisenum");
        String sharenum = infoMap.get("sharenum");

        tv_field_info_item_number.setText(sharenum);

        iv_field_info_item_pic.setImageURI(Uri.parse(picture));

        tv_field_info_item_title.setText(title);

        // A missing type defaults to 117; any other value must be decimal text, since
        // Integer.valueOf parses it and the result picks both the share type and the screen
        // opened.
        String typeStr = infoMap.get("type") == null ? "117" : infoMap.get("type");
        final int type = Integer.valueOf(typeStr);
        //分享
        ll_field_info_item_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share kind "2" and the trailing 0 are the same for every row; the type is
                // passed as text and the id is read from the map at click time.
                presenter.setShareData("2", "" + type, infoMap, infoMap.get("id"), 0);
            }
        });

        //点赞状态
        if (!TextUtils.isEmpty(ispraise) && ispraise.equals("1")) {
            iv_field_info_item_like_img.setSelected(true);
        } else {
            iv_field_info_item_like_img.setSelected(false);
        }

        tv_field_info_item_like_number.setText(praisenum);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Type 118 opens the scene detail screen; every other type, including the default
                // 117, opens the exhibition detail screen.
                if (type == 118) {
                    intent.setClass(activity, ExhibitionSceneInfoActivity.class);
                } else {
                    intent.setClass(activity, ExhibitionInfoActivity.class);
                }
                intent.putExtra("exid", exid);
                // exhcid carries this entry's id, read from the map when the row is tapped.
                intent.putExtra("exhcid", infoMap.get("id"));
                activity.startActivity(intent);
            }
        });

        ll_field_info_item_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stored user info's getMilliseconds() exceeds 5, no like request is
                // sent; a MessageEvent with code 39168 is posted on the bus instead.
                if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // The direction comes from the image's selected state, not from the map:
                        // unselected sends action 1 to like, selected sends action 2 to unlike,
                        // each with the numeric type as text.
                        if (!iv_field_info_item_like_img.isSelected()) {
                            RequestCommentOperation.getInstance().setLove(id, "1", type + "", new RequestCommentOperation.LoveOperationListen() {
                                @Override
                                public void loveOperation(Map<String, String> map) {
                                    // Writes the new state into the shared map so a later rebind
                                    // of this entry keeps it; for example, praisenum 12 becomes
                                    // 13.
                                    infoMap.put("ispraise", "1");
                                    int sumNum = 0;
                                    try {
                                        sumNum = Integer.valueOf(infoMap.get("praisenum")) + 1;
                                    } catch (Exception e) {
                                    }
                                    infoMap.put("praisenum", "" + sumNum);
                                    iv_field_info_item_like_img.setSelected(true);
                                    tv_field_info_item_like_number.setText("" + sumNum);
                                }
                            });
                        } else {
                            RequestCommentOperation.getInstance().setLove(id, "2", type + "", new RequestCommentOperation.LoveOperationListen() {
                                @Override
                                public void loveOperation(Map<String, String> map) {
                                    // Mirrors the like branch: praisenum 13 becomes 12 and
                                    // ispraise becomes 0; an unparsable count again yields 0.
                                    infoMap.put("ispraise", "0");
                                    int sumNum = 0;
                                    try {
                                        sumNum = Integer.valueOf(infoMap.get("praisenum")) - 1;
                                    } catch (Exception e) {
                                    }
                                    infoMap.put("praisenum", "" + sumNum);
                                    iv_field_info_item_like_img.setSelected(false);
                                    tv_field_info_item_like_number.setText("" + sumNum);
                                }
                            });

                        }
                    }
                });
            }
        });
    }
}
