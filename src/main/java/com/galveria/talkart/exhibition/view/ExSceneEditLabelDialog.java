/*
 * Full-screen dialog for picking scene labels. setData fills a grouped list of preset tags.
 * Tapping a tag toggles it, adding or removing a chip in the top TagListView and an entry in the
 * caller's selectTagMap. An EditText kept as the last chip adds custom tags, stored in
 * selectCustomTagMap under mainSort. Tapping a chip opens DelPop, whose delOnClick callback
 * removes it. Both maps belong to the caller and are changed in place, and dismissing the dialog
 * calls the fragment's initData(true) so it reloads from them.
 */
package com.galveria.talkart.exhibition.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.DelPop;
import com.galveria.talkart.exhibition.model.SceneLabelItemModel;
import com.galveria.talkart.exhibition.model.SceneLabelModel;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.exhibition.view.fragment.ExSceneEditFragment;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExSceneEditLabelDialog extends Dialog implements DelPop.DelOnClickListen {

    View rootView;
    @BindView(R.id.fl_label_title)
    TagListView flLabelTitle;
    @BindView(R.id.rl_label_title_back)
    RelativeLayout rlLabelTitleBack;
    @BindView(R.id.rl_label_title_complete)
    TextView rlLabelTitleComplete;
    @BindView(R.id.ll_label_tags)
    LinearLayout ll_label_tags;
    /**
     * Caller-owned map keyed by "sort_title", holding the preset tags currently chosen.
     */
    HashMap<String, SceneLabelModel> selectTagMap;//选中的标签
    /**
     * Preset tag views in the lower list, by "sort_title" key; rebuilt on each setData.
     */
    HashMap<String, View> allViews;//view
    /**
     * Chips in the top list: preset chips use the "sort_title" key, custom chips use the bare
     * title.
     */
    HashMap<String, View> selectedViews;//选中的view
    /**
     * Caller-owned map from a sort to the set of custom tag titles entered for it.
     */
    HashMap<String, Set<String>> selectCustomTagMap;//记录每块自定义标签
    String mainSort;
    int mainColor;
    DelPop delPop;
    ExSceneEditFragment fragment;

    public ExSceneEditLabelDialog(Context context, ExSceneEditFragment fragment,
                                  HashMap<String, SceneLabelModel> selectTagMap, HashMap<String, Set<String>> selectCustomTagMap) {
        super(context, R.style.dialog_comment_style);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_ex_scene_edit_label, null, false);
        setContentView(rootView);
        // Binding against rootView resolves the annotated fields from the inflated layout.
        ButterKnife.bind(this, rootView);
        this.selectTagMap = selectTagMap;
        selectedViews = new HashMap<>();
        allViews = new HashMap<>();
        this.selectCustomTagMap = selectCustomTagMap;
        delPop = new DelPop(context);
        delPop.setDelOnClickListen(this);
        this.fragment = fragment;
        initWindow();
    }


    protected void initWindow() {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        //去除dialog默认的padding
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置dialog占满屏幕
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Outside touches cannot close the dialog, so it closes only through the title buttons or
        // the back key.
        this.setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any close goes through dismiss, so the fragment always reloads with whatever the
                // maps now hold.
                fragment.initData(true);
            }
        });

    }


    @OnClick({R.id.rl_label_title_back, R.id.rl_label_title_complete})
    public void onViewClicked(View view) {
        // Both buttons only dismiss, because every pick was already written to the shared maps as
        // it was made.
        switch (view.getId()) {
            case R.id.rl_label_title_back:
                dismiss();
                break;
            case R.id.rl_label_title_complete:
                dismiss();
                break;
        }
    }

    @Override
    public void delOnClick(int type, final String tag) {
        if (!TextUtils.isEmpty(tag)) {
            removeSelectedTag(tag);
            if (type == 1) {
                removeSelectedTag(tag);
            } else {
                // Type 2 comes from custom chips (addCustomTagView), whose tag is a bare title
                // rather than a "sort_title" key.
                removeCustomTag(tag);
            }
        }
    }

    public void setData(ArrayList<SceneLabelItemModel> tags, String mainSort) {
        this.mainSort = mainSort;
        try {
            // Custom tags take the colour of the first label in the first group; if either list is
            // empty, the get throws and blue is used.
            mainColor = tags.get(0).getSceneLabelModels().get(0).getColor();
        } catch (Exception e) {
            mainColor = Color.BLUE;
        }
        selectedViews.clear();
        allViews.clear();
        // Clearing the top list also removes the EditText, so addEditTag re-adds it before any
        // chip is inserted.
        flLabelTitle.removeAllViews();
        ll_label_tags.removeAllViews();
        addEditTag();
        // Group titles are shown only when there are two or more groups.
        boolean showSortTitle = tags.size() > 1;
        for (SceneLabelItemModel itemModel : tags) {
            TagListView flItem = (TagListView) LayoutInflater.from(getContext()).inflate(R.layout.item_tagview, null);
            List<SceneLabelModel> labelModels = itemModel.getSceneLabelModels();
            if (showSortTitle) {//有2种以上类型才显示分割
                TextView tv = new TextView(getContext());
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_23));
                tv.setTextSize(13);
                tv.setPadding(DensityUtil.dip2px(getContext(), 10), DensityUtil.dip2px(getContext(), 15), 0, 0);
                tv.setText(itemModel.getTitle());
                ll_label_tags.addView(tv);
            }
            for (final SceneLabelModel model : labelModels) {
                final String sort = model.getSort();
                final String title = model.getTitle();
                final View view = getTagView(title, model.getColor());
                // For example, sort "A" and title "Red" give "A_Red", the key shared by
                // selectTagMap, allViews and selectedViews.
                final String key = sort +"_"+ title;
                allViews.put(key, view);
                // Tags already in the caller's map get a chip and start selected.
                final SceneLabelModel labelModel = selectTagMap.get(key);
                if (labelModel != null) {
                    addSelectedTagView(labelModel.getTitle(), key, labelModel.getColor());
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list view's selected state is the toggle: removeSelectedTag clears
                        // it and addSelectedTagView sets it.
                        if (view.isSelected()) {
                            removeSelectedTag(key);
                        } else {
                            addSelectedTagView(model.getTitle(), key, model.getColor());
                            selectTagMap.put(key,model);
                        }
                    }
                });
                flItem.addView(view);
            }
            ll_label_tags.addView(flItem);
        }
        // Only the custom tags of the current mainSort are restored as chips.
        Set<String> customTags = selectCustomTagMap.get(mainSort);
        if (customTags != null) {
            for (String tag : customTags) {
                addCustomTagView(tag,mainColor);
            }
        }
    }

    private  void addCustomTagView(final String title,int color){
        final View selectedView = getTagView(title, color);
        selectedView.setSelected(true);
        // Inserting at childCount − 1 keeps the EditText last: with the EditText and two chips,
        // the new chip goes to index 2 and the EditText moves to 3.
        flLabelTitle.addView(selectedView, flLabelTitle.getChildCount() - 1);
        // Custom chips are keyed by the bare title, matching the tag passed to DelPop below.
        selectedViews.put(title, selectedView);
        selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 tells delOnClick that this is a custom tag.
                delPop.showDel(selectedView, 2, title);
            }
        });
    }

    /**
     * 添加自定义标签
     *
     * @param title
     */
    private void addCustomTag(String title) {
        Set<String> customTags = selectCustomTagMap.get(mainSort);
        // The first custom tag for this sort creates its set and stores it in the caller's map.
        if (customTags == null) {
            customTags = new HashSet<>();
            customTags.add(title);
            selectCustomTagMap.put(mainSort, customTags);
            addCustomTagView(title,mainColor);
        } else {
            // A duplicate title only shows a toast; the set and chips stay unchanged.
            if (customTags.contains(title)) {
                ToastUtil.makeText(getContext(), "标签已经存在");
                return;
            }
            customTags.add(title);
            addCustomTagView(title,mainColor);
        }
    }

    private void removeCustomTag(String title) {
        Set<String> customTags = selectCustomTagMap.get(mainSort);
        // The chip is removed only if the title was actually present in the set.
        if (customTags != null && customTags.remove(title)) {

            View selectedView = selectedViews.get(title);
            if (selectedView != null) {
                flLabelTitle.removeView(selectedView);
            }
        }
    }

    private void addSelectedTagView(String title, final String key, int color) {
        final View selectedView = getTagView(title, color);
        selectedView.setSelected(true);
        flLabelTitle.addView(selectedView, flLabelTitle.getChildCount() - 1);
        selectedViews.put(key, selectedView);
        selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 tells delOnClick to treat the tag as a "sort_title" key.
                delPop.showDel(selectedView, 1, key);
            }
        });
        // This keeps the matching list view highlighted when the chip is created from elsewhere,
        // such as while restoring a selection.
        View view = allViews.get(key);
        if (view != null) {
            view.setSelected(true);
        }
    }

    private void removeSelectedTag(String key) {
        // Undoes addSelectedTagView: drops the entry from the caller's map, removes the chip and
        // unhighlights the list view.
        selectTagMap.remove(key);
        View selectedView = selectedViews.get(key);
        if (selectedView != null) {
            flLabelTitle.removeView(selectedView);
        }
        View view = allViews.get(key);
        if (view != null) {
            view.setSelected(false);
        }
    }

    private void addEditTag() {
        final EditText editText = new EditText(getContext());
        editText.setLines(1);
        editText.setTypeface(MyApplication.face);
        editText.setHint("输入标签");
        editText.setTextSize(13);
        editText.setGravity(Gravity.CENTER);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes key events with code 32, so the field never receives
                // them.
                if (keyCode == 32) {
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Blank input is ignored but still consumed. The field is cleared after any
                // non-blank entry, including a rejected duplicate.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    String content = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        addCustomTag(content);
                        editText.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        editText.setBackground(DrawableUtil.strokeRectangle(ContextCompat.getColor(getContext(), R.color.identifica_color), 3, DensityUtils.dip2px(getContext(), 15)));
        editText.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 10));
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added once per setData as the last child; the chip insertion index relies on that
        // position.
        flLabelTitle.addView(editText, margin);

    }

    /**
     * The view's selected state drives both its background and its text colour, so setSelected
     * alone switches its look.
     */
    private View getTagView(String title, int color) {
        TextView textView = new TextView(getContext());
        textView.setTypeface(MyApplication.face);
        textView.setText(title);
        textView.setTextColor(getTextColor(color));
        textView.setTextSize(13);
        textView.setBackground(getBgDrawable(color));
        textView.setPadding(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 10));
        return textView;
    }


    /**
     * When selected, the chip is filled with the colour; otherwise it is white with a 1dp border
     * in the colour, and both states have 20dp corners.
     */
    public Drawable getBgDrawable(int color) {
        GradientDrawable selectDrawable = new GradientDrawable();
        selectDrawable.setShape(GradientDrawable.RECTANGLE);
        selectDrawable.setColor(color);
        selectDrawable.setUseLevel(true);
        selectDrawable.setCornerRadius(DensityUtil.dip2px(getContext(), 20));

        GradientDrawable unSelectDrawable = new GradientDrawable();
        unSelectDrawable.setShape(GradientDrawable.RECTANGLE);
        unSelectDrawable.setColor(0xFFFFFFFF);
        unSelectDrawable.setStroke(DensityUtils.dip2px(getContext(), 1), color);
        unSelectDrawable.setUseLevel(true);
        unSelectDrawable.setCornerRadius(DensityUtil.dip2px(getContext(), 20));

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selectDrawable);
        // A StateListDrawable uses the first state that matches, so this empty catch-all must come
        // after the selected entry.
        drawable.addState(new int[]{}, unSelectDrawable);
        return drawable;
    }

    /**
     * 设置 TextView 字体颜色
     */
    private ColorStateList getTextColor(int color) {

        // Each colour pairs with the state at the same index: selected gives white text on the
        // filled chip, and any other state gives the tag colour.
        int[] colors = new int[]{
                0xFFFFFFFF, color
        };

        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        // The empty state matches everything, so it must stay last or selected views would never
        // get white text.
        states[1] = new int[]{};

        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }
}
