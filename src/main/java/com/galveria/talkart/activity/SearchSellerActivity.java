/*
 * Lists artwork search results for the text in the "content" extra and shows them through a
 * presenter that calls back into this view. The presenter's setData fills or refills the list on
 * the first load and on pull-to-refresh. Its setNextData appends further pages on load-more, and
 * commentSucceed refreshes one row. The same screen shows a no-network panel for a null result, a
 * no-data panel for an empty one, and a red envelope popup when a comment response carries a
 * reward id.
 */
package com.galveria.talkart.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.SearchSeller2Adapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.mvp.Contract.PhotoSearchContract;
import com.galveria.talkart.mvp.presenter.SearchSellerPresenter;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

public class SearchSellerActivity extends TalkartBaseActivity implements PhotoSearchContract.View {

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_title_left)
    BrandTextView tvTitleLeft;
    @BindView(R.id.ll_title_back)
    LinearLayout llTitleBack;
    @BindView(R.id.tv_titile)
    BrandTextView tvTitile;
    @BindView(R.id.tv_title_right)
    BrandTextView tvTitleRight;
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.rv_object_alllist_recycler_view)
    RecyclerView rvObjectAlllistRecyclerView;
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipeContainer;
    @BindView(R.id.ll_not_net)
    LinearLayout llNotNet;
    @BindView(R.id.iv_not_data)
    ImageView ivNotData;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    @BindView(R.id.ll_not_data)
    LinearLayout llNotData;
    /**
     * Built with the presenter so that row actions can reach it.
     */
    SearchSeller2Adapter adapter;

    SearchSellerPresenter searchSellerPresenter;
    TalkartRedEnvelopePop talkartRedEnvelopePop;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // The layout must be set here, before the bound views are used in initViews.
        setContentView(R.layout.activity_object_all_list);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitile.setText("搜作品");
        String content = getIntent().getStringExtra("content");
        // The search text is fixed for the presenter's lifetime; both refresh and load-more reuse
        // it.
        searchSellerPresenter = new SearchSellerPresenter(this, content, this);
        rvObjectAlllistRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchSeller2Adapter(this, searchSellerPresenter);
        rvObjectAlllistRecyclerView.setAdapter(adapter);
        swipeContainer.setEnableRefresh(true);
        swipeContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                searchSellerPresenter.loadData();
            }
        });
        swipeContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                searchSellerPresenter.loadNextData("");
            }
        });
    }

    @Override
    protected void loadData() {
        // The progress indicator is dismissed only in setData, so setNextData leaves it alone.
        showProgress();
        searchSellerPresenter.loadData();
    }

    @OnClick({R.id.ll_title_back, R.id.ll_not_net})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_not_net:
                break;
        }
    }

    @Override
    public void setData(List<TalkartInfoModel> data) {
        dismissProgress();
        // Both panels are hidden first so that at most one of them shows for this result.
        swipeContainer.finishRefresh();
        llNotNet.setVisibility(View.GONE);
        llNotData.setVisibility(View.GONE);
        // A null result is shown as the no-network panel and an empty one as the no-data panel; in
        // both cases the adapter keeps whatever rows it had.
        if (data == null) {
            llNotNet.setVisibility(View.VISIBLE);
        } else if (data.size() == 0) {
            llNotData.setVisibility(View.VISIBLE);
        } else {
            adapter.setData(data);
        }
    }

    @Override
    public void setNextData(List<TalkartInfoModel> data) {
        // A null or empty page puts the footer into its no-more-data state; otherwise the rows are
        // appended and loading finishes normally.
        if (data == null || data.size() == 0) {
            swipeContainer.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addData(data);
            swipeContainer.finishLoadMore();
        }
    }
    @Override
    public void commentSucceed(int position, Map<String,String> Data) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        if (Data == null) {
            return;
        }
        String reward_id = Data.get("rewid");
        // The popup appears only for a non-empty "rewid"; "uname", "ulogo" and "message" supply
        // the owner name, head image and cover image passed to redOpen.
        if (!TextUtils.isEmpty(reward_id)) {
            String ownerName = Data.get("uname");
            String headImg = Data.get("ulogo");

            String rewardRandomGiftBagCoverImg = Data.get("message");
            // Created on first need and reused for later rewards.
            if (talkartRedEnvelopePop == null) {
                talkartRedEnvelopePop = new TalkartRedEnvelopePop(this);
            }
            talkartRedEnvelopePop.redOpen("", headImg, ownerName, rewardRandomGiftBagCoverImg, reward_id);
        }
    }

}
