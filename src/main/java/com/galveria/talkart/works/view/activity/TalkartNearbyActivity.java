/*
 * Shows a nearby-content screen with a search box, a banner, a three-column grid of menu entries
 * and a container holding one list fragment at a time. After the views are set up, loadData fires
 * two GET requests with the current res value and the device location. The banner response fills
 * or hides the banner. The menu response either fills the grid or, when it has exactly one entry,
 * opens that entry's fragment directly. Key presses, search submissions and header scroll events
 * from the event bus are forwarded to whichever fragment or header is currently shown.
 */
package com.galveria.talkart.works.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.galveria.talkart.exhibition.view.activity.ExhibitionAddressActivity;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.BannerUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.model.InfoTitleModel;
import com.galveria.talkart.works.view.adapter.NearbyMenuAdapter;
import com.galveria.talkart.works.view.fragment.TalkartInfoListFragment;
import com.galveria.talkart.works.view.widget.ScrollableLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles editor actions from the search box and receives click callbacks from the grid adapter.
 */
public class TalkartNearbyActivity extends TalkartBaseActivity implements TextView.OnEditorActionListener, NearbyMenuAdapter.NearbyMenuOnclick {
    @BindView(R.id.iv_square_menu_left)
    ImageView ivSquareMenuLeft;
    @BindView(R.id.fl_square_menu_left)
    FrameLayout flSquareMenuLeft;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rl_square_search)
    RelativeLayout rlSquareSearch;
    @BindView(R.id.tv_nearby_address)
    TextView tvNearbyAddress;
    @BindView(R.id.tv_nearby_title)
    TextView tvNearbyTitle;
    @BindView(R.id.ll_right_menu)
    LinearLayout llRightMenu;
    @BindView(R.id.banner_square_main)
    TalkartBanner bannerSquareMain;
    @BindView(R.id.rv_nearby_menu)
    RecyclerView rvNearbyMenu;
    @BindView(R.id.ll_nearby_menu)
    LinearLayout llNearbyMenu;
    @BindView(R.id.fl_nearby_fragment)
    FrameLayout flNearbyFragment;
    @BindView(R.id.header)
    ScrollableLayout header;

    /**
     * Filter values restored from the saved state bundle, empty by default, and copied into each
     * new fragment's arguments; res is also sent with the first banner and menu requests.
     */
    String searchSort = "";
    String res = "";
    String congregation = "";


    NearbyMenuAdapter adapter;
    /**
     * The fragment currently placed in fl_nearby_fragment; it stays null until createFragment
     * runs, so key and search forwarding do nothing before then.
     */
    TalkartInfoListFragment fragment;
    /**
     * Caches one fragment per menu title so returning to a title reuses the same instance;
     * loadData replaces it with an empty map each time.
     */
    Map<String, TalkartInfoListFragment> fragmentMap;
    Gson gson;

    Map<String, List<Map<String, String>>> bannerMap = new HashMap<>();

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // The content view is set first because the restore below writes into etSearch, a view
        // from this layout.
        setContentView(R.layout.activity_nearby_info);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        // Restores the search text and filter values only when the activity is being recreated;
        // each missing key falls back to an empty string.
        if (savedInstanceState != null) {
            String content = savedInstanceState.getString("content", "");
            etSearch.setText(content);
            searchSort = savedInstanceState.getString("searchSort", "");
            congregation = savedInstanceState.getString("congregation", "");
            res = savedInstanceState.getString("res", "");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etSearch.setOnEditorActionListener(this);
        // Three columns; the decoration below depends on this count through its % 3 and < 3
        // checks, so they must change together.
        rvNearbyMenu.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new NearbyMenuAdapter(this);
        adapter.setNearbyMenuOnclick(this);
        rvNearbyMenu.setAdapter(adapter);


        // Converts 10dp to pixels once, and every item offset reuses the result.
        int padding = DensityUtils.dip2px(this, 10);
        // Gap between grid cells: no left gap in the first column, no top gap in the first row
        rvNearbyMenu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                // Example: position 4 is row two, column two, so 4 >= 3 gives it a top gap and 4 %
                // 3 = 1 gives it a left gap; position 3 gets only the top gap.
                if (position < 3) {
                    if (position % 3 == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = padding;
                    }
                } else {
                    outRect.top = padding;
                    if (position % 3 == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = padding;
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Gson is created once and kept, because both response converters below depend on it.
        if (gson == null) {
            gson = new Gson();
        }
        // A fresh map drops any fragments cached by an earlier load.
        fragmentMap = new HashMap<>();
        // Both requests start together and neither waits for the other, so their callbacks run in
        // whatever order the responses arrive.
        initBanner(res);
        initMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shown fragment gets the key first, and the activity's default handling, such as back
        // closing the screen, is skipped only when the fragment reports the event as handled.
        if (fragment != null && fragment.onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }


    private void createFragment(InfoTitleModel model) {
        String title = model.getTitle();
        // Fragments are keyed by title, so two entries with the same title share one instance. The
        // arguments below are fixed when a fragment is first created, so later changes to
        // searchSort or congregation do not reach a cached fragment.
        fragment = fragmentMap.get(title);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("res", model.getRes());
            bundle.putString("searchSort", searchSort);
            bundle.putString("congregation", congregation);
            bundle.putString("menujson", model.getMenu_id());
            fragment = TalkartInfoListFragment.newInstance(bundle);
            fragmentMap.put(title, fragment);
        }
        // Reloads the banner for the selected entry's res, replacing what the first load showed.
        initBanner(model.getRes());
        // The header is told which fragment scrolls so that its scrolling follows the visible
        // list.
        header.getHelper().setCurrentScrollableContainer(fragment);
        // commitAllowingStateLoss lets the replace proceed even if the response arrives after the
        // activity has saved its state; in that case this change may be missing when the state is
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_nearby_fragment, fragment).commitAllowingStateLoss();
    }

    /**
     * The parameter res shadows the field, so the caller decides which res the banner is fetched
     * for; only latitude is sent with it.
     */
    private void initBanner(String res) {
        OkGo.<List<Map<String, String>>>get("https://www.artshop.example/")
                .tag(this)
                .params("r", "mall/menu/nominate")
                .params("res", res)
                .params("latitude", MyApplication.getInstance().getLatitude())
                .execute(new TalkartBaseCallback<List<Map<String, String>>>() {

                    @Override
                    public void onError(Response<List<Map<String, String>>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onCacheSuccess(Response<List<Map<String, String>>> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public List<Map<String, String>> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Any state other than 1 yields a null body, which onSuccess treats the
                        // same as an empty list.
                        int code = jsonObject.optInt("state");
                        if (code == 1) {
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            return gson.fromJson(jsonArray.toString(), new TypeToken<List<Map<String, String>>>() {
                            }.getType());
                        }
                        return null;
                    }


                    @Override
                    public void onSuccess(Response<List<Map<String, String>>> response) {
                        List<Map<String, String>> list = response.body();
                        // A null or empty list hides the banner; a non-empty list is passed to
                        // BannerUtil to build the banner pages.
                        if (list == null || list.size() == 0) {
                            bannerSquareMain.setVisibility(View.GONE);
                        } else {
                            bannerSquareMain.setData(BannerUtil.initBannerView(TalkartNearbyActivity.this, list));
                        }
                    }
                });
    }

    /**
     * Unlike initBanner, this reads the field res and sends both latitude and longitude.
     */
    private void initMenu() {
        OkGo.<List<InfoTitleModel>>get("https://www.artshop.example/")
                .tag(this)
                .params("r", "mall/menu/search")
                .params("res", res)
                .params("latitude", MyApplication.getInstance().getLatitude())
                .params("longitude", MyApplication.getInstance().getLongitude())
                .execute(new TalkartBaseCallback<List<InfoTitleModel>>() {

                    @Override
                    public void onError(Response<List<InfoTitleModel>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onCacheSuccess(Response<List<InfoTitleModel>> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public List<InfoTitleModel> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int code = jsonObject.optInt("state");
                        if (code == 1) {
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            List<InfoTitleModel> list = new ArrayList<>();
                            // Each entry yields one InfoTitleModel. Title and res come from the
                            // entry itself, and optString turns a missing key into an empty
                            // string.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                String title = object.optString("title");
                                String menuId = object.optString("menu_id");
                                String res = object.optString("res");
                                InfoTitleModel titleModel = new InfoTitleModel();
                                titleModel.setTitle(title);
                                // The menu json is stored on the top-level object under the menu_id key
                                titleModel.setMenu_id(jsonObject.optString(menuId));
                                titleModel.setRes(res);
                                list.add(titleModel);
                            }
                            return list;
                        }
                        return null;
                    }


                    @Override
                    public void onSuccess(Response<List<InfoTitleModel>> response) {
                        List<InfoTitleModel> list = response.body();
                        // A null body, meaning a state other than 1, leaves the screen unchanged.
                        if (list != null) {
                            // With exactly one entry, its fragment opens straight away and the
                            // grid is hidden. A list of zero or several entries goes to the
                            // adapter instead, and no fragment opens.
                            if (list.size() == 1) {
                                createFragment(list.get(0));
                                rvNearbyMenu.setVisibility(View.GONE);
                            } else {
                                adapter.setData(list);
                            }
                        }

                    }
                });
    }


    @OnClick({R.id.fl_square_menu_left, R.id.ll_right_menu})
    public void onViewClicked(View view) {
        // The back frame closes the screen. The right menu opens ExhibitionAddressActivity for a
        // result, which returns through onActivityResult tagged with request code 1560.
        switch (view.getId()) {
            case R.id.fl_square_menu_left:
                finish();
                break;
            case R.id.ll_right_menu:
                startActivityForResult(new Intent(this, ExhibitionAddressActivity.class), 1560);
                break;
        }
    }


    /**
     * ThreadMode.MAIN delivers events on the main thread, so the header can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TalkartListEvent event) {
        switch (event.getAction()) {
            case 7901:
                // Scroll the header back to the top
                header.goTop();
                // After returning to the top, the layout stops intercepting touches until a 7902
                // event allows it again; any other action code is ignored.
                header.requestScrollableLayoutDisallowInterceptTouchEvent(true);
                break;
            case 7902:
                header.requestScrollableLayoutDisallowInterceptTouchEvent(false);
                break;

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled: the current text goes to the shown
        // fragment, and the action is consumed even when no fragment exists yet. Other actions
        // return false so the default handling applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (fragment != null) {
                fragment.onSearch(etSearch.getText().toString());
            }
            return true;
        }
        return false;
    }

    @Override
    public void menuOnClick(int position) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
