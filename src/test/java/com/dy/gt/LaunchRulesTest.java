/*
 * Checks the smaller rules under the launch flow: refusing consent, a day without an index, an
 * unreachable server, the consent and audit flags, the work-day list, the index maths, the loading
 * dialog's timer and the retry of a failed unzip. The tests run against the same local servers as
 * LaunchJobsTest and reuse its waitFor and next helpers. The SPUtils store is emptied before each
 * test, and one test closes the server so that WithStandIns starts a new one for the next test.
 */
package com.dy.gt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.bean.IndexBean;
import com.dy.gt.bean.avg.Averages;
import com.dy.gt.dialog.LoadDialog;
import com.dy.gt.mvvm.activity.PriAct;
import com.dy.gt.mvvm.activity.WelcomeActivity;
import com.dy.gt.utils.CommonUtils;
import com.dy.gt.utils.DateUtil;
import com.dy.gt.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import jonathanfinerty.once.Once;

/** The rules the first launch and the main tabs rest on: consent and audit flags, the server's failures, the work-day list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaunchJobsTest.NoProcessKill.class)
public class LaunchRulesTest extends WithStandIns {

    @Before
    public void emptyStore() {
        // Same reason as in LaunchJobsTest: the utilcode store is static and would carry values
        // from one test to the next.
        SPUtils.getInstance().clear(true);
    }

    /** Text of the latest toast of utilcode's ToastUtils (a custom view holding android.R.id.message). */
    static String utilToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Yields null when there is no toast yet or the toast has no custom view, so polling on it
        // never throws.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void welcomeOnRefusalNoIndexAndServerDown() throws Exception {
        // 不同意并退出 ends the screen; nothing is stored or asked
        WelcomeActivity refused = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pri_close_btn).performClick();
        // The close button ends the screen without storing consent and without sending a single
        // request.
        assertTrue(refused.isFinishing());
        assertFalse(CommonUtils.isPri());
        assertTrue(server.seen().isEmpty());

        // no index for today (203): MainActivity opens all the same, AVER_DATA left unset
        server.app().serveIndex(false);
        WelcomeActivity noIndex = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_pri_btn).performClick();
        assertTrue(LaunchJobsTest.waitFor(() -> shadowOf(noIndex).peekNextStartedActivity() != null
                && !SPUtils.getInstance().getString("g_name").isEmpty()));
        assertEquals(MainActivity.class.getName(), LaunchJobsTest.next(noIndex));
        // The null default tells "never written" apart from an empty string.
        assertNull(SPUtils.getInstance().getString("AVER_DATA", null));

        // app server down: the audit query fails, the index query follows and fails with a toast;
        // the code has no way on from there, so the welcome screen stays
        server.close();
        server = null;
        // Clears earlier toasts so an old one cannot satisfy the wait below.
        ShadowToast.reset();
        WelcomeActivity down = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(LaunchJobsTest.waitFor(() -> "网络请求失败".equals(utilToast())));
        assertNull(shadowOf(down).peekNextStartedActivity());
        assertFalse(down.isFinishing());
    }

    @Test
    public void consentAndAuditFlags() {
        assertFalse(CommonUtils.isPri());
        SPUtils.getInstance().put("one_opne_app", "true");
        // Only the exact string "1" counts as consent; "true" does not.
        assertFalse(CommonUtils.isPri());
        SPUtils.getInstance().put("one_opne_app", "1");
        assertTrue(CommonUtils.isPri());

        // audit holds only when the stored row lists this app's own channel%%%version (official, 1.0.0)
        assertFalse(CommonUtils.isAudit());
        SPUtils.getInstance().put("audit_state", "{\"cKey\":\"audit_state\",\"cValue\":\"official%%%1.0.1,huawei%%%1.0.0\"}");
        // A row that lists the same channel with a different version does not count.
        assertFalse(CommonUtils.isAudit());
        SPUtils.getInstance().put("audit_state", "{\"cKey\":\"audit_state\",\"cValue\":\"huawei%%%1.0.0,official%%%1.0.0\"}");
        assertTrue(CommonUtils.isAudit());
        // The app's own SPUtils.isAudit gives the same answer as CommonUtils.isAudit.
        assertTrue(com.dy.gt.utils.SPUtils.isAudit());
        // A bare channel-and-version string without the JSON row is not read as audit.
        SPUtils.getInstance().put("audit_state", "official%%%1.0.0");
        assertFalse(CommonUtils.isAudit());
    }

    @Test
    public void workDaysAndLastWorkDay() {
        // Holiday dates are not work days, whether they are written zero-padded or not.
        assertFalse(CommonUtils.isWorkDay("2025-10-01"));
        assertFalse(CommonUtils.isWorkDay("2025-5-1"));
        assertTrue(CommonUtils.isWorkDay("2025-10-9"));
        // A day that is already a work day is returned as it is; otherwise getLastWorkDay walks
        // back over holidays and across a year boundary, and it always returns a zero-padded date
        // even when the input was not.
        assertEquals("2025-10-09", CommonUtils.getLastWorkDay("2025-10-09"));
        // back over the National Day week, over a new year, and from an unpadded date
        assertEquals("2025-09-30", CommonUtils.getLastWorkDay("2025-10-08"));
        assertEquals("2024-12-31", CommonUtils.getLastWorkDay("2025-01-01"));
        assertEquals("2025-04-30", CommonUtils.getLastWorkDay("2025-5-5"));
    }

    /** AVER_DATA's 今日综合指数 from decimal prices, a colour with zero channels, a digest of CJK text. */
    @Test
    public void indexOfDecimalPricesPaddedColourAndUtf8Digest() {
        long now = System.currentTimeMillis();
        Averages item = new Averages();
        item.setJson("{\"statuscode\":200,\"data\":{\"priceTypeDetailList\":[{\"title\":\"建材\",\"priceDetailList\":["
                + "{\"date\":\"" + DateUtil.getDate8(now, "MM-dd") + "\",\"priceList\":[\"4100.5\",\"4099.5\"]},"
                + "{\"date\":\"" + DateUtil.getDate8(now - 86400000L, "MM-dd") + "\",\"priceList\":[\"4000\"]}]}]}}");
        // Today's two prices, 4100.5 and 4099.5, average to 4100.00; against yesterday's 4000 that
        // gives (4100 − 4000) / 4000 × 100 = 2.50 percent.
        IndexBean index = CommonUtils.compCountIndex(Collections.singletonList(item));
        assertEquals("4100.00", index.getValue());
        assertEquals("2.50", index.getPercent());
        // Black has zero colour channels, and the hex form keeps all eight digits, including the
        // leading zeros.
        assertEquals("#ff000000", CommonUtils.changeColor(android.R.color.black, RuntimeEnvironment.getApplication()));
        assertEquals("0a58d19baaa8c2260df0991ad359b81a", MD5Utils.MD5("钢铁"));
    }

    /**
     * java.util.Timer names its thread "Timer-" plus a number, so this counts the timer threads
     * that are alive.
     */
    static long timers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    /** The consent dialog's 隐私政策 page: its loading dialog's dot timer ends when the dialog goes. */
    @Test
    public void privacyPageLoadingDialogStopsItsTimer() {
        // Counting from a baseline lets timers left over from other tests be ignored.
        long before = timers();
        PriAct page = Robolectric.buildActivity(PriAct.class).setup().get();
        shadowOf(getMainLooper()).idle();
        Dialog load = ShadowDialog.getLatestDialog();
        assertTrue(load instanceof LoadDialog && load.isShowing());
        assertEquals(before + 1, timers());
        WebView web = page.findViewById(R.id.statement_wv);
        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand with
        // the last URL the page asked for.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(load.isShowing());
        // A cancelled timer's thread ends on its own schedule, so the count is polled rather than
        // checked once.
        assertTrue(LaunchJobsTest.waitFor(() -> timers() == before));
    }

    /** The first-run unzip: a ct.zip cut short is not marked done, and the next start unzips again. */
    @Test
    public void failedUnzipIsRetriedOnNextStart() throws Exception {
        File service = new File(RuntimeEnvironment.getApplication().getFilesDir(), "service");
        File zip = new File(service, "ct.zip");
        service.mkdirs();
        // Only a zip's opening bytes with nothing after them, so the first unzip fails part way
        // through.
        Files.write(zip.toPath(), new byte[]{'P', 'K', 3, 4});
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the background unzip time to fail before the test checks that nothing was marked
        // done.
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertNull(SPUtils.getInstance().getString("path_service", null));
        assertFalse(Once.beenDone(Once.THIS_APP_INSTALL, "MainActivity_INFO"));

        // With the broken file gone, the second start unzips successfully and sets both markers.
        assertTrue(zip.delete());
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(LaunchJobsTest.waitFor(() -> !SPUtils.getInstance().getString("path_service").isEmpty()));
        assertTrue(new File(service, "ct/2.txt").isFile());
        assertTrue(Once.beenDone(Once.THIS_APP_INSTALL, "MainActivity_INFO"));
        // both home lists end their loads here, so none of their requests reaches the next test
        for (MainActivity main : new MainActivity[]{first, second}) {
            View load = main.getSupportFragmentManager().findFragmentByTag("mHomeFragment").requireView().findViewById(R.id.dataLoadView);
            // Waiting until each list's loading view is gone means that list's request has been
            // answered.
            assertTrue(LaunchJobsTest.waitFor(() -> load.getVisibility() == View.GONE));
        }
    }
}
