/*
 * Lays out a scene's labels in three groups, always in the order artist, title, other, as
 * ExSceneLabelView children of a TagListView. setLabels clears all children and rebuilds every
 * group from the lists it is given. Each label with a non-empty title becomes a view sized to its
 * text, with a 10dp right margin. A group whose list is null or empty shows a cached placeholder
 * instead. Taps on a label or a placeholder report that group's number (0, 1 or 2) to the
 * registered SceneEditClickListener.
 */
package com.galveria.talkart.exhibition.view.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.exhibition.model.SceneLabelModel;
import com.galveria.talkart.utils.DisplayUtils;

import java.util.List;

public class ExSceneEditTagListView extends TagListView {

    public ExSceneEditTagListView(Context context) {
        super(context);
    }

    public ExSceneEditTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExSceneEditTagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lists from the last setLabels call, stored as given and read by the add methods.
     */
    List<SceneLabelModel> artistLabels;
    List<SceneLabelModel> titleLabels;
    List<SceneLabelModel> otherLabels;
    /**
     * Read at click time, so it can be set before or after setLabels. With none set, taps do
     * nothing.
     */
    ExSceneEditTagListView.SceneEditClickListener listener;

    /**
     * Placeholder views, created on first need and reused on every rebuild.
     */
    ExSceneLabelView defaultArtistView;
    ExSceneLabelView defaultTitleView;
    ExSceneLabelView defaultOtherView;

    public void setSceneEditOnClick(ExSceneEditTagListView.SceneEditClickListener listener) {
        this.listener = listener;
    }

    /**
     * 绘制标签
     *
     * @param artistLabels   艺术家标签
     * @param titleLabels    标题标签
     * @param otherLabels    其他标签
     */
    public void setLabels(List<SceneLabelModel> artistLabels, List<SceneLabelModel> titleLabels, List<SceneLabelModel> otherLabels) {
        this.artistLabels = artistLabels;
        this.titleLabels = titleLabels;
        this.otherLabels = otherLabels;
        // Clearing first keeps repeated calls from stacking groups. It also detaches the cached
        // placeholders so they can be added again.
        removeAllViews();
        addArtistLabels();
        addTitleLabels();
        addOtherLabels();
    }

    /**
     * 添加艺术家标签
     */

    private void addArtistLabels() {
        // A null or empty list shows the artist placeholder. The three add methods differ only in
        // their list, their placeholder and the number they report.
        if (artistLabels == null || artistLabels.size() == 0) {
            ExSceneLabelView defaultView = getDefaultArtistView();
            // The child is sized to its measured text, truncated to int, so a width of 57.8
            // becomes 57.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) defaultView.getTextWidth(), (int) defaultView.getTextHeight());
            params.setMargins(0, 0, DisplayUtils.dip2px(getContext(), 10.0F), 0);
            addView(defaultView, params);
        } else {
            for (final SceneLabelModel labelModel : artistLabels) {
                // Labels with a null or empty title are skipped. If every title is empty, the
                // group shows nothing, not even the placeholder, because the list itself is not
                // empty.
                if (!TextUtils.isEmpty(labelModel.getTitle())) {
                    ExSceneLabelView labelView = new ExSceneLabelView(getContext());
                    labelView.setLabel(labelModel, true);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) labelView.getTextWidth(), (int) labelView.getTextHeight());
                    params.setMargins(0, 0, DisplayUtils.dip2px(getContext(), 10.0F), 0);
                    addView(labelView, params);

                    labelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Reports 0 for any artist label. Which label was tapped is not
                                // passed on.
                                listener.onClick(0);
                            }
                        }
                    });
                }
            }
        }
    }

    private void addTitleLabels() {
        // Same pattern as the artist group, reporting 1.
        if (titleLabels == null || titleLabels.size() == 0) {
            ExSceneLabelView defaultView = getDefaultTitleView();
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) defaultView.getTextWidth(), (int) defaultView.getTextHeight());
            params.setMargins(0, 0, DisplayUtils.dip2px(getContext(), 10.0F), 0);
            addView(defaultView, params);
        } else {
            for (final SceneLabelModel labelModel : titleLabels) {
                if (!TextUtils.isEmpty(labelModel.getTitle())) {
                    ExSceneLabelView labelView = new ExSceneLabelView(getContext());
                    labelView.setLabel(labelModel, true);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) labelView.getTextWidth(), (int) labelView.getTextHeight());
                    params.setMargins(0, 0, DisplayUtils.dip2px(getContext(), 10.0F), 0);
                    addView(labelView, params);

                    labelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClick(1);
                            }
                        }
                    });
                }
            }
        }
    }

    private void addOtherLabels() {
        // Same pattern again, reporting 2.
        if (otherLabels == null || otherLabels.size() == 0) {
            ExSceneLabelView defaultView = getDefaultOtherView();
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) defaultView.getTextWidth(), (int) defaultView.getTextHeight());
            params.setMargins(0, 0, DisplayUtils.dip2px(getContext(), 10.0F), 0);
            addView(defaultView, params);
        } else {
            for (final SceneLabelModel labelModel : otherLabels) {
                if (!TextUtils.isEmpty(labelModel.getTitle())) {
                    ExSceneLabelView labelView = new ExSceneLabelView(getContext());
                    labelView.setLabel(labelModel, true);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) labelView.getTextWidth(), (int) labelView.getTextHeight());
                    params.setMargins(0, 0, DisplayUtils.dip2px(getContext(), 10.0F), 0);
                    addView(labelView, params);
                    labelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClick(2);
                            }
                        }
                    });
                }
            }
        }
    }

    private ExSceneLabelView getDefaultArtistView() {
        // Built once. Later calls return the same view with its click listener already attached.
        if (defaultArtistView == null) {
            defaultArtistView = new ExSceneLabelView(getContext());
            SceneLabelModel labelModel = new SceneLabelModel();
            labelModel.setTitle("添加艺术家");
            labelModel.setSelectTitleColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_1));
            labelModel.setSelectBgColor(ContextCompat.getColor(getContext(), R.color.list_item_group_bg));
            labelModel.setDefaulTitleColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_1));
            // The placeholder uses the same gray title and background colors for both its default
            // and selected states.
            labelModel.setDefaulBgColor(ContextCompat.getColor(getContext(), R.color.list_item_group_bg));
            defaultArtistView.setLabel(labelModel, true);

            defaultArtistView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(0);
                    }
                }
            });
        }

        return defaultArtistView;
    }

    /**
     * Same lazy build as the artist placeholder, but its tap reports 1.
     */
    private ExSceneLabelView getDefaultTitleView() {
        if (defaultTitleView == null) {
            defaultTitleView = new ExSceneLabelView(getContext());
            SceneLabelModel labelModel = new SceneLabelModel();
            labelModel.setTitle("添加标题");
            labelModel.setSelectTitleColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_1));
            labelModel.setSelectBgColor(ContextCompat.getColor(getContext(), R.color.list_item_group_bg));
            labelModel.setDefaulTitleColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_1));
            labelModel.setDefaulBgColor(ContextCompat.getColor(getContext(), R.color.list_item_group_bg));
            defaultTitleView.setLabel(labelModel, true);

            defaultTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(1);
                    }
                }
            });
        }

        return defaultTitleView;
    }

    /**
     * Same lazy build, but its tap reports 2.
     */
    private ExSceneLabelView getDefaultOtherView() {
        if (defaultOtherView == null) {
            defaultOtherView = new ExSceneLabelView(getContext());
            SceneLabelModel labelModel = new SceneLabelModel();
            labelModel.setTitle("其他标签");
            labelModel.setSelectTitleColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_1));
            labelModel.setSelectBgColor(ContextCompat.getColor(getContext(), R.color.list_item_group_bg));
            labelModel.setDefaulTitleColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_1));
            labelModel.setDefaulBgColor(ContextCompat.getColor(getContext(), R.color.list_item_group_bg));
            defaultOtherView.setLabel(labelModel, true);

            defaultOtherView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onClick(2);
                    }
                }
            });
        }
        return defaultOtherView;
    }

    /**
     * 标签点击回调
     **/
    public interface SceneEditClickListener {
        /**
         * @param type 0：艺术家 1：标题  2：其他
         */
        void onClick(int type);
    }

}
