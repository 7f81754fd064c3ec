/*
 * Shows a vertical list of nearby exhibitions for an integer type, loaded a page at a time through
 * ExNearPresenter. The presenter calls back into requestExNear for the first page and into
 * requestExNearNext for later pages, which are keyed by the adapter's last id. initVariables
 * creates the presenter that initViews then hands to the adapter and to the load-more listener,
 * and loadData starts the first request. The type also goes to the adapter and decides which
 * detail screen an item tap opens. A back-to-top button appears on upward scrolls and returns the
 * list to position 0.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.listener.OnItemClickListener;
import com.galveria.talkart.customview.recycle.listener.OnLoadListener;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.exhibition.contract.ExNearContract;
import com.galveria.talkart.exhibition.presenter.ExNearPresenter;
import com.galveria.talkart.exhibition.view.activity.ExhibitionFieldInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionOrgInfoActivity;
import com.galveria.talkart.exhibition.view.adapter.ExhibitionNearAdapter;
import com.galveria.talkart.utils.DensityUtils;

import java.util.List;
import java.util.Map;

public class ExNearFragment extends TalkartBaseFragment implements ExNearContract.View {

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

    private ExNearPresenter presenter;
    private int type;
    private LinearLayoutManager linearLayoutManager;
    private ExhibitionNearAdapter exhibitionNearAdapter;
    int mScrollThreshold;

    /**
     * Only the type is passed. initVariables reads it back with getInt, which yields 0 if the key
     * is absent.
     */
    public static ExNearFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        ExNearFragment fragment = new ExNearFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Because the parent passed is null, the layout root's layout parameters are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.layout_ex_hot_fragment, null);
        return view;
    }

    @Override
    protected void initVariables(Bundle arguments) {
        this.type = arguments.getInt("type");
        presenter = new ExNearPresenter(type, getContext(), this, this);
    }


    @Override
    protected void initViews(Bundle bundle) {
        linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        rlExHotFragmentList.setLayoutManager(linearLayoutManager);
        rlExHotFragmentList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getActivity(), 10)));
        exhibitionNearAdapter = new ExhibitionNearAdapter(getActivity(), presenter);
        // The adapter gets the same type that picks the tap destination below.
        exhibitionNearAdapter.setType(type);
        rlExHotFragmentList.setAdapter(exhibitionNearAdapter);
        rlExHotFragmentList.setLoadMore(true);
        rlExHotFragmentList.setOnLoadListener(new OnLoadListener() {
            @Override
            public void loadMore() {
                // The last loaded id is the cursor for the next page.
                presenter.loadNextData(exhibitionNearAdapter.getLastId());
            }
        });

        rlExHotFragmentList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
                Map<String, String> objectMap = exhibitionNearAdapter.getItemData(position);
                if (objectMap != null) {
                    String id = objectMap.get("id");
                    // Type 1 opens ExhibitionFieldInfoActivity with the id as exid. Any other
                    // type, 0 included, opens ExhibitionOrgInfoActivity with the id as artist.
                    if (type == 1) {
                        Intent intent = new Intent(getActivity(), ExhibitionFieldInfoActivity.class);
                        intent.putExtra("exid", id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ExhibitionOrgInfoActivity.class);
                        intent.putExtra("artist", id);
                        startActivity(intent);
                    }
                }
            }
        });

        rlExHotFragmentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            /**
             * 竖向滑动时Y轴方向会有偏差，只有滑动距离dy超过阈值时才切换返回顶部按钮的显示状态：
             * dy为负时显示，否则隐藏。
             */
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mScrollThreshold starts at 0, so any nonzero dy counts: a negative dy, scrolling
                // back toward the top, shows the button, and a positive one hides it.
                boolean shouldScroll = Math.abs(dy) > mScrollThreshold;

                if (shouldScroll) {
                    if (dy < 0) {
                        ivGoBack.setVisibility(View.VISIBLE);
                    } else {
                        ivGoBack.setVisibility(View.GONE);
                    }
                }
            }

            public void setScrollThreshold(int scrollThreshold) {
                mScrollThreshold = scrollThreshold;
            }
        });

        // The click is wired here and not by annotation, so the binding class attaches no listener
        // to this view.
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
        presenter.initExNear();
        showProgress();
    }

    @Override
    public void requestExNear(List<Map<String, String>> mapList) {
        // A null or empty first page swaps the list for the empty panel; either way, progress is
        // dismissed.
        if (mapList == null || mapList.size() == 0) {
            llNotData.setVisibility(View.VISIBLE);
            rlExHotFragmentList.setVisibility(View.GONE);
        } else {
            llNotData.setVisibility(View.GONE);
            rlExHotFragmentList.setVisibility(View.VISIBLE);
            exhibitionNearAdapter.setData(mapList, false);
        }
        dismissProgress();
    }

    @Override
    public void requestExNearNext(List<Map<String, String>> mapList) {
        // The loading state is cleared first. An empty page then switches load-more off, while a
        // non-empty one is appended with the true flag.
        rlExHotFragmentList.setLoadCompleteState();
        if (mapList == null || mapList.size() == 0) {
            rlExHotFragmentList.setLoadMore(false);
        } else {
            exhibitionNearAdapter.setData(mapList, true);
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Unlike the grid decoration, every item gets the same top, left and right space and
            // no bottom space, so the single column is inset evenly from both edges.
            outRect.top = space;
            outRect.right = space;
            outRect.left = space;
        }
    }
}
