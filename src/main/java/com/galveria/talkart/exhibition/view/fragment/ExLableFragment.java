/*
 * Shows a two-column grid of label items for one artist id and type string, loaded a page at a
 * time through ExLablePresenter, which calls back into the View methods here. initVariables must
 * run before initViews, because the adapter and the load-more listener use the presenter it
 * creates. loadData then shows progress and asks for the first page. The first page goes to
 * requestExNear, which swaps between the list and the empty panel. Later pages, keyed by the
 * adapter's last id, go to requestExNearNext. Item taps, a back-to-top button driven by scroll
 * direction, share and love results, and an activity result with friend and group lists all lead
 * back to the adapter or the presenter.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.listener.OnItemClickListener;
import com.galveria.talkart.customview.recycle.listener.OnLoadListener;
import com.galveria.talkart.exhibition.contract.ExLableContract;
import com.galveria.talkart.exhibition.presenter.ExLablePresenter;
import com.galveria.talkart.exhibition.view.adapter.ExLabelAdapter;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartStartUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExLableFragment extends TalkartBaseFragment implements ExLableContract.View {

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

    private ExLablePresenter presenter;

    private String type;
    private ExLabelAdapter exLabelAdapter;

    private String artistId;

    int mScrollThreshold;

    /**
     * The two keys stored here must match the ones read in initVariables; a null artistId or type
     * is stored as given.
     */
    public static ExLableFragment newInstance(String artistId, String type) {

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("artistId", artistId);
        ExLableFragment fragment = new ExLableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Because the parent passed is null, the layout root's layout parameters are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.layout_ex_lable_fragment, null);
        return view;
    }

    @Override
    protected void initVariables(Bundle arguments) {
        this.type = arguments.getString("type");
        this.artistId = arguments.getString("artistId");
        // Arguments are read with no null check, so the fragment must come from newInstance. The
        // list field is used here, so views must already be bound when this runs.
        presenter = new ExLablePresenter(artistId, type, getActivity(), this);
        rlExHotFragmentList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getContext(), 10)));
    }


    @Override
    protected void initViews(Bundle bundle) {
        tvNotData.setText("暂无数据");
        // The span count of 2 is what SpaceItemDecoration's even/odd column test relies on.
        rlExHotFragmentList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        exLabelAdapter = new ExLabelAdapter(getActivity(), presenter);
        rlExHotFragmentList.setAdapter(exLabelAdapter);
        rlExHotFragmentList.setLoadMore(true);
        rlExHotFragmentList.setOnLoadListener(new OnLoadListener() {
            @Override
            public void loadMore() {
                // The adapter's last id is the cursor for the next page, and the page comes back
                // through requestExNearNext.
                presenter.loadNextData(exLabelAdapter.getLastId());
            }
        });
        rlExHotFragmentList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
                Map<String, String> objectMap = exLabelAdapter.getItemData(position);
                if (objectMap != null) {
                    String id = objectMap.get("id");
                    // The item's type must be numeric text, since Integer.valueOf throws on null
                    // or non-numeric input. The type and the id together pick the screen
                    // TalkartStartUtil opens.
                    int type = Integer.valueOf(objectMap.get("type"));
                    TalkartStartUtil.startActivity(getMyActivity(), type, id);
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
                // With mScrollThreshold at its default of 0, any move of one pixel or more counts:
                // dy = -4 shows the button, dy = 6 hides it, and dy = 0 leaves it as it is.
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
    }


    @Override
    protected void loadData() {
        showProgress();
        presenter.initExNear();
    }


    @Override
    public void requestExNear(List<Map<String, String>> mapList) {
        // A null or empty first page shows the empty panel in place of the list; progress is
        // dismissed in both cases.
        if (mapList == null || mapList.size() == 0) {
            llNotData.setVisibility(View.VISIBLE);
            rlExHotFragmentList.setVisibility(View.GONE);
        } else {
            llNotData.setVisibility(View.GONE);
            rlExHotFragmentList.setVisibility(View.VISIBLE);
            // The false flag, against true in requestExNearNext, marks this call as the first page
            // and not an addition.
            exLabelAdapter.setData(mapList, false);
        }
        dismissProgress();
    }

    @Override
    public void requestExNearNext(List<Map<String, String>> mapList) {
        try {
            if (mapList == null || mapList.size() == 0) {
                // An empty page switches load-more off on the list.
                rlExHotFragmentList.setLoadMore(false);
            } else {
                exLabelAdapter.setData(mapList, true);
            }
            // The loading state is cleared whether or not a page arrived.
            rlExHotFragmentList.setLoadCompleteState();
        } catch (Exception e) {

        }


    }

    @Override
    public void shareResult(String msg, int position) {
        // The adapter exists only after initViews, so a result that arrives earlier is dropped.
        if (exLabelAdapter != null) {
            exLabelAdapter.refreshShare(position);
        }
    }

    @Override
    public void loveResult(String msg, int position) {
        if (exLabelAdapter != null) {
            exLabelAdapter.refreshLove(msg, position);
        }
    }

    @OnClick(R.id.iv_go_back)
    public void onViewClicked() {
        // The button is hidden at once instead of waiting for a scroll event.
        rlExHotFragmentList.scrollToPosition(0);
        ivGoBack.setVisibility(View.GONE);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // In the two-column grid, even positions sit in the left column and get space on both
            // sides, and odd ones get space only on the right. With space s, the outer edges and
            // the gap between columns are each s. A view with no adapter position yields -1, and
            // -1 % 2 is -1 in Java, so it takes the odd branch.
            int itemPosition = parent.getChildAdapterPosition(view);
            outRect.top = space;
            if (itemPosition % 2 == 0) {
                outRect.left = space;
                outRect.right = space;
            } else {
                outRect.right = space;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code's result is read. Its friend_list and group_list extras go to the
        // presenter for sharing when data is non-null.
        if (requestCode == 13001 && data != null) {
            ArrayList friendList = (ArrayList) data.getSerializableExtra("friend_list");
            ArrayList groupList = (ArrayList) data.getSerializableExtra("group_list");
            presenter.shareShuohua(friendList, groupList);
        }
    }
}
