/*
 * Shows a short toast-like dialog with an optional icon and text, which an RxJava timer dismisses
 * two seconds later. The public makeText variants differ only in the icon resource they pass to
 * the private makeText, where 0 means no icon. If the dialog cannot be shown, the same text falls
 * back to ToastUtil.
 */
package com.galveria.talkart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/** * * Toast * */
public class TalkartToastDialog extends Dialog {

    View rootView;
    ImageView iv_toast_img;
    TextView iv_toast_content;


    public TalkartToastDialog(Context context) {
        super(context, R.style.dialog_toast);
        initView();
    }

    /**
     * The view is inflated and set as content during construction, so makeText can fill the views
     * at once.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_toast, null);
        iv_toast_img = (ImageView) rootView.findViewById(R.id.iv_toast_img);
        iv_toast_content = (TextView) rootView.findViewById(R.id.iv_toast_content);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    public void makeText(String text) {
        makeText(text, 0);
    }

    public void makeTextError(String text) {
        makeText(text, R.drawable.icon_toast_error);

    }

    public void makeTextSuccess(String text) {
        makeText(text, R.drawable.icon_toast_success);
    }

    /**
     * tag is a drawable resource id. 0 hides the icon with GONE, so the text takes its space.
     */
    private void makeText(String text, int tag) {
        if (tag == 0) {
            iv_toast_img.setVisibility(View.GONE);
        } else {
            iv_toast_img.setVisibility(View.VISIBLE);
            iv_toast_img.setImageResource(tag);
        }
        iv_toast_content.setText(text);
        showToast();
    }

    private void showToast() {
        // The timer is subscribed before show, so the two seconds start at this call. It emits
        // once, on the main thread, where dismiss must run.
        Observable
                .timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dismiss();
                    }
                });
        try {
            show();
        } catch (Exception e) {
            // Used when show throws, such as when the dialog's window cannot be attached. The text
            // is read back from the view that was just filled.
            ToastUtil.makeText(MyApplication.getInstance(),iv_toast_content.getText().toString());
        }

    }

}
