/*
 * Shows a refreshable, pageable list of MainSearchModel items for the id passed to newInstance,
 * with a no-data panel and a back-to-top button. initVariables reads the id, creates the
 * presenter, and wires the list, scroll, refresh and load-more listeners. loadData then asks the
 * presenter for the first page. The presenter answers through the CollectionContract.View
 * callbacks, which fill or extend the adapter and end the refresh or load-more indicator on
 * success and on failure alike.
 */
package com.galveria.talkart.works.view.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.contract.CollectionContract;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.presenter.CollectionPresenter;
import com.galveria.talkart.works.view.adapter.CollectionAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CollectionFragment extends TalkartBaseFragment implements CollectionContract.View {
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
    CollectionAdapter adapter;

    String id;
    CollectionPresenter collectionPresenter;
    /**
     * Nothing in this class assigns it, so it keeps its default of 0 and any nonzero vertical
     * scroll counts as significant.
     */
    private int mScrollThreshold;
    int lastVisibleItem;

    public static CollectionFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("id", type);
        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.layout_main_search_fragment, null);
        return view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // getArguments() is null for a fragment not built through newInstance, and this line would
        // then fail.
        id = getArguments().getString("id");
        // loadData and the refresh listeners call this presenter, so they depend on initVariables
        // having run first.
        collectionPresenter = new CollectionPresenter(getActivity(), this, id);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rlExHotFragmentList.setLayoutManager(linearLayoutManager);
        adapter = new CollectionAdapter(getActivity());
        rlExHotFragmentList.setAdapter(adapter);
        // Each item gets a 10dp top gap, the first item included.
        rlExHotFragmentList.addItemDecoration(new SpaceItemDecoration(
                DensityUtils.dip2px(getContext(), 10)));
        rlExHotFragmentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling up by more than the threshold shows the back-to-top button's
                // container, and scrolling down hides it; smaller moves leave it as it is. With
                // the threshold at 0, a dy of -5 shows it and a dy of 5 hides it.
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy < 0) {
                        ((View) ivGoBack.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((View) ivGoBack.getParent()).setVisibility(View.GONE);
                    }
                }
                // Records the last visible adapter position after each scroll.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is hidden as well, because the list is now back at its start.
                rlExHotFragmentList.scrollToPosition(0);
                ((View) ivGoBack.getParent()).setVisibility(View.GONE);
            }
        });
        swipe_container.setEnableRefresh(true);
        swipe_container.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull to refresh reloads the first page, and responseDate or httpError ends the
                // indicator.
                collectionPresenter.requestInitData();
            }
        });
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                collectionPresenter.requestNextData();

            }
        });
    }

    @OnClick(R.id.iv_go_back)
    public void onViewClicked() {
        rlExHotFragmentList.scrollToPosition(0);
    }

    @Override
    protected void loadData() {
        collectionPresenter.requestInitData();
    }

    @Override
    public void httpError() {
        swipe_container.finishRefresh();
    }

    @Override
    public void responseDate(List<MainSearchModel> models) {
        // A null or empty first page shows the no-data panel, and the adapter is handed the list
        // either way.
        if (models == null || models.size() == 0) {
            llNotData.setVisibility(View.VISIBLE);
        } else {
            llNotData.setVisibility(View.GONE);
        }
        adapter.setData(models);
        swipe_container.finishRefresh();
    }

    @Override
    public void responseNextData(List<MainSearchModel> models) {
        if (models == null || models.size() == 0) {
            // An empty next page marks the footer as having no more data, so the layout stops
            // offering load-more, and the adapter is left unchanged.
            swipe_container.finishLoadMoreWithNoMoreData();
        } else {
            adapter.setNextData(models);
            swipe_container.finishLoadMore();
        }
    }

    @Override
    public void httpNextError() {
        // A failed page load only ends the footer indicator, so the user can pull up again to
        // retry.
        swipe_container.finishLoadMore();
    }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the top offset is set; the other sides keep the values from the base call.
            outRect.top = mSpace;
        }

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }
    }
}
