package com.galveria.talkart;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ActivityScenario;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Starts" the app the way a launcher would: resolves the MAIN/LAUNCHER activity from the manifest,
 * launches it under Robolectric (and each activity it starts in turn), optionally clicks views (in the
 * dialog on top, else the screen), and writes a PNG + a text dump of the screen (and of a showing
 * dialog) after each step into target/screenshots/. The stand-in backend answers the app's requests.
 *
 * <pre>
 * mvn test -Dtest=LaunchApp                                  # launcher activity, one screenshot
 * mvn test -Dtest=LaunchApp -Dlaunch.click=ID,ID              # click the views with these R.id names
 * mvn test -Dtest=LaunchApp -Dlaunch.activity=com.galveria.talkart.activity.HomeNewActivity
 * </pre>
 * Not matched by Surefire's default includes (*Test), so a plain "mvn test" does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // where the device is (its location service's last fix): -Dlaunch.location=latitude,longitude
        String[] at = System.getProperty("launch.location", "").split(",");
        if (at.length == 2) Located.at(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        String only = System.getProperty("launch.activity", "");
        if (!only.isEmpty()) {
            Notice.accepted(); // on the launcher, as at the first start
            intent = new Intent().setClassName(ctx, only);
        }
        System.out.println("launching " + intent.getComponent().flattenToShortString());
        Activity current = follow(ActivityScenario.launch(intent), "00-launch");
        int step = 1;
        for (String id : System.getProperty("launch.click", "").split(",")) {
            if (id.isBlank()) continue;
            View v = find(current, id.trim());
            assertNotNull("no view with id " + id, v);
            v.performClick();
            settle();
            current = followFrom(String.format("%02d-click-%s", step++, id.trim()), current);
        }
    }

    private static Activity follow(ActivityScenario<Activity> scenario, String name) throws Exception {
        Activity[] a = new Activity[1];
        settle();
        scenario.onActivity(x -> a[0] = x);
        return followFrom(name, a[0]);
    }

    /** Captures the screen; an activity the current one started is launched in turn, as the system would. */
    private static Activity followFrom(String name, Activity current) throws Exception {
        capture(current, name);
        Intent next;
        int n = 0;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(current.getPackageName())) continue;
            System.out.println("started " + next.getComponent().flattenToShortString());
            Activity[] a = new Activity[1];
            ActivityScenario<Activity> s = ActivityScenario.launch(next);
            settle();
            s.onActivity(x -> a[0] = x);
            current = a[0];
            capture(current, name + "-" + (++n) + "-" + current.getClass().getSimpleName());
        }
        return current;
    }

    /** A view by id name: in the dialog on top when one shows, else in the activity. */
    private static View find(Activity a, String id) {
        int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(res) : null;
        return v != null ? v : a.findViewById(res);
    }

    /** Lets the app work for 3 s: the main looper's clock goes on with real time, so requests and timers finish. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void capture(Activity a, String name) {
        View root = a.getWindow().getDecorView();
        File dir = new File("target/screenshots");
        dir.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        StringBuilder dump = new StringBuilder();
        dump(root, 0, dump);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            dump.append("dialog ").append(d.getClass().getSimpleName()).append(":\n");
            dump(d.getWindow().getDecorView(), 1, dump);
        }
        System.out.println("== " + name + ": " + png.getAbsolutePath() + "\n" + dump);
    }

    private static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        }
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id)
           .append(" [").append(xy[0]).append(',').append(xy[1]).append(' ')
           .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }
}
