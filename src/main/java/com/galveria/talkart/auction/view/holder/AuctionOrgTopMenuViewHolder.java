/*
 * Fills a header row with an auction organization's logo, name and expo name, read once from the
 * AuctionOrgModel given to the constructor. Its call icon opens an alert dialog whose first button
 * dials the organization's phone number. Its navigation icon starts SimpleNaviRouteActivity with
 * the stored coordinates, expo name and address. Every value the listeners use is captured in
 * final locals at construction, so later changes to the model do not reach them; showing another
 * organization needs a new holder.
 */
package com.galveria.talkart.auction.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.SimpleNaviRouteActivity;
import com.galveria.talkart.auction.model.AuctionOrgModel;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class AuctionOrgTopMenuViewHolder extends SquareMainBaseHolder {

    @BindView(R.id.iv_auction_preview_org_top_menu_icon)
    SimpleDraweeView ivAuctionPreviewOrgTopMenuIcon;
    @BindView(R.id.tv_auction_preview_org_top_menu_title)
    TextView tvAuctionPreviewOrgTopMenuTitle;
    @BindView(R.id.tv_auction_preview_org_top_menu_remark)
    TextView tvAuctionPreviewOrgTopMenuRemark;
    @BindView(R.id.iv_auction_preview_org_top_menu_call)
    ImageView ivAuctionPreviewOrgTopMenuCall;
    @BindView(R.id.iv_auction_preview_org_top_menu_navigation)
    ImageView ivAuctionPreviewOrgTopMenuNavigation;
    /**
     * Used for the dialog and for starting activities; the click listeners read it only when
     * clicked.
     */
    Activity activity;

    public AuctionOrgTopMenuViewHolder(final View itemView, final Activity activity, AuctionOrgModel auctionOrgModel) {
        super(itemView);
        this.activity = activity;
        // Must run before any view field is used below, since until then those fields are null.
        ButterKnife.bind(this, itemView);
        String logo = auctionOrgModel.getLogo();
        // TextUtils.isEmpty covers both null and empty, so without a logo the icon keeps its
        // current image instead of being given a URI.
        if (!TextUtils.isEmpty(logo)) {
            ivAuctionPreviewOrgTopMenuIcon.setImageURI(Uri.parse(logo));
        }
        String apellation = auctionOrgModel.getApellation();
        tvAuctionPreviewOrgTopMenuTitle.setText(apellation);
        final String expo_name = auctionOrgModel.getExpo_name();
        tvAuctionPreviewOrgTopMenuRemark.setText(expo_name);
        final String tel = auctionOrgModel.getTel();
        ivAuctionPreviewOrgTopMenuCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TalkartAlertDialog dialog = new TalkartAlertDialog(activity);
                dialog.setContent("是否呼叫该机构");
                dialog.setIcon(R.drawable.tel_icon);
                TalkartAlertButton btn_1 = new TalkartAlertButton();
                btn_1.setText("确定");
                TalkartAlertButton btn_2 = new TalkartAlertButton();
                btn_2.setText("取消");
                btn_2.setTextColor(R.color.shuohua_gray_1);
                // The switch below treats index 0 as the first button passed here and 1 as the
                // second, so reordering them changes which one dials.
                dialog.setButtons(btn_1, btn_2);
                dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int index) {
                        switch (index) {
                            case 0:
                                // With no phone number the first button only closes the dialog.
                                if (!TextUtils.isEmpty(tel)) {
                                    ActivityCompatUtil.getInstance().callPhone(activity, tel);
                                }
                                break;
                            case 1:
                                break;
                            default:
                                break;
                        }
                        // Runs for every index, so any button press closes the dialog.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Coordinates stay strings and are forwarded unparsed; null values go into the intent as
        // they are.
        final String longitude = auctionOrgModel.getLongitude();
        final String latitude = auctionOrgModel.getLatitude();
        final String address = auctionOrgModel.getAddress();
        ivAuctionPreviewOrgTopMenuNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent naviIntent = new Intent(activity, SimpleNaviRouteActivity.class);
                naviIntent.putExtra("action_value_coord_longitude", longitude);
                naviIntent.putExtra("action_value_coord_latitude", latitude);
                // The expo name shown in the remark line is sent under the gallery name key.
                naviIntent.putExtra("gallery_name", expo_name);
                naviIntent.putExtra("gallery_address", address);
                activity.startActivity(naviIntent);
            }
        });
    }
}
