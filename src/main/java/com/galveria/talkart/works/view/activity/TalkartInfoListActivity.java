/*
 * Hosts a searchable list screen: a banner on top, a three-column grid of menu tabs, and one
 * TalkartInfoListFragment per tab below them, all inside a pull-to-refresh root. Bundle extras
 * read in initVariables feed two requests started by loadData. The banner request fills or hides
 * the banner, and the menu request fills the grid adapter and builds fragmentList in the same
 * order. The adapter's selected position is the shared index into fragmentList, so key presses,
 * back, search submissions and pull-to-refresh go to the fragment at that index. scrollTop and the
 * list event switch the header's touch interception on and off.
 */
package com.galveria.talkart.works.view.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.com.youth.banner.TalkartBanner;
import com.galveria.talkart.EventBus.TalkartListEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.SquareSearchPop;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.BannerUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.model.InfoTitleModel;
import com.galveria.talkart.works.view.adapter.NearbyMenuAdapter;
import com.galveria.talkart.works.view.fragment.TalkartInfoListFragment;
import com.galveria.talkart.works.view.widget.MaiListRelativeLayout;
import com.galveria.talkart.works.view.widget.ScrollableLayout;
import com.galveria.talkart.works.view.widget.TalkartPullHeader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列表
 */
public class TalkartInfoListActivity extends TalkartBaseActivity implements NearbyMenuAdapter.NearbyMenuOnclick, TextView.OnEditorActionListener, PtrHandler {

    /**
     * res is sent both as the banner request's sort parameter and as the menu request's res
     * parameter; congregation is only passed on to each fragment's bundle.
     */
    String res = "", congregation = "";
    @BindView(R.id.iv_square_menu_left)
    ImageView ivSquareMenuLeft;
    @BindView(R.id.fl_square_menu_left)
    FrameLayout flSquareMenuLeft;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    TextView etSearch;
    @BindView(R.id.rl_square_search)
    RelativeLayout rlSquareSearch;
    @BindView(R.id.banner_square_main)
    TalkartBanner bannerSquareMain;
    @BindView(R.id.header)
    ScrollableLayout header;
    @BindView(R.id.rv_nearby_menu)
    RecyclerView rvNearbyMenu;
    @BindView(R.id.ll_nearby_menu)
    LinearLayout ll_nearby_menu;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Toolbar text; initVariables falls back to a default only when extras exist but carry no
     * title.
     */
    String title = "";
    @BindView(R.id.pfl_root)
    MaiListRelativeLayout pfl_root;

    /**
     * Holds one fragment per menu item, in the adapter's order, so an adapter position is also an
     * index here; it is filled only by the menu response.
     */
    private final List<TalkartInfoListFragment> fragmentList = new ArrayList<>();

    /**
     * Created in loadData before either request starts, because both convertResponse methods parse
     * with it.
     */
    Gson gson;
    NearbyMenuAdapter adapter;
    SquareSearchPop squareSearchPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate; the explode transitions need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = TalkartInfoListActivity.this.getWindow();
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            window.setEnterTransition(new Explode());
            window.setExitTransition(new Explode());
        }
        super.onCreate(savedInstanceState);
    }

    String searchSort;

    @Override
    protected void initVariables(Bundle bundle) {
        setContentView(R.layout.activity_talkart_info_list);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        // Without extras every field keeps its empty default, and the title stays empty rather
        // than taking the fallback.
        if (bundle != null){
            String content = bundle.getString("content", "");
            etSearch.setText(content);
            // Only stored here; searchSort reaches the fragments through the bundles built in
            // initMenu.
            searchSort = bundle.getString("searchSort", "");
            congregation = bundle.getString("congregation", "");
            res = bundle.getString("res","");
            title = bundle.getString("title","");
            if (TextUtils.isEmpty(title)){
                title = "详情";
            }

        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_title.setText(title);
        DensityUtils.applyFont(this, tv_title);
        // The root uses this activity as its PtrHandler, so checkCanDoRefresh and onRefreshBegin
        // below decide and start each pull; the custom header is both the header view and a UI
        // handler, so it can follow pull progress.
        pfl_root.setEnabledNextPtrAtOnce(true);
        pfl_root.setLastUpdateTimeRelateObject(this);
        pfl_root.setPtrHandler(this);
        pfl_root.setKeepHeaderWhenRefresh(true);
        TalkartPullHeader header = new TalkartPullHeader(this);
        pfl_root.setHeaderView(header);
        pfl_root.addPtrUIHandler(header);

        etSearch.setOnEditorActionListener(this);
        // Three columns; the item decoration below assumes the same count.
        rvNearbyMenu.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new NearbyMenuAdapter(this);
        adapter.setNearbyMenuOnclick(this);
        rvNearbyMenu.setAdapter(adapter);
        // 10dp converted to pixels for this device, used for both row and column gaps.
        int gap = DensityUtils.dip2px(this, 10);
        rvNearbyMenu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing is set by column and row: column 0 (position % 3 == 0) gets no left
                // offset and other columns get gap, and only rows after the first get a top
                // offset. For example, position 4 is row 2, column 1, so it gets top = gap and
                // left = gap, while position 2 gets only left = gap.
                int position = parent.getChildLayoutPosition(view);
                if (position < 3) {
                    //第一行
                    if (position % 3 == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = gap;
                    }
                } else {//不是第一行
                    outRect.top = gap;
                    if (position % 3 == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = gap;
                    }
                }
            }
        });

        // The search frame's click in onViewClicked shows this popup.
        squareSearchPop = new SquareSearchPop(getActivity());
    }

    @Override
    protected void loadData() {
        // gson is created at most once, even if loadData runs again.
        if (gson == null) gson = new Gson();
        initBanner();
        initMenu();
    }

    @Override
    public void menuOnClick(int position) {
        // The refresh root, the fragment container and the scrollable header must all point to the
        // same fragment; otherwise pulls, scrolling and the visible list would belong to different
        // tabs.
        pfl_root.setFragment(fragmentList.get(position));
        // commitAllowingStateLoss lets the switch happen even after state has been saved; the
        // replaced fragment stays in fragmentList and is reused on the next click.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_nearby_fragment, fragmentList.get(position)).commitAllowingStateLoss();
        header.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
    }


    /**
     * 广告
     */
    private void initBanner() {
        // The request is tagged with this activity, and res is sent as the sort parameter.
        OkGo.<List<Map<String, String>>>get("https://www.api-host.example/")
                .tag(this)
                .params("r", "mall/menu/nominate")
                .params("sort", res)
                .execute(new TalkartBaseCallback<List<Map<String, String>>>() {
                    @Override
                    public List<Map<String, String>> convertResponse(okhttp3.Response response) throws Throwable {
                        // Any state other than 1 yields null, which onSuccess treats like an empty
                        // list.
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("state") == 1) {
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            List<Map<String, String>> banners = gson.fromJson(jsonArray.toString(), new TypeToken<List<Map<String, String>>>() {
                            }.getType());
                            return banners;
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Response<List<Map<String, String>>> response) {
                        List<Map<String, String>> banners = response.body();
                        // A null or empty result hides the banner entirely rather than leaving an
                        // empty slot.
                        if (banners == null || banners.size() == 0) {
                            bannerSquareMain.setVisibility(View.GONE);
                        } else {
                            bannerSquareMain.setData(BannerUtil.initBannerView(TalkartInfoListActivity.this, banners));
                        }
                    }

                    @Override
                    public void onError(Response<List<Map<String, String>>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onCacheSuccess(Response<List<Map<String, String>>> response) {
                        super.onCacheSuccess(response);
                    }
                });
    }

    /**
     * 获取附近菜单
     */
    private void initMenu() {
        // Sends res plus the coordinates held by the application object.
        OkGo.<List<InfoTitleModel>>get("https://www.api-host.example/")
                .tag(this)
                .params("r", "mall/menu/search")
                .params("res", res)
                .params("latitude", MyApplication.getInstance().getLatitude())
                .params("longitude", MyApplication.getInstance().getLongitude())
                .execute(new TalkartBaseCallback<List<InfoTitleModel>>() {
                    @Override
                    public List<InfoTitleModel> convertResponse(okhttp3.Response response) throws Throwable {
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("state") == 1) {
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            List<InfoTitleModel> menus = new ArrayList<>();
                            // Each list entry becomes one InfoTitleModel, kept in list order; a
                            // key missing from an entry becomes an empty string, because optString
                            // returns empty rather than null.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject menu = jsonArray.optJSONObject(i);
                                String title = menu.optString("title");
                                String h_menu_id = menu.optString("menu_id");
                                String res = menu.optString("res");
                                InfoTitleModel infoTitleModel = new InfoTitleModel();
                                infoTitleModel.setTitle(title);
                                // the menu's json is stored in the response under its menu_id
                                infoTitleModel.setMenu_id(jsonObject.optString(h_menu_id));
                                infoTitleModel.setRes(res);
                                menus.add(infoTitleModel);
                            }
                            return menus;
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Response<List<InfoTitleModel>> response) {
                        // Null means the state was not 1. Nothing is shown and fragmentList stays
                        // empty, so getFragemnt returns null and nothing is forwarded.
                        List<InfoTitleModel> menus = response.body();
                        if (menus != null) {
                            adapter.setData(menus);

                            // Fragments are built in the same order as the adapter data, so
                            // adapter position i selects fragmentList.get(i). Each bundle carries
                            // the menu's res, this screen's searchSort and congregation, and the
                            // menu JSON under menujson.
                            for (InfoTitleModel menu : menus) {
                                Bundle bundle = new Bundle();
                                bundle.putString("res", menu.getRes());
                                bundle.putString("searchSort", searchSort);
                                bundle.putString("congregation", congregation);
                                bundle.putString("menujson", menu.getMenu_id());
                                TalkartInfoListFragment nearbyMenuFragment = TalkartInfoListFragment.newInstance(bundle);
                                fragmentList.add(nearbyMenuFragment);

                            }
                            //回显状态和数据
                            adapter.setData(menus);
                            // With a single menu the tab grid is hidden, and only that menu's
                            // fragment is shown.
                            if (menus.size() == 1) {
                                rvNearbyMenu.setVisibility(View.GONE);
                            }
                            // An empty list array leaves nothing to show, so the first-tab setup
                            // below is skipped.
                            if (fragmentList.isEmpty()) {
                                return;
                            }
                            // The first fragment is wired the same three ways as in menuOnClick,
                            // so the initial tab behaves like a clicked one.
                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_nearby_fragment, fragmentList.get(0)).commitAllowingStateLoss();
                            header.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
                            pfl_root.setFragment(fragmentList.get(0));
                        }
                    }

                    @Override
                    public void onError(Response<List<InfoTitleModel>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onCacheSuccess(Response<List<InfoTitleModel>> response) {
                        super.onCacheSuccess(response);
                    }
                });
    }

    /**
     * 按键先交给当前的列表处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current fragment gets the key first; normal handling runs only when the fragment
        // does not consume it.
        if (getFragemnt() != null && getFragemnt().onKeyDown(keyCode,event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The back frame finishes the screen; the search frame opens the popup created in initViews.
     */
    @OnClick({R.id.fl_square_menu_left, R.id.fl_square_menu_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_square_menu_left:
                finish();
                break;
            case R.id.fl_square_menu_search:
                squareSearchPop.show();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TalkartListEvent event) {
        // For this action the disallow-intercept flag set by scrollTop(true) is cleared, so the
        // header can take touches again.
        if (event.getAction() == 7902) {
            header.requestScrollableLayoutDisallowInterceptTouchEvent(false);
        }
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled, and it returns true even when no fragment
        // exists yet.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            TalkartInfoListFragment fragment = getFragemnt();
            if (fragment != null) {
                fragment.onSearch(etSearch.getText().toString());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // If the current fragment handles back, the screen stays; otherwise the activity finishes
        // directly instead of calling super.
        if (getFragemnt() != null && getFragemnt().onBackPressed()){
            return;
        }
        finish();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the scrollable header allows it and the content view is scrolled
        // to its top.
        if (this.header.isCanPullToRefresh()){
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }else {
            return false;
        }
    }

    private TalkartInfoListFragment getFragemnt(){
        // Any failure, such as an index past the end before the menus load, yields null, and every
        // caller of this method checks for it.
        try {
            return fragmentList.get(adapter.getSelectedPosition());
        }catch (Exception e){
            return null;
        }
    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The size check stands in for getFragemnt's exception handling; before the menus load the
        // list is empty, so a pull starts no reload.
        if (fragmentList.size() > adapter.getSelectedPosition())
            fragmentList.get(adapter.getSelectedPosition()).pullToRefresh();
    }

    public void refreshComplete() {
        // The null check lets this be called after unbinding has cleared pfl_root.
        if (null != pfl_root){
            pfl_root.refreshComplete();
        }
    }

    /**
     * Returns the root typed as PtrClassicFrameLayout, which MaiListRelativeLayout extends.
     */
    public PtrClassicFrameLayout getPtrClassicFrameLayout() {
        return pfl_root;
    }

    public void scrollTop(boolean isRefresh){
        // Only a refresh scrolls the header to the top and stops it intercepting touches; the flag
        // stays set until the list event clears it.
        if (isRefresh){
            header.goTop();
            header.requestScrollableLayoutDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
