/*
 * Shows a refreshable, pageable list of MainMsgModel items for a sort value, with a no-data panel
 * and a back-to-top button. initVariables reads the sort value from the saved state. initViews
 * builds the list, creates the presenter with that value, and wires the scroll, refresh and
 * load-more listeners. loadData requests the first page. The presenter reports back through the
 * MainMsgContract.View callbacks, which fill or extend the adapter, end the refresh or load-more
 * indicator, and show the no-data panel when nothing comes back.
 */
package com.galveria.talkart.works.view.fragment;

import android.app.Activity;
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
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.works.contract.MainMsgContract;
import com.galveria.talkart.works.model.MainMsgModel;
import com.galveria.talkart.works.presenter.MainMsgPresenter;
import com.galveria.talkart.works.view.adapter.MainMsgAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * - 首页发布的所有信息
 */
public class MainMsgFragment extends TalkartBaseFragment implements MainMsgContract.View {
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
    MainMsgAdapter adapter;
    String sort;
    int mScrollThreshold;
    MainMsgPresenter presenter;

    public static MainMsgFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("sort", type);
        MainMsgFragment fragment = new MainMsgFragment();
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

        rlExHotFragmentList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MainMsgAdapter(getContext());
        rlExHotFragmentList.setAdapter(adapter);
        // The presenter receives sort as it is now, so initVariables must already have set it;
        // loadData and the refresh listeners all use this presenter.
        presenter = new MainMsgPresenter(getActivity(), this, sort);
        rlExHotFragmentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling up by more than mScrollThreshold shows the back-to-top container, and
                // scrolling down by more hides it. With a threshold of 0, a dy of -8 shows it and
                // a dy of 8 hides it.
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy < 0) {
                        ((View) ivGoBack.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((View) ivGoBack.getParent()).setVisibility(View.GONE);
                    }
                }
            }

            public void setScrollThreshold(int scrollThreshold) {
                mScrollThreshold = scrollThreshold;
            }
        });
        swipe_container.setEnableRefresh(true);
        swipe_container.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.requestInitData();
            }
        });
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.requestNextData();
            }
        });
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        sort = savedInstanceState.getString("sort");
    }

    @OnClick(R.id.iv_go_back)
    public void onViewClicked(View view) {
        // The id check limits the scroll to this button, even though the handler accepts any view.
        if (view.getId() == R.id.iv_go_back) {
            rlExHotFragmentList.scrollToPosition(0);
        }
    }

    @Override
    protected void loadData() {
        // finishRefresh runs right after the request is issued, and responseDate or an error
        // callback calls it again when the answer arrives.
        presenter.requestInitData();
        swipe_container.finishRefresh();
    }

    @Override
    public void httpError() {
        swipe_container.finishRefresh();
    }

    @Override
    public void responseDataError(String erroMsg) {
        // An error leaves the adapter's current rows in place but makes the no-data panel visible.
        swipe_container.finishRefresh();
        llNotData.setVisibility(View.VISIBLE);
    }

    @Override
    public void responseDate(List<MainMsgModel> models) {
        // Null or empty data shows the panel, and the adapter is handed the list either way.
        if (models == null || models.size() == 0) {
            llNotData.setVisibility(View.VISIBLE);
        } else {
            llNotData.setVisibility(View.GONE);
        }
        swipe_container.finishRefresh();
        adapter.setData(models);
        // When the host is a TalkartBaseActivity, its dismissProgress is called once the first
        // page arrives; a null activity is skipped.
        Activity activity = getMyActivity();
        if (activity != null) {
            if (activity instanceof TalkartBaseActivity) {
                ((TalkartBaseActivity) activity).dismissProgress();
            }
        }
    }

    @Override
    public void responseNextData(List<MainMsgModel> models) {
        if (models == null || models.size() == 0) {
            // An empty page marks the footer as having no more data, so the layout stops offering
            // load-more; a non-empty page is passed to setNextData.
            swipe_container.finishLoadMoreWithNoMoreData();
        } else {
            adapter.setNextData(models);
            swipe_container.finishLoadMore();
        }
    }

    @Override
    public void httpNextError() {
        // A failed page only ends the footer indicator and leaves the adapter unchanged, so
        // pulling up again retries.
        swipe_container.finishLoadMore();
    }
}
