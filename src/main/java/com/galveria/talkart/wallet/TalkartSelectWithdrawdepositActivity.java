/*
 * Shows the withdraw-deposit selection layout and adds no behaviour of its own beyond setting that
 * content view.
 */
package com.galveria.talkart.wallet;

import android.os.Bundle;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;

public class TalkartSelectWithdrawdepositActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_withdrawdeposit);

    }
}
