/*
 * Builds a screen with a banner, a three-column menu grid and a list area, and fills them from two
 * HTTP requests started in loadData. initVariables sets the layout and restores the search text
 * and filter strings, initViews wires the grid and its spacing, and loadData creates the shared
 * Gson that both response converters use. Each converter accepts a JSON body only when its "state"
 * equals 1 and otherwise yields null. A single menu entry is shown as one TalkartInfoListFragment
 * in a container, while several are paged through a ViewPager built from fragmentList.
 */
package com.galveria.talkart.works.view.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.com.youth.banner.TalkartBanner;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.dao.MyApplication;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity registers itself in initViews as the search field's editor-action listener and as
 * the grid adapter's click listener.
 */
public class TestActivity extends TalkartBaseActivity implements TextView.OnEditorActionListener, NearbyMenuAdapter.NearbyMenuOnclick, ViewPager.OnPageChangeListener {

    /**
     * Fields annotated with BindView are assigned by TestActivity_ViewBinding from the inflated
     * layout and set back to null by its unbind.
     */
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
    @BindView(R.id.rv_nearby_menu)
    RecyclerView rvNearbyMenu;
    @BindView(R.id.ll_nearby_menu)
    LinearLayout llNearbyMenu;
    @BindView(R.id.header)
    ScrollableLayout header;
    @BindView(R.id.vp_nearby_fragment)
    ViewPager vpNearbyFragment;
    /**
     * Grid adapter for the menu; it receives this activity as its click callback.
     */
    NearbyMenuAdapter adapter;

    /**
     * Holds the fragment that createFragment last looked up or built and placed in the container.
     */
    TalkartInfoListFragment fragment;
    /**
     * Sent as "sort" by the banner request and as "res" by the menu request; initVariables ends by
     * setting it to "13", so that is the value both requests send.
     */
    String res = "";
    /**
     * Restored from saved state and copied into every fragment bundle; it stays null when there is
     * no saved state.
     */
    String searchSort;
    String congregation = "";
    Gson gson;
    /**
     * Maps a menu title to its fragment; a second entry with the same title replaces the first in
     * the map but both still go into fragmentList.
     */
    Map<String, TalkartInfoListFragment> fragmentMap;
    /**
     * Page order of the ViewPager, which follows the order of the menu list in the response.
     */
    private final List<TalkartInfoListFragment> fragmentList = new ArrayList<>();
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        // On a first launch there is no saved state, so congregation and res keep their
        // empty-string defaults.
        if (null != savedInstanceState) {
            String content = savedInstanceState.getString("content", "");
            etSearch.setText(content);
            searchSort = savedInstanceState.getString("searchSort", "");
            congregation = savedInstanceState.getString("congregation", "");
            res = savedInstanceState.getString("res", "");
        }
        res = "13";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        etSearch.setOnEditorActionListener(this);

        // The three columns here must match the modulo 3 used by the item decoration below.
        rvNearbyMenu.setLayoutManager(new GridLayoutManager(TestActivity.this, 3));
        adapter = new NearbyMenuAdapter(this);
        adapter.setNearbyMenuOnclick(this);
        rvNearbyMenu.setAdapter(adapter);

        // Ten dp converted to pixels for the current screen density, used both as the top gap and
        // as the left gap.
        int gap = DensityUtils.dip2px(TestActivity.this, 10);
        // first row gets no top gap, first column no left gap
        RecyclerView.ItemDecoration dividerItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // For example positions 0, 1, 2 get left offsets 0, gap, gap and no top offset,
                // while position 3 gets top gap and left 0 and position 4 gets top gap and left
                // gap because 4 % 3 is 1.
                int itemPosition = parent.getChildLayoutPosition(view);
                if (itemPosition < 3) {
                    int i = itemPosition % 3;
                    if (i == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = gap;
                    }
                } else {
                    outRect.top = gap;
                    int i = itemPosition % 3;
                    if (i == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = gap;
                    }
                }
            }
        };
        rvNearbyMenu.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void loadData() {
        // Gson is created once and kept across later loadData calls; it must exist before the
        // banner converter runs.
        if(null == gson){
            gson = new Gson();
        }
        // A new map on each load, so createFragment only reuses fragments built since the last
        // load.
        fragmentMap = new HashMap<>();
        initBanner();
        initMenu();
    }


    private void initBanner(){
        // The request is tagged with this activity, the key OkGo uses to group requests for
        // cancellation.
        OkGo.<List<Map<String, String>>>get("https://www.shop.example/")
                .tag(this)
                .params("r", "mall/menu/nominate")
                .params("sort", res)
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
                        // The body is read into a string once; a JSON parse error is thrown out of
                        // this method because it declares Throwable.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // optInt gives 0 when "state" is absent, so a missing state is treated
                        // like a failure and yields null.
                        int state = jsonObject.optInt("state");
                        if (state == 1) {
                            JSONArray arrays = jsonObject.optJSONArray("list");
                            // The TypeToken keeps the generic element type so each array element
                            // becomes a map of string to string.
                            List<Map<String, String>> lists = gson.fromJson(arrays.toString(), new TypeToken<List<Map<String, String>>>() {
                            }.getType());
                            return lists;
                        }else {
                            return null;
                        }
                    }

                    @Override
                    public void onSuccess(Response<List<Map<String, String>>> response) {
                        List<Map<String, String>> maps = response.body();
                        // A null body (state not 1) or an empty list hides the banner; otherwise
                        // BannerUtil turns the maps into banner views.
                        if (null != maps && maps.size() != 0){
                            bannerSquareMain.setData(BannerUtil.initBannerView(TestActivity.this, maps));
                        }else {
                            bannerSquareMain.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void initMenu(){
        // Besides res, this request sends the latitude and longitude held by the application
        // singleton.
        OkGo.<List<InfoTitleModel>>get("https://www.shop.example/")
                .tag(this)
                .params("r", "mall/menu/search")
                .params("res", res)
                .params("latitude",  MyApplication.getInstance().getLatitude())
                .params("longitude",  MyApplication.getInstance().getLongitude())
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

                        int state = jsonObject.optInt("state");
                        if (state == 1) {
                            JSONArray arrays = jsonObject.optJSONArray("list");

                            List<InfoTitleModel> lists = new ArrayList<>();
                            for (int i = 0; i < arrays.length(); i++) {
                                JSONObject object = arrays.optJSONObject(i);
                                String title = object.optString("title");
                                String menu_id = object.optString("menu_id");
                                // This local res shadows the field, so the field keeps its value
                                // while each model gets the item's own res.
                                String res = object.optString("res");
                                InfoTitleModel model = new InfoTitleModel();
                                model.setTitle(title);
                                // the menu json is stored in the top-level object under the item's menu_id
                                model.setMenu_id(jsonObject.optString(menu_id));
                                model.setRes(res);
                                lists.add(model);
                            }
                            return lists;
                        }else {
                            return null;
                        }
                    }

                    @Override
                    public void onSuccess(Response<List<InfoTitleModel>> response) {
                        List<InfoTitleModel> lists = response.body();

                        // A null list, from a state other than 1, leaves the grid and pager as
                        // they are.
                        if(null != lists){
                            // One entry goes straight into the container and hides the grid; zero
                            // entries take the else branch and give a pager with no pages.
                            if (lists.size() == 1) {
                                createFragment(lists.get(0));
                                rvNearbyMenu.setVisibility(View.GONE);
                            }else {
                                for(InfoTitleModel model : lists){
                                    // The bundle keys match those built in createFragment, so both
                                    // paths give the fragment the same arguments.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("res", model.getRes());
                                    bundle.putString("searchSort", searchSort);
                                    bundle.putString("congregation", congregation);
                                    bundle.putString("menujson", model.getMenu_id());
                                    TalkartInfoListFragment fragment = TalkartInfoListFragment.newInstance(bundle);
                                    fragmentMap.put(model.getTitle(), fragment);
                                    fragmentList.add(fragment);
                                }
                                // The adapter reads fragmentList when asked for pages, so it is
                                // set only after the loop has filled the list.
                                CommonFragementPagerAdapter mAdapter = new CommonFragementPagerAdapter(getSupportFragmentManager());
                                vpNearbyFragment.setAdapter(mAdapter);
                            }

                        }
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void menuOnClick(int pos) {


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * An inner, non-static class so it can read the activity's fragmentList directly.
     */
    public class CommonFragementPagerAdapter extends FragmentPagerAdapter {

        public CommonFragementPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions at or past the list size get null instead of an out-of-bounds exception.
            if (getCount() > position) {
                return fragmentList.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return null == fragmentList ? 0 : fragmentList.size();
        }
    }

    /**
     * Reuses the fragment cached under the menu title, or builds one with the same bundle keys as
     * the pager path and caches it.
     */
    private void createFragment(InfoTitleModel model) {
        String key = model.getTitle();
        fragment = fragmentMap.get(key);
        if (null == fragment) {
            Bundle bundle = new Bundle();
            bundle.putString("res", model.getRes());
            bundle.putString("searchSort", searchSort);
            bundle.putString("congregation", congregation);
            bundle.putString("menujson", model.getMenu_id());
            fragment = TalkartInfoListFragment.newInstance(bundle);
            fragmentMap.put(key, fragment);
        }
        if (null != fragment) {
            // The header's helper is pointed at this fragment as its scrollable container before
            // the fragment replaces whatever is in fl_nearby_fragment.
            header.getHelper().setCurrentScrollableContainer(fragment);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_nearby_fragment, fragment).commit();
        }
    }
}
