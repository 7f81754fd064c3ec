/*
 * Shows three mutually exclusive rows on a message setting screen and puts a checkbox image on the
 * row that matches the stored disturb state. onCreate reads the state from the model held by
 * MyApplication and passes it to setImageState. Row clicks call the same method. setImageState
 * updates the images, writes the state back into the model and reports it to the server, so
 * opening the screen also sends the current state once.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.TalkartHXModel;

import java.util.HashMap;

public class DisturbActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_disturb_1;
    private RelativeLayout rl_disturb_2;
    private RelativeLayout rl_disturb_3;
    private ImageView iv_disturb_1;
    private ImageView iv_disturb_2;
    private ImageView iv_disturb_3;
    /**
     * Model obtained from MyApplication in onCreate; setImageState stores every chosen state in
     * it.
     */
    private TalkartHXModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disturb);

        setTitle("消息设置", true, "", false, "");

        rl_disturb_1 = (RelativeLayout) findViewById(R.id.rl_disturb_1);
        rl_disturb_2 = (RelativeLayout) findViewById(R.id.rl_disturb_2);
        rl_disturb_3 = (RelativeLayout) findViewById(R.id.rl_disturb_3);

        rl_disturb_1.setOnClickListener(this);
        rl_disturb_2.setOnClickListener(this);
        rl_disturb_3.setOnClickListener(this);

        iv_disturb_1 = (ImageView) findViewById(R.id.iv_disturb_1);
        iv_disturb_2 = (ImageView) findViewById(R.id.iv_disturb_2);
        iv_disturb_3 = (ImageView) findViewById(R.id.iv_disturb_3);

        model = MyApplication.instance.getModel();
        // model must be assigned before setImageState runs, because that method writes the state
        // back through it.
        int disturbState = model.getDisturbState();

        setImageState(disturbState);

    }

    @Override
    public void onClick(View view) {
        // Each row maps to a fixed state from 1 to 3. Clicking the row that is already selected
        // still stores and resends the same value.
        switch (view.getId()){
            case R.id.rl_disturb_1:
                setImageState(1);
                break;
            case R.id.rl_disturb_2:
                setImageState(2);
                break;
            case R.id.rl_disturb_3:
                setImageState(3);
                break;
        }
    }

    /**
     * Only the values 1, 2 and 3 change the images. Any other value leaves all three images as
     * they were, but it is still stored in the model and sent.
     */
    private void setImageState(int state) {
        if (state == 1){
            iv_disturb_1.setImageDrawable(getResources().getDrawable(R.drawable.register_checkbox_1));
            iv_disturb_2.setImageDrawable(null);
            iv_disturb_3.setImageDrawable(null);
        }else if (state == 2){
            iv_disturb_1.setImageDrawable(null);
            iv_disturb_2.setImageDrawable(getResources().getDrawable(R.drawable.register_checkbox_1));
            iv_disturb_3.setImageDrawable(null);
        }else if (state == 3){
            iv_disturb_1.setImageDrawable(null);
            iv_disturb_2.setImageDrawable(null);
            iv_disturb_3.setImageDrawable(getResources().getDrawable(R.drawable.register_checkbox_1));
        }
        model.setDisturbState(state);
        sendDisturbSet(""+state);
    }

    private void setDisturbState(int state) {
        MyApplication.instance.getJpushHelper().setSilenceTime(state);
    }

    /**
     * Sends the chosen state as a string in a GET request, together with the user's uid and token.
     * Both callbacks are empty, so a failed request leaves the local choice in place and gives no
     * feedback.
     */
    private void sendDisturbSet(String type){
        HashMap params=new HashMap();
        params.put("r","default/set/disturb");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token",UserInfoBean.getUserInfo(this).getToken());
        params.put("type",type);
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
            }
            @Override
            public void requestFailure() {
            }
        });
    }
}
