/*
 * Lays out feature groups as a table with four cells per row, each cell an inflated icon and
 * title. A group whose select is 1 gets a gray rounded background, gray text and its icon; any
 * other value gets red with its iconed image. setData rebuilds the table and records each cell by
 * the group's sort, so updateFeatureGroup can restyle one cell in place. setData must run first,
 * because it creates both the cell map and the drawables that updateFeatureGroup uses.
 */
package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoFeaturesMenuTableView extends TableLayout {

    int padding = 0;
    int imageWidth = 0;
    int imageHeight = 0;
    int textViewMarginTop = 0;
    /**
     * Number of cells per row.
     */
    int row = 4;
    GradientDrawable gradientDrawable1;
    GradientDrawable gradientDrawable2;
    /**
     * Cells keyed by FeatureGroup.getSort(). If two groups share a sort, only the last cell is
     * kept.
     */
    Map<Integer, View> map = new HashMap<>();

    public InfoFeaturesMenuTableView(Context context) {
        super(context);
        initView();
    }

    public InfoFeaturesMenuTableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Converts the fixed dp sizes to pixels for the current display density.
     */
    private void initView() {
        padding = DensityUtils.dip2px(getContext(), 20);
        imageWidth = DensityUtils.dip2px(getContext(), 40);
        imageHeight = DensityUtils.dip2px(getContext(), 40);
        textViewMarginTop = DensityUtils.dip2px(getContext(), 5);
    }

    /**
     * A null or empty list returns early and leaves the current table untouched. Otherwise the
     * map, the drawables and all rows are rebuilt, so a second call replaces the table rather than
     * adding to it.
     */
    public void setData(List<TalkartInfoModel.FeatureGroup> list, MenuTabOnClick menuTabOnClick) {
        if (list == null || list.size() == 0) {
            return;
        }
        map.clear();
        initDrawable();
        removeAllViews();
        TableRow tableRow = null;
        for (int i = 0; i < list.size(); i++) {
            // Starts a new row every four items, so 6 groups give a row of 4 followed by a row of
            // 2.
            if (i % row == 0) {
                tableRow = new TableRow(getContext());
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
                // The first row gets 10 dp of padding above and below, and later rows get it below
                // only, so each gap between rows is 10 dp.
                if(getChildCount() == 0) {
                    tableRow.setPadding(0, DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10));
                } else {
                    tableRow.setPadding(0, 0, 0, DensityUtils.dip2px(getContext(), 10));
                }
                addView(tableRow, layoutParams);
            }
            TalkartInfoModel.FeatureGroup featureGroup = list.get(i);
            View itemView = getItemView(featureGroup);
            map.put(featureGroup.getSort(), itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler passes back the group captured for this cell, not a copy
                    // read again at click time.
                    if (menuTabOnClick != null) menuTabOnClick.tabOnClick(featureGroup);
                }
            });
            tableRow.addView(itemView);
        }
        // Fills the last row with empty Views up to four cells so its items line up with the
        // columns above. With 6 groups, 2 fillers are added. tableRow is non-null here because the
        // list is known to be non-empty.
        int childCount = tableRow.getChildCount();
        if (childCount != 4) {
            for (int i = 0; i < 4 - childCount; i++) {
                View view = new View(getContext());
                tableRow.addView(view);
            }
        }

    }

    /**
     * Creates one drawable per state. Each is shared by every cell in that state.
     */
    private void initDrawable() {
        gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_3));
        gradientDrawable1.setUseLevel(true);
        gradientDrawable1.setCornerRadius(DensityUtils.dip2px(getContext(), 4));

        gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setColor(ContextCompat.getColor(getContext(), R.color.shuohua_red));
        gradientDrawable2.setUseLevel(true);
        gradientDrawable2.setCornerRadius(DensityUtils.dip2px(getContext(), 4));
    }

    private View getItemView(TalkartInfoModel.FeatureGroup featureGroup) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_info_features_table, null);
        LinearLayout llManagementMenuDel = view.findViewById(R.id.ll_management_menu_del);
        ImageView imageView = view.findViewById(R.id.iv_management_menu_image);
        TextView textView = view.findViewById(R.id.iv_management_menu_title);
        DensityUtils.applyFont(getContext(), textView);
        String title = featureGroup.getTitle();
        int select = featureGroup.getSelect();
        // Select 1 loads getIcon over the gray background. Any other value loads getIconed over
        // the red one.
        if (select == 1) {
            imageView.setBackground(gradientDrawable1);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_3));
            Glide.with(getContext())
                    .asBitmap()
                    .load(featureGroup.getIcon())
                    .into(imageView);
        } else {
            imageView.setBackground(gradientDrawable2);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.shuohua_red));
            Glide.with(getContext())
                    .asBitmap()
                    .load(featureGroup.getIconed())
                    .into(imageView);
        }
        textView.setText(title);
        return view;
    }

    /**
     * The group's sort must belong to a group passed to the latest setData. The cell is restyled
     * with the same rules getItemView uses, without rebuilding the table.
     */
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        View itemView = map.get(featureGroup.getSort());
        ImageView imageView = itemView.findViewById(R.id.iv_management_menu_image);
        TextView textView = itemView.findViewById(R.id.iv_management_menu_title);
        DensityUtils.applyFont(getContext(), textView);
        int select = featureGroup.getSelect();
        String title = featureGroup.getTitle();
        textView.setText(title);
        if (select == 1) {
            imageView.setBackground(gradientDrawable1);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_3));
            Glide.with(getContext())
                    .asBitmap()
                    .load(featureGroup.getIcon())
                    .into(imageView);
        } else {
            imageView.setBackground(gradientDrawable2);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.shuohua_red));
            Glide.with(getContext())
                    .asBitmap()
                    .load(featureGroup.getIconed())
                    .into(imageView);
        }
    }

    /**
     * Receives the FeatureGroup of the tapped cell.
     */
    public interface MenuTabOnClick {
        void tabOnClick(TalkartInfoModel.FeatureGroup featureGroup);
    }
}
