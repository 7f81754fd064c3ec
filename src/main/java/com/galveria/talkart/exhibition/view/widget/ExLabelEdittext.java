/*
 * Lets the user edit a row of labels inside one text field, each drawn as a LabelSpan over its
 * title. Labels sit in up to three fixed slots plus a list of extras. Every setter and key action
 * changes these fields and then calls refreshSpans, which rebuilds the whole text from them. Typed
 * text becomes a new extra label on Enter or Space, Delete removes the last label, and getLabels
 * hands the collected labels out.
 */
package com.galveria.talkart.exhibition.view.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import span.LabelSpan;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.model.SceneLabelModel;
import com.galveria.talkart.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ExLabelEdittext extends AppCompatEditText implements TextWatcher, View.OnKeyListener, TextView.OnEditorActionListener {

    private SceneLabelModel label1;
    private SceneLabelModel label2;
    private SceneLabelModel label3;
    private List<SceneLabelModel> extraLabels;
    /**
     * Holds the joined titles last rendered by refreshSpans. onKey strips it from the field text
     * to find what the user typed after the labels.
     */
    String labelText;

    public ExLabelEdittext(Context context) {
        this(context, null);
    }

    public ExLabelEdittext(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so init runs on every construction path.
     */
    public ExLabelEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(this);
        setOnKeyListener(this);
        setOnEditorActionListener(this);
        setCursorVisible(true);
        // Must exist before any setter runs, because refreshSpans reads its size.
        extraLabels = new ArrayList<>();
    }

    /**
     * Registered in init but empty. Label changes are driven by onKey and the setters.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 刷新标签区域显示
     */
    private void refreshSpans() {
        if (label1 == null &&
                label2 == null
                && extraLabels.size() == 0) {
            //编辑框为空，
            setText("");
            setSelection(0);
        } else {
            //有标签，重刷span
            StringBuffer buffer = new StringBuffer();
            if (label1 != null) {
                buffer.append(label1.getTitle().trim());
            }
            if (label2 != null) {
                buffer.append(label2.getTitle().trim());
            }
            for (SceneLabelModel labelModel : extraLabels) {
                buffer.append(labelModel.getTitle().trim());
            }
            // Titles are joined in the order label1, label2, then extras, with no separator. Only
            // the LabelSpans keep them apart visually.
            labelText = buffer.toString();
            SpannableString sb = new SpannableString(labelText);
            int lastIndex = 0;
            int startPos = 0;
            int endPos = 0;
            //非空的部分建立span
            if (label1 != null) {
                startPos = lastIndex;
                endPos = startPos + label1.getTitle().trim().length();
                lastIndex = endPos;
                sb.setSpan(new LabelSpan(label1.getDefaulBgColor(),label1.getDefaulTitleColor(), DisplayUtils.dip2px(getContext(), 20.0F)),startPos, endPos,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (label2 != null) {
                startPos = lastIndex;
                endPos = startPos + label2.getTitle().trim().length();
                lastIndex = endPos;
                sb.setSpan(new LabelSpan(label2.getDefaulBgColor(),label2.getDefaulTitleColor(), DisplayUtils.dip2px(getContext(), 20.0F)),startPos, endPos,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            for (SceneLabelModel labelModel : extraLabels) {
                startPos = lastIndex;
                endPos = startPos + labelModel.getTitle().trim().length();
                lastIndex = endPos;
                sb.setSpan(new LabelSpan(labelModel.getDefaulBgColor(),labelModel.getDefaulTitleColor(), DisplayUtils.dip2px(getContext(), 20.0F)), startPos, endPos,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            setText(sb);
            // Puts the cursor at the end so new typing follows the labels.
            setSelection(sb.length());
        }
    }

    /**
     * Returns slots 1, 2 and 3, then the extras. It also clears the extras and the text but leaves
     * the fixed slots set, so a second call returns only the fixed labels.
     */
    public List<SceneLabelModel> getLabels() {
        List<SceneLabelModel> labels = new ArrayList<>();
        if (label1 != null) {
            labels.add(label1);
        }
        if (label2 != null) {
            labels.add(label2);
        }
        if (label3 != null) {
            labels.add(label3);
        }
        labels.addAll(extraLabels);
        extraLabels.clear();
        setText("");
        return labels;
    }

    public void setLable1(SceneLabelModel label1) {
        this.label1 = label1;
        refreshSpans();
    }

    public void setLable2(SceneLabelModel label2) {
        this.label2 = label2;
        refreshSpans();
    }

    public void setLable3(SceneLabelModel label3) {
        this.label3 = label3;
        refreshSpans();
    }

    /**
     * Type-1 labels fill the first empty fixed slot, and any beyond three are dropped. Other types
     * become extras in order. For example, types 1, 2, 1, 1, 1 give label1, one extra, label2,
     * label3, and the last is discarded.
     */
    public void setSelectLable(List<SceneLabelModel> labels) {
        label1 = null;
        label2 = null;
        label3 = null;
        extraLabels.clear();
        //获得固定标签
        for (int i = 0; i < labels.size(); i++) {
            SceneLabelModel labelMode = labels.get(i);
            if (labelMode.getLabelType() == 1) {//固定样式
                if (label1 == null) {
                    label1 = labelMode;
                } else if (label2 == null) {
                    label2 = labelMode;
                } else if (label3 == null) {
                    label3 = labelMode;
                }
            } else {
                //其他
                extraLabels.add(labelMode);
            }
        }

        refreshSpans();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Starting true means Enter, Space and Delete are swallowed on both down and up events, so
        // they never edit the text directly.
        boolean consumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SPACE:
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    break;
                }
                // For example, text "OilSkysea" with labelText "OilSky" yields "sea".
                String inputText = TextUtils.isEmpty(labelText) ? getText().toString()
                        : getText().toString().replace(labelText, "");
                SceneLabelModel inputModel = new SceneLabelModel();
                inputModel.setTitle(inputText);
                inputModel.setDefaulBgColor(ContextCompat.getColor(getContext(),R.color.identifica_color));
                inputModel.setDefaulTitleColor(ContextCompat.getColor(getContext(),R.color.identifica_color));
                inputModel.setSelectBgColor(ContextCompat.getColor(getContext(),R.color.identifica_color));
                inputModel.setSelectTitleColor(ContextCompat.getColor(getContext(),R.color.white));
                extraLabels.add(inputModel);
                refreshSpans();
                break;
            case KeyEvent.KEYCODE_DEL:
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    break;
                }
                // Deletes from the end: the last extra first, then label2, then label1.
                if (extraLabels.size() != 0) {
                    extraLabels.remove(extraLabels.size() - 1);
                } else if (label2 != null) {
                    label2 = null;
                } else if (label1 != null) {
                    label1 = null;
                }
                // The rebuild uses labels only, so any typed text not yet made into a label is
                // dropped too.
                refreshSpans();
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean consumed = false;
        // Only IME_ACTION_NONE is consumed. Other editor actions return false and get the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_NONE) {
            consumed = true;
        }
        return consumed;
    }


}
