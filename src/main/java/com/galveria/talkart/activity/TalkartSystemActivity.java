/*
 * Lists the messages of one category, chosen by the "action" intent extra, in a reversed vertical
 * list with pull-to-refresh. initVariables sets the title by category and marks the team and order
 * categories read on opening. It then creates the presenter with the action, which must happen
 * before initViews' refresh listener or loadData use it. The presenter reports back through
 * systemMsgData, systemNextData and systemPrevData, each of which updates the adapter and stops
 * the refresh spinner. For system messages only, the right title button opens a menu that marks
 * all read or deletes all.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.TalkartSystemAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.data.TalkartSystemData;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.mvp.Contract.TalkartSystemContract;
import com.galveria.talkart.mvp.presenter.TalkartSystemPresenter;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.StatusBarUtil;

import java.util.ArrayList;

public class TalkartSystemActivity extends TalkartBaseActivity implements TalkartSystemContract.View {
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
    @BindView(R.id.tv_forbiden_info)
    TextView tvForbidenInfo;
    @BindView(R.id.rv_talkart_system_recycler_view)
    RecyclerView rvTalkartSystemRecyclerView;
    @BindView(R.id.srl_talkart_system_refresh)
    SwipeRefreshLayout srlTalkartSystemRefresh;
    private TalkartSystemAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    CustomizeMenusUtil customizeMenusUtil;
    /**
     * The message category from the intent; it picks the title and behaviour and is passed to both
     * the presenter and the adapter.
     */
    String action;
    TalkartSystemPresenter presenter;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_talkart_system);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, llTitle);
        action = getIntent().getStringExtra("action");
        // The intent must carry the "action" extra, since equals is called on it directly; a
        // category matching none of the three constants gets no title.
        if (action.equals(TalkartMessageBean.SYS_TYPE_SYSTEM)) {
            tvTitile.setText("系统消息");
            tvTitleRight.setText("管理");
            tvTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initMenu();
                }
            });
        }
        if (action.equals(TalkartMessageBean.SYS_TYPE_TALKART)) {
            tvTitile.setText("说画团队");
            // Opening the team or order category marks its messages read at once, whereas system
            // messages are marked read only from the menu.
            TalkartSystemData.getInstance().messageAllRead(1);
        }
        if (action.equals(TalkartMessageBean.SYS_TYPE_ORDER)) {
            tvTitile.setText("订单消息");
            TalkartSystemData.getInstance().messageAllRead(3);
        }
        presenter = new TalkartSystemPresenter(this, this, action);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        llTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The third argument reverses the layout, so adapter position 0 sits at the bottom of the
        // list.
        linearLayoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, true);
        rvTalkartSystemRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TalkartSystemAdapter(this, action);
        rvTalkartSystemRecyclerView.setAdapter(adapter);

        srlTalkartSystemRefresh.setColorSchemeResources(
                R.color.shuohua_huang, R.color.shuohua_gray_1, R.color.baby_blue,
                R.color.white
        );
        srlTalkartSystemRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pulling down asks the presenter for earlier data; the spinner is stopped when
                // systemPrevData reports the insertion.
                srlTalkartSystemRefresh.setEnabled(true);
                presenter.loadPrevData();
            }


        });

        // The spinner moves from 0 to 24dp converted to pixels; on a display with density 2 that
        // is 48px.
        srlTalkartSystemRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));


    }

    @Override
    protected void loadData() {
        // Requests the first page; the presenter answers through systemMsgData.
        presenter.setData();
    }

    @Override
    public void systemMsgData() {
        // A full reload redraws every row and ends any refresh in progress.
        srlTalkartSystemRefresh.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void systemNextData(int from, int size) {
        // Only the inserted range from index from, size items long, is announced, so the rows
        // already shown keep their state.
        adapter.notifyItemRangeInserted(from, size);
        srlTalkartSystemRefresh.setRefreshing(false);
    }

    @Override
    public void systemPrevData(int from, int size) {
        adapter.notifyItemRangeInserted(from, size);
        srlTalkartSystemRefresh.setRefreshing(false);
    }


    /**
     * Builds the menu on first use only and reuses it on later taps.
     */
    private void initMenu() {
        if (customizeMenusUtil == null) {
            customizeMenusUtil = new CustomizeMenusUtil(this);
            ArrayList<String> list = new ArrayList<>();
            list.add("一键阅读所有消息");
            list.add("一键删除所有消息");
            customizeMenusUtil.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
                @Override
                public void onClickListener(int position) {
                    // Case 1 marks all system messages read and case 2 deletes them all, each
                    // followed by a full redraw; any other position only closes the menu.
                    switch (position) {
                        case 1:
                            TalkartSystemData.getInstance().messageAllRead(2);
                            adapter.notifyDataSetChanged();
                            break;
                        case 2:
                            TalkartSystemData.getInstance().messageAllDel(2);
                            adapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                    customizeMenusUtil.dismiss();
                }
            });
            customizeMenusUtil.setMenusTitle(list);
            customizeMenusUtil.creatMenus();
        }
        customizeMenusUtil.show();
    }
}
