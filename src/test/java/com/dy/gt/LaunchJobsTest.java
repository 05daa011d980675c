/*
 * Drives the app's first launch and its main screen through Robolectric against the local servers
 * from WithStandIns. The first test takes WelcomeActivity from the consent dialog through the
 * config and name queries to MainActivity, then checks that a second launch skips both the dialog
 * and the name query. The second test follows MainActivity's tab switching, the unzip of the city
 * files, a recreate from saved state, and the back-key path out of the app. Both tests share the
 * polling helpers waitFor and next, which LaunchRulesTest also calls.
 */
package com.dy.gt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.dialog.PriDialog;
import com.dy.gt.mvvm.activity.PriAct;
import com.dy.gt.mvvm.activity.StatementAct;
import com.dy.gt.mvvm.activity.WelcomeActivity;
import com.dy.gt.standin.StandInServer;
import com.dy.gt.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import jonathanfinerty.once.Once;

/** First launch (consent, config) and the main tabs, each from its start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaunchJobsTest.NoProcessKill.class)
public class LaunchJobsTest extends WithStandIns {

    /**
     * PriDialog's close and MainActivity's second back call Process.killProcess and then
     * System.exit(1) inside a try/catch. Here killProcess throws instead, so the code's own catch
     * skips System.exit and the test JVM lives on (finish() has run before).
     */
    @Implements(Process.class)
    public static class NoProcessKill extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            throw new SecurityException("a test does not end its JVM");
        }
    }

    /** utilcode's SPUtils keeps its store in a static map, so one test would see the last one's values. */
    @Before
    public void emptyStore() {
        // clear(true) commits at once rather than in the background, so the empty store is in
        // place before the activity's first read.
        SPUtils.getInstance().clear(true);
    }

    /**
     * Polls up to 200 rounds with 100 ms sleeps, about 20 s in all, idling the main looper each
     * round so callbacks posted by background requests can run. It returns the final check rather
     * than throwing, so callers wrap it in assertTrue.
     */
    static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle and re-check, so a condition met in the final round is still seen.
        shadowOf(getMainLooper()).idle();
        return done.getAsBoolean();
    }

    static String next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // started screen, or null when there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksConsentLoadsConfigAndOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PriDialog && dialog.isShowing());
        // Nothing may reach the server before consent is given.
        assertTrue(server.seen().isEmpty());
        dialog.findViewById(R.id.dialog_pri_service_text).performClick();
        // The two text links in the dialog open the terms page and the privacy page; next()
        // consumes each intent so the later check sees only MainActivity.
        assertEquals(StatementAct.class.getName(), next(welcome));
        dialog.findViewById(R.id.dialog_pri_pri_text).performClick();
        assertEquals(PriAct.class.getName(), next(welcome));

        dialog.findViewById(R.id.dialog_pri_lin).performClick();
        dialog.findViewById(R.id.dialog_pri_btn).performClick();
        // Consent closes the dialog and stores "1", the only value CommonUtils.isPri accepts (see
        // LaunchRulesTest).
        assertFalse(dialog.isShowing());
        assertEquals("1", SPUtils.getInstance().getString("one_opne_app"));
        // Both conditions are needed because the g_name answer can arrive after the next screen
        // has already started.
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null
                && !SPUtils.getInstance().getString("g_name").isEmpty()));
        assertEquals(MainActivity.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());
        List<StandInServer.Seen> asked = server.seen("config/query");
        // The first config query asks for audit_state, and the second for today's date as a
        // month-day key of type 8.
        assertEquals("audit_state", asked.get(0).param("key"));
        assertEquals(DateUtil.getDate8(System.currentTimeMillis(), "MM-dd"), asked.get(1).param("key"));
        assertEquals("8", asked.get(1).param("type"));
        // The stored audit row carries the server's channel and version list, and g_name holds a
        // JSON array.
        assertTrue(SPUtils.getInstance().getString("audit_state").contains("official%%%1.0.1"));
        assertTrue(SPUtils.getInstance().getString("g_name").startsWith("["));
        assertTrue(SPUtils.getInstance().getString("AVER_DATA").contains("今日综合指数"));

        // a later launch goes straight on: no dialog, g_name not asked again
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), next(again));
        // The latest dialog is still the old one, so the second launch showed no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, server.seen("gname/query").size());
        // Four config queries means two per launch, while gname/query was sent only once.
        assertEquals(4, server.seen("config/query").size());
    }

    /**
     * Tabs switch by show and hide, so an inactive tab is still added; only a visible one passes
     * both checks.
     */
    static boolean shown(FragmentManager fm, String tag) {
        Fragment f = fm.findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isHidden();
    }

    static void tab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static long count(FragmentManager fm, Class<?> type) {
        return fm.getFragments().stream().filter(type::isInstance).count();
    }

    @Test
    public void mainTabsSwitchKeepStateUnzipCitiesAndBackOut() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        MainActivity main = controller.get();
        FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(shown(fm, "mHomeFragment"));
        // The city files unzip off the main thread, and path_service is written only once that
        // work ends.
        assertTrue(waitFor(() -> !SPUtils.getInstance().getString("path_service").isEmpty()));
        File service = new File(main.getFilesDir(), "service");
        assertEquals(service.getPath(), SPUtils.getInstance().getString("path_service"));
        // The zip's contents land under files/service, and the Once flag marks the unzip as done
        // for this install.
        assertTrue(new File(service, "ct/2.txt").isFile());
        assertTrue(Once.beenDone(Once.THIS_APP_INSTALL, "MainActivity_INFO"));

        tab(main, 1);
        assertTrue(shown(fm, "mAverageFragment") && !shown(fm, "mHomeFragment"));
        tab(main, 2);
        assertTrue(shown(fm, "mMineFragment") && !shown(fm, "mAverageFragment"));
        tab(main, 0);
        assertTrue(shown(fm, "mHomeFragment") && !shown(fm, "mMineFragment"));

        // recreated from saved state: the same three fragments, none added twice, home shown
        tab(main, 2);
        // If the activity added new fragments without picking up the restored ones, each count
        // below would be 2.
        main = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        fm = main.getSupportFragmentManager();
        assertEquals(1, count(fm, com.dy.gt.mvvm.fragment.HomeFragment.class));
        assertEquals(1, count(fm, com.dy.gt.mvvm.fragment.AverageFragment.class));
        assertEquals(1, count(fm, com.dy.gt.mvvm.fragment.MeFragment.class));
        assertTrue(shown(fm, "mHomeFragment") && !shown(fm, "mMineFragment"));

        // back from another tab goes home; then two backs within two seconds finish
        tab(main, 1);
        // Back from a non-home tab goes to home and moves the bar's selection to position 0
        // instead of leaving the screen.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(fm, "mHomeFragment") && !shown(fm, "mAverageFragment"));
        assertEquals(0, ((com.ashokvarma.bottomnavigation.BottomNavigationBar)
                main.findViewById(R.id.mBottomNavigationView)).getCurrentSelectedPosition());
        main.onBackPressed();
        // The first back on home only shows the exit toast.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Advancing the clock 2.1 s lets the two-second window lapse, so the next back counts as a
        // first press again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A second press inside the window finishes the activity; the NoProcessKill shadow keeps
        // the JVM running after that.
        assertTrue(main.isFinishing());
    }
}
