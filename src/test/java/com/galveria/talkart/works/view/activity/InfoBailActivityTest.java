package com.galveria.talkart.works.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The auction deposit (保证金) an auction page asks before a first bid. No seed lot asks a deposit (no work
 * has a "bail"), so the backend refuses to make one and the pay button stays without effect. Seed: 1003's
 * running auction 3110.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoBailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLotWithoutADepositHasNothingToPay() {
        Session.login(Session.USER_1002);
        Intent intent = new Intent(app, InfoBailActivity.class).putExtra("id", "3110").putExtra("type", "1").putExtra("money", 0);
        InfoBailActivity bail = Robolectric.buildActivity(InfoBailActivity.class, intent).setup().get();
        assertEquals("0.00", ((TextView) bail.findViewById(R.id.tv_talkart_wallet_monet_count)).getText().toString());

        assertTrue(Idle.until(() -> "该拍品无需缴纳保证金".equals(Shown.toast())));
        bail.findViewById(R.id.tv_info_bail).performClick();

        assertEquals(null, shadowOf(bail).getNextStartedActivityForResult());
    }
}
