/*
 * Shows search results for a title in a pull-to-refresh, pageable list, with a button that jumps
 * back to the top. newInstance stores an id, the title and an optional preloaded result list in
 * the arguments. initVariables reads the title and id and builds the presenter, which the refresh,
 * load-more and loadData paths all call. The presenter answers through responseDate,
 * responseNextData, httpError and httpNextError, which fill the adapter and end the refresh or
 * load-more animation. setSearchTitle works before the views exist by parking the title in the
 * arguments instead.
 */
package com.galveria.talkart.works.view.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.contract.MainSearchContract;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.presenter.MainSearchPresenter;
import com.galveria.talkart.works.view.adapter.MainSearchAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：首页搜索
 */
public class MainSearchFragment extends TalkartBaseFragment implements MainSearchContract.View {
    @BindView(R.id.rl_ex_hot_fragment_list)
    RecyclerView rlExHotFragmentList;
    @BindView(R.id.iv_not_data)
    ImageView ivNotData;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    @BindView(R.id.ll_not_data)
    LinearLayout llNotData;
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipe_container;

    /**
     * Null until initVariables runs, which setSearchTitle checks before using it.
     */
    MainSearchPresenter presenter;
    private MainSearchAdapter adapter;

    /**
     * Minimum absolute vertical scroll delta before the back-button container changes; left at 0,
     * any nonzero dy counts.
     */
    private int mScrollThreshold;
    private String searchTitle;
    private String id;

    /**
     * The preloaded list goes in as Serializable so loadData can show it without a request; a null
     * or empty list makes loadData fetch instead.
     */
    public static MainSearchFragment newInstance(String id, String s, ArrayList<MainSearchModel> data) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", s);
        bundle.putSerializable("data", data);

        MainSearchFragment fragment = new MainSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_main_search_fragment, null);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {//初始化变量
        // Requires arguments, which newInstance always sets; the title may have been replaced by
        // setSearchTitle before this runs.
        searchTitle = getArguments().getString("title");
        id = getArguments().getString("id");

        presenter = new MainSearchPresenter(getActivity(), this, searchTitle, id);
    }

    int lastVisibleItem;

    @Override
    protected void initViews(Bundle savedInstanceState) {// 初始化UI
        tvNotData.setText("暂无数据");

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rlExHotFragmentList.setLayoutManager(linearLayoutManager);
        adapter = new MainSearchAdapter(getActivity());
        rlExHotFragmentList.setAdapter(adapter);

        // Spacing of 10dp, converted to pixels here, is added under every row by
        // SpaceItemDecoration.
        rlExHotFragmentList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getContext(), 10)));
        rlExHotFragmentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With threshold 0: dy -12 (scrolling toward the start) shows the container, dy 8
                // hides it, and dy 0 leaves it unchanged.
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy < 0) {
                        ((View) ivGoBack.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((View) ivGoBack.getParent()).setVisibility(View.GONE);
                    }
                }

                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // Setting this replaces any click listener already on ivGoBack, so whichever of this and
        // the @OnClick binding is set last handles taps.
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility change targets the button's parent, so the whole container
                // holding it disappears.
                rlExHotFragmentList.scrollToPosition(0);
                ((View) ivGoBack.getParent()).setVisibility(View.GONE);
            }
        });

        // Both scroll listeners run on every scroll event and apply the same visibility rule to
        // the same container.
        rlExHotFragmentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy < 0) {
                        ((View) ivGoBack.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((View) ivGoBack.getParent()).setVisibility(View.GONE);
                    }
                }
            }

            // Writes the fragment's threshold field, which both scroll listeners read.
            public void setScrollThreshold(int scrollThreshold) {
                mScrollThreshold = scrollThreshold;
            }
        });

        // Pull-to-refresh is offered only when an id was supplied; a null or empty id disables it,
        // while load-more is still wired below.
        if (TextUtils.isEmpty(id)) {
            swipe_container.setEnableRefresh(false);
        } else {
            swipe_container.setEnableRefresh(true);
        }

        swipe_container.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads the first page; the presenter reports back via responseDate or
                // httpError, both of which end the refresh.
                presenter.requestInitData();
            }
        });
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Fetches the next page; the result arrives in responseNextData or httpNextError,
                // both ending the load-more state.
                presenter.requestNextData();
            }
        });
    }

    /**
     * 设置要要搜索的内容
     */
    public void setSearchTitle(String s) {
        // A non-null tvNotData shows the views are bound, and a non-null presenter shows
        // initVariables has run; only then can a new search start at once.
        if (presenter != null && tvNotData != null) {
            presenter.setSearchTitle(s);
            presenter.requestInitData();
        } else {
            // Before setup, the title is stored where initVariables will read it, so the first
            // request uses it.
            getArguments().putString("title", s);
        }
    }

    @Override
    protected void loadData() {
        // Uses the list passed to newInstance if present and non-empty; otherwise asks the
        // presenter for the first page.
        ArrayList<MainSearchModel> array = (ArrayList<MainSearchModel>) getArguments().getSerializable("data");
        if (array == null || array.size() == 0) {
            presenter.requestInitData();
        } else {
            responseDate(array);
        }

        // Ends any running refresh animation right away; a later response ends it again through
        // responseDate or httpError.
        swipe_container.finishRefresh();
    }


    @OnClick(R.id.iv_go_back)
    public void onViewClicked() {
        rlExHotFragmentList.scrollToPosition(0);
    }

    @Override
    public void httpError() {
        swipe_container.finishRefresh();
    }

    @Override
    public void responseDate(List<MainSearchModel> list) {
        // A null or empty first page shows the no-data panel, yet the adapter still receives the
        // list.
        if (list == null || list.size() == 0) {
            llNotData.setVisibility(View.VISIBLE);
        } else {
            llNotData.setVisibility(View.GONE);
        }

        adapter.setData(list);
        swipe_container.finishRefresh();
    }

    @Override
    public void responseNextData(List<MainSearchModel> list) {
        if (list == null || list.size() == 0) {
            // An empty page marks the end of the data so the layout stops offering load-more;
            // finishLoadMore is then called in both cases.
            swipe_container.finishLoadMoreWithNoMoreData();
        } else {
            adapter.setNextData(list);
        }

        swipe_container.finishLoadMore();
    }

    @Override
    public void httpNextError() {
        swipe_container.finishLoadMore();
    }

    /**
     * Gives every row, including the last, an empty gap of mSpace pixels below it.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int mSpace) {
            this.mSpace = mSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // With mSpace 30, each row's bottom offset becomes 30px while the other edges keep
            // what super set.
            outRect.bottom = mSpace;
        }
    }
}
