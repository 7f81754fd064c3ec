/*
 * Shows a bottom-docked comment editor dialog that returns the typed text through
 * TalkartEditCommentListen. The constructor inflates the layout, binds views with ButterKnife,
 * configures the window and then hides the expression, camera and photo album controls, leaving
 * the text field with back and send. Text changes switch the send button's background between an
 * empty and a non-empty style; send hands non-empty text to the listener and closes, back just
 * closes.
 */
package com.galveria.talkart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.expression.CommentExpressionView;
import com.galveria.talkart.customview.inputlayout.Control;
import com.galveria.talkart.customview.inputlayout.RSoftInputLayout;
import com.galveria.talkart.utils.ToastUtil;

public class TalkartEditDialog extends Dialog {

    @BindView(R.id.rl_talkart_new_comment_back)
    ImageView rlTalkartNewCommentBack;
    @BindView(R.id.rl_talkart_new_comment_send)
    TextView rlTalkartNewCommentSend;
    @BindView(R.id.rl_talkart_new_comment_title)
    RelativeLayout rlTalkartNewCommentTitle;
    @BindView(R.id.et_comment_edit)
    EditText etCommentEdit;
    @BindView(R.id.iv_expression)
    ImageView ivExpression;
    @BindView(R.id.ll_talkart_new_comment_expression)
    LinearLayout llTalkartNewCommentExpression;
    @BindView(R.id.panel_root)
    CommentExpressionView panelRoot;
    @BindView(R.id.rootView)
    RSoftInputLayout rootllView;
    /**
     * The inflated layout, also used as the root ButterKnife searches when binding.
     */
    private View rootView;
    private TalkartEditCommentListen editCommentListen;
    /**
     * Created in initView around the bound input layout; null until then.
     */
    private Control mControl;
    @BindView(R.id.rv_comment_imgs)
    RecyclerView rvCommentImgs;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.iv_photo_album)
    ImageView ivPhotoAlbum;

    /**
     * Order matters: binding must precede initView, which dereferences the bound fields. The
     * listener may be null, in which case send only dismisses.
     */
    public TalkartEditDialog(Context context, TalkartEditCommentListen editCommentListen) {
        super(context, R.style.dialog_comment_style);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_talkart_new_comment, null, false);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        this.editCommentListen = editCommentListen;
        initWindow();
        initView();
    }

    private void initView() {
        ((View) ivExpression.getParent()).setVisibility(View.GONE);
        ((View) ivCamera.getParent()).setVisibility(View.GONE);
        ((View) ivPhotoAlbum.getParent()).setVisibility(View.GONE);
        rlTalkartNewCommentSend.setText("确定");
        mControl = new Control(rootllView, getContext());
        mControl.initContentLayout();
        panelRoot.setInputView(etCommentEdit);
        // EditText.setText also fires this watcher, so prefilling or clearing the field restyles
        // the button too; for example, deleting the last character gives length 0 and the empty
        // style.
        etCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    rlTalkartNewCommentSend.setBackgroundResource(R.drawable.back_talkart_comment_send_3);
                } else {
                    rlTalkartNewCommentSend.setBackgroundResource(R.drawable.back_talkart_comment_send_2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Prefills the editor; the watcher restyles the send button to match, so an empty string
     * restores the empty style.
     */
    public void setText(String text) {
        etCommentEdit.setText(text);
    }


    /**
     * 窗口设置
     */
    protected void initWindow() {
        // ADJUST_RESIZE lets the window shrink above the soft keyboard, and the transparent
        // background with BOTTOM gravity, full width and wrap-content height docks the dialog at
        // the screen's bottom edge. Only outside touches are disabled as a way to cancel.
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
    }


    @OnClick({R.id.rl_talkart_new_comment_back, R.id.rl_talkart_new_comment_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_talkart_new_comment_back:
                dismiss();
                break;
            case R.id.rl_talkart_new_comment_send:
                // Empty text keeps the dialog open with a toast; whitespace-only text is not empty
                // for TextUtils.isEmpty and is passed on. The listener runs before dismiss.
                String comment = etCommentEdit.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.makeText(getContext(), "内容不能为空");
                    return;
                }
                if (editCommentListen != null) {
                    editCommentListen.getEditComment(comment);
                }
                dismiss();
                break;
        }
    }


    /**
     * Receives the edited text, which is never empty, when send is tapped.
     */
    public interface TalkartEditCommentListen {
        void getEditComment(String comment);
    }


}
