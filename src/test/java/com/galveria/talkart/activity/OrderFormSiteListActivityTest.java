/*
 * Drives the shipping address book and its editor in Robolectric. Helpers open the book, read each
 * row's address text, and find a row by that text. The tests add an address through the editor's
 * region popups, delete one behind a confirmation, set a new default, and pick an address for an
 * order. Results between screens are passed back by hand, and reopening the book checks what the
 * server kept rather than what the adapter holds.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.press;
import static com.galveria.talkart.Screens.row;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.toastDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The shipping address book (收货地址): the addresses with the default one first, adding one with the
 * region pickers, deleting, choosing the default, and picking one for a won auction lot. Seed: user 1001
 * has 8101 (default, 杭州) and 8102 (上海); user 1002 has 8201 and won lot 9009, not yet paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OrderFormSiteListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The address book as the profile's 收货地址 opens it, once the addresses have come. */
    private OrderFormSiteListActivity book() {
        // The book is opened with the action "check"; the pick test below instead uses the intent
        // the order's detail produced.
        Intent intent = new Intent(app, OrderFormSiteListActivity.class).putExtra("action", "check");
        OrderFormSiteListActivity book = Robolectric.buildActivity(OrderFormSiteListActivity.class, intent).setup().get();
        RecyclerView rows = book.findViewById(R.id.rv_order_form_site_list);
        // Setup leaves the list empty until the backend answers, and every caller relies on at
        // least one row.
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() > 0));
        return book;
    }

    /** The addresses as the rows show them. */
    private static List<String> addresses(OrderFormSiteListActivity book) {
        RecyclerView rows = book.findViewById(R.id.rv_order_form_site_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) shown.add(text(row(rows, i), R.id.tv_order_from_site_item_address));
        return shown;
    }

    /**
     * Matches on the whole address text; a missing address fails the test with an AssertionError
     * naming it instead of returning null.
     */
    private static View rowOf(OrderFormSiteListActivity book, String address) {
        RecyclerView rows = book.findViewById(R.id.rv_order_form_site_list);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View r = row(rows, i);
            if (text(r, R.id.tv_order_from_site_item_address).equals(address)) return r;
        }
        throw new AssertionError("no address " + address);
    }

    @Test
    public void aNewAddressIsSavedWithTheChosenRegionAndListed() {
        Session.login(Session.USER_1001);
        OrderFormSiteListActivity book = book();
        assertEquals("浙江省杭州市西湖区北山街道 北山路88号", addresses(book).get(0));
        // Recording the count first lets the test wait for exactly one more row rather than for
        // any change.
        int before = ((RecyclerView) book.findViewById(R.id.rv_order_form_site_list)).getAdapter().getItemCount();
        book.findViewById(R.id.rl_title_right).performClick();
        ShadowActivity.IntentForResult add = shadowOf(book).getNextStartedActivityForResult();
        assertEquals("action_compile_add", add.intent.getStringExtra("action"));
        OrderFromSiteCompile edit = Robolectric.buildActivity(OrderFromSiteCompile.class, add.intent).setup().get();
        Idle.pause(1000); // the regions load as the editor opens

        ((EditText) edit.findViewById(R.id.tv_order_from_site_contact_person)).setText("李墨");
        edit.findViewById(R.id.rl_title_right).performClick();
        // Saving with a name but no phone is refused, and the toast names the phone as the missing
        // field.
        assertEquals("请填写收货人电话", Shown.toast());
        ((EditText) edit.findViewById(R.id.tv_order_from_site_mobile)).setText("13800000001");
        edit.findViewById(R.id.tv_order_from_site_address).performClick();
        Idle.pause(500); // the first city's districts come from the backend
        // Confirming the popup without scrolling keeps its first entries, which is why the region
        // reads as it does below.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_add).performClick();
        assertEquals("北京 北京市 朝阳区", text(edit, R.id.tv_order_from_site_address));
        Idle.pause(500); // and then its streets
        edit.findViewById(R.id.tv_order_from_site_address_street).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_add).performClick();
        ((EditText) edit.findViewById(R.id.tv_order_from_site_address_detail)).setText("798路1号");
        edit.findViewById(R.id.rl_title_right).performClick();

        assertTrue(Idle.until(edit::isFinishing));
        assertEquals("添加成功", Shown.toast());
        shadowOf(book).receiveResult(add.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The street is whatever the second popup offered first, so it is read back from the
        // editor instead of being fixed in the test.
        String town = text(edit, R.id.tv_order_from_site_address_street);
        assertFalse(town.isEmpty());
        RecyclerView rows = book.findViewById(R.id.rv_order_form_site_list);
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() == before + 1));
        // The list joins the region parts without spaces and puts one space before the detail: 北京,
        // 北京市, 朝阳区 and the street form one run, followed by " 798路1号".
        assertTrue(addresses(book).contains("北京北京市朝阳区" + town + " 798路1号"));
    }

    @Test
    public void aDeletedAddressLeavesTheBook() {
        Session.login(Session.USER_1001);
        OrderFormSiteListActivity book = book();
        View shanghai = rowOf(book, "上海上海市黄浦区外滩街道 中山东一路18号");
        RecyclerView rows = book.findViewById(R.id.rv_order_form_site_list);
        int before = rows.getAdapter().getItemCount();

        shanghai.findViewById(R.id.ll_order_from_site_item_del).performClick();
        // The row leaves the list only after the confirmation button is pressed.
        press("确定删除");

        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() == before - 1));
        assertFalse(addresses(book).contains("上海上海市黄浦区外滩街道 中山东一路18号"));
        // A freshly opened book reads from the server again, so this checks that the deletion was
        // kept, not just dropped from the adapter.
        assertFalse(addresses(book()).contains("上海上海市黄浦区外滩街道 中山东一路18号"));
    }

    @Test
    public void theChosenDefaultComesFirstNextTime() {
        Session.login(Session.USER_1002);
        // The address is added straight through the editor, with no book behind it to receive a
        // result.
        Intent intent = new Intent(app, OrderFromSiteCompile.class).putExtra("action", "action_compile_add");
        OrderFromSiteCompile edit = Robolectric.buildActivity(OrderFromSiteCompile.class, intent).setup().get();
        Idle.pause(1000);
        ((EditText) edit.findViewById(R.id.tv_order_from_site_contact_person)).setText("王青山");
        ((EditText) edit.findViewById(R.id.tv_order_from_site_mobile)).setText("010-88886666");
        edit.findViewById(R.id.tv_order_from_site_address).performClick();
        Idle.pause(500);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_add).performClick();
        ((EditText) edit.findViewById(R.id.tv_order_from_site_address_detail)).setText("画廊仓库");
        edit.findViewById(R.id.rl_title_right).performClick();
        assertTrue(Idle.until(edit::isFinishing));
        OrderFormSiteListActivity book = book();
        // The new address lands second, behind the user's existing default.
        assertEquals("北京北京市朝阳区 画廊仓库", addresses(book).get(1));

        rowOf(book, "北京北京市朝阳区 画廊仓库").findViewById(R.id.ll_order_from_site_item_default).performClick();
        Idle.pause(1000); // the choice goes out without its answer being read

        // Only a freshly opened book shows the new order, with the chosen default at index 0.
        assertEquals("北京北京市朝阳区 画廊仓库", addresses(book()).get(0));
    }

    @Test
    public void theWinnerOfALotPicksItsShippingAddress() {
        Session.login(Session.USER_1002);
        Intent detailIntent = new Intent(app, OrderFormPayActivity.class).putExtra("order_form_id", "9009");
        OrderFormPayActivity detail = Robolectric.buildActivity(OrderFormPayActivity.class, detailIntent).setup().get();
        // Waiting for the scroll view to show ensures the order has loaded before its address row
        // is tapped.
        assertTrue(Idle.until(() -> detail.findViewById(R.id.sv_order_pay).getVisibility() == View.VISIBLE));

        detail.findViewById(R.id.rl_orderform_pay_address_info).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(OrderFormSiteListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The request names the order's current address, 8201, under the book's select-address
        // key.
        assertEquals("8201", pick.intent.getStringExtra(OrderFormSiteListActivity.ACTION_SELECT_ADDRESS_ID));
        OrderFormSiteListActivity book = Robolectric.buildActivity(OrderFormSiteListActivity.class, pick.intent).setup().get();
        RecyclerView rows = book.findViewById(R.id.rv_order_form_site_list);
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() > 0));
        // In this mode tapping a row finishes the book at once, with no further confirmation.
        row(rows, 0).performClick();
        assertTrue(book.isFinishing());
        shadowOf(detail).receiveResult(pick.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());

        assertEquals("北京北京市朝阳区酒仙桥街道 酒仙桥路4号798艺术区",
                text(detail, R.id.tv_orderform_pay_address_shipping_address));
        // The order's change is confirmed by a toast dialog, which is waited for separately from
        // the address text.
        assertTrue(Idle.until(() -> "修改成功".equals(toastDialog())));
    }

}
