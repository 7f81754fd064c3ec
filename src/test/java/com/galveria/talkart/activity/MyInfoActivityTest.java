/*
 * Exercises the profile screen and the screens it opens under Robolectric, with a seeded user,
 * against the backend. Each test first blanks the locally stored profile and reopens the screen,
 * so whatever fields later show must have come back from the backend and not from local storage.
 * The rows are then tapped; the started intent is read from the application and turned into the
 * one-field editor, the sex chooser, the image picker's result or the QR screen; and that screen's
 * result is fed back into the profile. Many checks reopen the profile after a save to prove the
 * change was kept on the backend side.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Pictures;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.wallet.TalkartWalletRealNameActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My profile (我的资料): the fields from the backend, their editors, the sex choice, the avatar, my QR code. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    /**
     * The shadow application collects started activities and supplies the strings the assertions
     * compare with.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The profile screen, once the backend's copy of the profile has arrived: the local copy is blanked
     * first, so what shows comes from the backend.
     */
    private MyInfoActivity profile() {
        UserInfoBean bean = UserInfoBean.getUserInfo(app);
        // Clears each cached field one by one; the switch's default branch is the one that handles
        // "logo".
        for (String blank : new String[] {"phone", "name", "nickname", "signature", "sex", "logo"}) {
            switch (blank) {
                case "phone": bean.setPhone(""); break;
                case "name": bean.setName(""); break;
                case "nickname": bean.setNickname(""); break;
                case "signature": bean.setSignature(""); break;
                case "sex": bean.setSex(""); break;
                default: bean.setLogo("");
            }
        }
        // Saves the blanks so the screen cannot read the old values back from stored preferences.
        UserInfoBean.saveUserinfo(app);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The phone field fills only once the backend profile has been applied, so its text serves
        // as the signal that loading is done.
        assertTrue(Idle.until(() -> Session.USER_1001.equals(text(info, R.id.et_phone))));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return info;
    }

    /** What the profile row opened, as the screen it started. */
    private Intent clicked(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // A tap that starts nothing fails here with a message, instead of with a null pointer in
        // the caller.
        assertTrue("nothing opened", next != null);
        return next;
    }

    /** The one-field editor the row opened, with the text typed and saved. */
    private MyinfoModification save(Intent editor, String typed) {
        // Each call builds a new editor from the same intent; earlier instances stay alive and can
        // still be checked.
        MyinfoModification edit = Robolectric.buildActivity(MyinfoModification.class, editor).setup().get();
        ((EditText) edit.findViewById(R.id.editText1)).setText(typed);
        edit.findViewById(R.id.tv_title_right).performClick();
        return edit;
    }

    @Test
    public void aNewNicknameIsSavedAndComesBackFromTheBackend() {
        Session.login(Session.USER_1001);
        MyInfoActivity info = profile();
        Intent editor = clicked(info, R.id.my_etNickname_rl);
        assertEquals(MyinfoModification.class.getName(), editor.getComponent().getClassName());
        // The nickname row tags its editor with mark 1; the default of 0 would show up as a
        // missing extra.
        assertEquals(1, editor.getIntExtra("mark", 0));

        MyinfoModification edit = save(editor, "竹林七贤");

        assertTrue(Idle.until(edit::isFinishing));
        assertEquals("修改成功", Shown.toast());
        // profile() blanks the local copy again, so the nickname shown can only be the backend's.
        assertEquals("竹林七贤", text(profile(), R.id.et_nickname));
    }

    @Test
    public void aNicknameSomeoneHasIsRefused() {
        Session.login(Session.USER_1001);
        Intent editor = clicked(profile(), R.id.my_etNickname_rl);

        // The nickname is one another account already uses, so the backend rejects it and the
        // editor stays open.
        MyinfoModification edit = save(editor, "青山画廊");

        assertTrue(Idle.until(() -> "该昵称已经存在".equals(Shown.toast())));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theSignatureIsSaved() {
        Session.login(Session.USER_1001);
        Intent editor = clicked(profile(), R.id.my_etSignature_rl);
        // The row passes the current signature under a key equal to the row's id name, so the
        // editor starts out prefilled.
        assertEquals("画竹多年", editor.getStringExtra("my_etSignature_rl"));

        MyinfoModification edit = save(editor, "胸有成竹");

        assertTrue(Idle.until(edit::isFinishing));
        assertEquals("胸有成竹", text(profile(), R.id.et_signature));
    }

    @Test
    public void theTalkartNumberMustFitItsPatternAndIsSetOnlyOnce() {
        Session.login(Session.USER_1001);
        MyInfoActivity info = profile();
        Intent editor = clicked(info, R.id.my_etPaintNumber_rl);

        // Rejected before anything is sent; it is kept so that the end of the test can check this
        // editor never closed.
        MyinfoModification tooShort = save(editor, "mo_1");
        assertEquals(app.getString(R.string.input_word), Shown.toast());

        MyinfoModification edit = save(editor, "mozhu_01");
        // it can't be changed later: the user confirms
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续");
        assertTrue(Idle.until(edit::isFinishing));

        MyInfoActivity again = profile();
        assertEquals("mozhu_01", text(again, R.id.et_paint_number));
        again.findViewById(R.id.my_etPaintNumber_rl).performClick();
        // Once a number is set, the row only toasts and starts no editor, which the next line
        // confirms.
        assertEquals(app.getString(R.string.input_info4), Shown.toast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertFalse(tooShort.isFinishing());
    }

    @Test
    public void aWrongEmailIsRefusedBeforeSending() {
        Session.login(Session.USER_1001);
        Intent editor = clicked(profile(), R.id.my_etEmail_rl);

        MyinfoModification edit = save(editor, "mozhu@mail");

        // The check happens locally and synchronously, so the toast is already present without any
        // waiting.
        assertEquals(app.getString(R.string.input_info2), Shown.toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theChosenSexIsSaved() {
        Session.login(Session.USER_1001);
        MyInfoActivity info = profile();
        assertEquals(app.getString(R.string.man), text(info, R.id.et_sex));
        Intent choose = clicked(info, R.id.my_sex_rl);
        // The chooser receives the stored code, "1", which the profile shows as man.
        assertEquals("1", choose.getStringExtra("sex"));

        ActivitySex sex = Robolectric.buildActivity(ActivitySex.class, choose).setup().get();
        sex.findViewById(R.id.woman_rl).performClick();
        assertTrue(Idle.until(sex::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(sex).getResultCode());
        // Hands the chooser's result intent back to the profile as the answer to its request.
        shadowOf(info).receiveResult(choose, Activity.RESULT_OK, shadowOf(sex).getResultIntent());

        assertEquals(app.getString(R.string.women), text(info, R.id.et_sex));
        Idle.pause(1000); // the edit goes out without its answer being read
        assertEquals(app.getString(R.string.women), text(profile(), R.id.et_sex));
    }

    @Test
    public void aPickedAvatarIsUploadedAndBecomesTheProfilePicture() throws Exception {
        Session.login(Session.USER_1001);
        MyInfoActivity info = profile();
        // A mutable ArrayList, because putParcelableArrayListExtra accepts only that type.
        ArrayList<LocalMedia> list = new ArrayList<>(List.of(Pictures.picked("avatar.png")));

        // The permissions are granted before the tap, so the tap goes straight to starting the
        // picker, which clicked() requires.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Intent picker = clicked(info, R.id.my_ivAvatar_rl);
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, list));

        // The stored logo switches to an uploaded path only after the upload has answered.
        assertTrue(Idle.until(() -> UserInfoBean.getUserInfo(app).getLogo().contains("/uploads/")));
        String uploaded = UserInfoBean.getUserInfo(app).getLogo();
        Idle.pause(1000); // the new logo goes out without its answer being read
        profile();
        // Reopening blanks the local logo first, so equality here means the backend returned the
        // uploaded path.
        assertEquals(uploaded, UserInfoBean.getUserInfo(app).getLogo());
    }

    @Test
    public void myQrCodeCarriesMyIdAndPhone() throws Exception {
        Session.login(Session.USER_1001);
        Intent qr = clicked(profile(), R.id.two_dimension_code);
        assertEquals(MyQRCodeActivity.class.getName(), qr.getComponent().getClassName());

        MyQRCodeActivity code = Robolectric.buildActivity(MyQRCodeActivity.class, qr).setup().get();
        // The QR screen sets a BitmapDrawable on the view; its pixels are read out as ARGB ints
        // for decoding.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing turns the ARGB pixels into luminance, binarises them and decodes the code into its
        // text.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

        // Only the suffix is checked: the scan path with the user's uid and phone, whatever host
        // comes before it.
        assertTrue(content, content.endsWith("?r=default/set/scanCode&uid=1001&phone=13800000001"));
    }

    @Test
    public void theOtherRowsOpenAddressesRealNameAndTheLevelPage() {
        Session.login(Session.USER_1001);
        MyInfoActivity info = profile();

        Intent addresses = clicked(info, R.id.my_deliveryaddress_rl);
        assertEquals(OrderFormSiteListActivity.class.getName(), addresses.getComponent().getClassName());
        // The address list is opened in its "check" mode.
        assertEquals("check", addresses.getStringExtra("action"));
        assertEquals(TalkartWalletRealNameActivity.class.getName(),
                clicked(info, R.id.my_authentication_rl).getComponent().getClassName());
        assertEquals(TalkartWebActivity.class.getName(), clicked(info, R.id.my_level_rl).getComponent().getClassName());
        info.findViewById(R.id.my_etPhone_rl).performClick();
        // The phone row is not editable: it only shows a toast.
        assertEquals(app.getString(R.string.input_info5), Shown.toast());
    }

    /**
     * A depth-first search that clicks the first TextView whose text matches; it returns false
     * when there is none.
     */
    private static boolean clickText(android.view.View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) if (clickText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

}
