/*
 * Shows hot exhibition venues as a horizontal tab menu above a swipeable page list, with one page
 * per label from ExConfigData. loadData fetches the labels list once and uses it for both the menu
 * adapter and the fragment list, so menu index i and page i always refer to the same label.
 * Tapping a tab moves the ViewPager to that index. Scrolling the pager feeds its position back
 * into the adapter's selected index and scrolls the menu to that tab. The layout is set in
 * initVariables, the title in initViews, and the lists are built in loadData.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.exhibition.data.ExConfigData;
import com.galveria.talkart.exhibition.exmodel.ExSortModel;
import com.galveria.talkart.exhibition.view.fragment.ExhibitionHotFragment;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionHotActivity extends TalkartBaseActivity {

    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_title_right_text)
    TextView tvTitleRightText;
    @BindView(R.id.rl_title_right)
    LinearLayout rlTitleRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv_ex_hot_menu)
    RecyclerView rvExHotMenu;
    @BindView(R.id.vp_ex_hot_list)
    ViewPager vpExHotList;

    /**
     * Holds the selected tab index. It is created in loadData and updated from the pager's scroll
     * callback.
     */
    ExHotMenuAdapter exHotMenuAdapter;

    @Override
    protected void initVariables(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_ex_hot);

    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        // The title reads "Hot exhibition halls".
        tvTitleText.setText("热门展馆");

        // Applies the app's font handling to the whole content view. Menu items are inflated
        // later, so each holder applies it again to its own view.
        DensityUtils.applyFont(this,getView());
    }

    @Override
    protected void loadData()
    {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, rlTitle);
        List<ExSortModel> lables = ExConfigData.getInstance().getExHotLable();
        ArrayList<Fragment> fragments = new ArrayList<>();


        // Builds one fragment per label from the label's value, in label order. This order keeps
        // pages aligned with menu positions.
        for (int i=0;i<lables.size();i++)
        {
            fragments.add(ExhibitionHotFragment.newInstance(lables.get(i).getValue()));
        }

        exHotMenuAdapter = new ExHotMenuAdapter(this, lables);

        exHotMenuAdapter.setExHotMenuOnClickListener(new ExHotMenuOnClickListener() {
            @Override
            public void onClickListener(int index)
            {
                // The menu passes its adapter position, which equals the page index because both
                // lists come from lables.
                vpExHotList.setCurrentItem(index);
            }
        });

        // The menu is horizontal and not reversed, so index 0 is the leftmost tab.
        rvExHotMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        rvExHotMenu.setAdapter(exHotMenuAdapter);

        vpExHotList.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),fragments));

        vpExHotList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a swipe, and position is the page at the
                // left edge. For example, dragging from page 2 toward page 3 reports 2 until page
                // 3 reaches the edge, then 3, so the highlight follows the drag. Each call rebinds
                // the whole menu through notifyDataSetChanged.
                exHotMenuAdapter.setSelect(position);
                // scrollToPosition only scrolls far enough to bring the tab into view and does not
                // center it.
                rvExHotMenu.scrollToPosition(position);
            }

            @Override
            public void onPageSelected( int position) {

            }

            @Override
            public void onPageScrollStateChanged( int state) {

            }
        });
    }

    /**
     * Only the back area is wired here, and tapping it closes the activity.
     */
    @OnClick({R.id.rl_title_left})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_title_left:
                finish();
                break;
        }
    }

    /**
     * 顶部菜单适配器
     */
    class ExHotMenuAdapter extends RecyclerView.Adapter<ExHotMenuHolder>
    {
        private List<ExSortModel> data;
        /**
         * index is the selected tab position. It is 0 until setSelect is called, so the first tab
         * starts highlighted.
         */
        private int index;

        private LayoutInflater inflater;
        private Context context;
        public ExHotMenuOnClickListener exHotMenuOnClickListener;

        public ExHotMenuAdapter(Context context, List<ExSortModel> data)
        {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Rebinds every item so the old tab loses the highlight and the new one gains it.
         */
        public void setSelect(int index)
        {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public ExHotMenuHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            ExHotMenuHolder msgHolder = new ExHotMenuHolder(context, this, inflater.inflate(R.layout.layout_ex_hot_menu_item, parent, false));
            return msgHolder;
        }

        @Override
        public void onBindViewHolder(ExHotMenuHolder holder, int position)
        {
            // Passes the selected index instead of a per-item flag. The holder compares it with
            // its own adapter position.
            holder.setData(index,data.get(position));
        }

        @Override
        public int getItemCount()
        {
            // A null list shows no tabs instead of failing.
            return data == null ? 0 : data.size();
        }

        public void setExHotMenuOnClickListener(ExHotMenuOnClickListener exHotMenuOnClickListener)
        {
            this.exHotMenuOnClickListener = exHotMenuOnClickListener;
        }
    }

    /**
     * Callback from a tapped tab to the activity, carrying the tab's position.
     */
    interface ExHotMenuOnClickListener
    {
        void onClickListener(int index);
    }

    /**
     * 菜单项视图
     */
    class ExHotMenuHolder extends RecyclerView.ViewHolder
    {

        TextView v_ex_hot_menu_title;
        View v_ex_hot_menu_line;
        RelativeLayout rl_ex_hot_menu_item;
        Context context;
        ExHotMenuAdapter adapter;
        public ExHotMenuHolder(Context context,ExHotMenuAdapter adapter,View v)
        {
            super(v);
            this.context = context;
            this.adapter = adapter;
            // The font is applied once per inflated item view, so a reused holder keeps it.
            DensityUtils.applyFont(context,v);
            v_ex_hot_menu_title = v.findViewById(R.id.v_ex_hot_menu_title);
            v_ex_hot_menu_line = v.findViewById(R.id.v_ex_hot_menu_line);
            rl_ex_hot_menu_item = v.findViewById(R.id.rl_ex_hot_menu_item);
        }

        public void setData(int select, ExSortModel item)
        {
            String title = item.getName();
            v_ex_hot_menu_title.setText(title);

            // The selected tab gets the accent color and a visible underline. Other tabs get gray
            // text, and GONE removes their underline from the layout.
            if (getAdapterPosition() == select){
                v_ex_hot_menu_title.setTextColor(ContextCompat.getColor(context,R.color.pai_color));
                v_ex_hot_menu_line.setVisibility(View.VISIBLE);
            }else {
                v_ex_hot_menu_title.setTextColor(ContextCompat.getColor(context,R.color.shuohua_gray_1));
                v_ex_hot_menu_line.setVisibility(View.GONE);
            }

            // A new listener is set on every bind. It reads getAdapterPosition at click time, so
            // it reports the holder's current position, not the one it had when bound.
            rl_ex_hot_menu_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.exHotMenuOnClickListener != null){
                        adapter.exHotMenuOnClickListener.onClickListener(getAdapterPosition());
                    }

                }
            });
        }
    }

    /**
     * 列表页面适配器
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fragments arrive in page order, and getItem returns the same instance for a given
         * position each time it is asked.
         */
        ArrayList<Fragment> fragments;

        public ViewPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Adds space pixels on both sides of every item, so neighbours end up 2*space apart while each
     * end gets one space. For example, space 8 gives 16 between tabs and 8 at each edge.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
            outRect.left = space;
        }
    }

}
