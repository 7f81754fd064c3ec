/*
 * Tests the seller's quick-edit dialog on a work page under Robolectric: a user is logged in, the
 * page is opened and waited on, and then the price or size row is tapped. The test fills the
 * dialog that opens and checks the result on the open page and on a freshly loaded one. work() and
 * editor() are the shared steps; the tests cover an accepted edit, a price the server refuses, and
 * a viewer who is not the seller.
 */
package com.galveria.talkart.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The seller's quick edit of their own work for sale from its page: price and freight, size (default/set/setInfo*). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ObjectAlterPriceOrsizeDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the page through its start-up, and the method returns only once the seller
     * name is non-empty, which stands for the work's data having arrived; if Idle.until gives up,
     * the assertTrue fails the test.
     */
    private TalkartInfoActivity work(String id) {
        Intent intent = new Intent(app, TalkartInfoActivity.class).putExtra("id", id);
        TalkartInfoActivity page = Robolectric.buildActivity(TalkartInfoActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> !text(page.getWindow().getDecorView(), R.id.tv_info_user_name).isEmpty()));
        return page;
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /** The quick-edit dialog, once open. */
    private static Dialog editor() {
        // The latest dialog could be left over from an earlier action, so both its type and that
        // it is showing are checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ObjectAlterPriceOrsizeDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void theSellerChangesPriceFreightAndSizeAndTheWorkKeepsThem() {
        Session.login(Session.USER_1001);
        TalkartInfoActivity page = work("3115"); // 墨竹's 《新篁》: 1200, freight 20, 45 x 90cm
        assertEquals("运费20元", text(page.getWindow().getDecorView(), R.id.tv_publish_object_sell_freight));

        page.findViewById(R.id.ll_info_price).performClick();
        Dialog price = editor();
        assertEquals(View.VISIBLE, price.findViewById(R.id.rl_alter_dialog_price).getVisibility());
        ((EditText) price.findViewById(R.id.et_alter_dialog_price)).setText("1500");
        ((EditText) price.findViewById(R.id.et_alter_dialog_freight_price)).setText("0");
        price.findViewById(R.id.tv_alter_dialog_price_comment).performClick();
        // After the success toast, the open page already shows the new values without a reload; a
        // freight of 0 is shown as 包邮.
        assertTrue(Idle.until(() -> "修改成功".equals(Shown.toast())));
        assertEquals("1500", text(page.getWindow().getDecorView(), R.id.tv_info_price));
        assertEquals("包邮", text(page.getWindow().getDecorView(), R.id.tv_publish_object_sell_freight));

        page.findViewById(R.id.ll_info_size).performClick();
        Dialog size = editor();
        assertEquals(View.VISIBLE, size.findViewById(R.id.rl_alter_dialog_size).getVisibility());
        ((EditText) size.findViewById(R.id.et_alter_dialog_size1)).setText("50");
        ((EditText) size.findViewById(R.id.et_alter_dialog_size2)).setText("100");
        size.findViewById(R.id.tv_alter_dialog_size_comment).performClick();
        // The price edit produced the first toast, so a count of 2 means the size edit has
        // answered as well.
        assertTrue(Idle.until(() -> ShadowToast.shownToastCount() == 2));

        // A new page instance loads the work again, so these values come from the backend rather
        // than from the first page.
        View again = work("3115").getWindow().getDecorView(); // the backend kept both
        assertEquals("1500", text(again, R.id.tv_info_price));
        assertEquals("包邮", text(again, R.id.tv_publish_object_sell_freight));
        // The two size fields are joined as first x second followed by cm, here 50 and 100.
        assertEquals("50 x 100cm", text(again, R.id.tv_info_size));
    }

    @Test
    public void aPriceTheServerCannotReadIsRefusedWithItsMessage() {
        Session.login(Session.USER_1001);
        TalkartInfoActivity page = work("3115");
        String before = text(page.getWindow().getDecorView(), R.id.tv_info_price);

        page.findViewById(R.id.ll_info_price).performClick();
        Dialog price = editor();
        ((EditText) price.findViewById(R.id.et_alter_dialog_price)).setText("12.345");
        price.findViewById(R.id.tv_alter_dialog_price_comment).performClick();

        // The refusal arrives as a toast carrying the server's message.
        assertTrue(Idle.until(() -> "价格格式不正确".equals(Shown.toast())));
        // Reloading the work still shows the price read before the attempt.
        assertEquals(before, text(work("3115").getWindow().getDecorView(), R.id.tv_info_price));
    }

    @Test
    public void onlyTheSellerCanOpenTheQuickEdit() {
        Session.login(Session.USER_1001);
        TalkartInfoActivity page = work("3107"); // 青山画廊's work

        page.findViewById(R.id.ll_info_price).performClick();
        page.findViewById(R.id.ll_info_size).performClick();

        // This also holds when no dialog was opened at all, since null is never an instance of the
        // dialog class.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ObjectAlterPriceOrsizeDialog);
    }
}
