/*
 * Shows a full-screen comment input popup at the bottom of an activity, with a text box, a send
 * button and an emoji panel that takes turns with the soft keyboard. sendCommentDialog sets the
 * hint, opens the keyboard and shows the window. Sending a trimmed, non-empty text hands it to the
 * CommentPopupListen callback, clears the box and dismisses. Tapping above the input bar also
 * dismisses, and onDismiss puts the emoji panel and its button icon back to their starting state
 * for the next showing.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerAdapter;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerData;
import com.galveria.talkart.hx.chatx.Expression.MySmileGroupOnPageChangeListener;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.KeyBoardUtils;
import com.galveria.talkart.utils.ToastUtil;

import java.util.List;

public class CommentPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private Button btn_send;
    private Button bt_comment_expression;
    private LinearLayout ll_square_smileLayout;
    private ViewPager vp_square_smile;
    private LinearLayout ll_square_smile_index;
    private InputMethodManager imm;
    private EditText et_replyInput;
    private CommentPopupListen commentPopupListen;
    private Activity context;

    public CommentPopupWindow(Activity context, CommentPopupListen commentPopupListen) {
        this.context = context;
        this.commentPopupListen = commentPopupListen;

        // The input method and resize mode make the keyboard push the input bar up instead of
        // covering it.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initView();
        setOutsideTouchable(true);
        setFocusable(true);

        // The content view fills the screen, so a touch that reaches it above the top of the input
        // bar counts as a tap outside the bar and dismisses. The listener returns true, consuming
        // every touch that reaches the root view.
        getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int contractLayoutBottom = getContentView().findViewById(R.id.ll_reply_input).getTop();

                int posY = (int) event.getY();
                if (posY < contractLayoutBottom) {
                    dismiss();
                }
                return true;
            }
        });

        // A non-null background lets the popup respond to outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.AnimBottom);

        setOnDismissListener(this);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.reply_pop_window, null);
        setContentView(view);
        DensityUtils.applyFont(context,view);//字体适配

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        et_replyInput = (EditText) view.findViewById(R.id.et_input);
        InputMethodManager imm1 = (InputMethodManager) et_replyInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        bt_comment_expression = (Button) view.findViewById(R.id.bt_comment_expression);
        ll_square_smileLayout = (LinearLayout) view.findViewById(R.id.ll_square_smile);
        vp_square_smile = (ViewPager) view.findViewById(R.id.vp_square_smile);
        ll_square_smile_index = (LinearLayout) view.findViewById(R.id.ll_square_smile_index);

        //表情
        bt_comment_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_square_smileLayout.getVisibility() == View.GONE) {//显示表情
                    //关闭键盘
                    KeyBoardUtils.closeKeybord(et_replyInput, et_replyInput.getContext());
                    ll_square_smileLayout.setVisibility(View.VISIBLE);

                    bt_comment_expression.setBackgroundResource(R.drawable.jianpan);

                } else {//显示键盘
                    ll_square_smileLayout.setVisibility(View.GONE);
                    bt_comment_expression.setBackgroundResource(R.drawable.biaoqing);
                    KeyBoardUtils.openKeybord(et_replyInput, et_replyInput.getContext());
                }
            }
        });


        // Builds emoji pages that insert into et_replyInput, plus a page indicator in
        // ll_square_smile_index that the page listener keeps up to date.
        ExpressionPagerData expressionPagerData = new ExpressionPagerData(context, et_replyInput,15);
        List<View> smile = expressionPagerData.getSmile();
        vp_square_smile.setAdapter(new ExpressionPagerAdapter(smile));
        vp_square_smile.setOnPageChangeListener(new MySmileGroupOnPageChangeListener(
                expressionPagerData.setSmileIndex(ll_square_smile_index,vp_square_smile), context));

        //键盘调整控件
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        btn_send = (Button) view.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_replyInput.getText().toString().trim();
                // Whitespace-only input trims to empty and is turned away with a toast, leaving
                // the text and the popup as they are.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.makeText(context, "内容不能为空");
                } else {
                    if (commentPopupListen != null) {
                        commentPopupListen.commentPopup(content);
                    }
                    et_replyInput.setText("");
                    dismiss();
                }
            }
        });

    }

    /**
     * Uses "回复" plus the name as the hint when replying to someone, or a general prompt when name
     * is null or empty. It then opens the keyboard and shows the popup at the bottom of the given
     * activity's window.
     */
    public void sendCommentDialog(Activity context, String name) {
        if (!TextUtils.isEmpty(name)) {
            String h = "回复" + name;
            et_replyInput.setHint(h);
        } else {
            et_replyInput.setHint("说点什么吧...");
        }
        KeyBoardUtils.openKeybord(et_replyInput, this.context);
        this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs on every dismissal, so the next showing starts with the panel hidden and the emoji icon
     * on the button.
     */
    @Override
    public void onDismiss() {
        ll_square_smileLayout.setVisibility(View.GONE);
        bt_comment_expression.setBackgroundResource(R.drawable.biaoqing);
    }

    public interface CommentPopupListen {
        void commentPopup(String content);
    }

}
