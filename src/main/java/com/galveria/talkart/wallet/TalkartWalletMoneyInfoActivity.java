/*
 * An activity with no layout or behaviour beyond what BaseActivity's onCreate provides.
 */
package com.galveria.talkart.wallet;

import android.os.Bundle;

import com.galveria.talkart.activity.BaseActivity;

public class TalkartWalletMoneyInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
