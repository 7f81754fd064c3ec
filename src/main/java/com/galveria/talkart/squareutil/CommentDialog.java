/*
 * Shows a bottom popup for writing a comment or a reply, with an emoji panel that can replace the
 * keyboard, and passes the entered text to a listener. setData builds and shows a new popup on
 * each call and returns it, so the caller can keep a handle on it. The sender's uid and nickname
 * are read once, when the popup is built. They are sent together with the target user and the
 * trimmed text. The anchor decor view is taken only from a FragmentActivity or a BaseActivity
 * context.
 */
package com.galveria.talkart.squareutil;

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

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerAdapter;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerData;
import com.galveria.talkart.hx.chatx.Expression.MySmileGroupOnPageChangeListener;
import com.galveria.talkart.utils.ToastUtil;

import java.util.List;

public class CommentDialog {
    private Context context;
    private PopupWindow reply_pw;
    private CommentDialogListen commentDialogListen;

    public CommentDialog(Context context) {
        this.context = context;
    }

    public void setDialogListent(CommentDialogListen commentDialogListen) {
        this.commentDialogListen = commentDialogListen;
    }

    public PopupWindow setData(String user_id, String user_name) {
        initDialog(user_id, user_name);
        return reply_pw;
    }

    private void initDialog(final String user_id, final String user_name) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.reply_pop_window, null);
        reply_pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final EditText et_replyInput = (EditText) view.findViewById(R.id.et_input);
        final Button bt_comment_expression = (Button) view.findViewById(R.id.bt_comment_expression);
        final LinearLayout ll_square_smileLayout = (LinearLayout) view.findViewById(R.id.ll_square_smile);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.vp_square_smile);
        LinearLayout ll_indexsmile = (LinearLayout) view.findViewById(R.id.ll_square_smile_index);
        bt_comment_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch sets the keyboard state explicitly. Opening the emoji panel hides
                // the keyboard and closing it brings the keyboard back.
                if (ll_square_smileLayout.getVisibility() == View.GONE) {
                    imm.hideSoftInputFromWindow(et_replyInput.getWindowToken(), 0);
                    ll_square_smileLayout.setVisibility(View.VISIBLE);
                    bt_comment_expression.setBackgroundResource(R.drawable.jianpan);
                } else {
                    ll_square_smileLayout.setVisibility(View.GONE);
                    bt_comment_expression.setBackgroundResource(R.drawable.biaoqing);
                    imm.showSoftInput(et_replyInput, 0);
                }
            }
        });
        // Builds the emoji pages for et_replyInput and connects the pager to ll_indexsmile through
        // setSmileIndex and a page-change listener.
        ExpressionPagerData pagerData = new ExpressionPagerData(context, et_replyInput, 15);
        final List<View> viewList_smilePager = pagerData.getSmile();
        pager.setAdapter(new ExpressionPagerAdapter(viewList_smilePager));
        pager.setOnPageChangeListener(new MySmileGroupOnPageChangeListener(pagerData.setSmileIndex(ll_indexsmile, pager), context));
        // The keyboard comes up as soon as the popup is built, and the resize mode keeps the input
        // row above it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        reply_pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Button btn_send = (Button) view.findViewById(R.id.btn_send);
        final String fromId = UserInfoBean.getUserInfo(context).getUid();
        final String fromName = UserInfoBean.getUserInfo(context).getNickname();
        // A non-empty user_id makes this a reply, hinted with the reply label followed by
        // user_name; otherwise the hint is the plain comment label.
        if (!TextUtils.isEmpty(user_id)) {
            et_replyInput.setHint(context.getString(R.string.reply) + user_name);
        } else {
            et_replyInput.setHint(context.getString(R.string.comment));
        }
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed first, so whitespace-only input counts as empty and keeps the
                // popup open with a toast.
                String content = et_replyInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.makeText(context, context.getString(R.string.content_isnotempty));
                    return;
                } else {
                    // The popup closes only after a listener has received the text; with no
                    // listener set, send does nothing and the popup stays open.
                    if (commentDialogListen != null) {
                        commentDialogListen.dialogListen(fromId, fromName, user_id, user_name, content);
                        reply_pw.dismiss();
                    }
                }
            }
        });

        reply_pw.setOutsideTouchable(true);
        reply_pw.setFocusable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch above the top of the input row dismisses the popup. With the row top at
                // 1200 px, a tap at y 300 closes it, while a tap at y 1300 does not.
                int height = view.findViewById(R.id.ll_reply_input).getTop();
                int y = (int) motionEvent.getY();
                if (y < height) {
                    reply_pw.dismiss();
                }
                return true;
            }
        });
        // PopupWindow needs a non-null background for outside-touch and back-key dismissal on
        // older Android releases.
        reply_pw.setBackgroundDrawable(new BitmapDrawable());
        reply_pw.setAnimationStyle(R.style.AnimBottom);
        View decorView = null;
        // BaseActivity is checked second; if the context is neither type, decorView stays null
        // when it is passed to showAtLocation.
        if (context instanceof FragmentActivity) {
            decorView = ((FragmentActivity) context).getWindow().getDecorView();
        } else if (context instanceof BaseActivity) {
            decorView = ((BaseActivity) context).getWindow().getDecorView();
        }
        reply_pw.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    public interface CommentDialogListen {
        void dialogListen(String from_user_id, String from_user_name, String user_id, String user_name, String content);
    }
}
