/*
 * Shows a full-screen bottom popup with one picker, titled for courier companies, whose items the
 * caller supplies through setData. Both the confirm and back buttons only dismiss the popup, and
 * this class reports no selection itself; the picker field is public instead. A tap above the
 * layout_popup panel also dismisses it.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartScrollerNumberPicker;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderFromLogisticsSelector implements View.OnClickListener{
    private RelativeLayout rl_back, rl_add;
    private TextView tv_title_name;
    private View view;
    private PopupWindow pw;
    private Activity activity;

    private SharedPreferenceUtil spUtil;

    /**
     * Public so code outside this class can reach the picker directly.
     */
    public TalkartScrollerNumberPicker snp_street;

    public OrderFromLogisticsSelector(Activity activity){
        this.activity = activity;
        this.spUtil = SharedPreferenceUtil.init(MyApplication.getInstance().getApplicationContext(), "login_sp", Context.MODE_APPEND);
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(activity).inflate(R.layout.layout_orderform_logistics_selector, null);
        DensityUtils.applyFont(activity,view);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);

        rl_back.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        tv_title_name.setText("快递公司");

        snp_street = (TalkartScrollerNumberPicker) view.findViewById(R.id.snp_street);

        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        // Same dismissal rule as the city selector: a touch above the top of the layout_popup
        // panel closes the popup, and every touch reaching this listener is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = view.findViewById(R.id.layout_popup).getTop();

                int y = (int) event.getY();
                if (y < height) {
                    pw.dismiss();
                }
                return true;
            }
        });
        // A background drawable is set so that outside touches and the back key dismiss the popup
        // on older Android versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.AnimBottom);
    }

    /**
     * Can be called before or after setData, since both act on the same picker created in the
     * constructor.
     */
    public void showPopupWindow(){
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Passes the list straight to the picker without choosing a default entry, unlike the city
     * selector.
     */
    public void setData(ArrayList<HashMap<String,String>> streetStringList){
        snp_street.setData(streetStringList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm closes the popup just as back does; no callback or result is produced here.
            case R.id.rl_add:
                dismissPopupWindow();
                break;
            case R.id.rl_back:
                dismissPopupWindow();
                break;
            default:
                break;
        }
    }

    private VolleyBaseHttp volleyBaseHttp = new VolleyBaseHttp();

    public void dismissPopupWindow() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

}
