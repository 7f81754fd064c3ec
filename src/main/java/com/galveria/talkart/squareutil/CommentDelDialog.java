/*
 * Shows a bottom confirmation popup for deleting one comment and, on confirm, sends the delete
 * request and reports the outcome. setData builds and shows a new popup for the given comment id
 * on each call. The listener set through setDelDialogListent is told only when the server answers
 * with state 1. The context must be an Activity, because the popup is anchored to its window's
 * decor view.
 */
package com.galveria.talkart.squareutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;

public class CommentDelDialog {
    private Context context;
    private PopupWindow del_comment_pw;
    private VolleyBaseHttp volleyBaseHttp;
    /**
     * Optional; when null, a successful delete still shows the toast.
     */
    private CommentDelDialogListen commentDelDialogListen;

    public CommentDelDialog(Context context) {
        this.context = context;
        volleyBaseHttp = new VolleyBaseHttp();
    }

    public void setData(String commentId) {
        initDialog(commentId);
    }

    public void setDelDialogListent(CommentDelDialogListen delDialogListen) {
        this.commentDelDialogListen = delDialogListen;
    }

    private void initDialog(final String commentId) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_comment, null);
        del_comment_pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button btn_del = (Button) view.findViewById(R.id.btn_del);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                del_comment_pw.dismiss();
            }
        });
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries the route, the current user's uid and token, and the comment
                // id as request parameters.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("r", "default/person/deleteComment");
                map.put("uid", UserInfoBean.getUserInfo(context).getUid());
                map.put("token", UserInfoBean.getUserInfo(context).getToken());
                map.put("id", commentId);
                volleyBaseHttp.sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String json) {
                        try {
                            Bundle bundle = ResponseFactory.parseCollectDel(json);
                            // State 1 means deleted: the listener runs first, then the success
                            // toast. Any other state shows the server's message as an error toast.
                            if (bundle.getInt("state") == 1) {
                                if (commentDelDialogListen != null) {
                                    commentDelDialogListen.delDialogListen();
                                }
                                ToastUtil.makeTextSuccess(context, context.getString(R.string.hasdeleted));
                            } else {
                                ToastUtil.makeTextError(context, bundle.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request shows nothing to the user.
                    @Override
                    public void requestFailure() {
                    }
                });
                // The popup closes as soon as the request is sent, without waiting for the result.
                del_comment_pw.dismiss();
            }
        });
        del_comment_pw.setOutsideTouchable(true);
        del_comment_pw.setFocusable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches that the child views do not consume reach this root listener. One above
                // the top of the button panel dismisses: with the panel top at 1500 px, a tap at y
                // 400 closes the popup.
                int height = view.findViewById(R.id.layout_popup).getTop();
                int y = (int) motionEvent.getY();
                if (y < height) {
                    del_comment_pw.dismiss();
                }
                // Returning true consumes every touch on the backdrop, so it is handled here.
                return true;
            }
        });
        // PopupWindow needs a non-null background for outside-touch and back-key dismissal on
        // older Android releases.
        del_comment_pw.setBackgroundDrawable(new BitmapDrawable());
        del_comment_pw.setAnimationStyle(R.style.AnimBottom);
        del_comment_pw.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface CommentDelDialogListen {
        void delDialogListen();
    }
}
