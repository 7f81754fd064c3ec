/*
 * Shows a full-screen splash advertisement with a skip countdown. The caller first passes the
 * server's JSON to setData. setData picks the next ad in rotation using an index stored on the
 * shared model, fills infoMap, loads the image and returns whether there is anything to show.
 * AdvertisementDialogShow then shows the dialog and starts a handler that counts MAX_TIME down
 * once per second. Taps on the skip area, the image or the background, and the end of the
 * countdown, all report to the same AdvertisementDialogOnclick listener, and the isOnclick flag
 * lets only the first of them reach it.
 */
package com.galveria.talkart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.hx.TalkartHXModel;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FrescoUtil;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementDialog extends Dialog implements View.OnClickListener {

    SimpleDraweeView
            iv_advertisement_dialog_img;

    TextView
            tv_advertisement_dialog_time;

    LinearLayout
            ll_advertisement_dialog_time;

    ImageView iv_dialog_img;

    RelativeLayout relativeLayout;

    //共享类
    TalkartHXModel model;

    AdvertisementDialogOnclick onclick;
    /**
     * Seconds left on the countdown, shown in the timer text and lowered by the handler; its value
     * alone decides when the countdown ends.
     */
    int MAX_TIME = 3;

    /**
     * Fields of the ad chosen by setData; it stays null until setData reaches a state of 1 with a
     * non-empty list.
     */
    Map<String, String> infoMap;

    public AdvertisementDialog(Context context) {
        super(context, R.style.dialog_style);


        initView();

    }

    private void initView() {
        model = MyApplication.instance.getModel();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_advertisement_dialog, null);

        iv_dialog_img = view.findViewById(R.id.iv_dialog_img);
        iv_advertisement_dialog_img = view.findViewById(R.id.iv_advertisement_dialog_img);
        iv_advertisement_dialog_img.setOnClickListener(this);
        tv_advertisement_dialog_time = view.findViewById(R.id.tv_advertisement_dialog_time);
        TextView skipLabel = view.findViewById(R.id.tv_advertisement_dialog_time_1);
        skipLabel.setText("跳过");
        DensityUtils.applyFont(getContext(), skipLabel);
        DensityUtils.applyFont(getContext(), tv_advertisement_dialog_time);

        relativeLayout = view.findViewById(R.id.splash_rel);
        relativeLayout.setOnClickListener(this);

        ll_advertisement_dialog_time = view.findViewById(R.id.ll_advertisement_dialog_time);

        ll_advertisement_dialog_time.setOnClickListener(this);
        tv_advertisement_dialog_time.setText(MAX_TIME + "");

        // Sizes the window to MATCH_PARENT in both directions so the ad covers the whole screen;
        // the values are written into the window's attributes and then passed on through
        // setLayout.
        Window dialogWindow = getWindow();

        dialogWindow.setContentView(view);

        // 获得window窗口的属性
        android.view.WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        // 设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为充满全屏
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 将属性设置给窗体
        dialogWindow.setLayout(lp.width, lp.height);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);

        setContentView(view);


    }


    /**
     * Shows the dialog and schedules the first countdown tick one second later; the handler never
     * reads the message code, so this message starts the countdown just as the later ones continue
     * it.
     */
    public void AdvertisementDialogShow() {


        show();
        handler.sendEmptyMessageDelayed(1000, 1000);
    }


    //广告弹出的对象是否显示
    boolean isShowDialog = false;


    /**
     * Returns true only when state is 1 and the list has at least one entry. The index of the last
     * shown ad, kept on the model, moves up by one and wraps, so each call shows the next ad: with
     * three entries a stored -1 gives 0, 0 gives 1, and 2 wraps to 0. On a JSONException it logs
     * the error and returns false.
     */
    public boolean setData(String res) {


        try {
            JSONObject jsonObject = new JSONObject(res);
            int state = jsonObject.optInt("state", 0);
            if (state == 1) {
                JSONArray array = jsonObject.optJSONArray("list");

                int last = model.getAdvertisementLast();
                if (array.length() == 0) {
                    isShowDialog = false;
                    return isShowDialog;
                }

                if (last == -1) {
                    last = 0;
                } else {
                    last = last + 1;
                    if (last > array.length() - 1) {
                        last = 0;
                    }
                }
                // Saved before the ad is used, so the next call goes on with the rotation from
                // this index.
                model.setAdvertisementLast(last);

                JSONObject obj = array.optJSONObject(last);

                String info_id = obj.optString("info_id");
                String info_type = obj.optString("info_type");
                String info_pic = obj.optString("info_pic");
                String weburl = obj.optString("weburl");
                String send = obj.optString("send");

                infoMap = new HashMap<>();

                infoMap.put("info_id", info_id);
                infoMap.put("info_type", info_type);
                infoMap.put("info_pic", info_pic);
                infoMap.put("weburl", weburl);
                infoMap.put("send", send);

                // Prefetches the picture through Fresco, then hands its URI to the drawee view.
                FrescoUtil.getInstance().preLoadImg(getContext(), info_pic);
                iv_advertisement_dialog_img.setImageURI(Uri.parse(info_pic));

                isShowDialog = true;
            } else {
                isShowDialog = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isShowDialog = false;
        }


        return isShowDialog;
    }

    /**
     * Returns the result of the latest setData call, false before any call.
     */
    public boolean getIsShowDialog() {

        return isShowDialog;
    }

    /**
     * The skip area reports null, and the image reports infoMap so the listener can act on the
     * chosen ad. The background reports null and then opens a screen itself from info_type, parsed
     * as an int, and info_id. Each branch checks and sets isOnclick first, so a second tap, or a
     * tap after the countdown has fired, does nothing.
     */
    @Override
    public void onClick(View v) {
        handler.removeMessages(100);
        switch (v.getId()) {
            case R.id.ll_advertisement_dialog_time:
                if (onclick != null && !isOnclick) {
                    isOnclick = true;
                    onclick.advertisementDialogOnclick(null);
                }
                break;
            case R.id.iv_advertisement_dialog_img:
                if (onclick != null && !isOnclick) {
                    isOnclick = true;
                    onclick.advertisementDialogOnclick(infoMap);
                }
                break;
            case R.id.splash_rel:
                if (onclick != null && !isOnclick) {
                    isOnclick = true;
                    onclick.advertisementDialogOnclick(null);


                    String info_type = infoMap.get("info_type");
                    String info_id = infoMap.get("info_id");
                    //跳转
TalkartStartUtil.startActivity(getContext(),Integer.parseInt( info_type),info_id);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Runs one countdown tick per second. While MAX_TIME is above 1 it lowers it, redraws the
     * number and schedules the next tick; at 1 it reports null to the listener and schedules
     * nothing more. Starting from 3, the ticks show 2 and then 1, and the third tick, three
     * seconds after showing, ends the ad.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (MAX_TIME == 1) {
                    if (onclick != null && !isOnclick) {
                        isOnclick = true;
                        onclick.advertisementDialogOnclick(null);
                    }
                } else {
                    MAX_TIME--;
                    tv_advertisement_dialog_time.setText(MAX_TIME + "");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Set by whichever event reaches the listener first and never reset, so each dialog instance
     * notifies the listener at most once.
     */
    boolean isOnclick = false;

    public void setAdvertisementDialogOnclick(AdvertisementDialogOnclick onclick) {
        this.onclick = onclick;
    }

    /**
     * Receives infoMap for an image tap, and null for a skip, a background tap or the end of the
     * countdown.
     */
    public interface AdvertisementDialogOnclick {
        void advertisementDialogOnclick(Map<String, String> map);
    }


}
