/*
 * Shows the user's collection as category tabs over swipeable pages, one page per category.
 * loadData fetches the category list over HTTP, and convertResponse turns the JSON into a list of
 * maps, or null when the request yields nothing usable. onSuccess then either shows the empty-data
 * view or calls initFragment, which builds matching tab titles and fragments so that tab i and
 * page i refer to the same entry. The horizontal menu and the ViewPager stay in step both ways:
 * paging updates the highlighted tab, and tapping a tab moves the pager. A failed request shows
 * the no-network view, and tapping that view retries.
 */
package com.galveria.talkart.works.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.presenter.CollectionPresenter;
import com.galveria.talkart.works.view.adapter.CollectionAdapter;
import com.galveria.talkart.works.view.fragment.CollectionFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述 我的收藏
 */
public class TalkartCollectionActivity extends TalkartBaseActivity {

    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.tv_title_right_text)
    TextView tvTitleRightText;
    @BindView(R.id.rl_title_right)
    LinearLayout rlTitleRight;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.rv_main_search_menu)
    RecyclerView rvMainSearchMenu;
    @BindView(R.id.vp_main_search_list)
    ViewPager vpMainSearchList;
    @BindView(R.id.ll_not_net)
    LinearLayout llNotNet;
    @BindView(R.id.ll_not_data)
    LinearLayout llNotData;

    /**
     * Built from the server list in initFragment, and the same list object is handed to
     * ViewPagerAdapter, so its page count reads this list.
     */
    ArrayList<CollectionFragment> fragments;
    /**
     * Created lazily in convertResponse the first time a successful response arrives, then reused.
     */
    Gson gson;

    CollectionMenuAdapter collectionMenuAdapter;
    CollectionAdapter collectionAdapter;
    CollectionPresenter collectionPresenter;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection);

        Eyes.setStatusBarLightMode(this, Color.WHITE);

        tvTitleText.setText("我的收藏");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rvMainSearchMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        fragments = new ArrayList<>();

        // onPageScrolled fires on every scroll frame, with i as the leftmost visible page. The tab
        // highlight therefore follows whichever page is at the left edge during a drag, and the
        // menu scrolls to keep that tab on screen.
        vpMainSearchList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The adapter is only created after data loads, so swipes before then only scroll
                // the menu.
                if (collectionMenuAdapter != null)
                    collectionMenuAdapter.setSelect(i);

                rvMainSearchMenu.scrollToPosition(i);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Tapping the no-network view retries the request, and loadData hides that view again
        // before fetching.
        llNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {

        showProgress();
        // Clears an earlier error view so it does not stay on screen beneath the progress
        // indicator during a retry.
        llNotNet.setVisibility(View.GONE);
        OkGo.<List<Map<String, String>>>get("https://api.example/")
                .tag(this)
                .params("r", "default/keep/index")
                .params("page", 1)
                .execute(new TalkartBaseCallback<List<Map<String, String>>>() {
                    @Override
                    public List<Map<String, String>> convertResponse(Response response) throws Throwable {

                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int state = jsonObject.optInt("state");

                        if (state == 1) {

                            if (gson == null) gson = new Gson();
                            JSONArray sortList = jsonObject.optJSONArray("sort_list");
                            if (sortList != null && sortList.length() != 0) {

                                return gson.fromJson(sortList.toString(), new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                            }
                        }

                        return null;
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<Map<String, String>>> response) {
                        // Hides the progress indicator and shows the retry view, so the user can
                        // start loadData again.
                        super.onError(response);
                        dismissProgress();

                        llNotNet.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<Map<String, String>>> response) {

                        List<Map<String, String>> list = response.body();
                        if (list == null) llNotData.setVisibility(View.VISIBLE);
                        else initFragment(list);

                        dismissProgress();
                    }
                });

    }

    //初始化Fragment
    private void initFragment(List<Map<String, String>> mapList) {
        fragments.clear();

        List<String> titles = new ArrayList<>();
        for (Map<String, String> map : mapList) {
            titles.add(map.get("title"));
            fragments.add(CollectionFragment.newInstance(map.get("sort")));
        }

        collectionMenuAdapter = new CollectionMenuAdapter(this, titles);
        collectionMenuAdapter.setSearchMenuOnClickListener(new SearchMenuOnClickListener() {
            @Override
            public void onClickListener(final int index) {
                vpMainSearchList.setCurrentItem(index);
            }
        });
        rvMainSearchMenu.setAdapter(collectionMenuAdapter);

        vpMainSearchList.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Serves pages straight from the list it was given, so it shows whatever initFragment put
     * there.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        ArrayList<CollectionFragment> fragments;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<CollectionFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Draws the horizontal tab strip. index marks the highlighted tab and starts at 0, so the
     * first tab is highlighted before any paging happens.
     */
    class CollectionMenuAdapter extends RecyclerView.Adapter<CollectionMenuHolder> {

        private Context context;
        private LayoutInflater inflater;
        private List<String> data;
        private int index;

        public CollectionMenuAdapter(Context c, List<String> list) {
            this.data = list;
            this.context = c;
            inflater = LayoutInflater.from(context);
        }

        /**
         * 设置选择的某项
         *
         * @param select
         */
        public void setSelect(int select) {
            this.index = select;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CollectionMenuHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new CollectionMenuHolder(context, this, inflater.inflate(R.layout.layout_ex_hot_menu_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CollectionMenuHolder exHotMenuHolder, int i) {
            exHotMenuHolder.setData(index, data.get(i));
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        public SearchMenuOnClickListener searchMenuOnClickListener;

        public void setSearchMenuOnClickListener(SearchMenuOnClickListener exMenuOnClickListener) {
            this.searchMenuOnClickListener = exMenuOnClickListener;
        }

    }

    class CollectionMenuHolder extends RecyclerView.ViewHolder {

        Context context;
        CollectionMenuAdapter adapter;
        TextView v_ex_hot_menu_title;
        View v_ex_hot_menu_line;
        RelativeLayout rl_ex_hot_menu_item;

        public CollectionMenuHolder(Context context, CollectionMenuAdapter adapter, View itemView) {
            super(itemView);
            this.context = context;
            this.adapter = adapter;
            DensityUtils.applyFont(context, itemView);

            v_ex_hot_menu_title = itemView.findViewById(R.id.v_ex_hot_menu_title);
            v_ex_hot_menu_line = itemView.findViewById(R.id.v_ex_hot_menu_line);
            rl_ex_hot_menu_item = itemView.findViewById(R.id.rl_ex_hot_menu_item);
        }

        /**
         * Compares this row's current adapter position with the selected index to pick the
         * highlight or the plain style. The click listener is replaced on every bind and reads the
         * position at click time, so a tap reports the row's current position to the activity,
         * which moves the pager to that page.
         */
        public void setData(int index, String title) {
            v_ex_hot_menu_title.setText(title);

            if (getAdapterPosition() == index) {
                v_ex_hot_menu_title.setTextColor(ContextCompat.getColor(context, R.color.pai_color));
                v_ex_hot_menu_line.setVisibility(View.VISIBLE);
            } else {
                v_ex_hot_menu_title.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_1));
                v_ex_hot_menu_line.setVisibility(View.GONE);
            }

            rl_ex_hot_menu_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter.searchMenuOnClickListener != null)
                        adapter.searchMenuOnClickListener.onClickListener(getAdapterPosition());
                }
            });
        }

    }

    /**
     * 搜索菜单列表点击事件
     */
    interface SearchMenuOnClickListener {
        void onClickListener(int position);
    }

    /**
     * Wired to the left title button by the generated binding class, and closes the screen.
     */
    @OnClick(R.id.rl_title_left)
    public void onViewClicked() {
        this.finish();
    }
}
