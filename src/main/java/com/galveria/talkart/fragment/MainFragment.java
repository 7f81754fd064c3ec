/*
 * Drives the home square screen as an MVP view. SquareMainPresenter loads data and calls back into
 * requestData, setIntereste, nextIntereste, commentSucceed and mainDataError, and the fragment
 * turns each result into a stack of sub-adapters that one RecyclerView shows through a
 * DelegateAdapter. requestData must run first, because it creates squareMainAdapter,
 * squareMainSingleAdapter and mainScreenMenu; paging, scroll-driven menu toggling and key handling
 * all depend on these. Pull-to-refresh and a tap on the empty view both call refreshData, while
 * load-more pages through the list using the last item id as the cursor. Results from other
 * screens return through onActivityResult and go to the presenter or the list adapter, and stored
 * auction messages drive a banner that slides in above the list.
 */
package com.galveria.talkart.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.HomeRefreshEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionMsgActivity;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.customview.TalkartMenuView;
import com.galveria.talkart.customview.recycle.listener.OnLoadListener;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.SquareSearchPop;
import com.galveria.talkart.fragment.square.SquareBannerAdapter;
import com.galveria.talkart.fragment.square.SquareMainAdapter;
import com.galveria.talkart.fragment.square.SquareMainMenuAdapter;
import com.galveria.talkart.fragment.square.SquareMainScrollMenuAdapter;
import com.galveria.talkart.fragment.square.SquareMainSingleAdapter;
import com.galveria.talkart.fragment.square.SquareMainTopAdapter;
import com.galveria.talkart.fragment.square.SquareMsgAdapter;
import com.galveria.talkart.greendao.AuctionMsgDao;
import com.galveria.talkart.greendao.entity.AuctionMsgBean;
import com.galveria.talkart.mvp.Contract.SquareMainContract;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.mvp.presenter.SquareMainPresenter;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeInfoActivity;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.VideoUtils;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.MainModel;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.ExpandableLinearLayout;
import com.galveria.talkart.works.view.activity.MainMsgActivity;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.galveria.talkart.works.view.adapter.MainScreenMenu;
import com.galveria.talkart.works.view.dialog.PublishPopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MainFragment extends TalkartBaseFragment implements SquareMainContract.View, OnLoadListener {

    @BindView(R.id.rl_square_search)
    RelativeLayout rlSquareSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rv_square_info)
    RecyclerView rvSquareInfo;
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipe_container;
    @BindView(R.id.rl_top_bar)
    RelativeLayout rl_top_bar;
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.iv_square_menu_left)
    SimpleDraweeView ivSquareMenuLeft;
    @BindView(R.id.iv_square_menu_right)
    SimpleDraweeView ivSquareMenuRight;
    @BindView(R.id.et_search)
    TextView etSearch;
    @BindView(R.id.ll_not_data)
    RelativeLayout ll_not_data;
    @BindView(R.id.ll_info_list_menu)
    TalkartMenuView ll_info_list_menu;
    @BindView(R.id.ll_menu_info)
    ExpandableLinearLayout ll_menu_info;
    @BindView(R.id.v_menu_info_bg)
    View v_menu_info_bg;
    @BindView(R.id.tv_auction_msg)
    TextView tv_auction_msg;

    View rootView;
    /**
     * The layout manager, delegateAdapter and adapters work as a unit: requestData rebuilds
     * adapters from scratch and hands the whole list to delegateAdapter, whose rows the layout
     * manager places.
     */
    VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    int mScrollThreshold;// 判断上滑或者下滑的临界值
    /**
     * Set by the go-back click and cleared by the next onScrolled call, which then hides the
     * floating menu instead of checking the list position.
     */
    boolean isGoBack = false;//防止回顶部事件冲突

    private SquareSearchPop squareSearchPop;//搜索pop
    private SquareMainPresenter presenter;
    private PublishPopupWindow publishPopupWindow;
    TalkartRedEnvelopePop talkartRedEnvelopePop;
    /**
     * Refers to the header row that requestData creates last with argument 3, just before the
     * interest list; the scroll listener reads its root view's top edge to decide whether
     * mainScreenMenu shows.
     */
    SquareMainSingleAdapter squareMainSingleAdapter;
    SquareBannerAdapter squareBannerAdapter;
    /**
     * Null until the first requestData; it supplies the paging cursor and receives page, update
     * and complaint results.
     */
    SquareMainAdapter squareMainAdapter;
    SquareMsgAdapter squareMsgAdapter;
    SquareMainScrollMenuAdapter squareMainScrollMenuAdapter;
    MainScreenMenu mainScreenMenu;//菜单
    /**
     * Guards the HomeRefreshEvent so that each fragment instance posts it once, however many times
     * requestData runs.
     */
    boolean isMainInit = false;//主页是否初始化完成
    /**
     * Created on first use by showAuction and hiddenAuction and reused after that.
     */
    TranslateAnimation mShowAction, mHiddenAction;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.layout_fragment_main, container, false);
        return rootView;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The fragment is passed twice because it fills two roles for the presenter: the contract
        // view and the OnLoadListener.
        presenter = new SquareMainPresenter(getActivity(), this, this);
        //定义布局管理器
        layoutManager = new VirtualLayoutManager(getContext());
        // Every view that the layout manager asks this factory for is a SimpleDraweeView, so
        // images can be loaded into it.
        layoutManager.setLayoutViewFactory(new LayoutViewFactory() {
            @Override
            public View generateLayoutView(Context context) {
                return new SimpleDraweeView(context);
            }
        });
        rvSquareInfo.setLayoutManager(layoutManager);
        //定义适配器
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        rvSquareInfo.setAdapter(delegateAdapter);
        adapters = new LinkedList<>();
        //设置ViewPool
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rvSquareInfo.setRecycledViewPool(viewPool);
        // This raises the cap to 15 for view type 0 only; other view types keep the pool's default
        // cap of 5.
        viewPool.setMaxRecycledViews(0, 15);
        //设置滚动监听
        rvSquareInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A single scroll step must exceed the threshold before the go-back container
                // changes. With a threshold of 10, a dy of -12 (moving toward the top) shows it, a
                // dy of 25 hides it, and a dy of 8 leaves it unchanged.
                if ((Math.abs(dy) > mScrollThreshold)) {
                    if (dy < 0) {//向下
                        ((View) ivGoBack.getParent()).setVisibility(View.VISIBLE);
                    } else {//向上
                        ((View) ivGoBack.getParent()).setVisibility(View.GONE);
                    }
                }
                // Scroll events can arrive before requestData has created mainScreenMenu or
                // squareMainSingleAdapter; any exception raised here is printed and that scroll
                // step is otherwise ignored.
                try {
                    if (isGoBack) {//防止回顶部事件冲突
                        mainScreenMenu.hidden();
                        isGoBack = false;
                    } else {
                        // The menu reacts only after its own data has loaded. It shows once the
                        // header row has reached or passed the top edge: a top of -5 shows it and
                        // a top of 40 hides it.
                        if (mainScreenMenu.isDataSucceed) {
                            if (squareMainSingleAdapter.getRootView() != null) {
                                if (squareMainSingleAdapter.getRootView().getTop() <= 0) {
                                    mainScreenMenu.visible();
                                } else {
                                    mainScreenMenu.hidden();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
                // Refreshing goes back to the presenter, which answers through requestData or
                // setIntereste. Clearing the no-more-data flag lets load-more work again after an
                // earlier list ran out.
                presenter.refreshData();
                swipe_container.setNoMoreData(false);//恢复没有更多数据的原始状态
            }
        });
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The id of the last loaded item is the paging cursor. Before requestData has
                // created squareMainAdapter there is nothing to page, so the footer just closes.
                if (squareMainAdapter == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The presenter answers through nextIntereste, which appends the page and closes
                // the footer.
                presenter.loadNextInterestData(squareMainAdapter.getLastId());
            }
        });
    }


    @Override
    protected void loadData() {
        // This is the first full load; the result arrives in requestData on success or in
        // mainDataError otherwise.
        presenter.loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment becomes visible the list menu starts hidden, so it does not stay
        // open after the user returns from another screen.
        if (ll_info_list_menu != null && ll_info_list_menu.getVisibility() == View.VISIBLE) {
            ll_info_list_menu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The ticker's timer would otherwise keep running and hold this screen's views.
        if (squareMainScrollMenuAdapter != null) {
            squareMainScrollMenuAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void loadMore() {

    }

    @OnClick({R.id.rl_square_search, R.id.iv_go_back, R.id.iv_square_menu_left, R.id.iv_square_menu_right, R.id.ll_not_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_square_search:
                // squareSearchPop exists only after requestData, so taps made before the first
                // load do nothing.
                if (squareSearchPop != null) {
                    squareSearchPop.show();
                }
                break;
            case R.id.iv_square_menu_left://消息中心
                // The message centre opens only when the verification utility invokes the
                // callback.
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(getActivity(), MainMsgActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
                break;
            case R.id.iv_square_menu_right://发布
                publishWorks();
                break;
            case R.id.iv_go_back:
                // Scrolling to position 0 fires onScrolled. isGoBack makes that event hide the
                // menu instead of showing it because the header sits under the top edge mid-jump.
                rvSquareInfo.scrollToPosition(0);
                ((View) ivGoBack.getParent()).setVisibility(View.GONE);
                isGoBack = true;
                break;
            case R.id.ll_not_data:
                // The empty view shown by mainDataError works as a retry button and hides itself
                // before reloading.
                ll_not_data.setVisibility(View.GONE);
                presenter.refreshData();
                break;
        }
    }

    //发布功能
    private void publishWorks() {
        // One popup is created and then reused; each verified tap toggles it between shown and
        // dismissed.
        if (publishPopupWindow == null) {
            publishPopupWindow = new PublishPopupWindow(getActivity());
        }
        TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                if (publishPopupWindow.isShowing()) {
                    publishPopupWindow.dismiss();
                } else {
                    publishPopupWindow.show();
                }
            }
        });
    }

    /****
     * 评论数上涨
     * @param position
     */
    @Override
    public void commentSucceed(int position, Map<String, String> map) {
        // The position is read by the delegate adapter, so it counts rows across all sub-adapters,
        // not only the interest list.
        if (delegateAdapter != null) {
            delegateAdapter.notifyItemChanged(position);
        }
        if (map == null) {
            return;
        }
        // A non-empty "rewid" entry means the comment came with a red envelope. The popup is
        // opened with the sender's logo, name and message, and an empty first argument.
        String envelope = map.get("rewid");
        if (!TextUtils.isEmpty(envelope)) {
            String uname = map.get("uname");
            String ulogo = map.get("ulogo");
            String message = map.get("message");
            if (talkartRedEnvelopePop == null) {
                talkartRedEnvelopePop = new TalkartRedEnvelopePop(getActivity());
            }
            talkartRedEnvelopePop.redOpen("", ulogo, uname, message, envelope);
        }
    }

    /**
     * 数据返回，整理
     * @param model
     */
    @Override
    public void requestData(MainModel model) {
        // Each call builds the whole screen again. adapters is cleared, and the order of the adds
        // below becomes the on-screen order: ticker, optional banner, optional top menu, scroll
        // menu, spacer, optional sort menu with spacer, optional link menu with spacer, interest
        // header, interest list.
        squareSearchPop = new SquareSearchPop(getMyActivity());
        adapters.clear();
        /*******************top***************************/
        //头部换肤
        ivSquareMenuLeft.setImageURI(Uri.parse(model.getTopMenuImgLeft()));
        ivSquareMenuRight.setImageURI(Uri.parse(model.getTopMenuImgRight()));
        rl_top_bar.setBackgroundColor(TalkartColorUtil.getColorByString(getMyActivity(), model.getTopMenubg(), R.color.white));
        etSearch.setTextColor(TalkartColorUtil.getColorByString(getMyActivity(), model.getTopMenufont(), R.color.shuohua_gray_1));
        etSearch.setText(model.getTopMenuword());
        //消息跑马灯
        if (squareMsgAdapter == null) {
            squareMsgAdapter = new SquareMsgAdapter(getMyActivity());
        }
        adapters.add(squareMsgAdapter);
        /*********************banner***********************/
        List<Map<String, String>> newsData = model.getNewsData();
        // A missing or empty news list leaves the banner out entirely. For example, with no news
        // and no sort menu, the list starts with the ticker, then the top menu.
        if (newsData != null && newsData.size() != 0) {
            if (squareBannerAdapter == null) {
                squareBannerAdapter = new SquareBannerAdapter(getMyActivity());
            }
            squareBannerAdapter.setData(newsData);
            adapters.add(squareBannerAdapter);
        }
        /*********************news***********************/
        MainMenuBean actionMenuBean = model.getActionMenuBean();
        // Each menu section is added only when its bean exists and its menu list is non-empty.
        if (actionMenuBean != null && actionMenuBean.getMenuBeanList().size() != 0) {
            adapters.add(new SquareMainTopAdapter(getMyActivity(), actionMenuBean, 8));
        }
        if (squareMainScrollMenuAdapter == null) {
            squareMainScrollMenuAdapter = new SquareMainScrollMenuAdapter(getMyActivity());
        }
        squareMainScrollMenuAdapter.setData(model.getTextMenuBean());
        adapters.add(squareMainScrollMenuAdapter);
        adapters.add(new SquareMainSingleAdapter(getMyActivity(), 4));
        /*********************排序推荐***********************/
        MainMenuBean sortMenuBean = model.getSortMenuBean();
        if (sortMenuBean != null && sortMenuBean.getMenuBeanList().size() != 0) {
            adapters.add(new SquareMainTopAdapter(getMyActivity(), model.getSortMenuBean(), 8));
            adapters.add(new SquareMainSingleAdapter(getMyActivity(), 4));
        }
        /*********************直营菜单***********************/
        MainMenuBean linkMenuBean = model.getLinkMenuBean();
        if (linkMenuBean != null && linkMenuBean.getMenuBeanList().size() != 0) {
            adapters.add(new SquareMainMenuAdapter(getMyActivity(), model.getLinkMenuBean()));
            adapters.add(new SquareMainSingleAdapter(getMyActivity(), 4));
        }
        /*********************think***********************/
        squareMainSingleAdapter = new SquareMainSingleAdapter(getMyActivity(), 3);
        squareMainSingleAdapter.setInteresteNumbre(model.getInterestedNumber());
        adapters.add(squareMainSingleAdapter);
        squareMainAdapter = new SquareMainAdapter(getMyActivity(), presenter);
        squareMainAdapter.setData(model.getInterestedList());
        adapters.add(squareMainAdapter);
        //绑定adapter
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
        //数据加载完成关闭swipeLayout
        swipe_container.finishRefresh();
        // The menu is built only once, so its state and bound views persist across refreshes.
        if (mainScreenMenu == null) {
            mainScreenMenu = new MainScreenMenu(getMyActivity(), presenter, ll_info_list_menu, v_menu_info_bg, ll_menu_info);
        }
        if (!isMainInit) {
            //主页面初始化完成
            Bus.get().post(new HomeRefreshEvent(7015));
            isMainInit = true;
        }
    }

    /***
     * 数据刷新
     * @param data
     */
    @Override
    public void setIntereste(int page, List<TalkartInfoModel> data) {
        // An empty or null page marks the footer as having no more data, and a non-empty one turns
        // load-more back on; either way the list content is replaced.
        if (data == null || data.size() == 0) {//没有更多数据了
            swipe_container.finishLoadMoreWithNoMoreData();
        } else {
            //已经是没有数据状态，刷新出数据了，再次打开加载更多
            swipe_container.setNoMoreData(false);
        }
        squareMainAdapter.setData(data);
    }

    /**
     * 添加数据
     * @param data
     */
    @Override
    public void nextIntereste(List<TalkartInfoModel> data) {
        // Before requestData there is no adapter to append to. The footer is still closed below so
        // the loading spinner never hangs.
        if (squareMainAdapter != null) {
            squareMainAdapter.addData(data);
            if (data == null || data.size() == 0) {//没有更多数据了
                swipe_container.finishLoadMoreWithNoMoreData();
            }
        }
        swipe_container.finishLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1230:
                if (data == null) {
                    return;
                }
                // The serializable "data" extra carries an edited item, which replaces its match
                // in the interest list.
                TalkartInfoModel infoModel = (TalkartInfoModel) data.getExtras().getSerializable("data");
                if (infoModel != null) {
                    if (squareMainAdapter != null) {
                        squareMainAdapter.updataInfo(infoModel);
                    }
                }
                break;
            case 66:
                // 结果回调
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (list == null || list.size() == 0) {
                    return;
                }
                for (LocalMedia localMedia : list) {
                    if (localMedia.getMimeType().contains("video")) {
                        String realPath = localMedia.getRealPath();
                        String bitmap = VideoUtils.getVideoThumb(getContext(), realPath);
                        WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                        imgBean.setImgType(2);
                        imgBean.setLocationPath(bitmap);
                        imgBean.setVideoPath(realPath);
                        presenter.commentAddImg(imgBean);
                    } else {
                        WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                        imgBean.setImgType(1);
                        imgBean.setLocationPath(localMedia.getRealPath());
                        presenter.commentAddImg(imgBean);
                    }
                }
                break;
            case 10034:
                // 结果回调
                List<LocalMedia> listphoto = PictureSelector.obtainMultipleResult(data);
                if (listphoto == null || listphoto.size() == 0) {
                    return;
                }
                // Only the first picked file is used here, even when the picker returns several.
                LocalMedia localMedia = listphoto.get(0);
                if (localMedia.getMimeType().contains("video")) {
                    String realPath = localMedia.getRealPath();
                    String bitmap = VideoUtils.getVideoThumb(getContext(), realPath);
                    WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                    imgBean.setImgType(2);
                    imgBean.setLocationPath(bitmap);
                    imgBean.setVideoPath(realPath);
                    presenter.commentAddImg(imgBean);
                } else {
                    WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                    imgBean.setImgType(1);
                    imgBean.setLocationPath(localMedia.getRealPath());
                    presenter.commentAddImg(imgBean);
                }
                break;
            case 12636:
                if (data == null) {
                    return;
                }
                ArrayList friendList = (ArrayList) data.getSerializableExtra("friend_list");
                ArrayList groupList = (ArrayList) data.getSerializableExtra("group_list");
                // The selected friends and groups are passed to the presenter, which performs the
                // share.
                presenter.shareShuohua(friendList, groupList);
                break;
            case 107:
                if (data != null) {
                    // The presenter remembers which row the complaint was made from, and the
                    // adapter updates that row.
                    int position = presenter.getComplaintPosition();
                    squareMainAdapter.updateComplaint(position);
                }
                break;
        }
        // The superclass is called after this handling but is skipped when a case returns early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 没数据
     */
    @Override
    public void mainDataError() {
        // The empty view stays visible until tapped; onViewClicked then hides it and calls
        // refreshData.
        ll_not_data.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新列表喜好
     */
    public void updateLove() {
        // Refreshes the ticker's data and then re-checks stored auction messages for the banner.
        if (squareMsgAdapter != null) {
            squareMsgAdapter.setData();
        }
        auctionMsg();
    }

    /**
     * 拍卖消息通知
     */
    public void auctionMsg() {
        // The banner view is null until the views are bound, so early calls return without doing
        // anything.
        if (tv_auction_msg == null) {
            return;
        }
        AuctionMsgDao auctionMsgDao = MyApplication.getInstance().getDaoSession().getAuctionMsgDao();
        long msgOut = auctionMsgDao.getMsgCount("out");
        long msgEnd = auctionMsgDao.getMsgCount("end");
        long msgReward = auctionMsgDao.getMsgCount("reward");
        // Three stored message types are summed. For example, 2 out, 0 end and 1 reward give a
        // count of 3, so the banner shows the newest record and a tap opens the full message list.
        long count = msgOut + msgEnd + msgReward;
        if (count == 0) {
            return;
        }
        showAuction();
        AuctionMsgBean lastData = auctionMsgDao.getLastData();
        // The banner text depends on the type of the most recent record; a type matching none of
        // these branches leaves the previous text in place.
        String typeAction = lastData.getTypeAction();
        if ("out".equals(typeAction)) {
            String nickName = lastData.getNickName();
            String auctionMsgAuthor = lastData.getAuctionMsgAuthor();
            tv_auction_msg.setText(nickName + "在" + auctionMsgAuthor + "作品拍卖中超越了您，速度去出价");
            tv_auction_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AuctionMsgActivity.class);
                    startActivity(intent);
                }
            });
        } else if ("end".equals(typeAction)) {
            tv_auction_msg.setText(lastData.getJpushMessageTitle());
        } else if ("reward".equals(typeAction)) {
            tv_auction_msg.setText(lastData.getJpushMessageTitle());
        }
        // The id, type and count are captured now, so a later click acts on the snapshot taken
        // when the banner was built.
        String msgId = lastData.getAuctionMsgid();
        String msgtype = lastData.getAuctionMsgType();
        tv_auction_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenAuction();
                // With exactly one message, the stored messages are deleted and the tap goes
                // straight to that item. Type "70" opens the envelope screen with the id as
                // "rewid"; any other type opens the info screen with the id and the type as
                // "action".
                if (count == 1) {
                    auctionMsgDao.delAuction();
                    if (msgtype.equals("70")) {
                        Intent intent = new Intent(getContext(), TalkartRedEnvelopeInfoActivity.class);
                        intent.putExtra("rewid", msgId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), TalkartInfoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", msgId);
                        intent.putExtra("action", msgtype);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getContext(), AuctionMsgActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    private void showAuction() {
        if (mShowAction == null) {
            // The banner slides down over 500 ms from one full height of itself above its place (Y
            // from -1 to 0).
            mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f);
            mShowAction.setDuration(500);
        }
        tv_auction_msg.setVisibility(View.VISIBLE);
        tv_auction_msg.startAnimation(mShowAction);
    }

    private void hiddenAuction() {
        if (mHiddenAction == null) {
            mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1f);
            mHiddenAction.setDuration(500);
        }
        // Visibility is set to GONE before the slide-up animation starts, which moves the view
        // from Y 0 to one full height of itself above its place.
        tv_auction_msg.setVisibility(View.GONE);
        tv_auction_msg.startAnimation(mHiddenAction);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left entirely to the menu; until requestData has created
        // mainScreenMenu, the key is not consumed here.
        if (mainScreenMenu == null) {
            return false;
        }
        // The menu decides whether the key is consumed, and its answer is returned to the caller
        // unchanged.
        return mainScreenMenu.onKeyDown(keyCode, event);
    }
}
