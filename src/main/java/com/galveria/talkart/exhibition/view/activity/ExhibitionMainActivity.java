/*
 * Shows a location-based list of exhibitions. loadData makes sure both location permissions are
 * held, requestData gets coordinates and hands them to ExMainPresenter, and the presenter then
 * calls back through the ExMainContract.View methods to fill ExhibitionMainAdapter's header
 * sections and the paged main list inside a load-more JRecyclerView. The title bar shows the
 * current place and opens ExhibitionAddressActivity to pick another one. When the presenter
 * reports a changed location, a dialog offers to switch to it. Media picked through
 * PictureSelector is wrapped as WorkImgBean items and passed to the presenter, and httpError swaps
 * the list for a tap-to-retry view.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.listener.OnItemClickListener;
import com.galveria.talkart.customview.recycle.listener.OnLoadListener;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.exhibition.contract.ExMainContract;
import com.galveria.talkart.exhibition.data.ExConfigData;
import com.galveria.talkart.exhibition.exmodel.ExAddressModel;
import com.galveria.talkart.exhibition.presenter.ExMainPresenter;
import com.galveria.talkart.exhibition.view.adapter.ExhibitionMainAdapter;
import com.galveria.talkart.httputil.retrofitclient.ExceptionHandle;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.LocationUtil;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.VideoUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the View side of ExMainContract. The presenter, the adapter and the location helper live
 * in fields so that the list listeners, the location callbacks and the presenter callbacks all
 * work on the same instances.
 */
public class ExhibitionMainActivity extends TalkartBaseActivity implements ExMainContract.View {


    @BindView(R.id.rv_exhibition_main)
    JRecyclerView rvExhibitionMain;
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    private ExhibitionMainAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ExMainPresenter presenter;
    /**
     * Minimum absolute vertical scroll per event, in pixels, before onScrolled toggles ivGoBack.
     * At its default of 0, every nonzero dy counts.
     */
    int mScrollThreshold;

    @BindView(R.id.iv_order_form_all_menu_guide)
    ImageView ivOrderFormAllMenuGuide;//图标
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;//标题
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;//标题布局
    @BindView(R.id.id_toolbar)
    Toolbar idToolbar;
    @BindView(R.id.ll_not_data)
    RelativeLayout ll_not_data;
    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called only for its side effect, since the returned instance is discarded.
        ExConfigData.getInstance();
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exhibition_main);
        // Kept in a field so that the adapter built in initViews, the load-more listener and the
        // location callbacks all talk to this one presenter.
        presenter = new ExMainPresenter(this, this, this);
        // Runs after setContentView so that there is an inflated view hierarchy for the font to be
        // applied to.
        DensityUtils.applyFont(this, getView());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar(idToolbar);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, idToolbar);
        linearLayoutManager = new LinearLayoutManager(ExhibitionMainActivity.this);
        rvExhibitionMain.setLayoutManager(linearLayoutManager);
        adapter = new ExhibitionMainAdapter(this, presenter);
        rvExhibitionMain.setAdapter(adapter);

        // Paging starts enabled. Each load-more request asks the presenter for the next page, and
        // the answer arrives in requestNextDataSuccess or in one of the next-page error callbacks.
        rvExhibitionMain.setLoadMore(true);
        rvExhibitionMain.setOnLoadListener(new OnLoadListener() {
            @Override
            public void loadMore() {
                presenter.loadNextData();
            }
        });
        rvExhibitionMain.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
                // Positions without row data return null and are ignored. Otherwise the row's "id"
                // value is passed as the "exid" extra to ExhibitionFieldInfoActivity.
                HashMap<String, String> map = adapter.getItemData(position);
                if (map != null) {
                    String id = map.get("id");
                    Intent intent = new Intent(ExhibitionMainActivity.this, ExhibitionFieldInfoActivity.class);
                    intent.putExtra("exid",id);
                    startActivity(intent);
                }
            }
        });

        rvExhibitionMain.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolls at or below the threshold leave the button as it is. A move toward the
                // top (dy < 0) shows the back-to-top button and a move down hides it: with the
                // threshold at 0, dy = -12 shows it, dy = 30 hides it and dy = 0 changes nothing.
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy < 0) {
                        ivGoBack.setVisibility(View.VISIBLE);
                    } else {
                        ivGoBack.setVisibility(View.GONE);
                    }
                }
            }

            public void setScrollThreshold(int scrollThreshold) {
                mScrollThreshold = scrollThreshold;
            }
        });


        // The retry view only appears after httpError. Tapping it reruns the whole permission and
        // location path and hides the view, and requestDataSuccess makes the list visible again.
        ll_not_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                ll_not_data.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Data is requested only when both coarse and fine location are granted; otherwise both are
     * requested at runtime with a rationale. On a plain denial nothing is loaded. On a permanent
     * denial a dialog leads to the app's settings page, and on return requestData runs only if
     * both permissions are now held.
     */
    @Override
    public void loadData() {
        if (AndPermission.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestData();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            requestData();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (AndPermission.hasAlwaysDeniedPermission(ExhibitionMainActivity.this, permissions)) {
                                PermissionDialogUtil.getInstance().showLocationDialog(ExhibitionMainActivity.this, permissions, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AndPermission.with(ExhibitionMainActivity.this)
                                                .runtime()
                                                .setting()
                                                .onComeback(new Setting.Action() {
                                                    @Override
                                                    public void onAction() {
                                                        if (AndPermission.hasPermissions(ExhibitionMainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                                            requestData();
                                                        }
                                                    }
                                                })
                                                .start();
                                    }
                                }, null);
                            }
                        }
                    })
                    .start();

        }
    }

    /**
     * Takes one of two paths depending on whether the application object already holds
     * coordinates. With them, the presenter loads straight away and the next fix only updates the
     * presenter's location. Without them, loading waits for the first fix, which both sets the
     * location and calls initData. Either way the progress indicator stays up until a data or
     * error callback dismisses it.
     */
    private void requestData() {
        String lat = MyApplication.getInstance().getLongitude();
        String lng = MyApplication.getInstance().getLatitude();
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            presenter.setLocation(lat, lng);
            presenter.initData();
            locationUtil = new LocationUtil(this, new com.amap.api.location.AMapLocationListener() {
                @Override
                public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
                    double latitude = aMapLocation.getLongitude();
                    double longitude = aMapLocation.getLatitude();
                    // The listener stops updates through the locationUtil field, which holds this
                    // instance by the time a fix arrives, so only the first fix is used.
                    locationUtil.stopLocation();
                    // Doubles become strings through concatenation, for example 30.5 becomes
                    // "30.5".
                    presenter.setLocation(latitude + "", longitude + "");
                }
            });
        } else {
            locationUtil = new LocationUtil(this, new com.amap.api.location.AMapLocationListener() {
                @Override
                public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
                    double latitude = aMapLocation.getLongitude();
                    double longitude = aMapLocation.getLatitude();
                    locationUtil.stopLocation();
                    presenter.setLocation(latitude + "", longitude + "");
                    presenter.initData();
                }
            });
        }
        showProgress();
        // startLocation is called after the field is assigned, so the callback can never see an
        // unset locationUtil.
        locationUtil.startLocation();
    }

    /**
     * Replaced by a new LocationUtil on every requestData call. The listeners read it back to stop
     * updates.
     */
    LocationUtil locationUtil;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the request code. Only the 1560 branch also checks the result code.
        switch (requestCode) {
            case 66:
                List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                // Each picked item becomes one WorkImgBean. A mime type containing "video" gives
                // type 2, with a VideoUtils thumbnail as the location path and the file as the
                // video path. Anything else gives type 1 with its own path. A null or empty
                // selection adds nothing.
                if (resultList != null && resultList.size() != 0) {
                    for (LocalMedia localMedia : resultList) {
                        if (localMedia.getMimeType().contains("video")) {
                            String filePath = localMedia.getRealPath();
                            String imgUrl = VideoUtils.getVideoThumb(ExhibitionMainActivity.this, filePath);
                            WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                            workImgBean.setImgType(2);
                            workImgBean.setLocationPath(imgUrl);
                            workImgBean.setVideoPath(filePath);
                            presenter.commentAddImg(workImgBean);
                        } else {
                            WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                            workImgBean.setImgType(1);
                            workImgBean.setLocationPath(localMedia.getRealPath());
                            presenter.commentAddImg(workImgBean);
                        }
                    }
                }
                break;
            case 102:
                // Reruns the permission check and the load.
                loadData();
                break;
            case 1560:
                // Code 1560 is the request started when the title is tapped to pick a place. Only
                // result code 10 triggers a location update, with the progress indicator shown.
                if (resultCode == 10) {
                    showProgress();
                    presenter.updateLocation();
                }
                break;
            case 10034:
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                // Only the first picked item is used. It is wrapped the same way as in the
                // multi-item branch.
                if (result == null || result.size() == 0) {
                    return;
                }
                LocalMedia image = result.get(0);
                if (image.getMimeType().contains("video")) {
                    String filePath = image.getRealPath();
                    String imgUrl = VideoUtils.getVideoThumb(ExhibitionMainActivity.this, filePath);
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(2);
                    workImgBean.setLocationPath(imgUrl);
                    workImgBean.setVideoPath(filePath);
                    presenter.commentAddImg(workImgBean);
                } else {
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(1);
                    workImgBean.setLocationPath(image.getRealPath());
                    presenter.commentAddImg(workImgBean);
                }

                break;
        }
    }

    @Override
    public void initLoaction() {
        // Hides the dropdown icon while locating. Because onViewClicked opens the place picker
        // only while that icon is visible, the title cannot be tapped until setLocation shows it
        // again.
        tvTitleText.setText("正在定位...");
        ivOrderFormAllMenuGuide.setVisibility(View.INVISIBLE);
    }

    /**
     * A null model is ignored. An unchanged location just shows the place name and reveals the
     * icon. A changed location asks the user before switching.
     */
    @Override
    public void setLocation(boolean locationChanged,ExAddressModel model) {
        if(model == null){
            return;
        }
        if(locationChanged){
            String string = "你的位置已经变化，是否切换到"+model.getName();
            SpannableString spannableString = new SpannableString(string);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(ExhibitionMainActivity.this, R.color.title_bg)); //设置文字颜色
                    ds.setUnderlineText(false); //不显示下划线
                }

                @Override
                public void onClick(View widget) {
                }
            };
            // The span covers only the place name at the end of the message. The prefix is 14
            // characters, so a 3-character name gives a 17-character string and a span from 14 to
            // 17. The empty onClick means the span only recolours the text and drops the
            // underline.
            spannableString.setSpan(clickableSpan, string.length()-model.getName().length(), string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TalkartAlertDialog alertDialog = new TalkartAlertDialog(ExhibitionMainActivity.this);
            alertDialog.setContent(spannableString);
            TalkartAlertButton alertButton = new TalkartAlertButton();
            alertButton.setText("确定");
            TalkartAlertButton alertButton1 = new TalkartAlertButton();
            alertButton1.setText("取消");
            alertDialog.setButtons(alertButton,alertButton1);
            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                @Override
                public void onAlertDialogClick(int position) {
                    // Position 0 is the first button passed to setButtons (确定). Only that button
                    // switches location, with progress shown; any button closes the dialog.
                    if(position == 0){
                        showProgress();
                        presenter.updateLocation(model);
                    }
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();

        }else{
            // Revealing the icon also re-enables the title tap that opens the place picker.
            ivOrderFormAllMenuGuide.setVisibility(View.VISIBLE);
            tvTitleText.setText(model.getName());
        }
    }

    /**
     * These three section callbacks only feed the adapter. They leave progress and list visibility
     * alone.
     */
    @Override
    public void requestTopDataSuccess(ArrayList<HashMap<String, String>> data) {
        adapter.setMainTestimonial(data);
    }

    @Override
    public void requestHotDataSuccess(ArrayList<HashMap<String, String>> data) {
        adapter.setHotData(data);
    }

    @Override
    public void requestTobeginListSuccess(ArrayList<HashMap<String, String>> data) {
        adapter.setTobeginData(data);
    }

    /**
     * The first page is passed with false, while later pages pass true. Load-more is switched on
     * again because an earlier empty page may have turned it off.
     */
    @Override
    public void requestDataSuccess(ArrayList<HashMap<String, String>> data) {
        rvExhibitionMain.setVisibility(View.VISIBLE);
        adapter.setData(data, false);
        rvExhibitionMain.setLoadMore(true);
        dismissProgress();
    }

    @Override
    public void requestDataError(String desc) {
        // The toast is skipped for a null or empty description. The list is left as it was.
        if(!TextUtils.isEmpty(desc)){
            ToastUtil.makeText(this, desc);
        }
        dismissProgress();
    }

    @Override
    public void requestNextDataSuccess(ArrayList<HashMap<String, String>> data) {
        // A null or empty page ends paging by turning load-more off. In both branches the loading
        // state is cleared so the footer stops spinning.
        if (data != null && data.size() != 0) {
            adapter.setData(data, true);
            rvExhibitionMain.setLoadCompleteState();
        } else {
            rvExhibitionMain.setLoadCompleteState();
            rvExhibitionMain.setLoadMore(false);
        }
    }

    @Override
    public void requestNextDataError(String desc) {
        // Clears the loading state so that load-more can be triggered again. A description is
        // shown only when it is non-empty.
        rvExhibitionMain.setLoadCompleteState();
        if(!TextUtils.isEmpty(desc)){
            ToastUtil.makeText(this, desc);
        }
    }

    @Override
    public void httpError(ExceptionHandle.ResponeThrowable exception) {
        // Unlike the next-page errors, a failed first load hides the list and shows the retry
        // view.
        dismissProgress();
        ll_not_data.setVisibility(View.VISIBLE);
        rvExhibitionMain.setVisibility(View.GONE);
    }

    @Override
    public void httpNextError(ExceptionHandle.ResponeThrowable exception) {
        // Keeps the loaded list and only reports the failure and clears the loading state.
        ToastUtil.makeText(this, exception.message);
        rvExhibitionMain.setLoadCompleteState();
    }

    @OnClick({R.id.iv_go_back, R.id.rl_title, R.id.rl_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Jumps to the top without animation and hides the button until the next upward
            // scroll.
            case R.id.iv_go_back:
                rvExhibitionMain.scrollToPosition(0);
                ivGoBack.setVisibility(View.GONE);
                break;
            case R.id.rl_title:
                // The picker opens only after a location has been shown. Its result returns under
                // request code 1560.
                if(ivOrderFormAllMenuGuide.getVisibility() == View.VISIBLE){
                    startActivityForResult(new Intent(this,ExhibitionAddressActivity.class),1560);
                }
                break;
            case R.id.rl_title_left:
                finish();
                break;
        }
    }
}
