package com.galveria.talkart;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import cn.jpush.android.api.JPushInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * "Starts" the app the way a launcher would: resolves the MAIN/LAUNCHER activity from the manifest,
 * launches it under Robolectric (and each activity it starts in turn, back to the one below when it
 * finishes, with its result), optionally types into and clicks views (in the popup or dialog on top, else the screen),
 * and writes a PNG + a text dump of the screen (and of the windows over it, and its toast) after each step into
 * target/screenshots/ (emptied first). The stand-in backend answers the app's requests. It does the system's part
 * too: a service the app starts is created and runs the intent, a binding gets its service's binder
 * (one instance of each service), a permission request is answered as a user who grants it, a screen started
 * for a result hands it back to its caller when it finishes, and the device has an album of pictures (Pictures).
 * A view below the fold is scrolled to before it is clicked; the device has a calendar (DeviceCalendar).
 *
 * <pre>
 * mvn test -Dtest=LaunchApp                                  # launcher activity, one screenshot
 * mvn test -Dtest=LaunchApp -Dlaunch.click=ID,ID              # click the views with these R.id names
 * mvn test -Dtest=LaunchApp -Dlaunch.click=登录                # a label no id has: click the shown view with it
 * mvn test -Dtest=LaunchApp -Dlaunch.click=ID=text,ID         # type text (no comma) into a field, then click
 * mvn test -Dtest=LaunchApp -Dlaunch.activity=com.galveria.talkart.activity.HomeNewActivity
 * mvn test -Dtest=LaunchApp -Dlaunch.pictures=DIR              # the album holds the pictures of DIR
 * </pre>
 * Not matched by Surefire's default includes (*Test), so a plain "mvn test" does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {LaunchApp.Services.class, Pictures.Retriever.class})
public class LaunchApp {

    /** The activities shown, the top one first. */
    private static final Deque<Activity> stack = new ArrayDeque<>();
    /** An activity started for a result, and the delivery of its result to its caller once it finishes. */
    private static final Map<Activity, Runnable> results = new HashMap<>();

    /** How many toasts had shown at the last step's capture. */
    private static int toasts;

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File[] last = new File("target/screenshots").listFiles(); // the files of this run only
        for (int i = 0; last != null && i < last.length; i++) last[i].delete();
        // where the device is (its location service's last fix): -Dlaunch.location=latitude,longitude
        String[] at = System.getProperty("launch.location", "").split(",");
        if (at.length == 2) Located.at(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
        DeviceCalendar.install(); // the device's calendar, empty
        Pictures.album(System.getProperty("launch.pictures", "")); // the device's pictures: -Dlaunch.pictures=DIR
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        String only = System.getProperty("launch.activity", "");
        if (!only.isEmpty()) {
            Notice.accepted(); // on the launcher, as at the first start
            intent = new Intent().setClassName(ctx, only);
        }
        System.out.println("launching " + intent.getComponent().flattenToShortString());
        Activity current = follow(ActivityScenario.launch(intent), "00-launch");
        // a push the cloud delivers to the started app: -Dlaunch.push=<extras json>, a custom message (with -Dlaunch.push.open=true an opened notification)
        if (!System.getProperty("launch.push", "").isEmpty()) {
            push(ctx, System.getProperty("launch.push"), Boolean.getBoolean("launch.push.open"));
            current = followFrom("00-push");
        }
        int step = 1;
        for (String entry : System.getProperty("launch.click", "").split(",")) {
            if (entry.isBlank()) continue;
            String[] idText = entry.split("=", 2); // id=text types, id clicks
            String id = idText[0].trim();
            View v = scrolledTo(current, id);
            assertNotNull("no view with id " + id, v);
            if (idText.length > 1) {
                v.requestFocus();
                ((TextView) v).setText(idText[1]);
            } else {
                tap(v);
            }
            settle();
            current = followFrom(String.format("%02d-%s-%s", step++, idText.length > 1 ? "type" : "click", id));
        }
    }

    /** Does the push cloud's part: the message goes, as JPush's client hands it on, to the receiver the manifest registers for it. */
    private static void push(Context ctx, String extras, boolean opened) throws InterruptedException {
        Intent registered = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(ctx.getPackageName());
        for (ResolveInfo r : ctx.getPackageManager().queryBroadcastReceivers(registered, 0)) {
            System.out.println((opened ? "opened notification " : "pushed ") + extras + " to " + r.activityInfo.name);
            ctx.sendBroadcast(new Intent(opened ? JPushInterface.ACTION_NOTIFICATION_OPENED : JPushInterface.ACTION_MESSAGE_RECEIVED)
                    .setClassName(ctx, r.activityInfo.name).putExtra(JPushInterface.EXTRA_MSG_ID, "launch-" + System.currentTimeMillis())
                    .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        }
        settle();
    }

    private static Activity follow(ActivityScenario<Activity> scenario, String name) throws Exception {
        Activity[] a = new Activity[1];
        settle();
        scenario.onActivity(x -> a[0] = x);
        stack.clear();
        stack.push(a[0]);
        return followFrom(name);
    }

    /** The activity on top, once those that finished have given way (and their callers have worked on their results). */
    private static Activity top() throws InterruptedException {
        for (Activity a : stack) if (a.isFinishing() && results.containsKey(a)) { results.remove(a).run(); settle(); }
        stack.removeIf(Activity::isFinishing);
        return stack.peek();
    }

    /**
     * Captures the screen; an activity the current one started is launched in turn, and one that finished
     * gives way to the one below, as the system would. A permission request is answered: granted.
     */
    private static Activity followFrom(String name) throws Exception {
        Activity current = top();
        capture(current, name);
        Intent next;
        int n = 0;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult started = shadowOf(current).getNextStartedActivityForResult(); // the same start, with its request code
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(current.getPackageName())) continue;
            System.out.println("started " + next.getComponent().flattenToShortString());
            Activity[] a = new Activity[1];
            ActivityScenario<Activity> s = ActivityScenario.launch(next);
            settle();
            s.onActivity(x -> a[0] = x);
            ShadowActivity.PermissionsRequest asked = shadowOf(a[0]).getLastRequestedPermission();
            if (asked != null) { // the user grants what the app asks
                System.out.println("granted " + String.join(", ", asked.requestedPermissions));
                shadowOf(a[0].getApplication()).grantPermissions(asked.requestedPermissions);
                a[0].onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                settle();
            }
            stack.push(a[0]);
            if (started != null && started.requestCode >= 0) resultTo(current, started.intent, a[0]);
            current = top();
            capture(current, name + "-" + (++n) + "-" + current.getClass().getSimpleName()); // the screen on top once it has answered
        }
        return current;
    }

    /** When the activity started for a result finishes, its caller gets the result, as the system hands it back. */
    private static void resultTo(Activity caller, Intent intent, Activity started) {
        results.put(started, () -> shadowOf(caller).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent()));
    }

    /** The windows shown over the activity (its popups and dialogs), the top one first. */
    private static List<View> windowsOver(Activity a) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> over = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0 && roots.get(i) != a.getWindow().getDecorView(); i--) {
            if (roots.get(i).isShown() && activityOf(roots.get(i).getContext()) == a) over.add(roots.get(i));
        }
        return over;
    }

    private static Activity activityOf(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * A view by id name (or, for a label no id has, the shown view with that text, as the buttons the app makes in
     * code have no id): in the popup or dialog on top when one shows it, else in the activity.
     */
    private static View find(Activity a, String id) {
        int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
        List<View> windows = windowsOver(a);
        windows.add(a.getWindow().getDecorView());
        for (View w : windows) {
            View v = res != 0 ? w.findViewById(res) : withText(w, id);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * A view by id or label, as a user swipes to it: when no row shows it, each list on the screen is scrolled a row at
     * a time until one does; then the list or scroll view that holds it brings it into sight.
     */
    private static View scrolledTo(Activity a, String id) {
        View v = find(a, id);
        List<View> lists = new ArrayList<>();
        for (View w : windowsOver(a)) lists(w, lists);
        lists(a.getWindow().getDecorView(), lists);
        for (View list : lists) {
            int rows = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((AdapterView<?>) list).getCount();
            for (int p = 0; v == null && p < rows; p++) {
                if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(p);
                else ((AdapterView<?>) list).setSelection(p);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                v = find(a, id);
            }
        }
        if (v != null) v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        return v;
    }

    /** The shown lists (with an adapter) in a view, outer ones first. */
    private static void lists(View v, List<View> out) {
        if (!v.isShown()) return;
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null
                || v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the view as a touch would: the first of it and its parents that takes clicks, a list's row through its list. */
    private static void tap(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int at = list.getPositionForView(p);
                list.performItemClick(p, at, list.getItemIdAtPosition(at));
                return;
            }
            if (p.isClickable()) {
                p.performClick();
                return;
            }
        }
        v.performClick();
    }

    private static View withText(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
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
        draw(a, new Canvas(bmp));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // a picture fades in from its first drawing
        draw(a, new Canvas(bmp));
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        StringBuilder dump = new StringBuilder();
        dump(root, 0, dump);
        for (View w : windowsOver(a)) {
            dump.append("window over it:\n");
            dump(w, 1, dump);
        }
        if (ShadowToast.shownToastCount() > toasts) dump.append("toast: ").append(Shown.toast()).append('\n'); // a toast of this step
        toasts = ShadowToast.shownToastCount();
        System.out.println("== " + name + ": " + png.getAbsolutePath() + "\n" + dump);
    }

    /** Draws the screen as the device shows it: the activity, then the windows over it, the bottom one first, at their places (dimmed behind when they ask). */
    private static void draw(Activity a, Canvas c) {
        View root = a.getWindow().getDecorView();
        root.draw(c);
        List<View> over = windowsOver(a);
        for (int i = over.size() - 1; i >= 0; i--) {
            View w = over.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            Rect at = new Rect();
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, root.getWidth(), root.getHeight()), lp.x, lp.y, at);
            c.save();
            c.translate(at.left, at.top);
            w.draw(c);
            c.restore();
        }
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

    /** The system's part for the app's services: one instance each, made when first started or bound. */
    @Implements(Instrumentation.class)
    public static class Services extends ShadowInstrumentation {
        private final Map<String, Service> running = new HashMap<>();
        private int startId;

        private Service service(Intent intent) {
            ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (r != null && !running.containsKey(r.serviceInfo.name)) {
                running.put(r.serviceInfo.name, Robolectric.buildService(ReflectionHelpers.loadClass(getClass().getClassLoader(), r.serviceInfo.name)
                        .asSubclass(Service.class)).create().get());
            }
            return r == null ? null : running.get(r.serviceInfo.name);
        }

        /** A started service runs the intent, after the caller's work, as on a device. */
        @Override
        protected ComponentName startService(Intent intent) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Service s = service(intent);
                if (s != null) s.onStartCommand(intent, 0, ++startId);
            });
            return super.startService(intent);
        }

        /** A binding gets its service's binder. */
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            Service s = service(intent);
            if (s != null) {
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(s, s.getClass()), s.onBind(intent));
            }
            return super.bindService(intent, connection, flags);
        }
    }
}
