/*
 * Shows the venues of one hot category as a paged list. newInstance stores hotId in the arguments,
 * initVariables reads it back and builds the presenter, and loadData asks that presenter for the
 * first page while a progress indicator shows. The presenter answers through requestExHot, which
 * either fills the adapter or shows the empty-state layout, and through requestExHotNext, which
 * appends a page or turns paging off when a page comes back empty. Each further page is requested
 * with the adapter's last id. A back-to-top image appears while scrolling up.
 */
package com.galveria.talkart.exhibition.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.listener.OnItemClickListener;
import com.galveria.talkart.customview.recycle.listener.OnLoadListener;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.exhibition.contract.ExHotContract;
import com.galveria.talkart.exhibition.presenter.ExHotPresenter;
import com.galveria.talkart.exhibition.view.activity.ExhibitionOrgInfoActivity;
import com.galveria.talkart.exhibition.view.adapter.ExhibitionHotFragmentAdapter;
import com.galveria.talkart.utils.DensityUtils;

import java.util.List;
import java.util.Map;

/**
 * 热门展馆: 一个画廊分类(hotId)下的展馆列表, 按页加载
 */
public class ExhibitionHotFragment extends TalkartBaseFragment implements ExHotContract.View {

    @BindView(R.id.rl_ex_hot_fragment_list)
    JRecyclerView rlExHotFragmentList;
    @BindView(R.id.iv_not_data)
    ImageView ivNotData;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    @BindView(R.id.ll_not_data)
    LinearLayout llNotData;
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;

    private ExHotPresenter presenter;
    private String hotId;
    private ExhibitionHotFragmentAdapter adapter;
    /**
     * Minimum |dy| in pixels per scroll callback before the back-to-top image is shown or hidden;
     * smaller moves leave its visibility as it is.
     */
    int mScrollThreshold;

    public static ExhibitionHotFragment newInstance(String hotId) {

        Bundle args = new Bundle();
        // The key must match the one read in initVariables. Fragment arguments are kept when the
        // system recreates the fragment, so hotId survives that.
        args.putString("hotId", hotId);
        ExhibitionHotFragment fragment = new ExhibitionHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_ex_hot_fragment, null);
        return view;
    }

    @Override
    protected void initVariables(Bundle arguments) {
        this.hotId = arguments.getString("hotId");
        // loadData and the load-more listener both call this presenter, so initVariables has to
        // run before either of them.
        presenter = new ExHotPresenter(hotId, getContext(), this);
    }

    @Override
    protected void initViews(Bundle bundle) {
        tvNotData.setText("暂无数据");
        rlExHotFragmentList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        rlExHotFragmentList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getActivity(), 10)));
        adapter = new ExhibitionHotFragmentAdapter(getActivity());
        rlExHotFragmentList.setAdapter(adapter);
        rlExHotFragmentList.setLoadMore(true);
        rlExHotFragmentList.setOnLoadListener(new OnLoadListener() {
            @Override
            public void loadMore() {
                // The last loaded item's id tells the presenter where the next page starts; the
                // reply arrives in requestExHotNext.
                presenter.loadNextHot(adapter.getLastId());
            }
        });

        rlExHotFragmentList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
                Map<String, String> objectMap = adapter.getItemData(position);
                if (objectMap != null) {
                    // 展馆 → 机构信息页
                    Intent intent = new Intent(getActivity(), ExhibitionOrgInfoActivity.class);
                    intent.putExtra("artist", objectMap.get("id"));
                    startActivity(intent);
                }
            }
        });

        rlExHotFragmentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling up (dy < 0) shows the image and scrolling down hides it. For example,
                // with a threshold of 20, dy = -40 shows it and dy = 15 changes nothing.
                if (Math.abs(dy) > mScrollThreshold) {
                    ivGoBack.setVisibility(dy < 0 ? View.VISIBLE : View.GONE);
                }
            }
        });

        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlExHotFragmentList.scrollToPosition(0);
                ivGoBack.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void loadData() {
        presenter.initExHot();
        // Paired with dismissProgress in requestExHot, which runs for both the empty and the
        // non-empty first page.
        showProgress();
    }

    @Override
    public void requestExHot(List<Map<String, String>> mapList) {
        // 页面已关闭(视图已解绑)时丢弃迟到的结果
        if (rlExHotFragmentList == null) {
            return;
        }
        if (mapList == null || mapList.size() == 0) {
            llNotData.setVisibility(View.VISIBLE);
            rlExHotFragmentList.setVisibility(View.GONE);
        } else {
            llNotData.setVisibility(View.GONE);
            rlExHotFragmentList.setVisibility(View.VISIBLE);
            adapter.setData(mapList, false);
        }
        dismissProgress();
    }

    @Override
    public void requestExHotNext(List<Map<String, String>> mapList) {
        if (rlExHotFragmentList == null) {
            return;
        }
        // Reset the list's loading state before either branch, so it ends whether or not the page
        // has data.
        rlExHotFragmentList.setLoadCompleteState();
        if (mapList == null || mapList.size() == 0) {
            // An empty page means there is no more data. Paging stays off until initViews sets it
            // to true again.
            rlExHotFragmentList.setLoadMore(false);
        } else {
            adapter.setData(mapList, true);
        }
    }

    /**
     * Puts space pixels above, left and right of every item but none below. Two neighbouring items
     * are therefore one space apart, and the last item has no bottom gap.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.right = space;
            outRect.left = space;
        }
    }
}
