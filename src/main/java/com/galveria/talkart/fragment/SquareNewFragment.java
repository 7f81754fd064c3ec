/*
 * Shows a paged, pull-to-refresh list of SquareModel items whose data comes from an
 * InterestPresenter built with type 1, which reports back through the SquareView callbacks here.
 * initViews creates the presenter and initRecyclerView gives it to the InterestAdapter. Loads,
 * retries and pull-to-refresh go through presenter.refresh or loadMore, and the callbacks update
 * the adapter and reset the refresh and load-more indicators. Header data is requested again on
 * every resume, the first list result posts a one-time analytics event, and onStop also stops the
 * presenter. Activity results and ActionEvent2 posts patch single items in place.
 */
package com.galveria.talkart.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionMsgActivity;
import com.galveria.talkart.activity.ObjectShowActivity;
import com.galveria.talkart.adapter.InterestAdapter;
import com.galveria.talkart.base.basemvp.BaseMvpFragment;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.SerializableMap;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.RefreshLayout;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.retrofitclient.ExceptionHandle;
import com.galveria.talkart.mvp.model.SquareModel;
import com.galveria.talkart.redenvelope.RedEnvelopeDialog;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeInfoActivity;
import com.galveria.talkart.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

import events.ActionEvent;
import events.ActionEvent2;
import events.Analytics;
import paging.PagingContract;
import presenters.InterestPresenter;
import views.RecyclerItemClickListener;
import views.SquareView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * As SquareView, it receives list, header, auction banner and red envelope data from the
 * presenter. It also serves as the list's load-more listener and the pull-to-refresh listener.
 */
public class SquareNewFragment extends BaseMvpFragment implements SquareView, PagingContract.LoadListener, RefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_exhibition_main)
    JRecyclerView rvExhibitionMain;
    @BindView(R.id.rl_refresh)
    RefreshLayout rlRefresh;
    @BindView(R.id.tv_auction_msg)
    TextView tvAuctionMsg;
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.ll_not_data)
    RelativeLayout ll_not_data;
    View rootView;
    private InterestAdapter adapter;
    private InterestPresenter presenter;
    /**
     * Built the first time a red envelope has to be shown, then reused.
     */
    RedEnvelopeDialog redEnvelopeDialog;
    /**
     * Passed unchanged to both the presenter and the adapter.
     */
    int type = 1;
    /**
     * Only the y values decide the swipe direction; the x values are recorded but not compared.
     */
    float downX = 0, downY = 0, moveX = 0, moveY = 0;
    /**
     * Together with scrolledUp, this remembers the last direction, so visibility is set once when
     * the direction flips, not on every move.
     */
    boolean scrolledDown = false;
    boolean scrolledUp = false;
    /**
     * Guards analytics event 7015 so it is posted once per fragment instance, on the first list
     * result of either kind.
     */
    boolean firstLoadDone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Matched by Analytics.unregister in onDestroy.
        Analytics.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_new_square, container, false);
        return rootView;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must run before initRecyclerView, which passes this presenter into the adapter.
        presenter = new InterestPresenter(getActivity(), this, this, type);
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvExhibitionMain.scrollToPosition(0);
                ivGoBack.setVisibility(View.GONE);

            }
        });
        ll_not_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view starts the spinner, reloads the first page and hides
                // itself; showSquareList shows the list again on success.
                rlRefresh.setRefreshing(true);
                loadData();
                ll_not_data.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the header data and redraws row 0 on every resume; the adapter check skips the
        // redraw until initRecyclerView has built it.
        presenter.refreshHeader();
        if (adapter != null) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    protected void initRecyclerView(Bundle savedInstanceState) {
        // Uses the presenter from initViews, so the order of the two init methods matters.
        adapter = new InterestAdapter(getActivity(), presenter, type);
        rvExhibitionMain.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        rvExhibitionMain.setLoadMore(true);
        rvExhibitionMain.setAdapter(adapter);
        rvExhibitionMain.setOnItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View v, int position) {
                // A position with no model yields null, and the click is ignored.
                SquareModel model = adapter.getItem(position);
                if (model != null) {
                    Intent intent = new Intent(getActivity(), ObjectShowActivity.class);
                    intent.putExtra("key_id", model.getId());
                    // The result comes back to onActivityResult under 1230 with the item's changed
                    // fields.
                    startActivityForResult(intent, 1230);
                }
            }
        });
        rvExhibitionMain.setOnLoadListener(this);
        // Show the back-to-top button while dragging down, hide it while dragging up
        rvExhibitionMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        // A downward drag from the touch point shows the button and an upward drag
                        // hides it. For example, down at y=500 and a move to y=520 give 20, which
                        // shows it; a move to y=480 gives -20, which hides it.
                        if (moveY - downY >= 0) {
                            if (scrolledDown == false) {
                                ivGoBack.setVisibility(View.VISIBLE);
                                // Reached only while scrolledDown is false, so this always sets it
                                // to true.
                                scrolledDown = scrolledDown == true ? false : true;
                                scrolledUp = false;
                            }
                        } else {
                            if (scrolledUp == false) {
                                ivGoBack.setVisibility(View.GONE);
                                scrolledDown = false;
                                scrolledUp = scrolledUp == true ? false : true;
                            }
                        }
                        break;
                }

                // The listener never consumes the event, so normal scrolling still happens.
                return false;
            }
        });
        rlRefresh.setOnRefreshListener(this);
    }

    /**
     * Hands the position to the presenter, scrolls to the top and hides the back-to-top button.
     */
    public void resetToPosition(int position) {
        presenter.setPosition(position);
        rvExhibitionMain.scrollToPosition(0);
        ivGoBack.setVisibility(View.GONE);
    }

    /**
     * Needs initRecyclerView to have run, since adapter is null until then.
     */
    public void clearAdapter() {
        adapter.clear();
    }

    public void reloadPresenter() {
        // Re-requests only the header data, the same call onResume makes; the list itself is not
        // reloaded.
        presenter.refreshHeader();
    }

    @Override
    protected void loadData() {
        // Shows the loading indicator only for explicit loads; onRefresh skips it, since the pull
        // gesture shows its own spinner.
        showLoading();
        presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        // The last item's id in the adapter serves as the cursor for the next page.
        presenter.loadMore(adapter.getLastId());
    }

    @Override
    public void showSquareList(List<SquareModel> models, boolean isLoadMore) {

        // Made visible in case showNetworkError had hidden it.
        rvExhibitionMain.setVisibility(View.VISIBLE);
        hideLoading();
        rlRefresh.refreshComplete();
        // A fresh page replaces the contents and scrolls to the top; an extra page is appended and
        // closes the load-more footer.
        if (!isLoadMore) {
            adapter.setData(models);
            rvExhibitionMain.scrollToPosition(0);
        } else {
            adapter.addData(models);
            rvExhibitionMain.loadMoreComplete();
        }
        // Called for both fresh and appended pages, so whichever result arrives first triggers the
        // one-time event.
        markFirstLoaded();

    }

    private void markFirstLoaded() {
        if (!firstLoadDone) {
            firstLoadDone = true;
            Analytics.getInstance().post(new ActionEvent(7015));
        }
    }

    @Override
    public void onLoadError(String error) {
        // Resets all three indicators, including the load-more footer, whatever kind of load
        // failed.
        hideLoading();
        rlRefresh.refreshComplete();
        rvExhibitionMain.loadMoreComplete();
    }

    @Override
    public void showNetworkError(ExceptionHandle.ResponeThrowable throwable) {
        hideLoading();
        // Replaces the list with the empty view, whose tap retries the load.
        ll_not_data.setVisibility(View.VISIBLE);
        rvExhibitionMain.setVisibility(View.GONE);
        rlRefresh.refreshComplete();
    }

    @Override
    public void onLoadMoreError(ExceptionHandle.ResponeThrowable throwable) {
        // Shows the error text as a toast and closes the footer.
        ToastUtils.show(getContext(), throwable.message);
        rvExhibitionMain.loadMoreComplete();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Clears every indicator so none stays visible after returning; the presenter is then told
        // to stop.
        hideLoading();
        rlRefresh.refreshComplete();
        rvExhibitionMain.loadMoreComplete();
        presenter.stop();
    }

    @Override
    public void showAuctionMsg(final String msgstatus, String message, final String id, final String action) {
        // A null or empty status hides the banner; otherwise the message is shown and the tap
        // target is set.
        if (TextUtils.isEmpty(msgstatus)) {
            tvAuctionMsg.setVisibility(View.GONE);
        } else {
            tvAuctionMsg.setVisibility(View.VISIBLE);
            tvAuctionMsg.setText(message);
            tvAuctionMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status "1" clears the app-wide auction messages and opens one target. Action
                    // "70" opens the red envelope details with id as rewid, and other actions open
                    // the object page with id and action. Either way event 7017 is posted. Other
                    // statuses open the auction message list.
                    if (msgstatus.equals("1")) {
                        MyApplication.getInstance().getMessageManager().getAuctionMsg().clear();
                        if (action.equals("70")) {
                            Intent intent = new Intent(getContext(), TalkartRedEnvelopeInfoActivity.class);
                            intent.putExtra("rewid", id);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), ObjectShowActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("key_id", id);
                            intent.putExtra("action", action);
                            startActivity(intent);
                        }

                        Analytics.getInstance().post(new ActionEvent(7017));
                    } else {
                        Intent intent = new Intent(getContext(), AuctionMsgActivity.class);
                        startActivity(intent);
                    }
                }
            });

        }
    }

    @Override
    public void showHeaderData(List<Map<String, String>> list, List<Map<String, String>> list1, List<Map<String, String>> list2) {
        adapter.setHeaderData(list, list1, list2);
    }

    @Override
    public void showRedEnvelope(int i, Map<String, String> rewardInfo) {
        // Row i is redrawn in every case; the dialog needs a map with a non-empty rewid.
        adapter.notifyItemChanged(i);
        if (rewardInfo != null) {
            String rewid = rewardInfo.get("rewid");
            if (!TextUtils.isEmpty(rewid)) {
                String nickname = rewardInfo.get("uname");
                String usericon = rewardInfo.get("ulogo");
                String rewardMsg = rewardInfo.get("message");
                // One dialog is created lazily and reused for later envelopes.
                if (redEnvelopeDialog == null)
                    redEnvelopeDialog = new RedEnvelopeDialog(getActivity());
                redEnvelopeDialog.showEnvelope("", usericon, nickname, rewardMsg, rewid);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the first page; the result or error callback ends the spinner with
        // refreshComplete.
        presenter.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Applies the changed fields returned by the item page under "data" to the matching
            // adapter item; no intent or no extra means no change.
            case 1230:
                if (data != null) {
                    SerializableMap map = null;
                    if (data.hasExtra("data"))
                        map = (SerializableMap) data.getSerializableExtra("data");
                    if (map != null) {
                        Map<String, Object> paramsMap = map.getMap();
                        adapter.updateItem(paramsMap);
                    }
                }
                break;
            case 107:
                // -1 from the presenter means no item is selected, and a cancelled result is
                // ignored.
                int p = presenter.getSelectedPosition();
                if (p != -1 && resultCode != Activity.RESULT_CANCELED) {
                    SquareModel model = adapter.getItem(p);
                    // Sets the complain flag to 1 if it was 0 and adds one to the numeric string
                    // grade, so "9" becomes "10". A non-numeric grade is left unchanged, and the
                    // row is redrawn anyway.
                    if (model.getComplain() == 0)
                        model.setComplain(1);
                    try {
                        model.setGrade_number(Integer.parseInt(model.getGrade_number()) + 1 + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyItemChanged(p);
                }
                break;
            case 12636:
                if (data != null) {
                    // Either extra may be absent, in which case null is passed on to share.
                    ArrayList friends = (ArrayList) data.getSerializableExtra("friend_list");
                    ArrayList group = (ArrayList) data.getSerializableExtra("group_list");
                    presenter.share(friends, group);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        Analytics.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(ActionEvent2 event) {
        if (event != null) {
            switch (event.getType()) {
                case 8005:
                    presenter.updateList();
                    break;
                case 8006://点赞

                    String object_id = event.getObjectId();
                    LoveModel model = event.getLoveModel();
                    adapter.updateLove(object_id, model);
                    break;
            }
        }
    }

}
