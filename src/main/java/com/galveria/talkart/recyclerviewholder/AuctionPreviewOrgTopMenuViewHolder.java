/*
 * Binds the header of an auction preview organisation page: logo, name and exhibition name, plus
 * two action icons. The call icon asks for confirmation in a TalkartAlertDialog and then dials
 * tel. The navigation icon opens SimpleNaviRouteActivity with the coordinates, exhibition name and
 * address. Every value the listeners use is captured at bind time, so re-binding replaces both
 * listeners.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.SimpleNaviRouteActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

public class AuctionPreviewOrgTopMenuViewHolder extends BaseRecyclerViewHolder {
    /**
     * Keeps its own reference to the adapter passed to the constructor, alongside the one given to
     * the base class.
     */
    private RecyclerView.Adapter adapter;
    private SimpleDraweeView iv_auction_preview_org_top_menu_icon;
    private TextView tv_auction_preview_org_top_menu_title;
    private TextView tv_auction_preview_org_top_menu_remark;
    private ImageView iv_auction_preview_org_top_menu_call;
    private ImageView iv_auction_preview_org_top_menu_navigation;

    public AuctionPreviewOrgTopMenuViewHolder(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
        this.adapter = adapter;
        initView();
    }

    @Override
    public void initView() {
        iv_auction_preview_org_top_menu_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_auction_preview_org_top_menu_icon);
        tv_auction_preview_org_top_menu_title = (TextView) itemView.findViewById(R.id.tv_auction_preview_org_top_menu_title);
        tv_auction_preview_org_top_menu_remark = (TextView) itemView.findViewById(R.id.tv_auction_preview_org_top_menu_remark);
        iv_auction_preview_org_top_menu_call = (ImageView) itemView.findViewById(R.id.iv_auction_preview_org_top_menu_call);
        iv_auction_preview_org_top_menu_navigation = (ImageView) itemView.findViewById(R.id.iv_auction_preview_org_top_menu_navigation);
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> map) {
        // Each key read with toString() must be present and non-null, or the bind throws a
        // NullPointerException.
        String logo = map.get("logo").toString();
        iv_auction_preview_org_top_menu_icon.setImageURI(Uri.parse(logo));

        String title = map.get("apellation").toString();
        tv_auction_preview_org_top_menu_title.setText(title);

        String expo_name = map.get("expo_name").toString();
        tv_auction_preview_org_top_menu_remark.setText(expo_name);

        final String tel = map.get("tel").toString();

        iv_auction_preview_org_top_menu_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap. The buttons are passed confirm first and
                // cancel second, and onClickId 0 is treated as confirm.
                final TalkartAlertDialog dialog = new TalkartAlertDialog(context);
                dialog.setContent("是否呼叫该机构");
                dialog.setIcon(R.drawable.tel_icon);
                TalkartAlertButton button1 = new TalkartAlertButton();
                button1.setText("确定");

                TalkartAlertButton button2 = new TalkartAlertButton();
                button2.setText("取消");
                // setTextColor receives a colour resource id, not a resolved colour value.
                button2.setTextColor(R.color.shuohua_gray_1);

                dialog.setButtons(button1, button2);
                dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int onClickId) {
                        // The call goes ahead only on confirm with a non-empty number. The dialog
                        // is dismissed for either button.
                        if (onClickId == 0 && !TextUtils.isEmpty(tel)) {
                            ActivityCompatUtil.getInstance().callPhone(context, tel);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // The coordinates stay strings and are passed as String extras under the keys below.
        final String longitude = map.get("longitude").toString();
        final String latitude = map.get("latitude").toString();
        final String address = map.get("address").toString();

        iv_auction_preview_org_top_menu_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SimpleNaviRouteActivity.class);
                intent.putExtra("action_value_coord_longitude", longitude);
                intent.putExtra("action_value_coord_latitude", latitude);
                // The exhibition name from expo_name, not the organisation's apellation, is sent
                // as gallery_name.
                intent.putExtra("gallery_name", expo_name);
                intent.putExtra("gallery_address", address);
                context.startActivity(intent);
            }
        });
    }
}
