package com.galveria.talkart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartToastDialog;
import com.galveria.talkart.wallet.TalkartPayPassword;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What tests read from and do on the app's screens: views' texts, list rows, dialogs, started screens. */
public final class Screens {
    private Screens() {
    }

    /** The text of the screen's TextView of that id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the TextView of that id inside the view (a list row, a header). */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row at that position, scrolled into view as the user would. */
    public static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        assertTrue("no row " + position, Idle.until(() -> (holder[0] = rows.findViewHolderForAdapterPosition(position)) != null));
        return holder[0].itemView;
    }

    /** Presses the button of that label on the alert (TalkartAlertDialog) on show. */
    public static void press(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no alert", dialog instanceof TalkartAlertDialog && dialog.isShowing());
        ViewGroup buttons = dialog.findViewById(R.id.ll_dialog_alert_cilck);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof TextView && label.equals(((TextView) b).getText().toString())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** The message of the alert (TalkartAlertDialog) on show, or null when none is. */
    public static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof TalkartAlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.tv_dialog_alert_text)).getText().toString() : null;
    }

    /** The text of the toast dialog (TalkartToastDialog), if it is the latest dialog shown. */
    public static String toastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof TalkartToastDialog
                ? ((TextView) dialog.findViewById(R.id.iv_toast_content)).getText().toString() : null;
    }

    /** What the screen started for a result, of that class, once it does (earlier starts are passed over). */
    public static ShadowActivity.IntentForResult startedForResult(Activity caller, Class<?> expected) {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        assertTrue("nothing started " + expected.getSimpleName(), Idle.until(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && expected.getName().equals(next.intent.getComponent().getClassName())) {
                    asked[0] = next;
                    return true;
                }
            }
            return false;
        }));
        return asked[0];
    }

    /** Types the digits on a pay-password pad; the pad stays open for more when it does not finish. */
    public static void type(TalkartPayPassword pad, String digits) {
        RecyclerView keys = pad.findViewById(R.id.rv_talkart_pay_pawword_keyboard);
        assertTrue(Idle.until(() -> keys.getChildCount() == 12));
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                TextView key = keys.getChildAt(i).findViewById(R.id.textview);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    /** Opens the pay-password pad the screen started, types the password and hands the pad's answer back. */
    public static ShadowActivity.IntentForResult typePassword(Activity caller, String digits) {
        ShadowActivity.IntentForResult asked = startedForResult(caller, TalkartPayPassword.class);
        TalkartPayPassword pad = Robolectric.buildActivity(TalkartPayPassword.class, asked.intent).setup().get();
        type(pad, digits);
        assertTrue("the pad did not close", Idle.until(pad::isFinishing));
        shadowOf(caller).receiveResult(asked.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        return asked;
    }

    /** Clicks the view and gives the screen the click opened, which must be of that class. */
    public static Intent opened(View clicked, Class<?> expected) {
        clicked.performClick();
        Intent[] next = new Intent[1];
        assertTrue("nothing opened", Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The next screen started of that class, once one is (other starts before it are passed over). */
    public static Intent nextStarted(Class<?> expected) {
        Intent[] started = new Intent[1];
        assertTrue("nothing started " + expected.getSimpleName(), Idle.until(() -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null
                    && expected.getName().equals(started[0].getComponent().getClassName());
        }));
        return started[0];
    }

    /** The row at that position, scrolled into view (2 s at most), or null when the list has none there. */
    public static View rowOrNull(RecyclerView list, int position) {
        if (list.getAdapter() == null || position >= list.getAdapter().getItemCount()) return null;
        list.scrollToPosition(position);
        long end = System.currentTimeMillis() + 2000;
        Idle.until(() -> list.findViewHolderForAdapterPosition(position) != null || System.currentTimeMillis() > end);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The texts of the TextView of that id in each of the list's rows, top to bottom. */
    public static List<String> textsInRows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            View row = rowOrNull(list, p);
            View v = row == null ? null : row.findViewById(id);
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The first TextView in the view tree whose text is exactly that, or null. */
    public static TextView withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first TextView in the view tree whose text contains that text, or null. */
    public static TextView textViewContaining(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textViewContaining(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown TextView in the view tree whose text is exactly that, or null. */
    public static View shownWithText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All the texts in the view tree, in order, each followed by "|". */
    public static String allTexts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(allTexts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Lays the view out 1080 px wide and 30000 px tall, so that a list binds all its rows at once; gives the view. */
    public static View laidOutTall(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list;
    }

    /** Clicks the button of that label on the alert (TalkartAlertDialog). */
    public static void click(TalkartAlertDialog dialog, String button) {
        ViewGroup row = dialog.assitantView.findViewById(R.id.ll_dialog_alert_cilck);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView && button.equals(((TextView) row.getChildAt(i)).getText().toString())) {
                row.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    /** Types the text into the screen's EditText of that id. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The work's page as opened with its id, once the author's name shows. */
    public static TalkartInfoActivity workPage(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkartInfoActivity.class).putExtra("id", id);
        TalkartInfoActivity page = Robolectric.buildActivity(TalkartInfoActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> page.findViewById(R.id.tv_info_user_name) != null
                && !((TextView) page.findViewById(R.id.tv_info_user_name)).getText().toString().isEmpty()));
        return page;
    }
}
