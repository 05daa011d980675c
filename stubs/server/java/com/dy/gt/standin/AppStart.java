/*
 * The start command (test scope; not an Android part, it stands in for the device): boots the app
 * under Robolectric as Android would, with the server stand-ins (StandInServer) running behind the
 * JVM's proxy settings. Launches the manifest's launcher activity (application GtApplicaion from the
 * manifest), lets the main looper run until the screen settles, follows every activity the app
 * starts, and writes a PNG of each screen (and of a dialog showing over it) to target/screens/.
 * It clicks nothing.
 *   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dscreens.dir=... writes the PNGs elsewhere.)
 */
package com.dy.gt.standin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /** Longest wait for one screen to settle, and the quiet time that counts as settled. */
    private static final long SETTLE_MAX_MS = 30_000, QUIET_MS = 2_500;
    private static final int MAX_SCREENS = 12;

    private StandInServer server;
    private File dir;
    private int shot;

    @BeforeClass
    public static void trust() {
        StandInServer.installTrust();
    }

    @Before
    public void up() {
        server = StandInServer.start();
    }

    @After
    public void down() throws Exception {
        server.close();
    }

    @Test
    public void start() throws Exception {
        dir = new File(System.getProperty("screens.dir", "target/screens")).getAbsoluteFile();
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> current = open(intent);
        for (int n = 1; ; n++) {
            settle(shadowApp);
            shoot(current.get());
            Intent next = shadowApp.getNextStartedActivity();
            // The run ends after MAX_SCREENS screens even when the app has just started another
            // activity, which a device would still bring up.
            if (next == null || n >= MAX_SCREENS) break;
            // as Android: pause the old screen, bring up the new one, then stop (and destroy if finishing) the old one
            ActivityController<? extends Activity> previous = current;
            previous.pause();
            current = open(next);
            previous.stop();
            if (previous.get().isFinishing()) previous.destroy();
        }
        System.out.println("AppStart: server saw " + server.seen().size() + " requests");
    }

    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            name = info.activityInfo.name;
        }
        System.out.println("AppStart: starting " + name);
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Runs the main looper (and its clock) until no request reached the stand-ins for QUIET_MS, or a new screen was started. */
    private void settle(ShadowApplication shadowApp) throws InterruptedException {
        long start = System.currentTimeMillis();
        long quietSince = start;
        int requests = server.seen().size();
        while (System.currentTimeMillis() - start < SETTLE_MAX_MS) {
            // On a device the main looper runs on its own; here queued and delayed work runs only
            // in these 100 ms steps of Robolectric's clock, and the final idle() runs only what is
            // already due, so work posted for later than that is not in the screenshot.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (shadowApp.peekNextStartedActivity() != null) break;
            int now = server.seen().size();
            if (now != requests) {
                requests = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MS) {
                break;
            }
            Thread.sleep(100);
        }
        shadowOf(getMainLooper()).idle();
    }

    private void shoot(Activity activity) throws Exception {
        shot++;
        String base = String.format("%02d-%s", shot, activity.getClass().getSimpleName());
        Bitmap screen = draw(activity.getWindow().getDecorView(), null);
        write(screen, new File(dir, base + ".png"));
        // Only the most recent dialog is drawn over the screen, while a device would show every
        // open dialog and popup window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && unwrap(dialog.getContext()) == activity) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            Bitmap over = screen.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(over);
            // The dim here comes from dimAmount alone, while Android applies dimAmount only when
            // the dialog window has FLAG_DIM_BEHIND set.
            canvas.drawColor(Color.argb(Math.round(255 * lp.dimAmount), 0, 0, 0));
            draw(dialog.getWindow().getDecorView(), canvas);
            write(over, new File(dir, base + "-dialog.png"));
        }
    }

    private static Object unwrap(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** Draws the view into a new bitmap of its size, or centred onto the given canvas. */
    private static Bitmap draw(View view, Canvas onto) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int mode = onto == null ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
            view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, mode),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, mode));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (onto == null) {
            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(b));
            return b;
        }
        onto.save();
        onto.translate((onto.getWidth() - view.getWidth()) / 2f, (onto.getHeight() - view.getHeight()) / 2f);
        view.draw(onto);
        onto.restore();
        return null;
    }

    private static void write(Bitmap b, File f) throws Exception {
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: screen " + f.getPath());
    }
}
