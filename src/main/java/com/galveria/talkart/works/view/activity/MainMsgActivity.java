/*
 * Shows notice categories as a row of tabs above a pager that holds one MainMsgFragment per
 * category. loadData fetches the category list, convertResponse turns it into type/title maps, and
 * onSuccess builds the fragments, the tab adapter and the pager adapter from them. An empty list
 * shows the no-data view, and a request error shows the no-network view, which reloads when
 * tapped. Tabs and pager stay in step both ways: a tab click moves the pager, and pager scrolling
 * moves the tab highlight and scrolls the tab list.
 */
package com.galveria.talkart.works.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.view.fragment.MainMsgFragment;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainMsgActivity extends TalkartBaseActivity {
    /**
     * Rebuilt on each successful load, and the same list is handed to the pager adapter.
     */
    ArrayList<MainMsgFragment> fragments;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv_main_search_menu)
    RecyclerView rvMainSearchMenu;
    @BindView(R.id.vp_main_search_list)
    ViewPager vpMainSearchList;
    @BindView(R.id.ll_not_net)
    LinearLayout llNotNet;
    @BindView(R.id.iv_not_data)
    ImageView ivNotData;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    @BindView(R.id.ll_not_data)
    LinearLayout llNotData;
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_msg);
        Eyes.setStatusBarLightMode(this, -1);
        tvTitleText.setText("消息列表");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        vpMainSearchList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // searchMenuAdapter is created only on a successful load, so it can be null here.
                if (searchMenuAdapter != null) {
                    // i is the first page on screen, so while dragging from page 0 to page 1 the
                    // first tab stays highlighted until page 1 settles.
                    searchMenuAdapter.setSelect(i);
                }
                // Keeps the highlighted tab visible in the tab list.
                rvMainSearchMenu.scrollToPosition(i);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The no-network view also serves as a retry button.
        llNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新获取数据
                loadData();
            }
        });

    }

    @Override
    protected void loadData() {
        //获取消息列表
        llNotNet.setVisibility(View.GONE);
        llNotData.setVisibility(View.GONE);
        showProgress();
        OkGo.<List<Map<String,String >>>get("https://www.api-server.example/")
                .tag(this)
                .params("r", "default/notice/index")
                .execute(new TalkartBaseCallback<List<Map<String,String>>>() {
                    @Override
                    public List<Map<String,String >> convertResponse(Response response) throws Throwable {
                        // Any state other than 1, or a missing or empty info_item array, yields an
                        // empty list, which onSuccess treats as no data.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        List<Map<String, String>> list = new ArrayList<>();
                        if (jsonObject.optInt("state") == 1) {
                            //成功
                            JSONArray infoArray = jsonObject.optJSONArray("info_item");
                            if (infoArray!=null) {
                                if (infoArray.length()!=0) {
                                    for (int i = 0; i < infoArray.length(); i++) {
                                        Map<String,String> map = new HashMap<>();
                                        // Entries keep the server's order; a missing type or title
                                        // becomes an empty string through optString.
                                        map.put("type",infoArray.optJSONObject(i).optString("type"));
                                        map.put("title",infoArray.optJSONObject(i).optString("title"));
                                        list.add(map);
                                    }
                                }
                            }
                        }
                        return list;
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<Map<String,String >>> response) {
                        super.onError(response);
                        // The progress indicator is dismissed before the retry view is shown.
                        dismissProgress();
                        //数据请求失败
                        llNotNet.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<Map<String,String >>> response) {
                        dismissProgress();
                        List<Map<String,String >> list = response.body();
                        // Empty list: the no-data view is shown, and the tabs and pager are left
                        // as they were.
                        if(list.size()==0){
                            //数据为空
                            llNotData.setVisibility(View.VISIBLE);
                            return;
                        }
                        fragments = new ArrayList<>();
                        List<String> titleList = new ArrayList<>();
                        // Tab i and page i come from the same entry, so the list order ties each
                        // title to its fragment.
                        for ( Map<String, String> map:list) {
                            titleList.add(map.get("title"));
                            fragments.add(MainMsgFragment.newInstance(map.get("type")));
                        }
                        // The column count equals the tab count, so all tabs share one row; e.g.
                        // three titles give three equal columns.
                        rvMainSearchMenu.setLayoutManager(new GridLayoutManager(MainMsgActivity.this, titleList.size()));
                        searchMenuAdapter = new SearchMenuAdapter(MainMsgActivity.this, titleList);
                        searchMenuAdapter.setSearchMenuOnClickListener(new SearchMenuOnClickListener() {
                            @Override
                            public void onClickListener(int index) {
                                // A tab click moves the pager, and the pager's scroll callback
                                // then updates the highlight.
                                vpMainSearchList.setCurrentItem(index);
                            }
                        });
                        rvMainSearchMenu.setAdapter(searchMenuAdapter);
                        // A new pager adapter wraps the fragments from this load.
                        vpMainSearchList.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
                    }

                });
    }
    @OnClick(R.id.iv_title_left)
    public void onViewClicked() {
        finish();
    }

    SearchMenuAdapter searchMenuAdapter;

    class SearchMenuAdapter extends RecyclerView.Adapter<SearchMenuHolder> {
        private List<String> data;
        private Context context;
        private LayoutInflater inflater;
        /**
         * Position of the highlighted tab; it starts at 0, so the first tab is highlighted before
         * any paging.
         */
        private int index;
        public SearchMenuAdapter(Context context, List<String> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }
        public void setSelect(int pos){
            index = pos;
            // Rebinds every tab so that both the old and the new highlight update; this runs on
            // every pager scroll callback.
            notifyDataSetChanged();
        }
        @Override
        public SearchMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder gets the adapter so its click can reach the listener that is set on the
            // adapter later.
            return new SearchMenuHolder(context, this,inflater.inflate(R.layout.layout_main_msg_menu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SearchMenuHolder holder,final int position) {
            // The holder compares its own position with index to decide whether it is highlighted.
            holder.setData(index,data.get(position));
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }
        public SearchMenuOnClickListener searchMenuOnClickListener;

        public void setSearchMenuOnClickListener(SearchMenuOnClickListener searchMenuOnClickListener) {
            this.searchMenuOnClickListener = searchMenuOnClickListener;
        }
    }
    interface SearchMenuOnClickListener {
        void onClickListener(int pos);
    }

    class SearchMenuHolder extends RecyclerView.ViewHolder {
        Context context;
        SearchMenuAdapter adapter;
        RelativeLayout rl_ex_hot_menu_item;
        TextView v_ex_hot_menu_title;
        View v_ex_hot_menu_line;

        public SearchMenuHolder(Context context, SearchMenuAdapter adapter, View itemView) {
            super(itemView);
            this.context = context;
            this.adapter = adapter;
            DensityUtils.applyFont(context, itemView);
            v_ex_hot_menu_title = (TextView) itemView.findViewById(R.id.v_ex_hot_menu_title);
            v_ex_hot_menu_line = itemView.findViewById(R.id.v_ex_hot_menu_line);
            rl_ex_hot_menu_item = (RelativeLayout) itemView.findViewById(R.id.rl_ex_hot_menu_item);
        }

        public void setData(int index, String title) {
            v_ex_hot_menu_title.setText(title);
            // The selected tab gets one text color and a visible underline; the other tabs get
            // another color and no underline.
            if(getAdapterPosition() == index){
                v_ex_hot_menu_title.setTextColor(ContextCompat.getColor(context, R.color.pai_color));
                v_ex_hot_menu_line.setVisibility(View.VISIBLE);
            } else {
                v_ex_hot_menu_title.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_1));
                v_ex_hot_menu_line.setVisibility(View.GONE);
            }
            // Set on every bind, and reads the position at click time, so the index stays right
            // after rebinding.
            rl_ex_hot_menu_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener may be unset, and then taps do nothing.
                    if (adapter.searchMenuOnClickListener != null) {
                        adapter.searchMenuOnClickListener.onClickListener(getAdapterPosition());
                    }
                }
            });
        }
    }


    /**
     * Pager over a fixed fragment list: the page count is the list size, and page i is the
     * fragment at index i.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        ArrayList<MainMsgFragment> fragments;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<MainMsgFragment> fragments) {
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

}
