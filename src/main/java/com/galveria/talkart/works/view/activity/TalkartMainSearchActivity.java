/*
 * Runs a keyword search against a remote endpoint and shows the results as a strip of tabs over a
 * pager. The keyword arrives as the "content" extra from start() and is put in the search box by
 * initViews. loadData posts it through OkGo, and convertResponse turns the JSON into a SearchBean:
 * the tab entries (info_item) plus one flat result list with a title row before each group.
 * onSuccess hands both to initFragment, which builds the tab adapter and the pager adapter in
 * parallel, so tab i and page i refer to the same entry. Tapping a tab moves the pager, scrolling
 * the pager moves the tab highlight, and the request callbacks toggle the no-network and no-data
 * layouts.
 */
package com.galveria.talkart.works.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.KeyBoardUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchArtistModel;
import com.galveria.talkart.works.model.search.SearchAuctionExpoModel;
import com.galveria.talkart.works.model.search.SearchAuctionInfoModel;
import com.galveria.talkart.works.model.search.SearchAuctionSaleroomModel;
import com.galveria.talkart.works.model.search.SearchExInfoModel;
import com.galveria.talkart.works.model.search.SearchExItemModel;
import com.galveria.talkart.works.model.search.SearchExOrgModel;
import com.galveria.talkart.works.model.search.SearchGalleryModel;
import com.galveria.talkart.works.model.search.SearchInfoModel;
import com.galveria.talkart.works.model.search.SearchNewsModel;
import com.galveria.talkart.works.view.fragment.MainSearchFragment;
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
 * 主界面搜索
 */
public class TalkartMainSearchActivity extends TalkartBaseActivity {


    /**
     * Filled by TalkartMainSearchActivity_ViewBinding. Each id must exist in activity_main_search,
     * because the required-view lookup fails otherwise.
     */
    @BindView(R.id.iv_square_menu_left)
    ImageView ivSquareMenuLeft;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_editor_delete)
    ImageView ivEditorDelete;
    @BindView(R.id.rl_square_search)
    RelativeLayout rlSquareSearch;
    @BindView(R.id.rv_main_search_menu)
    RecyclerView rvMainSearchMenu;
    @BindView(R.id.vp_main_search_list)
    ViewPager vpMainSearchList;

    /**
     * A new adapter replaces this one on each initFragment call. It stays null until the first
     * response arrives, which is why the page listener checks it.
     */
    SearchMenuAdapter searchMenuAdapter;

    //搜索内容
    String content;
    @BindView(R.id.ll_not_net)
    LinearLayout llNotNet;
    @BindView(R.id.ll_not_data)
    LinearLayout llNotData;
    /**
     * Created on first use inside convertResponse and reused by later searches.
     */
    Gson gson;


    /**
     * 调用入口
     */
    public static void start(Context context, String content) {
        // The extra key must match the "content" key that initViews reads back.
        Intent intent = new Intent(context, TalkartMainSearchActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_search);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The left arrow only closes the screen.
        ivSquareMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击删除搜索内容
        ivEditorDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only empties the box. The content field and the results shown keep the
                // previous search.
                etSearch.setText("");
            }
        });
        //点击无网络重试
        llNotNet.setOnClickListener(new View.OnClickListener() {
            // The click listener set further down replaces this one, and it is the one in effect.
            // loadData itself hides the no-network layout before retrying.
            @Override
            public void onClick(View v) {
                llNotNet.setVisibility(View.GONE);
                loadData();
            }
        });
        //获取搜索关键字
        content = getIntent().getStringExtra("content");
        // The stored content is what loadData sends. The box shows it so the user can edit it and
        // search again.
        etSearch.setText(content);

        //初始化搜索列表视图
        rvMainSearchMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        //vp滚动监听
        vpMainSearchList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This is called many times during a swipe with the left-most visible page. The
            // highlight and the tab strip's scroll follow it as the page moves.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (searchMenuAdapter != null) {
                    searchMenuAdapter.setSelect(position);
                }
                //根据选择的位置自动定位列表
                rvMainSearchMenu.scrollToPosition(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //点击键盘搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed. Any other action
                // returns false so normal editor handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = etSearch.getText().toString();
                    String trim = content.trim();
                    // Whitespace-only input such as "   " trims to empty. It shows a toast and
                    // sends no request.
                    if (TextUtils.isEmpty(trim)) {
                        ToastUtil.makeText(TalkartMainSearchActivity.this, "请输入搜索内容");
                    } else {
                        // The trimmed text goes into the field because loadData reads the field,
                        // not the box.
                        TalkartMainSearchActivity.this.content = trim;
                        loadData();
                        KeyBoardUtils.closeKeybord(etSearch, TalkartMainSearchActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });


        //点击无网络的时候
        llNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadData();
            }
        });
    }

    //滚动到具体的搜索项目
    public void scrollSearch(MainSearchModel data) {
        // This jumps the pager to the page index stored in the model's position, for example the
        // j+1 set on title rows in convertResponse. A position of -1 leaves the pager where it is.
        if (data != null) {
            if (data.getPosition() != -1) {
                vpMainSearchList.setCurrentItem(data.getPosition());
            }
        }
    }


    @Override
    protected void loadData() {


        // The request starts with the no-network layout hidden and a progress indicator shown.
        // Both onError and onSuccess dismiss the progress.
        llNotNet.setVisibility(View.GONE);
        llNotNet.setVisibility(View.GONE);
        showProgress();

        // tag(this) ties the request to this activity so OkGo can cancel it by that tag. The
        // search text goes in the "title" parameter.
        OkGo.<SearchBean>post("https://www.artshop.example/")
                .tag(this)
                .params("r", "mall/search/index")
                .params("title", content)
                .execute(new TalkartBaseCallback<SearchBean>() {
                    @Override
                    public SearchBean convertResponse(Response response) throws Throwable {
                        // The response body is read as a string once, and all fields are taken
                        // from that one parsed object.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int state = jsonObject.optInt("state");
                        // Only state 1 is parsed. Any other state, an info_item or info_list that
                        // is missing or empty, or an empty parsed tab list falls through to return
                        // null, which onSuccess shows as no data.
                        if (state == 1) {
                            SearchBean searchBean = new SearchBean();
                            if (gson == null) {
                                gson = new Gson();
                            }
                            JSONArray info_item_array = jsonObject.optJSONArray("info_item");
                            if (info_item_array != null && info_item_array.length() != 0) {
                                // Each tab entry becomes a string map. Later code uses only its
                                // "type" and "title" keys.
                                List<Map<String, String>> info_item_list = gson.fromJson(info_item_array.toString(), new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                                JSONArray info_list_array = jsonObject.optJSONArray("info_list");
                                if (info_list_array != null && info_list_array.length() != 0) {
                                    if (info_item_list.size() != 0) {
                                        ArrayList<MainSearchModel> list = new ArrayList<>();

                                        // This starts empty, so the first result gets a title row
                                        // unless its own sort is empty too.
                                        String sort_last = "";
                                        for (int i = 0; i < info_list_array.length(); i++) {
                                            JSONObject info_list = info_list_array.optJSONObject(i);
                                            int type = info_list.optInt("type");
                                            String sort = info_list.optString("sort");

                                            MainSearchModel mainSearchModel = new MainSearchModel();
                                            mainSearchModel.setItemType(type);
                                            mainSearchModel.setSort(sort);
                                            // The item's type picks the model class its JSON is
                                            // parsed into, and several types share
                                            // SearchInfoModel. For a type with no case, the row is
                                            // still added but no content model is set on it.
                                            switch (type) {
                                                case 1:
                                                case 2:
                                                case 3:
                                                    mainSearchModel.setContentMode(gson.fromJson(info_list.toString(), new TypeToken<SearchInfoModel>() {
                                                    }.getType()));
                                                    break;
                                                case 4:
                                                    mainSearchModel.setContentMode(gson.fromJson(info_list.toString(), new TypeToken<SearchNewsModel>() {
                                                    }.getType()));
                                                    break;
                                                case 6:
                                                case 7:
                                                case 10:
                                                case 11:
                                                    mainSearchModel.setContentMode(gson.fromJson(info_list.toString(), new TypeToken<SearchInfoModel>() {
                                                    }.getType()));
                                                    break;
                                                case 110:
                                                    mainSearchModel.setContentMode(gson.fromJson(info_list.toString(), new TypeToken<SearchArtistModel>() {
                                                    }.getType()));
                                                    break;
                                                case 111:
                                                    mainSearchModel.setContentMode(gson.fromJson(info_list.toString(), new TypeToken<SearchExOrgModel>() {
                                                    }.getType()));
                                                    break;
                                                case 116:
                                                    mainSearchModel.setContentMode(gson.fromJson(info_list.toString(), new TypeToken<SearchExItemModel>() {
                                                    }.getType()));
                                                    break;
                                                case 117:
                                                    mainSearchModel.setContentMode(gson.fromJson(info_list.toString(), new TypeToken<SearchExInfoModel>() {
                                                    }.getType()));
                                                    break;
                                                case 22:
                                                    mainSearchModel.setContentMode(gson.fromJson(info_list.toString(), new TypeToken<SearchAuctionExpoModel>() {
                                                    }.getType()));
                                                    break;
                                                case 23:
                                                    mainSearchModel.setContentMode(gson.fromJson(info_list.toString(), new TypeToken<SearchAuctionSaleroomModel>() {
                                                    }.getType()));
                                                    break;
                                                case 24:
                                                    mainSearchModel.setContentMode(gson.fromJson(info_list.toString(), new TypeToken<SearchAuctionInfoModel>() {
                                                    }.getType()));
                                                    break;
                                                case 19:
                                                    mainSearchModel.setContentMode(gson.fromJson(info_list.toString(), new TypeToken<SearchGalleryModel>() {
                                                    }.getType()));
                                                    break;

                                            }
                                            //带有标题type对象
                                            if (!sort_last.equals(sort)) {
                                                MainSearchModel mainSearchModelTitle = new MainSearchModel();
                                                // Item type 0 marks a title row, as opposed to the
                                                // result types handled above.
                                                mainSearchModelTitle.setItemType(0);
                                                for (int j = 0; j < info_item_list.size(); j++) {
                                                    Map<String, String> info_item_data = info_item_list.get(j);
                                                    // The title row takes the tab whose type equals this
                                                    // sort. Its position is j+1 because page 0 is the
                                                    // full-list page that initFragment adds first, so a
                                                    // match at j = 2 points to page 3. If no tab
                                                    // matches, neither title nor position is set here.
                                                    if (info_item_data.get("type").equals(sort)) {
                                                        mainSearchModelTitle.setTitle(info_item_data.get("title"));
                                                        mainSearchModelTitle.setPosition(j + 1);
                                                        break;
                                                    }
                                                }
                                                list.add(mainSearchModelTitle);
                                                sort_last = sort;
                                            }
                                            // The result itself follows its title row, so the list
                                            // keeps the server's order.
                                            list.add(mainSearchModel);
                                        }

                                        // The bean carries both the tab entries and the flat list
                                        // to onSuccess.
                                        searchBean.setInfo_item(info_item_list);
                                        searchBean.setList(list);

                                        return searchBean;
                                    }
                                }
                            }

                        }
                        return null;
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<SearchBean> response) {
                        // On failure only the progress is dismissed and the retry layout shown.
                        // Tabs and pages from an earlier search stay as they were.
                        super.onError(response);
                        dismissProgress();
                        llNotNet.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<SearchBean> response) {
                        SearchBean searchBean = response.body();
                        // A null body, from any of convertResponse's fall-through cases, shows the
                        // no-data layout. initFragment(null, null) replaces earlier results with
                        // an empty strip and pager.
                        if (searchBean == null) {
                            llNotData.setVisibility(View.VISIBLE);
                            initFragment(null, null);
                        } else {
                            llNotData.setVisibility(View.GONE);
                            initFragment(searchBean.getInfo_item(), searchBean.getList());
                        }
                        dismissProgress();
                    }
                });


    }


    /**
     * 初始化搜索的Fragment
     */
    private void initFragment(List<Map<String, String>> info_item, ArrayList<MainSearchModel> all_list) {

        // Both lists are needed to build tabs. Otherwise the else branch installs empty adapters.
        if (info_item != null && all_list != null) {
            ArrayList<MainSearchFragment> fragments = new ArrayList<>();
            List<String> searchs = new ArrayList<>();
            searchs.add("全部");
            // Page 0 gets an empty type and the whole mixed list. Each later page gets one tab's
            // type and a null list, built in the same loop as its tab label so the indexes stay
            // aligned.
            fragments.add(MainSearchFragment.newInstance("", content, all_list));
            for (int i = 0; i < info_item.size(); i++) {
                Map<String, String> info_item_data = info_item.get(i);
                searchs.add(info_item_data.get("title"));
                fragments.add(MainSearchFragment.newInstance(info_item_data.get("type"), content, null));
            }
            // The adapter is rebuilt for every result set. Its selected index starts at 0, so the
            // first tab is highlighted.
            searchMenuAdapter = new SearchMenuAdapter(this, searchs);
            searchMenuAdapter.setSearchMenuOnClickListener(new SearchMenuOnClickListener() {
                @Override
                public void onClickListener(int index) {
                    // Tab index equals page index, because tab labels and fragments are added in
                    // the same order above.
                    vpMainSearchList.setCurrentItem(index);
                }
            });
            rvMainSearchMenu.setAdapter(searchMenuAdapter);
            // A fresh pager adapter is made each time, and its time-based item ids keep the
            // previous search's fragments from being reused.
            vpMainSearchList.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
            vpMainSearchList.getAdapter().notifyDataSetChanged();
        } else {
            // Empty lists give zero tabs and zero pages, which clears whatever the last search
            // showed.
            ArrayList<MainSearchFragment> fragments = new ArrayList<>();
            List<String> searchs = new ArrayList<>();

            searchMenuAdapter = new SearchMenuAdapter(this, searchs);
            searchMenuAdapter.setSearchMenuOnClickListener(new SearchMenuOnClickListener() {
                @Override
                public void onClickListener(int index) {
                    vpMainSearchList.setCurrentItem(index);
                }
            });
            rvMainSearchMenu.setAdapter(searchMenuAdapter);
            vpMainSearchList.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
            vpMainSearchList.getAdapter().notifyDataSetChanged();
        }


    }


    /**
     * Serves a fixed list of fragments to the pager. One instance is created per initFragment
     * call.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        ArrayList<MainSearchFragment> fragments;
        long id;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<MainSearchFragment> fragments) {
            super(fm);
            this.fragments = fragments;
            // The creation time is taken once and used as the base for this adapter's item ids.
            id = System.currentTimeMillis();
        }

        @Override
        public long getItemId(int position) {//按适配器创建时间偏移id，每个新适配器生成新的Fragment
            return id + position;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    //搜索条目
    class SearchMenuAdapter extends RecyclerView.Adapter<SearchMenuHolder> {

        private List<String> data;
        private Context context;
        private LayoutInflater inflater;
        public SearchMenuOnClickListener searchMenuOnClickListener;

        /**
         * This is the highlighted tab's position, 0 until setSelect is called.
         */
        private int index;

        public SearchMenuAdapter(Context context, List<String> data) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(context);

        }

        /**
         * Every row is rebound so the old tab loses its highlight and the new one gains it. This
         * runs on every pager scroll callback.
         */
        public void setSelect(int position) {
            this.index = position;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public SearchMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SearchMenuHolder(context, this, inflater.inflate(R.layout.layout_ex_hot_menu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SearchMenuHolder holder, int position) {
            // Each row gets the selected index and compares it with its own position.
            holder.setData(index, data.get(position));
        }

        @Override
        public int getItemCount() {
            // Null data counts as zero rows.
            return data == null ? 0 : data.size();
        }

        public void setSearchMenuOnClickListener(SearchMenuOnClickListener searchMenuOnClickListener) {
            this.searchMenuOnClickListener = searchMenuOnClickListener;
        }
    }

    //搜索条目Holder
    class SearchMenuHolder extends RecyclerView.ViewHolder {
        SearchMenuAdapter adapter;
        Context context;
        TextView v_ex_hot_menu_title;
        View v_ex_hot_menu_line;
        RelativeLayout rl_ex_hot_menu_item;

        public SearchMenuHolder(Context context, SearchMenuAdapter adapter, View itemView) {
            super(itemView);
            this.context = context;
            this.adapter = adapter;

            DensityUtils.applyFont(context, itemView);
            v_ex_hot_menu_title = itemView.findViewById(R.id.v_ex_hot_menu_title);
            v_ex_hot_menu_line = itemView.findViewById(R.id.v_ex_hot_menu_line);
            rl_ex_hot_menu_item = itemView.findViewById(R.id.rl_ex_hot_menu_item);
        }

        public void setData(int index, String data) {

            v_ex_hot_menu_title.setText(data);

            // The row is highlighted only when its current adapter position equals the selected
            // index. Every other row is reset to gray with no underline, which undoes any
            // highlight left from a recycled holder.
            if (getAdapterPosition() == index) {
                v_ex_hot_menu_title.setTextColor(ContextCompat.getColor(context, R.color.pai_color));
                v_ex_hot_menu_line.setVisibility(View.VISIBLE);
            } else {
                v_ex_hot_menu_title.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_1));
                v_ex_hot_menu_line.setVisibility(View.GONE);
            }

            // The listener is reattached on each bind and reads the position at click time, so a
            // moved row reports where it is now.
            rl_ex_hot_menu_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.searchMenuOnClickListener != null) {
                        adapter.searchMenuOnClickListener.onClickListener(getAdapterPosition());
                    }
                }
            });

        }
    }

    /**
     * This is the callback from a tab row back to the activity, carrying the tab's adapter
     * position.
     */
    interface SearchMenuOnClickListener {
        void onClickListener(int index);
    }


    @Override
    public void recreate() {
        super.recreate();

    }


    /**
     * The parsed result that convertResponse passes to onSuccess, which treats null as no results.
     */
    class SearchBean{
        List<Map<String, String>> info_item;
        ArrayList<MainSearchModel> list;

        public List<Map<String, String>> getInfo_item() {
            return info_item;
        }

        public void setInfo_item(List<Map<String, String>> info_item) {
            this.info_item = info_item;
        }

        public ArrayList<MainSearchModel> getList() {
            return list;
        }

        public void setList(ArrayList<MainSearchModel> list) {
            this.list = list;
        }
    }
}
