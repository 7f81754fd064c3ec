/*
 * Presents a push notification about an order as a dialog-style activity and can route the user to
 * the order's payment or refund screen. startActivity launches it only for a non-null bean whose
 * parameters have isShow equal to "1". onCreate reads that bean, and setData shapes the buttons by
 * checking, through static instance fields, whether the matching screen is already open on the
 * same order. Close, confirm and back each clear the static instance, call showDialog on the push
 * helper's dialog and finish.
 */
package com.galveria.talkart.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.activity.OrderFormRefundInfoActivity;
import com.galveria.talkart.bean.JpushDialogBean;
import com.galveria.talkart.dao.MyApplication;

import java.util.HashMap;

public class OrderDialogActivity extends AppCompatActivity {

    /**
     * Non-null from onCreate until a button, back press or onDestroy clears it.
     */
    public static OrderDialogActivity instance = null;
    @BindView(R.id.tv_dialog_order_close)
    TextView tv_dialog_order_close;
    @BindView(R.id.v_dialog_order_line)
    View v_dialog_order_line;
    @BindView(R.id.tv_dialog_order_confirm)
    TextView tv_dialog_order_confirm;
    @BindView(R.id.ll_dialog_order_cilck)
    LinearLayout ll_dialog_order_cilck;
    @BindView(R.id.tv_dialog_order_line)
    View tv_dialog_order_line;
    @BindView(R.id.tv_dialog_order_text)
    TextView tv_dialog_order_text;
    @BindView(R.id.ll_dialog_order_title)
    LinearLayout ll_dialog_order_title;
    @BindView(R.id.tv_dialog_order_title)
    TextView tv_dialog_order_title;
    /**
     * orderid and orderType come from the push parameter map; both must be present, because
     * orderType is compared with equals and orderid is passed on as the order id.
     */
    String group,orderid,orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.layout_dialog_order);
        getWindow().setWindowAnimations(R.style.AnimBottom2);
        ButterKnife.bind(this);
        // The bean arrives under the data extra that startActivity puts on the intent.
        JpushDialogBean jpushBean = (JpushDialogBean) getIntent().getSerializableExtra("data");
        HashMap<String, String> parameter = jpushBean.getParameter();
        group = jpushBean.getGroup();
        orderid = parameter.get("orderid");
        orderType = parameter.get("orderType");
        setData(parameter);
    }
/*
* 弹窗内容
* */
    public void setData(HashMap<String, String> parameter){
        // The text is always set; the title replaces the layout's default only when non-empty.
        String title = parameter.get("title");
        String text = parameter.get("text");
        tv_dialog_order_text.setText(text);
        if (title != null && !TextUtils.isEmpty(title)) {
            tv_dialog_order_title.setText(title);
        }
        // Type "30" is checked against the payment screen and every other type against the refund
        // screen; when the matching screen already shows this order, only a single acknowledge
        // button remains, otherwise cancel and view-details appear.
        if(orderType.equals("30")){
            if (OrderFormPayActivity.instance != null && OrderFormPayActivity.instance.orderid.equals(orderid)) {
                tv_dialog_order_close.setVisibility(View.GONE);
                v_dialog_order_line.setVisibility(View.GONE);
                tv_dialog_order_confirm.setText("知道了");
            }else{
                tv_dialog_order_close.setVisibility(View.VISIBLE);
                v_dialog_order_line.setVisibility(View.VISIBLE);
                tv_dialog_order_confirm.setText("查看详情");
                tv_dialog_order_close.setText("取消");
            }
        }else{
            if (OrderFormRefundInfoActivity.instance != null && OrderFormRefundInfoActivity.instance.orderId.equals(orderid)) {
                tv_dialog_order_close.setVisibility(View.GONE);
                v_dialog_order_line.setVisibility(View.GONE);
                tv_dialog_order_confirm.setText("知道了");
            }else{
                tv_dialog_order_close.setVisibility(View.VISIBLE);
                v_dialog_order_line.setVisibility(View.VISIBLE);
                tv_dialog_order_confirm.setText("查看详情");
                tv_dialog_order_close.setText("取消");
            }
        }

    }

    @OnClick({R.id.tv_dialog_order_close, R.id.tv_dialog_order_confirm})
    public void onViewClicked(View view) {
        // Both buttons end the same way and differ only in whether onConfirm or onClose runs
        // first.
        switch (view.getId()) {
            case R.id.tv_dialog_order_close:
                onClose(orderid,orderType,group);
                instance = null;
                MyApplication.getInstance().getJpushHelper().getJpushTalkartDialog().showDialog();
                finish();
                break;
            case R.id.tv_dialog_order_confirm:
                onConfirm(orderid,orderType,group);
                instance = null;
                MyApplication.getInstance().getJpushHelper().getJpushTalkartDialog().showDialog();
                finish();
                break;
        }
    }

    /**
     * Only types "30" and "31" are handled; for either, the target screen starts with
     * order_form_id unless it is already open on this same order, in which case nothing opens.
     * Example: with the payment screen open on order A, a push for order B starts a payment screen
     * for B.
     */
    private void onConfirm(String orderid, String orderType, String group) {
        if (orderType.equals("30")) {
            if(OrderFormPayActivity.instance == null) {
                Intent intent = new Intent(this, OrderFormPayActivity.class);
                intent.putExtra("order_form_id", orderid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else{
                if(!OrderFormPayActivity.instance.orderid.equals(orderid)){
                    Intent intent = new Intent(this, OrderFormPayActivity.class);
                    intent.putExtra("order_form_id", orderid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
        else if (orderType.equals("31")) {
            if(OrderFormRefundInfoActivity.instance == null) {
                Intent intent = new Intent(this, OrderFormRefundInfoActivity.class);
                intent.putExtra("order_form_id", orderid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else{
                if(!OrderFormRefundInfoActivity.instance.orderId.equals(orderid)){
                    Intent intent = new Intent(this, OrderFormRefundInfoActivity.class);
                    intent.putExtra("order_form_id", orderid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Refreshes the open payment or refund screen by calling loadData, whether or not it shows the
     * pushed order; nothing happens when that screen is not open.
     */
    private void onClose(String orderid, String orderType, String group) {
        if (orderType.equals("30")) {
            if(OrderFormPayActivity.instance != null) {
                OrderFormPayActivity.instance.loadData();
            }
        }
        else if (orderType.equals("31")) {
            if(OrderFormRefundInfoActivity.instance != null) {
                OrderFormRefundInfoActivity.instance.loadData();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled like close without the reload; every other key returns
        // false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                instance = null;
                MyApplication.getInstance().getJpushHelper().getJpushTalkartDialog().showDialog();
                finish();
                return true;
        }
        return false;
    }

    /**
     * Entry point for push handling: a null bean is ignored, and the parameter map must contain
     * isShow, which has to equal "1" for the activity to start; NEW_TASK allows starting it from a
     * context that is not an activity.
     */
    public static void startActivity(Context context, JpushDialogBean jpushBean) {
        if (jpushBean == null) {
            return;
        }
        HashMap<String, String> parameter = jpushBean.getParameter();
        String isShow = parameter.get("isShow");
        if (isShow.equals("1")) {
            Intent intent = new Intent(context, OrderDialogActivity.class);
            intent.putExtra("data", jpushBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference also when the activity is destroyed without a button or back
        // press.
        instance = null;
    }
}
