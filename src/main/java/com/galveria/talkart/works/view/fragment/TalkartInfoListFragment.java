/*
 * Shows a paged list of info items in a RecyclerView and reacts to a presenter that fetches the
 * data and calls back through the contract View methods. initVariables reads the arguments and
 * builds the presenter and the menu helper from views that must already be bound, and initViews
 * then relies on both of them. loadData asks for the first page and the list's load-more hook asks
 * for later pages. Each response switches between the list, a no-network panel and a no-data
 * panel, and tells a hosting TalkartInfoListActivity to finish its refresh. Results from other
 * screens are routed by request code to the presenter or the adapter.
 */
package com.galveria.talkart.works.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.customview.TalkartMenuView;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.listener.OnLoadListener;
import com.galveria.talkart.customview.scroll.HeaderScrollHelper;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.VideoUtils;
import com.galveria.talkart.works.contract.InfoMenuListener;
import com.galveria.talkart.works.contract.TalkartInfoListContrtact;
import com.galveria.talkart.works.model.TalkartInfoBaseModel;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.presenter.TalkartInfoListPresenter;
import com.galveria.talkart.works.util.TalkartInfoShareDialog;
import com.galveria.talkart.works.view.ExpandableLinearLayout;
import com.galveria.talkart.works.view.activity.InfoMenuHelper;
import com.galveria.talkart.works.view.activity.TalkartInfoListActivity;
import com.galveria.talkart.works.view.adapter.TalkartInfoListAdapter;
import com.galveria.talkart.works.view.widget.ScrollableHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkartInfoListFragment extends TalkartBaseFragment implements OnLoadListener, InfoMenuListener, TalkartInfoListContrtact.View, ScrollableHelper.ScrollableContainer, HeaderScrollHelper.ScrollableContainer {

    @BindView(R.id.ll_info_list_menu)
    TalkartMenuView llInfoListMenu;
    @BindView(R.id.rv_info_list)
    JRecyclerView rv_info_list;

    private TalkartInfoListAdapter infoListAdapter;
    private TalkartInfoListPresenter presenter;

    private InfoMenuHelper menuHelper;
    /**
     * Stay empty strings only when no arguments are given; Bundle.getString returns null for a key
     * that is missing from a non-null bundle.
     */
    String src = "";
    String congregation = "";
    String menujson = "";

    @BindView(R.id.v_menu_info_bg)
    View v_menu_info_bg;
    @BindView(R.id.ll_menu_info)
    ExpandableLinearLayout ll_menu_info;
    @BindView(R.id.ll_not_net)
    LinearLayout llNotNet;
    @BindView(R.id.ll_not_data)
    LinearLayout llNotData;
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;
    /**
     * Created in initViews and kept so the list's layout settings live in one place.
     */
    LinearLayoutManager layoutManager;

    /**
     * The bundle becomes the fragment arguments, which initVariables reads under the keys "res",
     * "congregation" and "menujson".
     */
    public static TalkartInfoListFragment newInstance(Bundle bundle) {
        TalkartInfoListFragment fragment = new TalkartInfoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    View rootView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The container is not the attach target here; the fragment machinery attaches the
        // returned view.
        rootView = inflater.inflate(R.layout.layout_talkart_info_list_fragment, container, false);

        return rootView;
    }

    @Override
    protected void initVariables(Bundle args) {
        if (args != null) {
            src = args.getString("res");
            congregation = args.getString("congregation");
            menujson = args.getString("menujson");
        }

        // The same fragment instance is passed as both the second and third arguments, together
        // with the src read above.
        presenter = new TalkartInfoListPresenter(getActivity(), this, TalkartInfoListFragment.this, src);
        // The helper is built from the bound menu views, so binding must already have happened
        // when this runs.
        menuHelper = new InfoMenuHelper(getActivity(), ll_menu_info, llInfoListMenu, v_menu_info_bg);
        menuHelper.setData(menujson, congregation, true, src);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both placeholder panels start hidden; the first response decides which one, if any, is
        // shown.
        llNotData.setVisibility(View.GONE);
        llNotNet.setVisibility(View.GONE);

        menuHelper.setInfoMenuListener(this);
        rv_info_list.setNestedScrollingEnabled(false);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rv_info_list.setLayoutManager(layoutManager);

        // The adapter gets the presenter so that actions on a row can reach it directly.
        infoListAdapter = new TalkartInfoListAdapter(getActivity(), presenter);
        rv_info_list.setAdapter(infoListAdapter);

        // With load more on, the list calls loadMore on this fragment, and each call must end with
        // setLoadCompleteState.
        rv_info_list.setOnLoadListener(this);
        rv_info_list.setLoadMore(true);

        rv_info_list.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 列表项移出窗口时，若正在播放的是该项视频且不是全屏，则释放播放器
        rv_info_list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a video view return null and are ignored.
                Jzvd jzvd = view.findViewById(R.id.layout_talkart_info_video);
                // The detached row counts as the playing one when its data source contains the URL
                // that the global current player is playing.
                if (jzvd != null && jzvd.jzDataSource != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // A player in fullscreen keeps playing even though its row has left the list.
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
    }

    @OnClick({R.id.ll_not_net, R.id.iv_go_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_not_net:
                // Retrying from the no-network panel reloads the first page without showing
                // progress; the panel is hidden once responseDate arrives.
                presenter.requestInitData();
                break;
            case R.id.iv_go_back:
                rv_info_list.scrollToPosition(0);
                break;
        }
    }

    /**
     * 网络请求，初始化列表数据
     */
    @Override
    protected void loadData() {
        // The progress shown here is dismissed by whichever of httpError, responseNotData or
        // responseDate the presenter calls back.
        presenter.requestInitData();
        showProgress();
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        presenter.requestNextData();
    }

    /*
     * 网络请求错误回调
     * */
    @Override
    public void httpError() {
        dismissProgress();
        llNotNet.setVisibility(View.VISIBLE);

        // The list is emptied so that only the panel is visible.
        infoListAdapter.setData(new ArrayList<>());

        // Only a TalkartInfoListActivity host is told that the refresh is finished; other hosts
        // get no callback.
        if (getActivity() instanceof TalkartInfoListActivity) {
            ((TalkartInfoListActivity) getActivity()).refreshComplete();
        }

    }

    /*
     * 网络请求到的数据为空
     * */
    @Override
    public void responseNotData() {
        dismissProgress();
        llNotData.setVisibility(View.VISIBLE);

        infoListAdapter.setData(new ArrayList<>());
        if (getActivity() instanceof TalkartInfoListActivity) {
            ((TalkartInfoListActivity) getActivity()).refreshComplete();
        }
    }

    /**
     * 网络请求到的数据，展示数据
     *
     * @param datas 网络数据的封装bean
     */
    @Override
    public void responseDate(List<TalkartInfoBaseModel> datas) {
        dismissProgress();
        // Hides whichever panel an earlier failure or empty result left visible.
        if (llNotData.getVisibility() == View.VISIBLE)
            llNotData.setVisibility(View.GONE);
        if (llNotNet.getVisibility() == View.VISIBLE)
            llNotNet.setVisibility(View.GONE);

        infoListAdapter.setData(datas);
        // A new first page replaces the rows, so the view jumps back to the top.
        rv_info_list.scrollToPosition(0);
        if (getActivity() instanceof TalkartInfoListActivity) {
            ((TalkartInfoListActivity) getActivity()).refreshComplete();
        }
    }

    /**
     * 网络加载下一页数据
     *
     * @param infoBaseModels 下一页到的数据
     */
    @Override
    public void responseNextData(List<TalkartInfoBaseModel> infoBaseModels) {
        // A null or empty page ends paging with a toast; otherwise the rows are appended after the
        // existing ones.
        if (infoBaseModels == null || infoBaseModels.size() == 0) {
            ToastUtil.makeText(getActivity(), "没有更多数据");
        } else {
            infoListAdapter.addData(infoBaseModels);
        }
        // Runs in both branches so the list leaves its loading state and can ask for more again.
        rv_info_list.setLoadCompleteState();
    }

    /*
     * 网络请求错误回调
     * */
    @Override
    public void httpNextError() {
        // A failed next page keeps the rows already shown and only reports the error.
        ToastUtil.makeText(getActivity(), "网络异常");
        rv_info_list.setLoadCompleteState();
    }

    @Override
    public void commentSucceed(final int position, Map<String, String> map) {

        if (infoListAdapter != null) {
            // The commented row is redrawn even when the map is null.
            infoListAdapter.notifyItemChanged(position);
        }
        if (map == null) {
            return;
        }
        // A red envelope opens only for a non-empty "rewid", e.g. {"rewid":"r1","uname":"A"} opens
        // it with uname "A" and null logo and message.
        String rewId = map.get("rewid");
        if (!TextUtils.isEmpty(rewId)) {
            String uname = map.get("uname");
            String ulogo = map.get("ulogo");
            String message = map.get("message");
            // The popup is created on first use and reused for later comments.
            if (talkartRedEnvelopePop == null) {
                talkartRedEnvelopePop = new TalkartRedEnvelopePop(getActivity());
            }
            talkartRedEnvelopePop.redOpen("", ulogo, uname, message, rewId);
        }
    }

    @Override
    public View getScrollableView() {
        // Exposes the list to the scroll containers this fragment implements, so they can check
        // how far it has scrolled.
        return rv_info_list;
    }

    /**
     * Adds space pixels below every item and nothing on the other sides.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }

    public void onSearch(String content) {

    }

    @Override
    public void menuLableListener(String content) {
        // The chosen menu label becomes the presenter's search content.
        presenter.setSearchContent(content);
    }

    /**
     * 菜单展开监听回调
     *
     * @param isshow
     */
    @Override
    public void menuShowListener(boolean isshow) {
        try {
            // The list is nudged by one pixel before the host is told whether the menu is shown.
            rv_info_list.scrollBy(0, 1);
            ((TalkartInfoListActivity) getActivity()).scrollTop(isshow);
            ((TalkartInfoListActivity) getActivity()).getPtrClassicFrameLayout().setEnabled(!isshow);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open menu and consumes the event; false leaves the key to the
        // caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && menuHelper.isMenuShow()) {
            menuHelper.cloneMenu();
            return true;
        }
        return false;
    }

    TalkartRedEnvelopePop talkartRedEnvelopePop;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every picked item becomes an attachment: videos as type 2 with a thumbnail path plus the
        // video path, anything else as type 1 with its real path.
        if (requestCode == 66) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images == null || images.size() == 0) {
                return;
            }

            for (LocalMedia img : images) {
                // A mime type such as "video/mp4" matches through its "video" prefix.
                if (img.getMimeType().contains("video")) {
                    String realPath = img.getRealPath();
                    String local_path = VideoUtils.getVideoThumb(getContext(), realPath);
                    WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                    imgBean.setImgType(2);
                    imgBean.setLocationPath(local_path);
                    imgBean.setVideoPath(realPath);
                    presenter.commentAddImg(imgBean);
                } else {
                    WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                    imgBean.setImgType(1);
                    imgBean.setLocationPath(img.getRealPath());
                    presenter.commentAddImg(imgBean);
                }
            }
        } else if (requestCode == 107 && data != null) {
            // The row to update is the complaint position the presenter stored earlier.
            int position = presenter.getComplaintPosition();
            infoListAdapter.updateComplaint(position);
        } else if (requestCode == 1230 && data != null) {
            Bundle extras = data.getExtras();
            // The returned item replaces the matching row in the adapter when it and the adapter
            // are present.
            TalkartInfoModel info = (TalkartInfoModel) extras.getSerializable("data");
            if (info != null && null != infoListAdapter) {
                infoListAdapter.updataInfo(info);
            }
        } else if (requestCode == 10034) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            if (mediaList == null || mediaList.size() == 0) {
                return;
            }
            // For this request code only the first picked item is used, with the same video and
            // image rules as above.
            LocalMedia img = mediaList.get(0);
            if (img.getMimeType().contains("video")) {
                String realPath = img.getRealPath();
                String local_path = VideoUtils.getVideoThumb(getContext(), realPath);
                WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                imgBean.setImgType(2);
                imgBean.setLocationPath(local_path);
                imgBean.setVideoPath(realPath);
                presenter.commentAddImg(imgBean);
            } else {
                WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                imgBean.setImgType(1);
                imgBean.setLocationPath(img.getRealPath());
                presenter.commentAddImg(imgBean);
            }
        } else if (requestCode == TalkartInfoShareDialog.REQUEST_CODE_CHOISE_CONTACT
                && null != data) {
            // The chosen friend and group lists are handed to the presenter for sharing.
            ArrayList checkFriendList = (ArrayList) data.getSerializableExtra("friend_list");
            ArrayList checkGroupList = (ArrayList) data.getSerializableExtra("group_list");
            presenter.shareShuohua(checkFriendList, checkGroupList);
        }

        // The empty-picker returns above skip this call to the superclass.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * onBackPressed 返回键
     */
    public boolean onBackPressed() {
        // True when the video player handled back itself, so the host should not go back.
        if (Jzvd.backPress()) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops every video player and closes an open menu.
        Jzvd.releaseAllVideos();
        if (menuHelper != null && menuHelper.isMenuShow()) {
            menuHelper.cloneMenu();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Walks down ContextWrapper base contexts until it reaches an Activity; null input or a
     * non-wrapper context gives null.
     */
    public Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }

    /**
     * 刷新时加载数据
     */
    public void pullToRefresh() {
        // Pull-to-refresh goes through presenter.loadData, not the requestInitData used on first
        // load and retry.
        presenter.loadData();
    }

    public boolean fragmentTouchEvent(MotionEvent event) {
        // Touches are forwarded to the root layout and always reported as consumed.
        root_layout.onTouchEvent(event);
        return true;
    }

    public boolean menuShow() {
        // Lets the host ask whether the menu is open, e.g. before it handles back or touches.
        return menuHelper.isMenuShow();
    }
}
