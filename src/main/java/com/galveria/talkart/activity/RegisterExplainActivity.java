/*
 * Shows one of three explanation texts, picked by the intent action: adding friends, allowing
 * others to add you, or the disclaimer. Each action sets a matching title and body string. An
 * action that matches none of the three leaves the layout's own text and sets no title.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

public class RegisterExplainActivity extends BaseActivity{
    private TextView tv_register_explain;
    public static final String INTENT_ACTION_ADD_FRIEND = "intent_action_add_friend";//添加好友
    public static final String INTENT_ACTION_ALLOW_ADD_FRIEND = "intent_action_allow_add_friend";//允许添加为好友
    public static final String INTENT_ACTION_DISCLAIMER = "intent_action_disclaimer";//免责说明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_explain);
        // applyFont is run on the view from getView right after the layout is set and before any
        // text is filled in.
        DensityUtils.applyFont(this,getView());
        tv_register_explain = (TextView) findViewById(R.id.tv_register_explain);
        // The constants above are compared with equals, so a null action matches no branch.
        String action = getIntent().getAction();
        if (INTENT_ACTION_ADD_FRIEND.equals(action)){
            setTitle(R.string.register_add_friend,true,R.string.back,false,R.string.login);
            tv_register_explain.setText(getString(R.string.register_add_friend_text));
        }else if(INTENT_ACTION_ALLOW_ADD_FRIEND.equals(action)){
            setTitle(R.string.register_allow_add_friend,true,R.string.back,false,R.string.login);
            tv_register_explain.setText(getString(R.string.register_allow_add_friend_text));
        }else if(INTENT_ACTION_DISCLAIMER.equals(action)){
            setTitle(R.string.register_explain,true,R.string.back,false,R.string.login);
            tv_register_explain.setText(getString(R.string.register_explain_text));
        }
    }
}
