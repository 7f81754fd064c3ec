/*
 * Presents a full-screen bottom sheet where the user picks what kind of item to publish, then
 * opens the publishing screen for that kind. The constructor inflates the layout, binds the views
 * and the shared click handler through ButterKnife, and makes touches above the sheet close it.
 * show anchors the sheet to the activity's decor view. A choice builds an intent carrying a
 * publish type code, dismisses the sheet and starts that screen for a result, while cancel only
 * dismisses.
 */
package com.galveria.talkart.works.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartWorkPublishActivity;
import com.galveria.talkart.utils.DensityUtils;

/**
 * 首页投稿弹窗
 */
public class PublishPopupWindow extends PopupWindow {

    private Activity activity;
    private View view;

    public PublishPopupWindow(Activity activity) {
        this.activity = activity;
        this.view = LayoutInflater.from(activity).inflate(R.layout.publish_dialog_show_layout, null);
        setContentView( view);



        DensityUtils.applyFont(activity, view);
        // Binding must follow inflation because the binding looks up each button inside view and
        // throws if one is missing.
        ButterKnife.bind(this, view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setOutsideTouchable(true);
        setFocusable(true);
        // A touch on the root whose y is above the top of layout_popup closes the sheet. With the
        // sheet's top at 1200px, a touch at y 300 dismisses it and one at 1500 does not. The
        // listener returns true, so it consumes every touch it receives.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击空白部分：（包含状态栏的高度）
                //得到弹出框的顶部位置
                int height = view.findViewById(R.id.layout_popup).getTop();
                int x = (int) event.getY();
//                当点击的位置高于弹出框的上方 就隐藏弹出框
                if (x < height) {
                    dismiss();
                }
                return true;
            }
        });
        //设置弹出框的背景
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.AnimBottom);


    }


    public void show() {
        // Bottom gravity with zero offsets, together with MATCH_PARENT width and height, makes the
        // window cover the activity while AnimBottom animates it.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @BindView(R.id.btn_sale_info)
    TextView btnSaleInfo;
    @BindView(R.id.btn_bid_info)
    TextView btnBidInfo;
    @BindView(R.id.btn_bid_info_authenticate)
    TextView btnBidInfoAuthenticate;
    @BindView(R.id.btn_other_info)
    TextView btnOtherInfo;
    @BindView(R.id.btn_pb_cancel)
    TextView btnPbCancel;
    @BindView(R.id.layout_popup)
    LinearLayout layoutPopup;

    @OnClick({R.id.btn_pb_cancel, R.id.btn_bid_info, R.id.btn_sale_info,  R.id.btn_bid_info_authenticate,
             R.id.btn_other_info})
    public void onViewClicked(View view) {
        // Only the four type buttons reach the shared dismiss and start below; cancel returns
        // early, so no screen opens.
        Intent intent = new Intent(activity, TalkartWorkPublishActivity.class);
        switch (view.getId()) {
            case R.id.btn_sale_info:
                //            交易信息
                intent.putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 0);
                break;
            case R.id.btn_bid_info:
                //代理拍卖信息
                intent.putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 1);
                break;
            case R.id.btn_bid_info_authenticate:
                //拍卖资质认证
                intent.putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 6);
                break;
            case R.id.btn_other_info:
                //            其他
                intent.putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 7);
                break;
            case R.id.btn_pb_cancel:
                dismiss();
                return;
        }
        dismiss();
        // The result for request code 1200 comes back to the hosting activity's onActivityResult.
        activity.startActivityForResult(intent, 1200);
    }
}
