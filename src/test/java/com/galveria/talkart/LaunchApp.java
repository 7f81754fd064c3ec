package com.galveria.talkart;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/**
 * "Starts" the app the way a launcher would: resolves the MAIN/LAUNCHER activity from the manifest,
 * launches it under Robolectric, optionally clicks views, and writes a PNG + a text dump of the
 * screen after each step into target/screenshots/.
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
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        String only = System.getProperty("launch.activity", "");
        if (!only.isEmpty()) {
            intent = new Intent().setClassName(ctx, only);
        }
        System.out.println("launching " + intent.getComponent().flattenToShortString());
        try (ActivityScenario<Activity> scenario = ActivityScenario.launch(intent)) {
            settle();
            scenario.onActivity(a -> capture(a, "00-launch"));
            int step = 1;
            for (String id : System.getProperty("launch.click", "").split(",")) {
                if (id.isBlank()) continue;
                String name = String.format("%02d-click-%s", step++, id);
                scenario.onActivity(a -> {
                    int res = a.getResources().getIdentifier(id.trim(), "id", a.getPackageName());
                    View v = a.findViewById(res);
                    assertNotNull("no view with id " + id, v);
                    v.performClick();
                });
                settle();
                scenario.onActivity(a -> capture(a, name));
            }
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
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
