/*
 * Wires a search field to a clear icon and a search callback. Typing shows or hides the icon and
 * its parent. The keyboard's search action passes the current text to the listener and then
 * empties the field. Tapping the icon also empties the field. Emptying goes through the text
 * watcher, so both paths end with the icon hidden.
 */
package com.galveria.talkart.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 标题搜索
 */
public class AuctionPreviewTitleUtil {

    private EditText inputEt;
    private ImageView delIv;
    private AuctionPreviewTitleSearchListien listent;

    /**
     * The listeners are attached at once, so all views must be non-null. Visibility is first set
     * on the first text change, so until then it is whatever the layout defines.
     */
    public AuctionPreviewTitleUtil(EditText editText,ImageView delIv,AuctionPreviewTitleSearchListien listien) {
        this.inputEt = editText;
        this.delIv = delIv;
        this.listent = listien;
        initView();
    }

    private void initView() {
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides both the icon and its parent; any text, even a single space,
                // shows them.
                if (TextUtils.isEmpty(s.toString())){
                    delIv.setVisibility(View.GONE);
                    ((View) delIv.getParent()).setVisibility(View.GONE); // the frame with its word 清除
                }else {
                    delIv.setVisibility(View.VISIBLE);
                    ((View) delIv.getParent()).setVisibility(View.VISIBLE); // the frame with its word 清除
                }
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击软键盘的搜索按钮时，调用以下方法
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is read before the field is cleared below, so the listener gets
                    // what was typed rather than an empty string.
                    String contentstr = inputEt.getText().toString();
                    if (listent!=null){
                        listent.titleSearchContent(contentstr);
                    }
                    inputEt.getEditableText().clear();
                }

                // Returning false means the action is not reported as handled, for every action
                // id, including search.
                return false;
            }
        });
        delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.getEditableText().clear();
            }
        });
    }

    public interface  AuctionPreviewTitleSearchListien{
        public void titleSearchContent(String keyword);
    }

}
