/*
 * Shows the user's exhibition trips in one of two modes chosen by the launching Intent's action:
 * current trips, or expired trips with a clear-all command. initVariables builds the presenter and
 * picks the mode, initViews sets the titles and the list, and loadData asks the presenter for the
 * first page. The presenter answers through the ExMeTripContract.View callbacks requestMeTrip,
 * requestMeTripNext and requestDelMeTrip. Paging passes the adapter's last id, a tap opens the
 * exhibition's details, and a long press offers edit or delete. A delete position of -1 marks the
 * clear-all path, which reloads the whole list.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.listener.OnItemClickListener;
import com.galveria.talkart.customview.recycle.listener.OnItemLongClickListener;
import com.galveria.talkart.customview.recycle.listener.OnLoadListener;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.exhibition.contract.ExMeTripContract;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.exhibition.presenter.ExMeTripPresenter;
import com.galveria.talkart.exhibition.view.adapter.ExMeTripAdapter;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.List;

public class ExHibitionMeTripActivity extends TalkartBaseActivity implements
        ExMeTripContract.View {
    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.tv_title_right_text)
    TextView tvTitleRightText;
    @BindView(R.id.rl_title_right)
    LinearLayout rlTitleRight;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv_ex_me_trip)
    JRecyclerView rvExMeTrip;
    @BindView(R.id.iv_not_data)
    ImageView ivNotData;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    @BindView(R.id.ll_not_data)
    LinearLayout llNotData;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Starts as true but is overwritten in initVariables before initViews or the title-right click
     * read it.
     */
    private boolean isExNotAt = true;
    ExMeTripPresenter presenter;
    ExMeTripAdapter exMeTripAdapter;
    LinearLayoutManager linearLayoutManager;

    /**
     * Runs before initViews. The same action string goes to the presenter, so the screen and the
     * presenter work in the same mode.
     */
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ex_me_trip);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, toolbar);
        setSupportActionBar(toolbar);
        String action = getIntent().getAction();
        presenter = new ExMeTripPresenter(this, this, action);
        isExNotAt = action.equals("1");//1为我的行程，否则为过期行程
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // In current mode the right title text links to expired trips; in expired mode it is the
        // clear command handled by delAllTrip.
        tvTitleRightText.setTextColor(getResources().getColor(R.color.shuohua_gray_15));
        if (isExNotAt) {
            tvTitleText.setText("我的行程");
            tvTitleRightText.setText("过期行程");
            tvTitleRightText.setTextSize(13);
        } else {
            tvTitleText.setText("过期行程");
            tvTitleRightText.setText("清除");
        }
        tvNotData.setText("暂无数据");
        // Puts a 10dp gap under every row, converted to pixels here because SpaceItemDecoration
        // works in raw pixels.
        rvExMeTrip.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 10)));
        linearLayoutManager = new LinearLayoutManager(this);
        rvExMeTrip.setLayoutManager(linearLayoutManager);
        exMeTripAdapter = new ExMeTripAdapter(this);
        rvExMeTrip.setAdapter(exMeTripAdapter);

        // Load-more stays on until requestMeTripNext receives an empty page.
        rvExMeTrip.setLoadMore(true);
        rvExMeTrip.setOnLoadListener(new OnLoadListener() {
            @Override
            public void loadMore() {
                // The id of the last loaded item is the cursor for the next page.
                presenter.loadMeTripNext(exMeTripAdapter.getLastId());
            }
        });
        rvExMeTrip.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                ExTripModel model = exMeTripAdapter.getItemData(position);
                // getItemData may return null, and then the tap is ignored.
                if (model != null) {
                    Intent intent = new Intent(ExHibitionMeTripActivity.this, ExhibitionFieldInfoActivity.class);
                    // The detail screen only receives the trip's id, under the key "exid".
                    intent.putExtra("exid", model.getId());
                    startActivity(intent);
                }
            }
        });
        rvExMeTrip.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                finadsMenu(position);
                return false;
            }
        });
    }

    /**
     * Shows a two-item list dialog for the long-pressed row: choice 0 opens
     * ExhibitionTripInfoActivity with the whole model under "tripdata", and choice 1 asks the
     * presenter to delete it. The position goes to the presenter so requestDelMeTrip can remove
     * that row.
     */
    private void finadsMenu(int position) {
        String[] items = {"修改行程", "删除行程"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The model is fetched when an option is picked, using the position captured at
                // the long press.
                ExTripModel model = exMeTripAdapter.getItemData(position);
                switch (which) {
                    case 0:
                        Intent intent = new Intent(ExHibitionMeTripActivity.this, ExhibitionTripInfoActivity.class);
                        intent.putExtra("tripdata", model);
                        startActivity(intent);
                        break;
                    case 1:
                        presenter.delMeTrip(position, model.getId());
                        break;
                }
            }
        }).show();

    }

    /**
     * The progress indicator shown here is dismissed in requestMeTrip. This method is also called
     * again after a successful clear-all to refresh the list.
     */
    @Override
    protected void loadData() {
        //加载用户行程
        showProgress();
        presenter.loadMeTrip();
    }

    @OnClick({R.id.rl_title_left, R.id.rl_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.rl_title_right:
                // Opens a new copy of this screen with action "2". Any action other than "1"
                // selects expired mode.
                if (isExNotAt) {//跳转至过期行程
                    Intent intent = new Intent(ExHibitionMeTripActivity.this, ExHibitionMeTripActivity.class);
                    intent.setAction("2");
                    startActivity(intent);
                } else {
                    delAllTrip();
                }
                break;
        }
    }

    /**
     * Builds the confirm dialog on first use and reuses it afterwards. The confirm button is
     * passed first, so which == 0 means confirm. It sends delMeTrip with position -1, and that -1
     * makes requestDelMeTrip reload instead of removing one row. The dialog closes after either
     * button.
     */
    private void delAllTrip() {
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(this);
            alertDialog.setContent("是否清除过期行程");
            TalkartAlertButton buttonSubmit = new TalkartAlertButton();
            buttonSubmit.setText("确定");
            TalkartAlertButton buttonCancle = new TalkartAlertButton();
            buttonCancle.setText("取消");
            alertDialog.setButtons(buttonSubmit, buttonCancle);
            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                @Override
                public void onAlertDialogClick(int which) {
                    if (which == 0)
                        presenter.delMeTrip(-1, "");
                    alertDialog.dismiss();
                }
            });
        }
        alertDialog.show();
    }

    private TalkartAlertDialog alertDialog;

    /**
     * A null or empty first page shows the empty placeholder and hides the list. Otherwise the
     * adapter's data is replaced, since the append flag is false. Progress is dismissed in both
     * cases.
     */
    @Override
    public void requestMeTrip(List<ExTripModel> data) {
        if (data == null || data.size() == 0) {
            llNotData.setVisibility(View.VISIBLE);
            rvExMeTrip.setVisibility(View.GONE);
        } else {
            rvExMeTrip.setVisibility(View.VISIBLE);
            llNotData.setVisibility(View.GONE);
            exMeTripAdapter.setData(data, false);
        }
        dismissProgress();

    }

    /**
     * An empty page turns off further load-more, and a non-empty one is appended. The
     * load-complete state is reset either way, so the footer stops its loading state.
     */
    @Override
    public void requestMeTripNext(List<ExTripModel> data) {
        if (data == null || data.size() == 0) {
            rvExMeTrip.setLoadMore(false);
        } else {
            exMeTripAdapter.setData(data, true);
        }
        rvExMeTrip.setLoadCompleteState();
    }

    /**
     * Only state 1 counts as success; any other state leaves the list as it is without a message.
     * Position -1 reloads everything through loadData, and any other position shows a toast and
     * removes just that row.
     */
    @Override
    public void requestDelMeTrip(int state, int position) {
        if (state == 1) {
            if (position == -1) {
                loadData();
            } else {
                ToastUtil.makeTextSuccess(ExHibitionMeTripActivity.this, "删除成功");
                exMeTripAdapter.delData(position);
            }
        }
    }

    /**
     * Sets only the bottom offset, so every item, the last one included, gets space pixels below
     * it and nothing above.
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
}
