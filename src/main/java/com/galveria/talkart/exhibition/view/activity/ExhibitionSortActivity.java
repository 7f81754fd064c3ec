/*
 * Shows a list of exhibitions filtered by two drop-down menus and loads further pages as the list
 * scrolls. Loading starts in loadData, which asks the presenter for the sort options. The
 * presenter answers through setSortType, which builds the top menu, hands the options to the popup
 * and requests the first page. Menu picks come back through the popup's listener and request a
 * fresh first page with both current values, while reaching the end of the list requests the next
 * page from the adapter's last id. Results arrive in requestExSort and requestExSortNext and
 * errors in requestHttpError, and each of these ends the progress or loading state its request
 * opened.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.listener.OnItemClickListener;
import com.galveria.talkart.customview.recycle.listener.OnLoadListener;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.exhibition.contract.ExSortContract;
import com.galveria.talkart.exhibition.exmodel.ExSortModel;
import com.galveria.talkart.exhibition.presenter.ExSortPresenter;
import com.galveria.talkart.exhibition.view.ExSortMenuPopupWindow;
import com.galveria.talkart.exhibition.view.adapter.ExhibitionSortAdapter;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.VideoUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExhibitionSortActivity extends TalkartBaseActivity implements ExSortContract.View {

    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.tv_title_right_text)
    TextView tvTitleRightText;
    @BindView(R.id.rl_title_right)
    LinearLayout rlTitleRight;
    @BindView(R.id.ll_ex_sort_menu)
    LinearLayout llExSortMenu;
    @BindView(R.id.rv_ex_sort_list)
    JRecyclerView rvExSortList;
    private ExSortPresenter presenter;
    private ExhibitionSortAdapter adapter;
    /**
     * The minimum absolute vertical scroll step, in pixels, before the back-to-top button reacts;
     * as a field it starts at 0.
     */
    int mScrollThreshold;
    private LinearLayoutManager linearLayoutManager;
    private ExSortMenuPopupWindow exSortMenuPopupWindow;
    /**
     * The arrow of the menu tab whose popup is open, kept so the dismiss listener can rotate that
     * same arrow back.
     */
    private View showMenuArrow;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.id_toolbar)
    Toolbar id_toolbar;
    /**
     * Taken from the launching intent and passed to the presenter in loadData; it is null when the
     * extra is missing.
     */
    String type;
    @BindView(R.id.ll_not_data)
    LinearLayout ll_not_data;
    @BindView(R.id.tv_not_data)
    TextView tv_not_data;
    /**
     * Menu title views in tab order; index i is the tab type that showMenu and the popup listener
     * use.
     */
    private List<TextView> menuTitleViews;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_exhobition_sort);
        presenter = new ExSortPresenter(this, this, this);
        DensityUtils.applyFont(this, this.getView());
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar(id_toolbar);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, id_toolbar);
        tvTitleText.setText("分类看展");
        tv_not_data.setText("暂无数据");
        linearLayoutManager = new WrapContentLinearLayoutManager(this);
        rvExSortList.setLayoutManager(linearLayoutManager);
        adapter = new ExhibitionSortAdapter(this, presenter);
        rvExSortList.setAdapter(adapter);

        // Paging is on from the start. requestExSortNext turns it off at the end of the list, and
        // a new menu choice turns it back on.
        rvExSortList.setLoadMore(true);
        rvExSortList.setOnLoadListener(new OnLoadListener() {
            @Override
            public void loadMore() {
                // The adapter's last id is the cursor for the next page.
                presenter.loadExNextData(adapter.getLastId());
            }
        });
        rvExSortList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // A null row map launches nothing. Otherwise the row's id goes to the detail
                // screen under the extra name exid.
                Map<String, String> itemData = adapter.getItemData(position);
                if (itemData != null) {
                    String id = itemData.get("id");
                    Intent intent = new Intent(ExhibitionSortActivity.this, ExhibitionFieldInfoActivity.class);
                    intent.putExtra("exid", id);
                    startActivity(intent);
                }

            }
        });
        exSortMenuPopupWindow = new ExSortMenuPopupWindow(this);
        exSortMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on any dismiss, including after a selection, and turns the stored arrow
                // from 180 back to 0 over the same 500 ms it took to open.
                if (showMenuArrow != null) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(showMenuArrow, "rotation", 180, 0);
                    animator.setDuration(500);
                    animator.start();
                }
            }
        });

        exSortMenuPopupWindow.setExSortMenuListen(new ExSortMenuPopupWindow.ExSortMenuListen() {
            @Override
            public void selectExSortMenu(int type, Map<Integer, ExSortModel> map) {
                // type is the tab index, so the matching title takes the chosen option's name. The
                // request always sends both filters, keys 0 and 1, in the same order setSortType
                // uses for langs and orders, with an empty first argument as on the first load.
                menuTitleViews.get(type).setText(map.get(type).getName());
                showProgress();
                presenter.loadExSortData("", map.get(0).getValue(), map.get(1).getValue());
                exSortMenuPopupWindow.dismiss();
                // Re-enables paging that an earlier empty next page may have switched off, since
                // the new filter starts a fresh list.
                rvExSortList.setLoadMore(true);
            }
        });

        //滚动时显示或隐藏回到顶部按钮
        rvExSortList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with a threshold of 10: a dy of -15 shows the back-to-top button, a dy
                // of 15 hides it, and a dy of -5 leaves it as it is.
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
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
        presenter.initSortType(type);
    }

    /**
     * Records the arrow first so the popup's dismiss listener, which may run later, rotates the
     * right one. The popup is anchored to the menu bar and opened for the given tab index.
     */
    private void showMenu(int type, View arrow) {
        this.showMenuArrow = arrow;
        exSortMenuPopupWindow.showPop(llExSortMenu, type);
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "rotation", 0, 180);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Rebuilds the menu bar from scratch. Each item gets weight 1 and zero width so all tabs share
     * the bar equally, and a thin divider goes before every item except the first. With two items
     * the bar holds item, divider, item, and menuTitleViews holds two titles.
     */
    private void setMenu(List<ExSortModel> list) {
        LayoutInflater inflater = LayoutInflater.from(this);
        llExSortMenu.removeAllViews();
        menuTitleViews = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                View line = new View(this);
                line.setBackgroundResource(R.color.line_color);
                // The divider is 0.5 dp wide and 18 dp tall, converted to pixels.
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 0.5f), DensityUtils.dip2px(this, 18));
                llExSortMenu.addView(line, lineParams);
            }
            View view = inflater.inflate(R.layout.layout_ex_sort_top_menu_item, null);
            TextView tv_ex_sort_top_menu_title = (TextView) view.findViewById(R.id.tv_ex_sort_top_menu_title);
            menuTitleViews.add(tv_ex_sort_top_menu_title);
            tv_ex_sort_top_menu_title.setText(list.get(i).getName());
            ImageView iv_ex_sort_top_menu_arrow = (ImageView) view.findViewById(R.id.iv_ex_sort_top_menu_arrow);
            // Copied into a per-iteration local so each click listener captures its own tab index.
            int tabType = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(tabType, iv_ex_sort_top_menu_arrow);
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            llExSortMenu.addView(view, layoutParams);
        }
    }

    @Override
    public void setSortType(ExSortModel exhibition, ExSortModel langs, ExSortModel orders) {
        // Guarded because the popup is created in initViews. The exhibition option goes only to
        // the popup and gets no tab of its own.
        if (exSortMenuPopupWindow != null) {
            exSortMenuPopupWindow.setSelectMenuData(exhibition, langs, orders);
        }
        List<ExSortModel> tags = new ArrayList<>();
        // This order fixes the tab indices: langs is tab 0 and orders is tab 1, matching the map
        // keys read in selectExSortMenu.
        tags.add(langs);
        tags.add(orders);
        setMenu(tags);
        showProgress();
        presenter.loadExSortData("", langs.getValue(), orders.getValue());
    }

    @Override
    public void requestExSort(List<Map<String, String>> list) {
        dismissProgress();
        // Null and empty are treated alike: the empty-state panel replaces the list.
        if (list == null || list.size() == 0) {
            ll_not_data.setVisibility(View.VISIBLE);
            rvExSortList.setVisibility(View.GONE);
        } else {
            rvExSortList.setVisibility(View.VISIBLE);
            ll_not_data.setVisibility(View.GONE);
            // The first page is passed with false; later pages in requestExSortNext use true.
            adapter.setData(list, false);
        }
    }

    @Override
    public void requestHttpError(String msg) {
        dismissProgress();
        // Also clears the load-more state, so a failed page request does not leave the list stuck
        // loading; the toast is skipped for an empty message.
        rvExSortList.setLoadCompleteState();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.makeText(this, msg);
        }
    }


    @Override
    public void requestExSortNext(List<Map<String, String>> list) {
        // A null or empty page ends paging until the next menu selection; otherwise the page goes
        // to the adapter with true.
        rvExSortList.setLoadCompleteState();
        if (list == null || list.size() == 0) {
            rvExSortList.setLoadMore(false);
        } else {
            adapter.setData(list, true);
        }
    }

    @OnClick({R.id.iv_go_back, R.id.rl_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                // Jumps to the top and hides the button at once instead of waiting for a scroll
                // event.
                rvExSortList.scrollToPosition(0);
                ivGoBack.setVisibility(View.GONE);
                break;
            case R.id.rl_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes build one bean per picked item. Video items get type 2, with a thumbnail path
        // from VideoUtils as the location and the file path as the video path; other items get
        // type 1 with their own path. Each bean goes to the presenter, and a missing or empty
        // result returns early.
        switch (requestCode) {
            case 66://图片选择
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                if (medias == null || medias.size() == 0) {
                    return;
                }
                for (LocalMedia media : medias) {
                    if (media.getMimeType().contains("video")) {//视频
                        String videoPath = media.getRealPath();
                        String videoThumb = VideoUtils.getVideoThumb(this, videoPath);
                        WorkPublishBean.WorkImgBean bean = new WorkPublishBean.WorkImgBean();
                        bean.setImgType(2);
                        bean.setLocationPath(videoThumb);
                        bean.setVideoPath(videoPath);
                        presenter.commentAddImg(bean);
                    } else {
                        WorkPublishBean.WorkImgBean bean = new WorkPublishBean.WorkImgBean();
                        bean.setImgType(1);
                        bean.setLocationPath(media.getRealPath());
                        presenter.commentAddImg(bean);
                    }
                }
                break;
            case 10034://图片选择
                // This code uses only the first picked item, even if several come back.
                List<LocalMedia> medias_one = PictureSelector.obtainMultipleResult(data);
                if (medias_one == null || medias_one.size() == 0) {
                    return;
                }
                LocalMedia media = medias_one.get(0);
                if (media.getMimeType().contains("video")) {//视频
                    String videoPath = media.getRealPath();
                    String videoThumb = VideoUtils.getVideoThumb(this, videoPath);
                    WorkPublishBean.WorkImgBean bean = new WorkPublishBean.WorkImgBean();
                    bean.setImgType(2);
                    bean.setLocationPath(videoThumb);
                    bean.setVideoPath(videoPath);
                    presenter.commentAddImg(bean);
                } else {
                    WorkPublishBean.WorkImgBean bean = new WorkPublishBean.WorkImgBean();
                    bean.setImgType(1);
                    bean.setLocationPath(media.getRealPath());
                    presenter.commentAddImg(bean);
                }
                break;
        }
    }
}
