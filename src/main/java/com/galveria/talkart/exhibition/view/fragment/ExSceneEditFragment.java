/*
 * Edits one scene entry's text and labels, writing every change straight into the shared
 * ExScenelBean instead of returning a result. initViews fills the text box and builds one outlined
 * chip per label category. Tapping a category opens a single reused label dialog that works on the
 * bean's selectLab and customLab maps, and initData redraws the filled chips from those maps.
 * loadData shows the local image file if one is set, otherwise the remote one, and then draws the
 * chips.
 */
package com.galveria.talkart.exhibition.view.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.exhibition.model.ExSceneLabelModel;
import com.galveria.talkart.exhibition.model.ExScenelBean;
import com.galveria.talkart.exhibition.model.SceneLabelItemModel;
import com.galveria.talkart.exhibition.model.SceneLabelModel;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.exhibition.view.ExSceneEditLabelDialog;
import com.galveria.talkart.exhibition.view.widget.ExSceneImageView;
import com.galveria.talkart.utils.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 展览现场编辑: 一张图片的文字与标签。
 * 标签分类来自 ExSceneEditActivity 解析的标签数据, 点分类打开 ExSceneEditLabelDialog 选择/自定义标签,
 * 选择结果直接写入该项的 selectLab / customLab。
 */
public class ExSceneEditFragment extends TalkartBaseFragment {

    /**
     * Through newInstance this is the caller's own object, so edits reach the caller. When the
     * fragment is rebuilt from its arguments, the bean comes from the Bundle and may not be the
     * caller's instance.
     */
    private ExScenelBean scenelBean;
    private ArrayList<ExSceneLabelModel> tags;

    private ExSceneImageView ivSceneEditImage;
    private EditText etSceneEditContent;
    private TagListView flSceneEditSort;
    private TagListView flSceneEditTags;
    private ExSceneEditLabelDialog labelDialog;

    /**
     * bean 为草稿中的那一项本身, 编辑结果写回草稿
     */
    public static ExSceneEditFragment newInstance(ExScenelBean bean, ArrayList<ExSceneLabelModel> tags) {
        Bundle args = new Bundle();
        args.putSerializable("scene", bean);
        args.putParcelableArrayList("tags", tags);
        ExSceneEditFragment fragment = new ExSceneEditFragment();
        fragment.setArguments(args);
        fragment.scenelBean = bean;
        fragment.tags = tags;
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, so layout params on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.layout_ex_scene_edit_fragment, null);
        ivSceneEditImage = view.findViewById(R.id.iv_scene_edit_image);
        etSceneEditContent = view.findViewById(R.id.et_scene_edit_content);
        flSceneEditSort = view.findViewById(R.id.fl_scene_edit_sort);
        flSceneEditTags = view.findViewById(R.id.fl_scene_edit_tags);
        return view;
    }

    @Override
    protected void initVariables(Bundle arguments) {
        // The fields set by newInstance take priority. tags defaults to an empty list, so the
        // loops in initViews and getSortColor need no null check.
        if (scenelBean == null && arguments != null) {
            scenelBean = (ExScenelBean) arguments.getSerializable("scene");
            tags = arguments.getParcelableArrayList("tags");
        }
        if (tags == null) {
            tags = new ArrayList<>();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The text is set before the watcher is added, so this first fill does not write back into
        // the bean.
        etSceneEditContent.setText(scenelBean.getContent());
        etSceneEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke is stored in the bean immediately; this fragment has no separate
                // save step.
                scenelBean.setContent(s.toString());
            }
        });

        // 标签分类
        for (final ExSceneLabelModel sortModel : tags) {
            // Category chips are drawn unselected, with an outline and text in the category's
            // color.
            int color = getSortColor(sortModel.getSort());
            TextView sortView = getTagView(sortModel.getTitle(), color, false);
            sortView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLabelDialog(sortModel);
                }
            });
            flSceneEditSort.addView(sortView, getTagParams());
        }
    }

    @Override
    protected void loadData() {
        // The local path takes priority over the http path. With neither set, the image stays
        // empty.
        String localPath = scenelBean.getImgLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            ivSceneEditImage.setImageURI(Uri.fromFile(new File(localPath)));
        } else if (!TextUtils.isEmpty(scenelBean.getImgHttpPath())) {
            ivSceneEditImage.setImageURI(Uri.parse(scenelBean.getImgHttpPath()));
        }
        initData(false);
    }

    private void showLabelDialog(ExSceneLabelModel sortModel) {
        // Built once with the bean's two maps and reused for every category. setData only swaps
        // the items and the sort key.
        if (labelDialog == null) {
            labelDialog = new ExSceneEditLabelDialog(getMyActivity(), this, scenelBean.getSelectLab(), scenelBean.getCustomLab());
        }
        ArrayList<SceneLabelItemModel> items = sortModel.getLabelModels();
        // A category with no label list gets an empty list instead of null.
        labelDialog.setData(items == null ? new ArrayList<SceneLabelItemModel>() : items, sortModel.getSort());
        labelDialog.show();
    }

    /**
     * 按该项已选标签与自定义标签重画标签行 (标签对话框关闭时调用)
     */
    public void initData(boolean refresh) {
        // Guards against a call made before createView has assigned the tag row.
        if (flSceneEditTags == null) {
            return;
        }
        // The row is rebuilt from scratch each time, so labels removed in the dialog disappear and
        // none are duplicated.
        flSceneEditTags.removeAllViews();
        // Selected labels carry their own color. Custom labels are grouped by sort key and take
        // that category's color.
        for (SceneLabelModel model : scenelBean.getSelectLab().values()) {
            flSceneEditTags.addView(getTagView(model.getTitle(), model.getColor(), true), getTagParams());
        }
        for (Map.Entry<String, Set<String>> entry : scenelBean.getCustomLab().entrySet()) {
            int color = getSortColor(entry.getKey());
            for (String title : entry.getValue()) {
                flSceneEditTags.addView(getTagView(title, color, true), getTagParams());
            }
        }
    }

    /**
     * 分类的颜色: 其第一个标签的颜色 (与标签对话框一致)
     */
    private int getSortColor(String sort) {
        // Example: for sort "a", the first category whose sort equals "a" supplies the color of
        // the first label of its first item. A null or empty list along that path throws, is
        // caught, and falls back to Color.BLUE, as an unknown sort does.
        for (ExSceneLabelModel sortModel : tags) {
            if (TextUtils.equals(sortModel.getSort(), sort)) {
                try {
                    return sortModel.getLabelModels().get(0).getSceneLabelModels().get(0).getColor();
                } catch (Exception e) {
                    // Stops at the first matching category, so a later category with the same sort
                    // is never tried.
                    break;
                }
            }
        }
        return Color.BLUE;
    }

    private TextView getTagView(String title, int color, boolean select) {
        TextView textView = new TextView(getMyActivity());
        textView.setText(title);
        textView.setTextSize(13);
        // select true gives white text on a filled pill, and false gives colored text inside a 1dp
        // outline. Both use a 20dp corner radius converted to pixels.
        int radius = DensityUtils.dip2px(getMyActivity(), 20);
        if (select) {
            textView.setTextColor(Color.WHITE);
            textView.setBackground(DrawableUtil.cornerRectangle(color, radius));
        } else {
            textView.setTextColor(color);
            textView.setBackground(DrawableUtil.strokeRectangle(color, DensityUtils.dip2px(getMyActivity(), 1), radius));
        }
        textView.setPadding(DensityUtils.dip2px(getMyActivity(), 15), DensityUtils.dip2px(getMyActivity(), 6),
                DensityUtils.dip2px(getMyActivity(), 15), DensityUtils.dip2px(getMyActivity(), 6));
        return textView;
    }

    private ViewGroup.MarginLayoutParams getTagParams() {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the right and bottom get a 10dp margin, which spaces each chip from its right-hand
        // and lower neighbours.
        params.setMargins(0, 0, DensityUtils.dip2px(getMyActivity(), 10), DensityUtils.dip2px(getMyActivity(), 10));
        return params;
    }
}
