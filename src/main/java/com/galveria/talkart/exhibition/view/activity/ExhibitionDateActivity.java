/*
 * Shows an exhibition calendar above a paged list of trips for the chosen day, and lets the user
 * open a trip or their own trip list. initViews wires up the calendar, the list and the scroll
 * container. loadData asks the presenter for today's trips and for the days to mark. The presenter
 * answers through the requestEx callbacks, which fill the adapter, switch the empty state and
 * dismiss the progress shown before each day request. Selecting a date or changing the month
 * recomputes currentLoction, the factor that scales how far the calendar slides while the list
 * scrolls.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.galveria.talkart.exhibition.contract.ExDateContract;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.exhibition.presenter.ExDatePresenter;
import com.galveria.talkart.exhibition.utils.EventDecorator;
import com.galveria.talkart.exhibition.utils.HighlightWeekendsDecorator;
import com.galveria.talkart.exhibition.utils.MySelectorDecorator;
import com.galveria.talkart.exhibition.utils.ScrollableLayout;
import com.galveria.talkart.exhibition.utils.SpecialCalendar;
import com.galveria.talkart.exhibition.view.adapter.ExDataAdapter;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.nineoldandroids.view.ViewHelper;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 展会日历
 */
public class ExhibitionDateActivity extends TalkartBaseActivity implements OnDateSelectedListener, OnMonthChangedListener, ExDateContract.View {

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
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.rl_ex_data_list)
    JRecyclerView rlExDataList;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.iv_not_data)
    ImageView ivNotData;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    @BindView(R.id.ll_not_data)
    LinearLayout llNotData;

    private ExDatePresenter presenter;
    private ExDataAdapter exDataAdapter;
    /**
     * Ratio applied to the scroll offset when sliding the calendar: 1.0 when the selected day is
     * in the first week row, down to 0.0 in the sixth. Only setCurrentLoction sets it.
     */
    private float currentLoction;

    @Override
    protected void initVariables(Bundle savedInstanceBundle) {
        setContentView(R.layout.activity_exhibition_date);
        presenter = new ExDatePresenter(this, this);
        DensityUtils.applyFont(this, getView());
    }

    @Override
    protected void initViews(Bundle savedInstanceBundle) {
        StatusBarUtil.setTranslucentForImageViewInFragment(this,toolbar);
        tvTitleRightText.setText("我的行程");
        tvTitleRightText.setTextColor(getResources().getColor(R.color.shuohua_gray_15));
        tvNotData.setText("暂无数据");



        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);

        calendarView.setTopbarVisible(false);
        Calendar calendar = Calendar.getInstance();

        calendarView.setSelectedDate(calendar.getTime());


        // Calendar.MONTH is zero-based, so 1 is added both for the title and for
        // setCurrentLoction, which works with months 1 to 12.
        tvTitleText.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH)+1) + "月");


        setCurrentLoction(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));


        rlExDataList = (JRecyclerView) findViewById(R.id.rl_ex_data_list);
        rlExDataList.setLayoutManager(new LinearLayoutManager(this));
        exDataAdapter = new ExDataAdapter(this);
        rlExDataList.setAdapter(exDataAdapter);
        rlExDataList.setLoadMore(true);
        // When the list reaches its end, the presenter is asked for the page after the adapter's
        // last item id; the answer arrives in requestExDateNext.
        rlExDataList.setOnLoadListener(new OnLoadListener() {
            @Override
            public void loadMore() {
                //加载下一页数据
                presenter.loadNextDate(exDataAdapter.getLastId());
            }
        });
        rlExDataList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View v, int position) {
                ExTripModel itemData = exDataAdapter.getItemData(position);
                // A null item from the adapter opens nothing; otherwise the trip id is passed to
                // the field info screen as the "exid" extra.
                if (itemData != null) {
                    String id = itemData.getId();
                    Intent intent = new Intent(ExhibitionDateActivity.this, ExhibitionFieldInfoActivity.class);
                    intent.putExtra("exid", id);
                    startActivity(intent);
                }

            }
        });

        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The calendar moves by the scroll offset times currentLoction: with a factor of
                // 0.8, a scroll of 100 shifts it by 80, and with 0.0 it stays in place.
                ViewHelper.setTranslationY(calendarView,currentY*currentLoction);//根据指定的值,处理移动
            }
        });

        scrollableLayout.getHelper().setCurrentContainer(rlExDataList);

        //添加选中的时间背景
        calendarView.addDecorators(
                new MySelectorDecorator(this),
                new HighlightWeekendsDecorator(this)//变色显示周六、周日.

        );
        // The decorators were just added, so the calendar is told to apply them again.
        calendarView.invalidateDecorators();
        // Weekday headers come from the custom_weekdays string array instead of the calendar's
        // default labels.
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));
    }

    @Override
    protected void loadData() {
        showProgress();
        // Today's date goes to the presenter as yyyy-MM-dd; the progress shown just before is
        // dismissed by requestExDate or requestExError.
        presenter.initExDate(TimeUtils.getTime(System.currentTimeMillis(),"yyyy-MM-dd"));
        // Separately requests the days to mark; the answer comes to requestExTop, which does not
        // touch the progress indicator.
        presenter.loadExDateTop();

    }

    /**
     * Calendar helper used only by setCurrentLoction.
     */
    SpecialCalendar sc = new SpecialCalendar();

    private void setCurrentLoction(int year, int month, int day) {

        boolean isLeapyear = sc.isLeapYear(year);
        sc.getDaysOfMonth(isLeapyear, month);
        //每个月的第一天是周几
        int dayOfWeek = sc.getWeekdayOfMonth(year, month);

        // lines is the zero-based week row of the day, with dayOfWeek counted as the cells before
        // day 1, except 7, which counts as none. Example: dayOfWeek 3 and day 10 give (10+3-1)/7 =
        // 1, so currentLoction = (5-1)*0.2 = 0.8. Day 31 with dayOfWeek 6 gives 36/7 = 5, so the
        // factor is 0.
        int lines = 0;
        if (dayOfWeek!=7) {
            lines = (day+dayOfWeek-1)/7;
        } else {            //周日为第一天
            // When the week starts on the first of the month, day 10 gives 9/7 = 1, and days 1 to
            // 7 stay in row 0.
            lines = (day-1)/7;
        }

        //根据所选日期所在的行计算日历随滚动的位移比例
        currentLoction = ((5-lines))*0.2f;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The factor is recomputed for the new row before the list reloads; the month gets 1 added
        // here as it does elsewhere.
        setCurrentLoction(date.getYear(),date.getMonth()+1,date.getDay());
        showProgress();
        // The date is sent as year-month-day with no zero padding, unlike the yyyy-MM-dd form used
        // in loadData. The selected flag is not checked, so every selection event reloads the
        // list.
        presenter.initExDate(date.getYear()+"-"+ (date.getMonth()+1) +"-"+date.getDay());
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // A month swipe changes only the title and the slide factor and sends no list request. Day
        // 1 always lands in row 0 for a dayOfWeek up to 7, so the factor becomes 1.0.
        tvTitleText.setText(date.getYear() + "年" + (date.getMonth()+1) + "月");

        setCurrentLoction(date.getYear(),date.getMonth()+1,1);
    }
    @OnClick({R.id.rl_title_left, R.id.rl_title_right})
    public void onViewClicked(View view) {
        // Back finishes the activity; the right title button opens the user's trip list.
        switch (view.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.rl_title_right:
                Intent intent = new Intent(this, ExHibitionMeTripActivity.class);
                // The action is the string "1", built by joining the number with an empty string.
                intent.setAction(1 + "");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void requestExDate(List<ExTripModel> list,String select) {
        // A null or empty first page switches to the empty-state view. Otherwise the adapter's
        // data is set with false as its second argument, where requestExDateNext passes true.
        // Load-more is turned back on here, since an earlier empty next page may have turned it
        // off.
        if (list != null && list.size() != 0) {
            rlExDataList.setVisibility(View.VISIBLE);
            llNotData.setVisibility(View.GONE);
            exDataAdapter.setData(list,false,select);
            rlExDataList.setLoadMore(true);
        } else {
            rlExDataList.setVisibility(View.GONE);
            llNotData.setVisibility(View.VISIBLE);
        }
        // Dismisses the progress shown by loadData or onDateSelected, whichever branch ran.
        dismissProgress();
    }

    @Override
    public void requestExError(int state, String message) {
        // Any error shows the message as a toast, hides the list and shows the empty state; the
        // state code is not used.
        ToastUtil.makeText(this, message);
        rlExDataList.setVisibility(View.GONE);
        llNotData.setVisibility(View.VISIBLE);
        dismissProgress();
    }

    @Override
    public void requestExDateNext(List<ExTripModel> exTripModels) {
        // A null or empty next page turns load-more off so the list stops asking. A non-empty one
        // goes to the adapter with true and an empty select value.
        if (exTripModels != null && exTripModels.size() != 0) {
            exDataAdapter.setData(exTripModels,true,"");
        } else {
            rlExDataList.setLoadMore(false);
        }
        // Called in both cases, so the list leaves its loading state whether or not more data
        // came.
        rlExDataList.setLoadCompleteState();
    }

    /**
     * 展会日期
     */
    @Override
    public void requestExTop(List<ExTripModel> exTripModels, boolean select) {
        // The adapter gets the list even when it is null or empty; only the calendar marking below
        // is skipped then.
        exDataAdapter.setTopData(exTripModels,select);

        if (exTripModels != null && exTripModels.size() != 0) {
            ArrayList<CalendarDay> calendarDays = new ArrayList<>();
            for (ExTripModel etm:exTripModels) {
                // Each trip's plan_time is turned into a date and then a CalendarDay, so several
                // trips on one day add repeated entries to the list.
                calendarDays.add(CalendarDay.from(TalkartTimeUtil.timeToDate(etm.getPlan_time())));
            }

            // Marks the collected days on the calendar with an event decorator.
            calendarView.addDecorator(
                    new EventDecorator(this, calendarDays)
            );
        }




    }


    /**
     * @param requestCode 请求参数
     * @param resultCode  返回参数
     * @param data      意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9001 with RESULT_OK is handled: the calendar marks are reloaded, and
        // the returned trip replaces the adapter item at position, which is -1 if that extra is
        // absent.
        if (requestCode == 9001 && resultCode == RESULT_OK) {
            //刷新展会标注
            presenter.loadExDateTop();

            ExTripModel exTripModel = (ExTripModel) data.getSerializableExtra("tripdata");
            int position = data.getIntExtra("position",-1);

            exDataAdapter.update(position,exTripModel);

        }
    }
}
