/*
 * Robolectric tests of a gallery's page, opened by the "action" and "id" extras as its callers
 * send them. gallery() builds the page and waits until the backend's details make its scroll view
 * visible; claim() taps the claim button and confirms the question dialog. The tests cover the
 * details and the navigation intent, route planning from a simulated location fix, and the three
 * ways a claim ends depending on the user: a direct claim when the account's phone is the
 * gallery's, a refusal when the gallery is already claimed, and the proof screen for anyone else.
 * A gallery the backend does not know is also covered.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Located;
import com.galveria.talkart.Notice;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A gallery's page (画廊): its details, navigating there, and claiming it (directly, or with proof). */
@RunWith(RobolectricTestRunner.class)
public class GalleryShowActivityTest {

    /**
     * Every intent started in a test is queued on this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The gallery page as its callers open it: "action_key_gallery_datails" (lists, content type 19) or "…_nearby" (unclaimed). */
    private GalleryShowActivity gallery(String action, String id) {
        Intent intent = new Intent(app, GalleryShowActivity.class).putExtra("action", action).putExtra("id", id);
        GalleryShowActivity page = Robolectric.buildActivity(GalleryShowActivity.class, intent).setup().get();
        // The scroll view becomes visible only once the details arrive; for an unknown gallery it
        // stays hidden, so that case builds the page directly.
        assertTrue("the gallery did not show", Idle.until(() -> page.findViewById(R.id.sv_view).getVisibility() == View.VISIBLE));
        return page;
    }

    /** Claims from the page: its claim button, then 去认领 in the question. */
    private void claim(GalleryShowActivity page) {
        // The claim button lives inside the page's title container, so it is looked up there.
        page.findViewById(R.id.ll_container_for_).findViewById(R.id.tv_claim_gallery).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question is checked before it is answered, so a different dialog would fail here.
        assertEquals(page.getString(R.string.isclaim_gallery), shadowOf(ask).getMessage().toString());
        // The positive button is the one that goes ahead with the claim.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aGalleryShowsItsPeopleAndLeadsThere() {
        Session.login(Session.USER_1001);
        GalleryShowActivity page = gallery("action_key_gallery_datails", "2001");

        assertEquals("青山画廊", text(page, R.id.tv_titile));
        assertEquals("北京市朝阳区酒仙桥路4号798艺术区", text(page, R.id.tv_gallery_address));
        assertEquals("青山画廊", text(page, R.id.tv_master_name_1)); // its owner
        assertEquals("墨竹", text(page, R.id.tv_master_name_2)); // its contact
        // The title's right-hand button starts navigation to the gallery.
        page.findViewById(R.id.ll_container_for_).findViewById(R.id.ll_title_right).performClick();

        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleNaviRouteActivity.class.getName(), route.getComponent().getClassName());
        // The coordinates travel as strings, taken from the gallery's details.
        assertEquals("116.4956", route.getStringExtra("action_value_coord_longitude"));
        assertEquals("39.9842", route.getStringExtra("action_value_coord_latitude"));
        assertEquals("青山画廊", route.getStringExtra("gallery_name"));
    }

    @Test
    public void theRouteToAGalleryIsPlannedFromTheFirstFix() {
        Notice.accepted();
        // Location permissions are granted so the route screen can ask for a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Session.login(Session.USER_1001);
        gallery("action_key_gallery_datails", "2001").findViewById(R.id.ll_container_for_).findViewById(R.id.ll_title_right).performClick();
        // The route screen is built from the intent the navigation button started.
        SimpleNaviRouteActivity route = Robolectric.buildActivity(SimpleNaviRouteActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // Toasts shown so far are cleared, so any toast seen after this comes from the route
        // request.
        ShadowToast.reset();
        Located.at(39.9042, 116.4074); // Beijing
        // the first fix asks Amap for the drive route (maps can't run here, so Amap refuses it, with a toast)
        assertTrue(Idle.until(() -> Shown.toast() != null));
        // A refused route leaves the route screen open.
        assertFalse(route.isFinishing());
    }

    @Test
    public void theOwnerOfTheGallerysPhoneClaimsItAtOnce() {
        Session.login(Session.USER_1001);
        // the profile screen keeps the account (phone) the claim compares with
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The profile screen writes the account (the phone) into the "login_sp" preferences; the
        // claim compares against it, so the test waits for it before claiming.
        Idle.until(() -> Session.USER_1001.equals(app.getSharedPreferences("login_sp", 0).getString("account", "")));
        profile.finish();
        // 西湖书画院 is unclaimed; its phone is 墨竹's
        GalleryShowActivity page = gallery("action_key_gallery_nearby", "2002");

        claim(page);

        // A matching phone needs no proof, so success is shown straight away.
        assertTrue(Idle.until(() -> page.getString(R.string.claim_success).equals(Shown.toast())));
        // Reopened as details, the gallery now lists its new owner first.
        GalleryShowActivity again = gallery("action_key_gallery_datails", "2002");
        assertEquals("墨竹", text(again, R.id.tv_master_name_1));
    }

    @Test
    public void claimingAGalleryOneHasAlreadyIsRefused() {
        Session.login(Session.USER_1001);
        // The same profile step stores the account for the comparison.
        Robolectric.buildActivity(MyInfoActivity.class).setup();
        Idle.until(() -> Session.USER_1001.equals(app.getSharedPreferences("login_sp", 0).getString("account", "")));
        GalleryShowActivity page = gallery("action_key_gallery_nearby", "2004");

        claim(page);

        assertTrue(Idle.until(() -> "您已认领该画廊".equals(Shown.toast())));
    }

    @Test
    public void anyoneElseClaimsWithProof() {
        Session.login(Session.USER_1002);
        GalleryShowActivity page = gallery("action_key_gallery_nearby", "2003");

        claim(page);

        Intent[] started = new Intent[1];
        // The proof screen opens only after the server's answer, so the intent is polled for.
        assertTrue(Idle.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        Intent proof = started[0];
        assertEquals(ClaimGalleryInfoConfirmActivity.class.getName(), proof.getComponent().getClassName());
        assertEquals("2003", proof.getStringExtra("id"));
        ClaimGalleryInfoConfirmActivity confirm = Robolectric.buildActivity(ClaimGalleryInfoConfirmActivity.class, proof).setup().get();
        // Uploading with no pictures chosen is refused on the device, and the toast is there at
        // once with no wait.
        confirm.findViewById(R.id.btn_upload).performClick();
        assertEquals(confirm.getString(R.string.please_select_pics), Shown.toast());
    }

    @Test
    public void aGalleryThatIsGoneSaysSo() {
        Session.login(Session.USER_1001);
        // Gallery 2999 does not exist on the backend.
        Intent intent = new Intent(app, GalleryShowActivity.class).putExtra("action", "action_key_gallery_datails").putExtra("id", "2999");
        GalleryShowActivity page = Robolectric.buildActivity(GalleryShowActivity.class, intent).setup().get();

        assertTrue(Idle.until(() -> "画廊不存在".equals(Shown.toast())));
        // With no details to show, the page keeps its scroll view hidden.
        assertEquals(View.GONE, page.findViewById(R.id.sv_view).getVisibility());
    }

}
