package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.dao.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Do-not-disturb (设置 → 消息设置): the chosen mode is kept on the backend and comes back at the next login. */
@RunWith(RobolectricTestRunner.class)
public class DisturbActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private DisturbActivity disturb() {
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        settings.findViewById(R.id.ll_disturb_setting).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DisturbActivity.class.getName(), next.getComponent().getClassName());
        DisturbActivity screen = Robolectric.buildActivity(DisturbActivity.class, next).setup().get();
        Idle.pause(1000); // opening sends the mode shown once more; let it through before choosing
        return screen;
    }

    private static ImageView mark(DisturbActivity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void theChosenModeComesBackFromTheBackendAtTheNextLogin() {
        Session.login(Session.USER_1001);
        DisturbActivity screen = disturb();

        screen.findViewById(R.id.rl_disturb_3).performClick();

        assertNotNull(mark(screen, R.id.iv_disturb_3).getDrawable());
        assertNull(mark(screen, R.id.iv_disturb_1).getDrawable());
        assertEquals(3, MyApplication.getInstance().getModel().getDisturbState());
        Idle.pause(1000); // the choice goes out without its answer being read
        // this phone forgets it (a new install); logging in again reads it back
        MyApplication.getInstance().getModel().setDisturbState(1);
        Session.login(Session.USER_1001);
        assertTrue(Idle.until(() -> MyApplication.getInstance().getModel().getDisturbState() == 3));
        DisturbActivity again = disturb();
        assertNotNull(mark(again, R.id.iv_disturb_3).getDrawable());
        assertNull(mark(again, R.id.iv_disturb_2).getDrawable());
    }

}
