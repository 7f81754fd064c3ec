/*
 * Holds the header of the exhibition trip list. ButterKnife binds its views, and a horizontal list
 * with spacing is set up once in the constructor. setData writes the current exhibition name and
 * then picks one of three states. With current trips, it shows them in the list with a "更多" link
 * that opens the trip screen with action "1". With no trips, it hides the list and shows either a
 * past-trips link (action "2") or a "暂无行程" label with the arrow hidden.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.exhibition.view.activity.ExHibitionMeTripActivity;
import com.galveria.talkart.exhibition.view.adapter.ExDataMeAdapter;
import com.galveria.talkart.utils.DensityUtils;

import java.util.List;

public class ExDataTopHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.iv_ex_title_triangle)
    ImageView ivExTitleTriangle;
    @BindView(R.id.tv_ex_title)
    TextView tvExTitle;
    @BindView(R.id.tv_ex_more)
    TextView tvExMore;
    @BindView(R.id.iv_ex_more_triangle)
    ImageView ivExMoreTriangle;
    @BindView(R.id.rl_ex_main_top_being)
    RelativeLayout rlExMainTopBeing;
    @BindView(R.id.rl_ex_me_list)
    RecyclerView rlExMeList;
    @BindView(R.id.iv_ex_main_top_being_title_triangle)
    ImageView ivExMainTopBeingTitleTriangle;
    @BindView(R.id.tv_ex_main_top_being_title)
    TextView tvExMainTopBeingTitle;
    @BindView(R.id.tv_ex_main_top_being_more)
    TextView tvExMainTopBeingMore;
    @BindView(R.id.iv_ex_main_top_being_more_triangle)
    ImageView ivExMainTopBeingMoreTriangle;
    @BindView(R.id.rl_ex_main_top)
    RelativeLayout rlExMainTop;
    /**
     * Context used to build the adapter and to start ExHibitionMeTripActivity from the click
     * listeners.
     */
    private Context context;


    /**
     * ButterKnife.bind must run before rlExMeList is touched; the layout manager and decoration
     * are added here once, so repeated setData calls do not stack decorations.
     */
    public ExDataTopHolder(Context context, View convertView) {
        super(convertView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        DensityUtils.applyFont(context, convertView);
        rlExMeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Spacing of 10dp converted to pixels for the current screen density, applied by
        // SpaceItemDecoration below.
        rlExMeList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(context, 10)));

    }

    public void setData(final List<ExTripModel> nowExTripList, boolean hasPastExTrip, String nowExName) {
        tvExMainTopBeingTitle.setText(nowExName);

        // The arrow is made visible first on every bind because the no-trip branch hides it and
        // this holder may be recycled.
        ivExMoreTriangle.setVisibility(View.VISIBLE);
        // A null list and an empty list are handled the same way, by hiding the horizontal list.
        if (nowExTripList == null || nowExTripList.size() == 0) {
            rlExMeList.setVisibility(View.GONE);
            if (hasPastExTrip) {//展示过往行程
                tvExMore.setText("过往行程");
                tvExMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ExHibitionMeTripActivity.class);
                        // Action "2" is what separates this past-trips entry from the "1" sent by
                        // the more link, since both open the same activity.
                        intent.setAction("2");
                        context.startActivity(intent);

                    }
                });
            } else {//暂无行程
                ivExMoreTriangle.setVisibility(View.INVISIBLE);
                tvExMore.setText("暂无行程");
            }
        } else {
            rlExMeList.setVisibility(View.VISIBLE);
            // A new adapter is created on each bind, so the list always reflects the list passed
            // in rather than a previously bound one.
            ExDataMeAdapter exDataMeAdapter = new ExDataMeAdapter(context, nowExTripList);
            rlExMeList.setAdapter(exDataMeAdapter);
            tvExMore.setText("更多");
            tvExMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ExHibitionMeTripActivity.class);
                    intent.setAction("1");
                    context.startActivity(intent);

                }
            });
        }


    }


    /**
     * Gives every item a left and top gap equal to space pixels and leaves right and bottom at
     * zero; for example, with 10dp at density 3, each item is pushed 30px right and down.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.top = space;
        }
    }

}
