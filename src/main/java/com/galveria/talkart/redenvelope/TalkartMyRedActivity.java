/*
 * Entry screen for the user's red envelopes. The back area closes it, and two labels each open
 * TalkartMeRedActivity with an "action" extra: "red_action_send" for sent envelopes or
 * "red_action_receive" for received ones. That screen reads the extra to pick its request and
 * layout. All setup runs in onCreate, and the base class's initViews, loadData and initVariables
 * hooks are left empty.
 */
package com.galveria.talkart.redenvelope;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.utils.DensityUtils;

/**
 * 我的红包
 */
public class TalkartMyRedActivity extends TalkartBaseActivity implements View.OnClickListener {
    private RelativeLayout rl_title_left;
    private TextView tv_me_red_snatchuser;
    private TextView tv_me_red_enveloper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red);
        //字体变化
        DensityUtils.applyFont(TalkartMyRedActivity.this, getView());
        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        TextView tv_title_text = findViewById(R.id.tv_title_text);
        tv_title_text.setText("我的红包");
        tv_me_red_snatchuser = findViewById(R.id.tv_me_red_snatchuser);
        tv_me_red_snatchuser.setOnClickListener(this);
        tv_me_red_enveloper = findViewById(R.id.tv_me_red_enveloper);
        tv_me_red_enveloper.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            // Both labels start the same activity and differ only in the action extra: the
            // enveloper label opens the sent list, and the snatchuser label opens the received
            // list.
            case R.id.tv_me_red_enveloper:
                Intent intent1 = new Intent(TalkartMyRedActivity.this, TalkartMeRedActivity.class);
                intent1.putExtra("action", "red_action_send");
                startActivity(intent1);
                break;
            case R.id.tv_me_red_snatchuser:
                Intent intent2 = new Intent(TalkartMyRedActivity.this, TalkartMeRedActivity.class);
                intent2.putExtra("action", "red_action_receive");
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }
}
