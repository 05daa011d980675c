/*
 * Drives account screens for a logged-in user under Robolectric: closing the account and logging
 * out in MangeAct, the info page's texts, links, VIP line and delayed log out, and the feedback
 * form in HelpAct. Every test starts from a store holding the login JSON and user id. Activities
 * opened through start() are remembered and torn down after each test. Time is moved by idling the
 * main looper for set milliseconds, which is how the 3 s delays are reached. Dialogs and toasts
 * are found by searching the activity's visible TextViews for exact text, and the server field
 * records requests by path and holds app-side VIP entries and feedback.
 */
package com.dy.gt.mvvm.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.R;
import com.dy.gt.WithStandIns;
import com.dy.gt.bean.VmMessageEvent;
import com.dy.gt.dialog.LoadDialog;
import com.dy.gt.mvvm.dialog.RgDialog;
import com.dy.gt.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Account management (MangeAct), user info (ContentActivity key 40), feedback (HelpAct). */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreJobsTest extends WithStandIns {
    /**
     * The tests compare isLogin against this JSON to tell whether a clear has happened.
     */
    private static final String USER = "{\"id\":10001,\"name\":\"张三\"}";
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void loggedIn() {
        // clear(true) commits at once, so no earlier test's keys carry over into this one.
        SPUtils.getInstance().clear(true);
        SPUtils.getInstance().put("isLogin", USER);
        SPUtils.getInstance().put("user_id", 10001);
    }

    /** Destroyed, so InfoFragment leaves the static EventBus. */
    @After
    public void destroy() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Advances the main looper's clock by ms and runs everything posted up to then, so delayed
     * posts fire without real waiting.
     */
    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls up to 200 times, 100 ms apart (about 20 s), running due main-looper work each round.
     * It then asserts the condition, so a timeout fails.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The last shown view of the window reading exactly that text (DialogX draws into the activity). */
    static TextView shown(Activity a, String text) {
        // Walks depth first in child order. When several visible views share the text, the last
        // one found is returned, and null when none match.
        List<TextView> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), text, found);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void collect(View v, String text, List<TextView> out) {
        // Only views passing isShown count, so texts of hidden or dismissed views are skipped.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /**
     * Fails with the text as the message when no visible view reads it. After the click the looper
     * is advanced 500 ms so short posts and dialog changes finish.
     */
    static void tap(Activity a, String text) {
        TextView v = shown(a, text);
        assertNotNull(text, v);
        v.performClick();
        idle(500);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(500);
    }

    /** utilcode's ToastUtils puts the text into its own toast view. */
    static String toast() {
        // Runs pending main-looper work first so a toast posted by the last click is shown before
        // the latest one is read. Returns null when no toast was shown.
        idle(0);
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String sp(String key) {
        return SPUtils.getInstance().getString(key, null);
    }

    @Test
    public void closeAccountRefusedWhileVipElseClearedAfter3s_logOutClears() {
        // A vip_info value with a far expiry makes the user count as VIP, so 确定 only dismisses the
        // refusal and isLogin stays.
        SPUtils.getInstance().put("vip_info", "年卡会员%%%2027-12-31");
        MangeAct mange = start(MangeAct.class, null);
        tap(mange, R.id.tv_account);
        assertNotNull(shown(mange, "您当前是VIP会员，暂不能注销账号"));
        tap(mange, "确定");
        assertEquals(USER, sp("isLogin"));

        SPUtils.getInstance().put("vip_info", "");
        tap(mange, R.id.tv_account);
        tap(mange, "确定");
        Dialog load = ShadowDialog.getLatestDialog();
        assertTrue(load instanceof LoadDialog && load.isShowing());
        // Timeline: tap already idled 500 ms, so 2.5 s after confirming the login is still stored.
        // By 3.1 s it is cleared, user_id reads 0, the LoadDialog is hidden, the toast shows and
        // the page finishes.
        idle(2000);
        assertEquals(USER, sp("isLogin"));
        idle(600);
        assertEquals("", sp("isLogin"));
        assertEquals(0, SPUtils.getInstance().getInt("user_id"));
        assertFalse(load.isShowing());
        assertEquals("账号已注销", toast());
        assertTrue(mange.isFinishing());

        SPUtils.getInstance().put("isLogin", USER);
        SPUtils.getInstance().put("user_id", 10001);
        MangeAct again = start(MangeAct.class, null);
        // exit_account clears the login right after 确定, with no delay.
        tap(again, R.id.exit_account);
        assertNotNull(shown(again, "操作后将清除本机的登录信息，确定继续吗？"));
        tap(again, "确定");
        assertEquals("", sp("isLogin"));
        assertEquals(0, SPUtils.getInstance().getInt("user_id"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void infoShowsVersionSignAgreementGateAndLogsOut() {
        Intent fromMeTab = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("key_fragment", 40);
        ContentActivity info = start(ContentActivity.class, fromMeTab);
        // Waits for the single getvipinfo request the page makes on opening before reading its
        // texts.
        waitFor(() -> server.seen("vip/getvipinfo").size() == 1);
        idle(500);
        assertEquals("Version:1.0.0\nofficial", ((TextView) info.findViewById(R.id.tvVersion)).getText().toString());
        // The expected sign is computed with CommonUtils.getDevice_id rather than fixed, so it
        // matches whatever id the device reports.
        assertEquals("phone sign:" + CommonUtils.getDevice_id(),
                ((TextView) info.findViewById(R.id.tvSign)).getText().toString());
        tap(info, R.id.serverDeal);
        assertEquals(StatementAct.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        tap(info, R.id.tvLike);
        // For a user without VIP, the like button starts PayActivity only after asynchronous work,
        // hence the wait before taking the started intent.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        tap(info, R.id.tvLogOut);
        assertNotNull(shown(info, "确定要退出登录吗？"));
        tap(info, "确定");
        // Confirming shows a LoadDialog while the clear is delayed: the user is still logged in
        // after the tap's 500 ms and logged out after a further 3000.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadDialog);
        assertEquals(USER, sp("isLogin"));
        idle(3000);
        assertEquals("", sp("isLogin"));
        assertEquals(0, SPUtils.getInstance().getInt("user_id"));
        assertEquals("已退出登录", toast());
        assertTrue(info.isFinishing());

        // confirmed, then the page is left within the 3 s: the pending clear goes with it
        SPUtils.getInstance().put("isLogin", USER);
        // This controller is kept out of started because it is destroyed here by hand. The login
        // must then survive the full 3 s after destroy.
        ActivityController<ContentActivity> left = Robolectric.buildActivity(ContentActivity.class, fromMeTab).setup();
        tap(left.get(), R.id.tvLogOut);
        tap(left.get(), "确定");
        left.pause().stop().destroy();
        idle(3000);
        assertEquals(USER, sp("isLogin"));
    }

    /**
     * The VIP line shows once the answer is known, after a first pass that hid it: an expired VIP
     * (sub_vip_info) on opening, then a VIP bought while the page is open (PayActivity posts
     * query_vip); the label then only toasts and log out is refused.
     */
    @Test
    public void infoVipTextShowsOnceKnownAndRefusesLogOut() {
        // An entry whose expiry has passed: its text shows, but the like button still offers 开通会员.
        server.app().addVip(10001, "月卡", LocalDate.of(2020, 1, 1));
        ContentActivity info = start(ContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("key_fragment", 40));
        TextView vipText = info.findViewById(R.id.tvVipInfo);
        waitFor(() -> "月卡会员，有效期至：2020-01-01".equals(vipText.getText().toString()));
        assertTrue(vipText.isShown());
        assertEquals("开通会员", ((TextView) info.findViewById(R.id.tvLike)).getText().toString());

        server.app().addVip(10001, "年卡", LocalDate.of(2099, 1, 1));
        // Posting query_vip on the default EventBus makes the open page query again. The newer
        // entry then replaces the text, and the button reads 您已是VIP会员.
        VmMessageEvent paid = new VmMessageEvent();
        paid.setMessage("query_vip");
        EventBus.getDefault().post(paid);
        waitFor(() -> "年卡会员，有效期至：2099-01-01".equals(vipText.getText().toString()));
        assertTrue(vipText.isShown());
        assertEquals("您已是VIP会员", ((TextView) info.findViewById(R.id.tvLike)).getText().toString());

        // From now on the like button only toasts and starts nothing, and log out shows a refusal.
        // Even 3 s after 确定 the login is kept and the page stays open.
        tap(info, R.id.tvLike);
        assertEquals("您已是VIP会员", toast());
        assertNull(shadowOf(info).getNextStartedActivity());
        tap(info, R.id.tvLogOut);
        assertNotNull(shown(info, "您当前是VIP会员，暂不能退出登录"));
        tap(info, "确定");
        idle(3000);
        assertEquals(USER, sp("isLogin"));
        assertFalse(info.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptySubmitsOnceAndOpensQr() {
        HelpAct help = start(HelpAct.class, null);
        EditText problem = help.findViewById(R.id.problem_et);
        EditText relation = help.findViewById(R.id.relation_et);
        // Both fields must be filled. Both empty, or only the problem filled, give the same toast
        // and send no feedback/commit request.
        tap(help, R.id.commit_tv);
        assertEquals("问题描述或联系方式不能为空", toast());
        problem.setText("价格不更新");
        tap(help, R.id.commit_tv);
        assertEquals("问题描述或联系方式不能为空", toast());
        assertTrue(server.seen("feedback/commit").isEmpty());

        relation.setText("13800000000");
        tap(help, R.id.commit_tv);
        // The third tap sends one request, and the problem parameter and the relation the server
        // stored both match what was typed.
        waitFor(() -> shown(help, "提交成功") != null);
        assertEquals("价格不更新", server.seen("feedback/commit").get(0).param("problem"));
        assertEquals("13800000000", server.app().feedbacks().get(0).relation);

        // A second submit after success shows a refusal and sends nothing more.
        tap(help, R.id.commit_tv);
        assertNotNull(shown(help, "您已经反馈成功啦，我们会尽快处理，请勿重复提交~"));
        assertEquals(1, server.seen("feedback/commit").size());

        tap(help, R.id.ac_fb_rg);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RgDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("截图后使用微信扫一扫", toast());
        ShadowDialog.getLatestDialog().dismiss();
        // The first 关闭 leaves the page open, and only a second one finishes it.
        tap(help, "关闭");
        assertFalse(help.isFinishing());
        tap(help, "关闭");
        assertTrue(help.isFinishing());
    }
}
