/*
 * Shows one exhibition's detail screen as a single RecyclerView driven by a vlayout
 * DelegateAdapter, whose child adapters are stacked in the order they are appended to the adapters
 * list. The presenter is built in initVariables from the "exid" extra and calls back into the
 * request* methods. requestDataSuccess builds the first stack: the header adapter, then an
 * optional works list, then an optional remaining-works title and scene list. Load-more then
 * extends either the works list or the scene list, depending on isHasScene. Scroll deltas drive
 * the title bar fade and the back-to-top button, bottom bar clicks go to the presenter after
 * verification, and picker results and EventBus events update the adapters or the presenter.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.ExDraftEvent;
import com.galveria.talkart.EventBus.LoveRefreshEvent;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.data.TalkartDraftData;
import com.galveria.talkart.dialog.ExSceneDialog;
import com.galveria.talkart.exhibition.contract.ExFieldInfoContract;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.exhibition.model.ExSceneModel;
import com.galveria.talkart.exhibition.model.ExScenelBean;
import com.galveria.talkart.exhibition.presenter.ExFieldInfoPresenter;
import com.galveria.talkart.exhibition.view.adapter.ExhibitionFieldInfoTitleAdapter;
import com.galveria.talkart.exhibition.view.adapter.ExhibitionFieldInfoToAdapter;
import com.galveria.talkart.exhibition.view.adapter.ExhiblionFieldInfoItemAdapter;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.VideoUtils;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展览的详情页面
 */
public class ExhibitionFieldInfoActivity extends TalkartBaseActivity implements ExFieldInfoContract.View {

    /**
     * Fields marked with BindView are bound by ButterKnife to the views of
     * activity_exhibition_field_info, so they are only usable after setContentView in
     * initVariables.
     */
    @BindView(R.id.rv_ex_field_info)
    RecyclerView rvExFieldInfo;//展览的基本信息
    @BindView(R.id.rl_ex_field_title)
    RelativeLayout rlExFieldTitle;//展览的分享栏
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;//返回顶部
    @BindView(R.id.ll_ex_bottom_bar_love)
    LinearLayout llExBottomBarLove;//点赞
    @BindView(R.id.ll_ex_bottom_bar_comment)
    LinearLayout llExBottomBarComment;//评论
    @BindView(R.id.ll_ex_bottom_bar_scene)
    LinearLayout llExBottomBarScene;//创建现场
    @BindView(R.id.ll_ex_bottom_bar_share)
    LinearLayout llExBottomBarShare;//分享按钮
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipe_container;//加载更多
    @BindView(R.id.rl_ex_field_search)
    LinearLayout rlExFieldSearch;
    @BindView(R.id.rl_aution_preview_show_back)
    RelativeLayout rlAutionPreviewShowBack;//返回按钮
    @BindView(R.id.iv_share_weixin_friends)
    ImageView ivShareWeixinFriends;//分享朋友圈
    @BindView(R.id.iv_share_weixin)
    ImageView ivShareWeixin;//分享微信
    @BindView(R.id.iv_share_other)
    ImageView ivShareOther;//更多分享
    @BindView(R.id.iv_new_info_back_pic)
    ImageView iv_new_info_back_pic;//标题栏返回按钮
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;//标题名称
    @BindView(R.id.ll_ex_bottom_bar)
    LinearLayout llExBottomBar;//底部操作栏
    @BindView(R.id.tv_title_line)
    View tvTitleLine;//标题栏底部分割线
    @BindView(R.id.ll_not_data)
    RelativeLayout ll_not_data;
    @BindView(R.id.tv_forbiden_info)
    TextView tvForbidenInfo;
    @BindView(R.id.ll_not_net)
    RelativeLayout ll_not_net;

    /**
     * Read from the intent in initVariables and handed to the presenter, to each list adapter and
     * to the scene draft lookup.
     */
    private String exid;//展览的id
    /**
     * The one adapter set on the RecyclerView; the content shown is whatever list was last passed
     * to its setAdapters.
     */
    private DelegateAdapter delegateAdapter;

    private ExFieldInfoPresenter presenter;

    /**
     * Created once, on the first non-empty works page, and then reused; its getLastId is the
     * cursor for the next works page.
     */
    ExhiblionFieldInfoItemAdapter itemAdapter;
    /**
     * Same adapter class as the works list, used for scene posts; its getLastId is the cursor for
     * the next scene page.
     */
    ExhiblionFieldInfoItemAdapter sceneAdapter;
    /**
     * Type-1 title shown above the scenes when works remain unloaded; kept in a field so
     * requestNextDataSuccess can update its remaining count and cursor.
     */
    ExhibitionFieldInfoTitleAdapter exhibitionFieldInfoTitleAdapter;
    ExhibitionFieldInfoToAdapter toAdapter;
    /**
     * Order in this list is display order, because setAdapters lays the children out one after
     * another.
     */
    private List<DelegateAdapter.Adapter> adapters;

    /**
     * Stays null until the first successful load, which is why every click handler checks it
     * before using it.
     */
    HashMap<String, String> exMainData;
    ExSceneDialog sceneDialog;
    /**
     * Set once a scene block is added; from then on load-more pages the scene list instead of the
     * works list.
     */
    boolean isHasScene = false;
    /**
     * Running sum of every dy reported by the scroll listener; setTitleAlpha divides it by height
     * to get the fade fraction.
     */
    int scrollY = 0;
    float height = 0;
    /**
     * Never assigned in the shown code, so it stays 0 and any non-zero dy passes the trigger test
     * in onScrolled.
     */
    int mScrollThreshold;

    private TalkartRedEnvelopePop talkartRedEnvelopePop;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exhibition_field_info);
        // Applies the app font to the inflated view, so it must come after setContentView.
        DensityUtils.applyFont(this, getView());
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        // Read before the presenter is created, because the presenter receives it in its
        // constructor.
        exid = getIntent().getStringExtra("exid");
        presenter = new ExFieldInfoPresenter(exid, this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Scroll distance, in pixels, over which the title bar goes fully opaque, used by
        // setTitleAlpha.
        height = DensityUtils.dip2px(this,256);
        ViewGroup.MarginLayoutParams titleBarParams = (ViewGroup.MarginLayoutParams) rlExFieldTitle.getLayoutParams();
        // The status bar is made translucent in initVariables, so the title bar is made taller by
        // the status bar height to keep its 48dp row below it.
        titleBarParams.height = StatusBarUtil.getStatusBarHeight(this) + DensityUtils.dip2px(this, 48);

        rvExFieldInfo = findViewById(R.id.rv_ex_field_info);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rvExFieldInfo.setLayoutManager(layoutManager);

        delegateAdapter = new DelegateAdapter(layoutManager, false);

        adapters = new LinkedList<>();

        // Pull-to-refresh is turned off; only the load-more footer of this layout is used.
        swipe_container.setEnableRefresh(false);
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Scenes are appended after the works, so once they exist the bottom of the list
                // is the scene list and that is the one paged. A missing adapter closes the footer
                // with no more data, so it does not spin forever.
                if (isHasScene) {
                    if (sceneAdapter != null) {
                        presenter.loadNextSceneData(sceneAdapter.getLastId());
                    } else {
                        swipe_container.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    if (itemAdapter != null) {
                        presenter.loadNextData(itemAdapter.getLastId());
                    } else {
                        swipe_container.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
        swipe_container.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });

        rvExFieldInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every delta is passed on, so the accumulated scrollY keeps tracking the offset
                // from the top.
                setTitleAlpha(dy);
                final boolean trigger = Math.abs(dy) > mScrollThreshold;
                if (trigger) {
                    // 向上滚动时显示返回顶部按钮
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
    public void loadData() {
        // Dismissed by requestDataSuccess, requestDataError or requestHttpError, whichever the
        // presenter calls.
        showProgress();
        presenter.loadData();
    }

    @Override
    public void requestDataSuccess(HashMap<String, String> exMainData, List<Map<String, String>> datas, List<Map<String, String>> scenes, List<Map<String, String>> comments, ArrayList<LoveModel> loveModels, ArrayList<CommentsModel> commentsModels, List<TalkartInfoModel.Features> features, List<TalkartInfoModel.FeatureGroup> featureGroups) {
        this.exMainData = exMainData;
        // Kept for the title bar, which shows it once the fade passes the halfway point.
        title = exMainData.get("title");

        String if_praise = exMainData.get("ispraise");
        // Only "ispraise" equal to "1" marks the like button selected; a missing value or any
        // other value clears it.
        if (!TextUtils.isEmpty(if_praise) && if_praise.equals("1")) {
            llExBottomBarLove.setSelected(true);
        } else {
            llExBottomBarLove.setSelected(false);
        }

        // The header adapter is always the first child, and it receives the comments, likes and
        // features for the exhibition.
        toAdapter = new ExhibitionFieldInfoToAdapter(exid, this, presenter, exMainData, comments, loveModels, commentsModels, features, featureGroups);

        adapters.add(toAdapter);

        // The works title (type 2, no presenter) and the works list are added only when the first
        // works page is non-empty.
        if (datas != null && datas.size() != 0) {
            ExhibitionFieldInfoTitleAdapter titleAdapter = new ExhibitionFieldInfoTitleAdapter(this, 2, "作品", null);
            adapters.add(titleAdapter);
            if (itemAdapter == null) {
                itemAdapter = new ExhiblionFieldInfoItemAdapter(this, exid, presenter);
                adapters.add(itemAdapter);
            }
            itemAdapter.setData(datas);
        }

        if (scenes != null && scenes.size() != 0) {
            int size = 0;
            String lastId = "";
            try {
                // Remaining works equal the total in "exhibitinfo_num" minus the works already
                // loaded; for example, "25" with 10 loaded gives 15. If the number is missing or
                // not numeric, or there is no works adapter, the exception is caught, size stays
                // 0, and the title is skipped.
                size = Integer.valueOf(exMainData.get("exhibitinfo_num")) - itemAdapter.getItemCount();
                lastId = itemAdapter.getLastId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (size != 0) {
                // The type-1 title receives the presenter together with the remaining count and
                // the last loaded id, so it has what it needs to reach the works that load-more
                // will no longer page once scenes exist.
                exhibitionFieldInfoTitleAdapter = new ExhibitionFieldInfoTitleAdapter(this, 1, "作品", presenter);
                exhibitionFieldInfoTitleAdapter.setData(size, lastId);
                adapters.add(exhibitionFieldInfoTitleAdapter);
            }


            // From here on, load-more in initViews goes to the scene list.
            isHasScene = true;
            ExhibitionFieldInfoTitleAdapter sceneTitleAdapter = new ExhibitionFieldInfoTitleAdapter(this, 2, "我在现场", null);
            adapters.add(sceneTitleAdapter);

            if (sceneAdapter == null) {
                sceneAdapter = new ExhiblionFieldInfoItemAdapter(this, exid, presenter);
                adapters.add(sceneAdapter);
            }
            sceneAdapter.setData(scenes);

        }

        // Publishes the built list and attaches the DelegateAdapter to the RecyclerView in one
        // step, after all children are in place.
        delegateAdapter.setAdapters(adapters);
        rvExFieldInfo.setAdapter(delegateAdapter);
        dismissProgress();
    }

    /**
     * Appends the same scene block as requestDataSuccess to a stack that already exists, so it
     * relies on exMainData and the works adapter from the first load. Only setAdapters is needed,
     * because the RecyclerView already holds delegateAdapter.
     */
    @Override
    public void requestSceneData(List<Map<String, String>> scenes) {
        if (scenes != null && scenes.size() != 0) {
            int size = 0;
            String lastId = "";
            try {
                size = Integer.valueOf(exMainData.get("exhibitinfo_num")) - itemAdapter.getItemCount();
                lastId = itemAdapter.getLastId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (size != 0) {
                exhibitionFieldInfoTitleAdapter = new ExhibitionFieldInfoTitleAdapter(this, 1, "作品", presenter);
                exhibitionFieldInfoTitleAdapter.setData(size, lastId);
                adapters.add(exhibitionFieldInfoTitleAdapter);
            }

            isHasScene = true;
            ExhibitionFieldInfoTitleAdapter sceneTitleAdapter = new ExhibitionFieldInfoTitleAdapter(this, 2, "我在现场", null);
            adapters.add(sceneTitleAdapter);

            if (sceneAdapter == null) {
                sceneAdapter = new ExhiblionFieldInfoItemAdapter(this, exid, presenter);
                adapters.add(sceneAdapter);
            }
            sceneAdapter.setData(scenes);
            delegateAdapter.setAdapters(adapters);
        }

    }

    @Override
    public void requestDataError(String errorMessage) {
        dismissProgress();
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.makeText(this, errorMessage);
        }
        // Shows the empty-state view whether or not a message was available.
        ll_not_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestHttpError(String errorMessage) {
        dismissProgress();
        // Shows the no-network view; tapping it (the ll_not_net case in onViewClicked) hides it
        // and asks the presenter to load again.
        ll_not_net.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestNextDataSuccess(List<Map<String, String>> datas) {
        if (datas != null && datas.size() != 0) {
            // The new works page goes into the existing list, then the remaining count is
            // recomputed; for example, 25 total with 20 loaded leaves 5.
            itemAdapter.addData(datas);
            if (exhibitionFieldInfoTitleAdapter != null) {
                try {
                    int size = Integer.valueOf(exMainData.get("exhibitinfo_num")) - itemAdapter.getItemCount();
                    exhibitionFieldInfoTitleAdapter.setData(size, itemAdapter.getLastId());
                    // The title adapter is refreshed on its own so the new count and cursor are
                    // shown.
                    exhibitionFieldInfoTitleAdapter.notifyDataSetChanged();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            swipe_container.finishLoadMore();
        } else {
            // An empty or null page is taken as the end of the works list.
            swipe_container.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void requestNextSceneSuccess(List<Map<String, String>> scenes) {
        if (scenes != null && scenes.size() != 0) {
            // Appends the scene page; an empty page ends scene paging in the else branch.
            sceneAdapter.addData(scenes);
            swipe_container.finishLoadMore();
        } else {
            swipe_container.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void requestNextDataError(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.makeText(this, errorMessage);
        }
        // Finishing with false marks this attempt as failed without ending paging, so the user can
        // pull again; a failed scene page instead ends paging.
        swipe_container.finishLoadMore(false);
    }

    @Override
    public void requestNextSceneError(String errorMessage) {
        swipe_container.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void requestLove(LoveModel loveModel) {
        // A null model means the like was removed: the button is deselected and the header adapter
        // drops the like. Otherwise the button is selected and the model is added to the header's
        // likes.
        if (loveModel == null) {
            llExBottomBarLove.setSelected(false);
            if (toAdapter != null) {
                toAdapter.removeLove(null);
            }
        } else {
            llExBottomBarLove.setSelected(true);
            if (toAdapter != null) {
                toAdapter.addLove(loveModel);
            }
        }
    }

    @Override
    public void requestComments(CommentsModel commentsModel, HashMap<String, String> dataMap) {
        // Only a non-null comment is added to the header adapter; the data map is not read here.
        if (commentsModel != null) {
            toAdapter.addComments(commentsModel);
        }
    }

    @Override
    public void shareResult(String shareType, String shareNum) {
        // Only share type "2" with a non-empty count updates the share counts, and it updates both
        // lists.
        if (shareType.equals("2") && !TextUtils.isEmpty(shareNum)) {
            if (itemAdapter != null) {
                itemAdapter.updateShareNum(shareNum);
            }
            if (sceneAdapter != null) {
                sceneAdapter.updateShareNum(shareNum);
            }
        }
    }

    @Override
    public void setCollection(boolean isCollection) {
        // The header adapter updates its focus state first. The flag is then written into
        // exMainData as "1" or "2", and exMainData is the map later passed to setShareData.
        toAdapter.updateFocus(isCollection);
        if (isCollection) {

            exMainData.put("isCollected", "1");
            ToastUtil.makeTextSuccess(this, "收藏成功");
        } else {
            exMainData.put("isCollected", "2");
            ToastUtil.makeText(this, "取消收藏");
        }
    }

    @Override
    public void showShareDialog() {
        if (exMainData != null) {
            // Same call as the bottom bar share button, with 0 as the last argument.
            presenter.setShareData("1", "", exMainData, "", 0);
        }
    }

    @Override
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        if (toAdapter != null) {
            toAdapter.updateFeatureGroup(featureGroup);
        }

    }

    String title;

    @Override
    public String getLastId() {
        // Gives the presenter the works list cursor; it reads itemAdapter directly.
        return itemAdapter.getLastId();
    }

    @OnClick({R.id.rl_aution_preview_show_back, R.id.iv_share_weixin, R.id.iv_share_weixin_friends, R.id.iv_share_other, R.id.ll_ex_bottom_bar_love, R.id.ll_ex_bottom_bar_comment, R.id.iv_go_back, R.id.ll_ex_bottom_bar_share, R.id.ll_ex_bottom_bar_scene, R.id.ll_not_net})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_aution_preview_show_back:
                finish();
                break;
            case R.id.iv_share_weixin_friends:
                // The three share icons make the same presenter call and differ only in the last
                // argument: 2, 1 and 0.
                if (exMainData != null) {
                    presenter.setShareData("1", "", exMainData, "", 2);
                }
                break;
            case R.id.iv_share_weixin:
                if (exMainData != null) {
                    presenter.setShareData("1", "", exMainData, "", 1);
                }
                break;
            case R.id.iv_share_other:
                if (exMainData != null) {
                    presenter.setShareData("1", "", exMainData, "", 0);
                }
                break;
            case R.id.ll_ex_bottom_bar_love:
                if (exMainData != null) {
                    // The like request runs only after the verification callback fires. It sends
                    // the current selected state, and the presenter's answer comes back through
                    // requestLove, which sets the new state.
                    TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            presenter.praiseLove(llExBottomBarLove.isSelected());
                        }
                    });
                }
                break;
            case R.id.ll_ex_bottom_bar_comment:
                // When the user info value is above 5, a MessageEvent is posted and the method
                // returns without opening the comment flow.
                if (UserInfoBean.getUserInfo(this).getMilliseconds() > 5) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                } else {
                    if (exMainData != null) {
                        TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                            @Override
                            public void verficationCallback() {
                                presenter.sendComment(-1, null);
                            }
                        });
                    }
                }
                break;
            case R.id.iv_go_back:
                // Jumps to the top and hides the button at once, rather than waiting for the next
                // scroll delta.
                rvExFieldInfo.scrollToPosition(0);
                ivGoBack.setVisibility(View.GONE);
                break;
            case R.id.ll_ex_bottom_bar_share:
                if (exMainData != null) {
                    presenter.setShareData("1", "", exMainData, "", 0);
                }
                break;
            case R.id.ll_ex_bottom_bar_scene:
                if (exMainData != null) {
                    TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            // Looks up any existing draft for this exhibition before creating the
                            // draft id, and passes both to the dialog. The dialog keeps the id,
                            // which onActivityResult later reads through getDraftId.
                            TalkartDraftBean draftBean = TalkartDraftData.getInstance().hashDraftBean(115, exid);
                            String cover = exMainData.get("banner");
                            String title = exMainData.get("title");
                            String draftId = TalkartDraftData.getInstance().createDraftData(115, exid, cover, title);
                            // The dialog is created on first use and reused afterward, so its
                            // draft id stays available for the picker result.
                            if (sceneDialog == null) {
                                sceneDialog = new ExSceneDialog(ExhibitionFieldInfoActivity.this);
                            }
                            sceneDialog.showDialog(draftId, draftBean);
                        }
                    });
                }
                break;
            case R.id.ll_not_net:
                ll_not_net.setVisibility(View.GONE);
                presenter.loadData();
                break;
        }
    }

    /**
     * Fades the title bar in two halves of height. Say height is 768px and scrollY is 192: alpha
     * is 0.25, the image background stays with alpha 255 - 0.25*510 = 127, and the icons are
     * white. At a scrollY of 576, alpha is 0.75: the bar turns white with alpha (0.75 - 0.5)*510 =
     * 127, and it shows the title, the divider and the dark icons. From 768 on, the bar is fully
     * opaque.
     */
    private void setTitleAlpha(int dy) {
        scrollY += dy;
        float alpha = scrollY / height;
        if (alpha < 0.5) {
            tvTitleName.setText("");
            tvTitleLine.setVisibility(View.GONE);
            tvTitleName.setTextColor(ContextCompat.getColor(this, R.color.white));
            rlExFieldTitle.setBackgroundResource(R.drawable.icon_navigation_top);
            rlExFieldTitle.getBackground().setAlpha((int) (255 - alpha * 255 * 2));
            ivShareWeixinFriends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_1));
            ivShareWeixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_1));
            ivShareOther.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_1));
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_white));
        } else if (alpha < 1) {
            tvTitleName.setText(title);
            tvTitleLine.setVisibility(View.VISIBLE);
            tvTitleName.setTextColor(ContextCompat.getColor(this, R.color.black));
            rlExFieldTitle.setBackgroundColor(getResources().getColor(R.color.white));
            rlExFieldTitle.getBackground().setAlpha((int) ((alpha - 0.5) * 255 * 2));
            ivShareWeixinFriends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_2));
            ivShareWeixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_2));
            ivShareOther.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_2));
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_black));
        } else {
            // Past the full distance, only the alpha is pinned to 255; the icons and title set in
            // the second branch stay as they were.
            rlExFieldTitle.getBackground().setAlpha(255);
        }

        rlExFieldTitle.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK are handed to super and nothing else is done.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        List<LocalMedia> images;
        switch (requestCode) {
            case 66:
                //评论图片选取
                images = PictureSelector.obtainMultipleResult(data);
                if (images == null || images.size() == 0) {
                    return;
                }
                // Every picked item becomes a comment attachment. A video becomes type 2, with its
                // thumbnail as the local path and the real path as the video path; anything else
                // becomes type 1, with the real path as the local path.
                for (LocalMedia localMedia : images) {
                    if (localMedia.getMimeType().contains("video")) {
                        String videoPath = localMedia.getRealPath();
                        String videoImage = VideoUtils.getVideoThumb(ExhibitionFieldInfoActivity.this, videoPath);
                        WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                        imgBean.setImgType(2);
                        imgBean.setLocationPath(videoImage);
                        imgBean.setVideoPath(videoPath);
                        presenter.commentAddImg(imgBean);
                    } else {
                        WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                        imgBean.setImgType(1);
                        imgBean.setLocationPath(localMedia.getRealPath());
                        presenter.commentAddImg(imgBean);
                    }
                }
                break;

            case 9992:
                //修改行程数据
                if (data != null) {
                    // The changed trip data is passed to the header adapter only when the intent
                    // carries it and the header exists.
                    ExTripModel exTripModel = (ExTripModel) data.getSerializableExtra("tripdata");
                    if (toAdapter != null) {
                        toAdapter.updateTripData(exTripModel);
                    }
                }
                break;
            case 10034:
                images = PictureSelector.obtainMultipleResult(data);
                if (images == null || images.size() == 0) {
                    return;
                }
                // Only the first picked item is used for this request code; it goes through the
                // same video and image split as the comment picker.
                LocalMedia localMedia = images.get(0);
                if (localMedia.getMimeType().contains("video")) {
                    String videoPath = localMedia.getRealPath();
                    String videoImage = VideoUtils.getVideoThumb(ExhibitionFieldInfoActivity.this, videoPath);
                    WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                    imgBean.setImgType(2);
                    imgBean.setLocationPath(videoImage);
                    imgBean.setVideoPath(videoPath);
                    presenter.commentAddImg(imgBean);
                } else {
                    WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                    imgBean.setImgType(1);
                    imgBean.setLocationPath(localMedia.getRealPath());
                    presenter.commentAddImg(imgBean);
                }
                break;
            case 99:
            case 100:
                images = PictureSelector.obtainMultipleResult(data);
                if (images == null || images.size() == 0) {
                    return;
                }
                // The draft comes from the id held by the scene dialog. Its content model is
                // replaced with a new ExSceneModel, so the picked images are its only scenes. The
                // scene editor then opens with the same draft id.
                TalkartDraftBean draftBean = TalkartDraftData.getInstance().getDraftBean(sceneDialog.getDraftId());
                draftBean.setContentModel(new ExSceneModel());
                for (LocalMedia media : images) {
                    ExScenelBean scenelBean = new ExScenelBean();
                    scenelBean.setImgLocalPath(media.getRealPath());
                    ((ExSceneModel) draftBean.getContentModel()).addScenelBeans(scenelBean);
                }
                Intent intent = new Intent(this, ExSceneInfoActivity.class);
                intent.putExtra("draftId", sceneDialog.getDraftId());
                this.startActivity(intent);
                break;
            case 13001:
                if (data != null) {
                    // The friend and group lists from the result are passed as they are to the
                    // presenter's share call.
                    ArrayList friend_list = (ArrayList<Object>) data.getSerializableExtra("friend_list");
                    ArrayList group_list = (ArrayList<Object>) data.getSerializableExtra("group_list");
                    presenter.shareShuohua(friend_list, group_list);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies a like change for one info id into both lists; each adapter is skipped if it has not
     * been created.
     */
    @Subscribe
    public void onEventMainThread(LoveRefreshEvent loveRefreshEvent) {
        if (loveRefreshEvent == null) {
            return;
        }
        if (itemAdapter != null) {
            itemAdapter.updateInfoLove(loveRefreshEvent.getInfoId(), loveRefreshEvent.getLoveModel());
        }
        if (sceneAdapter != null) {
            sceneAdapter.updateInfoLove(loveRefreshEvent.getInfoId(), loveRefreshEvent.getLoveModel());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftEvent(ExDraftEvent event) {
        if (event == null) {
            return;
        }
        event.getExId();
        // With no scene list yet, scenes are fetched from the start. Otherwise the page after the
        // last shown scene is requested, so it is appended to the existing list.
        if (sceneAdapter == null) {
            presenter.loadSceneData();
        } else {
            presenter.loadNextSceneData(sceneAdapter.getLastId());
        }
    }
}
