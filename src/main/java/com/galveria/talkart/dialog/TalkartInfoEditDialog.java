/*
 * Full-screen text editor dialog that reports its text to ContentListening when it is closed. The
 * back key and the back0 button hand over the current text, while the back button hands over an
 * empty string, so a listener cannot tell a discard from saving an empty field. Each path calls
 * the listener before dismissing.
 */
package com.galveria.talkart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galveria.talkart.R;

public class TalkartInfoEditDialog extends Dialog {
    View rootView;
    @BindView(R.id.rl_talkart_new_comment_back)
    TextView rlTalkartNewCommentBack;
    @BindView(R.id.et_comment_edit)
    EditText et_comment_edit;
    @BindView(R.id.rl_talkart_new_comment_back0)
    TextView rlTalkartNewCommentBack0;
    ContentListening contentListening;

    /**
     * Uses the default dialog theme; the listener may be null, in which case closing only
     * dismisses.
     */
    public TalkartInfoEditDialog(Context context, ContentListening contentListening) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.item_talkart_info_edit_dialog, null, false);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        this.contentListening = contentListening;
        initWindow();
    }

    /**
     * 窗口设置
     */
    protected void initWindow() {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike TalkartEditDialog, height is MATCH_PARENT, so the dialog fills the screen and
        // ADJUST_RESIZE shrinks it above the keyboard.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        if (et_comment_edit != null) {
            et_comment_edit.setText(content);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default cancel does not run and the text is
        // delivered instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void onClose() {
        String content = et_comment_edit.getText().toString();
        if (contentListening != null) {
            contentListening.getContent(content);
        }
        dismiss();
    }


    /**
     * Sends an empty string rather than skipping the callback.
     */
    private void onCloseDiscard() {
        if (contentListening != null) {
            contentListening.getContent("");
        }
        dismiss();
    }

    /**
     * rl_talkart_new_comment_back discards and rl_talkart_new_comment_back0 keeps the text.
     */
    @OnClick({R.id.rl_talkart_new_comment_back, R.id.rl_talkart_new_comment_back0})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_talkart_new_comment_back:
                onCloseDiscard();
                break;
            case R.id.rl_talkart_new_comment_back0:
                onClose();
                break;
        }
    }

    public interface ContentListening {
        void getContent(String content);
    }

}
