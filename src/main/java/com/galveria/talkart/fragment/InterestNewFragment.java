/*
 * Shows a paged, pull-to-refresh list of square items for the interest feed and reacts to results
 * pushed back by the presenter and by other screens. The presenter is built in initViews and
 * handed to the adapter in initRecyclerView. The presenter then calls back through the SquareView
 * methods to fill, extend or empty the list, or to show errors. Touch tracking on the list toggles
 * a scroll-to-top button. Results from child activities and bus events patch single rows or reload
 * data in place. The fragment is subscribed to the Analytics bus from onCreate to onDestroy.
 */
package com.galveria.talkart.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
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
import com.galveria.talkart.activity.MyInterestActivity;
import com.galveria.talkart.activity.ObjectShowActivity;
import com.galveria.talkart.adapter.InterestAdapter;
import com.galveria.talkart.base.basemvp.BaseMvpFragment;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.SerializableMap;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.RefreshLayout;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.AddInterestDialog;
import com.galveria.talkart.dialog.RewardDialog;
import com.galveria.talkart.httputil.retrofitclient.ExceptionHandle;
import com.galveria.talkart.mvp.model.SquareModel;
import com.galveria.talkart.redenvelope.RedEnvelopeDialog;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeInfoActivity;
import com.galveria.talkart.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

import events.Analytics;
import events.ActionEvent;
import events.ActionEvent2;
import views.RecyclerItemClickListener;
import views.SquareView;
import paging.PagingContract;
import presenters.InterestPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InterestNewFragment extends BaseMvpFragment implements SquareView, PagingContract.LoadListener, RefreshLayout.OnRefreshListener {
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
    /**
     * Created on first use and kept, so each later show reuses the same instance and its
     * listeners.
     */
    AddInterestDialog addInterestDialog;
    RedEnvelopeDialog redEnvelopeDialog;
    RewardDialog rewardDialog;
    View rootView;
    private InterestPresenter interestPresenter;
    private InterestAdapter interestAdapter;
    /**
     * Passed unchanged to both the presenter and the adapter, so the two work from the same value.
     */
    int pageSize = 2;
    /**
     * Touch coordinates from the latest gesture; only the Y values decide the direction of the
     * drag.
     */
    float downX = 0.0F;
    float downY = 0.0F;
    float moveX = 0.0F;
    float moveY = 0.0F;
    /**
     * Guards against calling setVisibility on every move event: one of the two flags is set after
     * each switch, and the other is cleared.
     */
    boolean goBackShown = false;
    boolean goBackHidden = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, so onEventMainThread receives bus events only
        // during that span.
        Analytics.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        rootView = inflater.inflate(R.layout.fragment_new_square, viewGroup, false);
        return rootView;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must run before initRecyclerView, which passes this presenter into the adapter.
        interestPresenter = new InterestPresenter(getActivity(), this, this, pageSize);
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvExhibitionMain.scrollToPosition(0);
                ivGoBack.setVisibility(View.GONE);
            }
        });
        ll_not_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner manually, because this refresh comes from a tap rather than a
                // pull gesture.
                rlRefresh.setRefreshing(true);
                refreshData();
                // onNetworkError shows this view again if the retry also fails.
                ll_not_data.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化RecyclerView
     */
    @Override
    protected void initRecyclerView(Bundle savedInstanceState) {
        interestAdapter = new InterestAdapter(getActivity(), interestPresenter, pageSize);
        rvExhibitionMain.setLayoutManager(new LinearLayoutManager(getContext()));
        rvExhibitionMain.setLoadMore(true);
        rvExhibitionMain.setAdapter(interestAdapter);
        rvExhibitionMain.setOnItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // A null item means the position has no model, so the tap does nothing.
                SquareModel m = interestAdapter.getItem(position);
                if (null != m) {
                    Intent intent = new Intent(getActivity(), ObjectShowActivity.class);
                    intent.putExtra("key_id", m.getId());
                    // Request code 1230 is matched in onActivityResult, which updates the item
                    // from the returned map.
                    startActivityForResult(intent, 1230);
                }
            }
        });
        rvExhibitionMain.setOnLoadListener(InterestNewFragment.this);
        rvExhibitionMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        // A drag with equal or growing Y (finger moving down) shows the button;
                        // any upward drag hides it. For example, down at Y=300 and move to Y=340
                        // shows it, while a move to Y=260 hides it.
                        if (moveY - downY >= 0) {//判断滑动方向
                            if (!goBackShown) {
                                ivGoBack.setVisibility(View.VISIBLE);
                                // Inside this branch goBackShown is false, so the toggle always
                                // sets it to true.
                                goBackShown = goBackShown ? false : true;
                                goBackHidden = false;
                            }
                        } else {
                            if (!goBackHidden) {
                                ivGoBack.setVisibility(View.GONE);
                                goBackShown = false;
                                goBackHidden = goBackHidden ? false : true;
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls normally.
                return false;
            }
        });
        rlRefresh.setOnRefreshListener(this);
    }

    /**
     * Loads the given page, then scrolls to the top and hides the button, since the list is at its
     * start again.
     */
    public void loadPage(int pageIndex) {//滚动至顶部
        interestPresenter.loadPage(pageIndex);
        rvExhibitionMain.scrollToPosition(0);
        ivGoBack.setVisibility(View.GONE);
    }

    @Override
    protected void refreshData() {
        // The loading dialog is cleared by showEmptyDialogHidden in showSquareList or one of the
        // error callbacks.
        showLoadingDialog();
        interestPresenter.refresh();
    }

    @Override
    public void loadMore() {
        // Passes the adapter's last id, so each extra page continues from whatever the adapter
        // currently holds.
        interestPresenter.loadMore(interestAdapter.getLastId());
    }

    @Override
    public void showSquareList(List<SquareModel> list, boolean loadMore) {
        // Clears every loading indicator first, whichever kind of load produced this result.
        showEmptyDialogHidden();
        rlRefresh.stopRefresh();
        rvExhibitionMain.setVisibility(View.VISIBLE);
        // A refresh replaces the data and returns to the top. A load-more appends and closes the
        // list's load-more state.
        if (!loadMore) {
            interestAdapter.setData(list);
            rvExhibitionMain.scrollToPosition(0);

            // Only a refresh can open the empty dialog; an empty load-more page just appends
            // nothing.
            if (list.size() == 0) {
                showEmptyDialog();
            }
        } else {
            interestAdapter.addData(list);
            rvExhibitionMain.loadMoreComplete();
        }
    }

    private void showEmptyDialog() {
        if (addInterestDialog == null) {
            addInterestDialog = new AddInterestDialog(getActivity(), R.layout.dialog_add_interest);
            TextView tv = (TextView) addInterestDialog.findView(R.id.tv_dialog_interest_text);
            // The span runs from the character before the phrase to four characters past its end.
            // The phrase starts at index 17, so the span covers indices 16 to 21: the opening
            // quote, the four characters and the closing quote. The span only recolours this text
            // in red and removes the underline.
            SpannableString spanString = new SpannableString("目前没有您感兴趣的内容，即刻前往\"我的兴趣\"中添加画家姓名，锁定兴趣");
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.shuohua_red));
                    ds.setUnderlineText(false);
                }
            }, "目前没有您感兴趣的内容，即刻前往\"我的兴趣\"中添加画家姓名，锁定兴趣".indexOf("我的兴趣") - 1, "目前没有您感兴趣的内容，即刻前往\"我的兴趣\"中添加画家姓名，锁定兴趣".indexOf("我的兴趣") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spanString);
            // Called on first creation only; later shows keep this position.
            addInterestDialog.setPosition(85, 0);
            addInterestDialog.contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {//go添加
                @Override
                public void onClick(View v) {
                    addInterestDialog.dismiss();
                    startActivity(new Intent(getActivity(), MyInterestActivity.class));
                }
            });
            addInterestDialog.contentView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addInterestDialog.dismiss();
                }
            });
        }
        addInterestDialog.show();
    }

    @Override
    public void showError(String errorMsg) {
        // Ends both the refresh and the load-more states, since the callback does not say which
        // request failed.
        showEmptyDialogHidden();
        rlRefresh.stopRefresh();
        rvExhibitionMain.loadMoreComplete();
    }

    @Override
    public void onNetworkError(ExceptionHandle.ResponeThrowable e) {
        showEmptyDialogHidden();
        // Swaps the list for the retry view, whose click handler in initViews starts a new
        // refresh.
        ll_not_data.setVisibility(View.VISIBLE);
        rvExhibitionMain.setVisibility(View.GONE);
        rlRefresh.stopRefresh();
    }

    @Override
    public void onLoadMoreError(ExceptionHandle.ResponeThrowable e) {
        // A failed page keeps the rows already loaded and only ends the load-more footer.
        ToastUtils.show(getContext(), e.message);
        rvExhibitionMain.loadMoreComplete();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Leaves no loading dialog, refresh spinner or load-more footer active once the fragment
        // stops.
        showEmptyDialogHidden();
        rlRefresh.stopRefresh();
        rvExhibitionMain.loadMoreComplete();
    }

    @Override
    public void showAuctionMsg(final String status, String message, final String id, final String action) {
        // An empty status hides the banner. Any other status shows the message and sets a click
        // target that depends on status and action.
        if (TextUtils.isEmpty(status)) {//隐藏控件
            tvAuctionMsg.setVisibility(View.GONE);
        } else {//设置显示
            tvAuctionMsg.setVisibility(View.VISIBLE);
            tvAuctionMsg.setText(message);
            tvAuctionMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status "1" clears the queued auction messages before opening a screen for
                    // the given id. Other statuses open the message list instead.
                    if (status.equals("1")) {//前往拍品
                        MyApplication.getInstance().getMessageManager().getAuctionMessages().clear();
                        // For action "70" the id is sent as "rewid". Otherwise it goes as
                        // "key_id", with the action passed alongside it.
                        if (action.equals("70")) {//打开红包界面
                            Intent intent = new Intent(getContext(), TalkartRedEnvelopeInfoActivity.class);
                            intent.putExtra("rewid", id);
                            startActivity(intent);
                        } else {//打开拍品详情
                            Intent intent = new Intent(getContext(), ObjectShowActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("key_id", id);
                            intent.putExtra("action", action);
                            startActivity(intent);
                        }
                        Analytics.getInstance().post(new ActionEvent(7017));
                    } else {//拍卖消息
                        Intent intent = new Intent(getContext(), AuctionMsgActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void showTopLists(List<Map<String, String>> deals, List<Map<String, String>> likes, List<Map<String, String>> goods) {
        interestAdapter.setTopLists(deals, likes, goods);
    }


    @Override
    public void onRedEnvelopeReceived(int position, Map<String, String> envelopeInfo) {
        // The row is refreshed even when no envelope details arrive.
        interestAdapter.notifyItemChanged(position);
        if (envelopeInfo != null) {
            String rewid = envelopeInfo.get("rewid");
            // The dialog opens only when a non-empty "rewid" is present; name, logo and message
            // may be null.
            if (!TextUtils.isEmpty(rewid)) {
                String name = envelopeInfo.get("uname");
                String headImg = envelopeInfo.get("ulogo");
                String message = envelopeInfo.get("message");
                if (redEnvelopeDialog == null) {
                    redEnvelopeDialog = new RedEnvelopeDialog(getActivity());
                }
                redEnvelopeDialog.show("", headImg, name, message, rewid);
            }
        }
    }

    @Override
    public void onRetry() {
        interestPresenter.refresh();
    }


    /**
     * 页面返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1230:
                if (data != null) {
                    SerializableMap serializable = null;
                    if (data.hasExtra("data")) {
                        serializable = (SerializableMap) data.getSerializableExtra("data");
                    }
                    if (serializable != null) {
                        Map<String, Object> paramsMap = serializable.getMap();
                        interestAdapter.updateItem(paramsMap);

                    }
                }
                break;
            case 12636:
                if (data != null) {
                    // Passes both lists to the presenter's forwardTo unchanged, even when either
                    // extra is absent.
                    ArrayList infoList = (ArrayList) data.getSerializableExtra("friend_list");
                    ArrayList groupInfoList = (ArrayList) data.getSerializableExtra("group_list");
                    interestPresenter.forwardTo(infoList, groupInfoList);
                }
                break;

            // The presenter reports -1 when no item is selected. Otherwise, unless the rating was
            // cancelled, the item is marked as complained, if it was not already, and its grade
            // count is bumped locally.
            case 107:
                int adapterPosition = interestPresenter.getSelectedPosition();
                if (adapterPosition != -1 && resultCode != Activity.RESULT_CANCELED) {
                    SquareModel squareModel = interestAdapter.getItem(adapterPosition);
                    if (squareModel.getComplain() == 0) {
                        squareModel.setComplain(1);
                    }
                    try {
                        // A non-numeric grade count is left as it was, but the row is still
                        // refreshed below. For example, "4" becomes "5".
                        int gradeNumber = Integer.parseInt(squareModel.getGrade_number());
                        gradeNumber += 1;//评分次数加1，本地同步
                        squareModel.setGrade_number(gradeNumber + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    interestAdapter.notifyItemChanged(adapterPosition);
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
            // Events are dispatched by type code: 8007 opens the reward dialog, 8005 reloads
            // through the presenter, and 8006 updates the follow state for one user in the
            // adapter. Other types are ignored.
            switch (event.getType()) {
                case 8007:
                    showRedEnvelopeDialog(event);
                    break;
                case 8005:
                    interestPresenter.reload();
                    break;
                case 8006:
                    String followUserid = event.getUserId();
                    LoveModel loveModel = event.getLoveModel();
                    interestAdapter.updateFollow(followUserid, loveModel);
                    break;
                default:
                    break;
            }
        }
    }

    public void showRedEnvelopeDialog(ActionEvent2 env) {
        // Created once and reused, so each event re-shows the same dialog with new title and
        // content.
        if (rewardDialog == null) {
            rewardDialog = new RewardDialog(getActivity());
        }
        rewardDialog.show(env.getTitle(), env.getContent());
    }

}
