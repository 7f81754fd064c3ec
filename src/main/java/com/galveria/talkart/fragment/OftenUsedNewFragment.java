/*
 * Builds a grid of image tiles that open search, auction preview, exhibition, age query, express
 * query, nearby, gallery, QR scan and log cabin screens, plus a two-step guide overlay shown until
 * both steps have been seen. initViews sizes each tile from the screen width with setSWSize, then
 * setSWFalse gives every tile a software layer and routes its clicks and touches back to this
 * fragment. The guide state lives in two preference flags and showType: showGuiding picks the
 * first unseen step, setGuidingSWSize saves that step as seen while showing it, and the overlay
 * button moves from step 1 to step 2 and then hides the overlay. onTouch dims a tile while it is
 * pressed, and onClick starts the matching screen.
 */
package com.galveria.talkart.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewListActivity;
import com.galveria.talkart.activity.EverywhereGalleryActivity;
import com.galveria.talkart.activity.LogCabinActivity;
import com.galveria.talkart.activity.NearbyActivity;
import com.galveria.talkart.activity.ScanQRActivity;
import com.galveria.talkart.activity.SearchActivity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.exhibition.view.activity.ExhibitionMainActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class OftenUsedNewFragment extends TalkartBaseFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Opened in TalkartWebActivity by the express query tile.
     */
    private final String EXPRESS_URL = "https://www.shop-portal.example/html/kdquery.html"; // 快递查询链接地址

    View rootView;
    RelativeLayout rl_guiding; // 引导视图
    ImageView iv_guiding_image; // 引导图片
    TextView tv_guiding_message; // 引导消息
    TextView tv_guiding_button; // 引导按钮

    SharedPreferenceUtil spUtil;
    /**
     * Both flags are loaded in initViews; false means that guide step has not been displayed yet.
     */
    boolean ofAuction; // 是否显示过拍卖预展
    boolean ofExhibition; // 是否显示过展览

    /**
     * Stays 0 until setGuidingSWSize runs; the guide button does nothing for any value other than
     * 1 or 2.
     */
    int showType = 0; // 1为拍卖预展，2为展览
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // With a null parent, the layout_* attributes on the inflated root are not applied.
        rootView = inflater.inflate(R.layout.fragment_often_used, null);
        DensityUtils.applyFont(getActivity(), rootView);
        return rootView;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each tile is looked up, given its icon, then sized. These view ids are the same ones
        // onClick switches on, so changing an id means changing both places.
        SimpleDraweeView layoutOftenusedSearch = (SimpleDraweeView) rootView.findViewById(R.id.layout_oftenused_search); // 搜索
        layoutOftenusedSearch.setImageResource(R.drawable.search);
        SimpleDraweeView layoutOftenusedRungeQuery = (SimpleDraweeView) rootView.findViewById(R.id.layout_oftenused_runge_query); // 拍卖预展
        layoutOftenusedRungeQuery.setImageResource(R.drawable.icon_com_preview);
        SimpleDraweeView layoutOftenusedFree = (SimpleDraweeView) rootView.findViewById(R.id.layout_oftenused_free); // 展览
        layoutOftenusedFree.setImageResource(R.drawable.icon_exhibition);
        SimpleDraweeView layoutOftenusedAgeQuery = (SimpleDraweeView) rootView.findViewById(R.id.layout_oftenused_age_query); // 年代查询
        layoutOftenusedAgeQuery.setImageResource(R.drawable.time_query);
        SimpleDraweeView layoutOftenusedExpressQuery = (SimpleDraweeView) rootView.findViewById(R.id.layout_oftenused_express_query); // 快递查询
        layoutOftenusedExpressQuery.setImageResource(R.drawable.ems);
        SimpleDraweeView layoutOftenusedNearbyQuery = (SimpleDraweeView) rootView.findViewById(R.id.layout_oftenused_nearby_query); // 附近
        layoutOftenusedNearbyQuery.setImageResource(R.drawable.nearby);
        SimpleDraweeView layoutOftenusedEverywhereGallery = (SimpleDraweeView) rootView.findViewById(R.id.layout_oftenused_everywhere_gallery); // 画廊
        layoutOftenusedEverywhereGallery.setImageResource(R.drawable.gallery);
        SimpleDraweeView layoutOftenusedScan = (SimpleDraweeView) rootView.findViewById(R.id.layout_oftenused_scan); // 扫一扫
        layoutOftenusedScan.setImageResource(R.drawable.richscan);
        SimpleDraweeView rv_log_cabin = (SimpleDraweeView) rootView.findViewById(R.id.rv_log_cabin); // 小木屋
        rv_log_cabin.setImageResource(R.drawable.logcabin);
        // Search, nearby and gallery get the full tile height; the other six get the shorter type
        // 2 height.
        setSWSize(layoutOftenusedSearch, 1); // 搜索
        setSWSize(layoutOftenusedNearbyQuery, 1); // 附近
        setSWSize(layoutOftenusedEverywhereGallery, 1); // 画廊
        setSWSize(layoutOftenusedRungeQuery, 2); // 拍卖预展
        setSWSize(layoutOftenusedFree, 2); // 展览
        setSWSize(layoutOftenusedAgeQuery, 2);// 年代查询
        setSWSize(layoutOftenusedExpressQuery, 2); // 快递查询
        setSWSize(layoutOftenusedScan, 2); // 扫一扫
        setSWSize(rv_log_cabin, 2); // 小木屋

        // 设置图片禁用硬件加速
        setSWFalse(layoutOftenusedSearch, layoutOftenusedRungeQuery, layoutOftenusedFree, layoutOftenusedAgeQuery, layoutOftenusedExpressQuery, layoutOftenusedNearbyQuery, layoutOftenusedEverywhereGallery, layoutOftenusedScan, rv_log_cabin);

        // 绑定引导视图
        rl_guiding = (RelativeLayout) rootView.findViewById(R.id.rl_guiding);
        iv_guiding_image = (ImageView) rootView.findViewById(R.id.iv_guiding_image);
        tv_guiding_message = (TextView) rootView.findViewById(R.id.tv_guiding_message);
        tv_guiding_button = (TextView) rootView.findViewById(R.id.tv_guiding_button);
        // 获取显示引导的标志
        spUtil = SharedPreferenceUtil.init(getMyActivity(), "account_info", Context.MODE_APPEND);
        // setGuidingSWSize writes true to each key as its step appears, so once both steps have
        // shown, the guide is skipped on later visits.
        ofAuction = spUtil.getBoolean("often_used_guide_auction");
        ofExhibition = spUtil.getBoolean("often_used_guide_exhibition");
        if (!ofAuction || !ofExhibition) { // 显示引导
            // Runs showGuiding 200 ms later on the looper of the thread that ran initViews, rather
            // than calling it directly; the overlay only becomes visible at that point.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuiding();
                }
            }, 200);
        }
    }

    /**
     * 显示引导页
     */
    private void showGuiding() {
        // The auction step comes first when both are unseen; if only the exhibition step is
        // unseen, the overlay opens straight at step 2.
        if (!ofAuction){ // 未显示过拍卖预展
            setGuidingSWSize(1); // 显示拍卖预展
        } else if (!ofExhibition) { // 未显示过展览
            setGuidingSWSize(2); // 显示展览
        }
        tv_guiding_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 1 always moves on to step 2, which also saves the exhibition flag; step 2
                // hides the overlay.
                switch (showType) {
                    case 1:
                        setGuidingSWSize(2); // 显示展览
                        break;
                    case 2:
                        rl_guiding.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Made visible only after the step's text, image and position have been set.
        rl_guiding.setVisibility(View.VISIBLE);
    }

    /**
     * 设置引导尺寸
     * @param showType 显示
     */
    private void setGuidingSWSize(int showType) {
        // Half of the DensityUtils screen width after 20 dp is removed; e.g. 1080 px minus a 60 px
        // conversion gives 510 px. getWidth, used for the tiles, instead subtracts 21 dp from the
        // display width.
        int dpWidth = (DensityUtils.getWidth(getMyActivity()) - DensityUtils.dip2px(getMyActivity(), 20)) / 2; // 入口宽度
        int dpMargin = DensityUtils.dip2px(getMyActivity(), 10); // 左边距

        // Kept in the field so the guide button's click handler knows which step is showing.
        this.showType = showType;

        RelativeLayout.LayoutParams layoutParams = null;
        switch (showType) {
            case 1:
                tv_guiding_message.setText("新增拍卖预展功能，点击这里查看拍卖预展");
                // The flag is saved when the step is displayed, not when the button is tapped, so
                // leaving the screen mid-guide still counts the step as seen.
                spUtil.put("often_used_guide_auction", true);
                int margin1 = DensityUtils.dip2px(getMyActivity(), 48) + DensityUtils.dip2px(getMyActivity(), 7); // 距离顶部的距离
                // The highlight sits in the right-hand column: the left margin is one column width
                // plus 8 dp, and the top margin is 48 dp plus 7 dp. Its height is the width ×
                // 0.48076922, so 510 px gives 245.
                layoutParams = new RelativeLayout.LayoutParams(dpWidth, (int) (dpWidth * 0.48076922f));
                layoutParams.setMargins(dpWidth + DensityUtils.dip2px(getMyActivity(), 8), margin1, 0, 0);
                iv_guiding_image.setImageResource(R.drawable.icon_com_preview);
                break;
            case 2:
                tv_guiding_message.setText("新增展览功能，点击这里查看各地展览");
                spUtil.put("often_used_guide_exhibition", true);
                // The top margin is one full tile height (width × 0.96581197) plus 58 dp, which
                // places the highlight below the first row at the left margin dpMargin. With width
                // 510, the tile part is 492.56 before the dp term is added and the sum is
                // truncated.
                int margin2 = (int) (dpWidth * 0.96581197f + DensityUtils.dip2px(getMyActivity(), 58)); // 距离顶部的距离
                layoutParams = new RelativeLayout.LayoutParams(dpWidth, (int) (dpWidth * 0.48076922f - DensityUtils.dp2px(getMyActivity(), 0.5f)));
                layoutParams.setMargins(dpMargin, margin2, 0, 0);
                iv_guiding_image.setImageResource(R.drawable.icon_exhibition);
                break;
        }

        // This class only ever passes 1 or 2, so layoutParams has always been assigned by this
        // point.
        iv_guiding_image.setLayoutParams(layoutParams);
    }

    /**
     * 设置入口视图尺寸
     * @param imageView 入口视图
     * @param type 尺寸标志（1=整块高度，2=半块高度）
     */
    public void setSWSize(ImageView imageView, int type) {
        // Edits the params the view already has from its parent layout. Type 1 height is width ×
        // 0.96581197. Any other type takes 0.5 dp off that, truncates, then halves with integer
        // division. Example: width 508 gives 490 for type 1, and with a 2 px conversion
        // (int)(490.63 − 2) / 2 = 244 for type 2.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int dpWidth = getWidth();
        int dpHeight;
        if (type == 1) {
            dpHeight = (int) (dpWidth * 0.96581197f);
        } else {
            dpHeight = (int) (dpWidth * 0.96581197f - DensityUtils.dp2px(getMyActivity(), 0.5f)) / 2;
        }
        params.width = dpWidth;
        params.height = dpHeight;
        imageView.setLayoutParams(params);
    }

    /**
     * 获取视图宽度
     * @return 宽度
     */
    private int getWidth() {
        // Subtracts 21 dp from the default display width and halves it; e.g. 1080 px minus 63 px
        // is 1017, and integer division gives 508.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(getActivity(), 21) ;
        return width / 2;
    }

    /**
     * 设置视图禁用硬件加速且添加点击事件
     * @param imageViews 入口视图
     */
    public void setSWFalse(ImageView... imageViews) {
        for (int i = 0; i < imageViews.length; i++) {
            // A software layer turns off hardware acceleration for the tile. Registering both
            // listeners lets onTouch give press feedback while onClick still handles the tap.
            imageViews[i].setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            imageViews[i].setOnClickListener(this);
            imageViews[i].setOnTouchListener(this);
        }

    }

    @Override
    protected void loadData() {

    }

    /**
     * 视图点击事件
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        // Switches on the tile's view id. The auction, search, nearby and gallery tiles first
        // compare the user info's getMilliseconds() with 5; above it, they post MessageEvent 39168
        // on the bus and return without opening anything. FLAG_ACTIVITY_CLEAR_TOP closes any
        // activities above an existing instance of the target in the task.
        switch (v.getId()) {
            case R.id.layout_oftenused_runge_query: // 拍卖预展
                if (UserInfoBean.getUserInfo(getActivity()).getMilliseconds() > 5){
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                Intent auctionIntent = new Intent(getActivity(), AuctionPreviewListActivity.class);
                auctionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(auctionIntent);
                break;
            case R.id.layout_oftenused_search: // 搜索页
                if (UserInfoBean.getUserInfo(getActivity()).getMilliseconds() > 5){
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                Intent intentSearch = new Intent(getActivity(), SearchActivity.class);
                intentSearch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentSearch);
                break;
            // The exhibition, age query, express, scan and log cabin tiles skip the
            // getMilliseconds check and open directly.
            case R.id.layout_oftenused_free: // 展览页
                Intent exhibitionIntent = new Intent(getActivity(), ExhibitionMainActivity.class);
                exhibitionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(exhibitionIntent);
                break;
            case R.id.layout_oftenused_age_query: // 年代查询
                // Opens a bundled asset page with an explicit title; the express tile passes only
                // the URL.
                TalkartWebActivity.start(getActivity(), "file:///android_asset/tiangan.html", "年代查询");
                break;
            case R.id.layout_oftenused_express_query: // 快递查询
                TalkartWebActivity.start(getActivity(), EXPRESS_URL);
                break;
            case R.id.layout_oftenused_nearby_query: // 附近
                if (UserInfoBean.getUserInfo(getActivity()).getMilliseconds() > 5){
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                // NearbyActivity starts only inside the verification callback, so nothing opens
                // unless TalkartVerificationUtil invokes it.
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(getActivity(), NearbyActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.layout_oftenused_everywhere_gallery: // 画廊
                if (UserInfoBean.getUserInfo(getActivity()).getMilliseconds() > 5){
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                // Uses the same verification-gated launch as the nearby tile, here for the gallery
                // screen.
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(getActivity(), EverywhereGalleryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.layout_oftenused_scan: // 扫一扫
                Intent intentScan = new Intent(getActivity(), ScanQRActivity.class);
                intentScan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentScan);
                break;
            case R.id.rv_log_cabin: // 小木屋
                Intent intent = new Intent(getActivity(), LogCabinActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * 入口按下时的透明度处理
     * @param v 视图
     * @param event 事件
     * @return 不消费事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dims the pressed tile to 60% opacity and restores full opacity on release or cancel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1.0f);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own handling, including the
        // dispatch to onClick, still runs.
        return false;
    }


}
