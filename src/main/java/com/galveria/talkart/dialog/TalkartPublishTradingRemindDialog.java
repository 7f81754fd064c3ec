/*
 * Builds a reminder dialog that shows one image, loaded from a caller-given path, scaled to the
 * screen width less 40dp, with a text view that closes it. The view is inflated and sized in the
 * constructor. onCreate installs it with a bottom animation and turns off cancelling on outside
 * touch.
 */
package com.galveria.talkart.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/** * * 发布交易提示 * */
public class TalkartPublishTradingRemindDialog extends Dialog {

    private Context context;

    View contentView;

    private SimpleDraweeView iv_publish_trading_remind;

    private int width;

    private String path;

    @SuppressLint("NewApi")
    public TalkartPublishTradingRemindDialog(Context mContext, String path) {
        super(mContext, R.style.dialog_style4);
        context = mContext;
        WindowManager windowManager = getWindow().getWindowManager();
        // The screen width minus a 40dp margin, read from the dialog's window before any content
        // exists.
        width = windowManager.getDefaultDisplay().getWidth()-DensityUtils.dip2px(context,40);
        this.path = path;
        // The view is built in the constructor so contentView is ready when onCreate sets it as content.
        initView();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimBottom2);
        window.setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    private void initView(){
        contentView = View.inflate(context, R.layout.layout_publish_trading_remind, null);
        iv_publish_trading_remind = (SimpleDraweeView) contentView.findViewById(R.id.iv_publish_trading_remind);
        TextView tv_publish_trading_remind = (TextView) contentView.findViewById(R.id.tv_publish_trading_remind);
        DensityUtils.applyFont(context,contentView);
        iv_publish_trading_remind.getLayoutParams().width = width;
        // Keeps an 863:1154 width-to-height ratio. Multiplying before dividing keeps integer
        // precision: a width of 1040 gives 1040*1154/863 = 1390 px.
        iv_publish_trading_remind.getLayoutParams().height = width*1154/863;
        iv_publish_trading_remind.setImageURI(Uri.parse(path));

        // Tapping this text closes the dialog from inside the layout, since onCreate stops outside
        // touches from cancelling it.
        tv_publish_trading_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
