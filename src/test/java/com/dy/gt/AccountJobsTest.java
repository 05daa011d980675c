/*
 * Drives the app's screens under Robolectric from their first activity. Each test opens activities
 * through ActivityController and runs the main looper until the server's replies arrive. It then
 * checks the views, the utilcode store, the requests the server saw and the events on EventBus.
 * Robolectric only records the activities the app starts, so openNext and opens pop the recorded
 * intent and, where needed, build the next screen from it.
 */
package com.dy.gt;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.bean.VmMessageEvent;
import com.dy.gt.mvvm.activity.ContentActivity;
import com.dy.gt.mvvm.activity.HelpAct;
import com.dy.gt.mvvm.activity.LoginActivity;
import com.dy.gt.mvvm.activity.MangeAct;
import com.dy.gt.mvvm.activity.PayActivity;
import com.dy.gt.mvvm.activity.PriAct;
import com.dy.gt.mvvm.activity.StatementAct;
import com.dy.gt.mvvm.activity.UserLoginActivity;
import com.dy.gt.mvvm.fragment.MeFragment;
import com.dy.gt.standin.AppServer;
import com.dy.gt.utils.PayHelper;
import com.dy.gt.wxapi.WXEntryActivity;
import com.dy.gt.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** The me tab, login, VIP purchase and the VIP gate, each from its start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends WithStandIns {
    /**
     * Holds every controller built by open, so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Records the messages of all VmMessageEvents posted during the test, in posting order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true); // utilcode keeps its store in a static map
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Both payment switches go back to unpaid, so a test that turned one on does not leak paid
        // answers into the next.
        WXAPIFactory.answerPaymentsAsPaid(false);
        PayTask.answerPaymentsAsPaid(false);
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : opened) {
            // One failing destroy must not stop the other activities from being torn down.
            try {
                c.destroy(); // their EventBus subscriptions end with them
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Sees what the screens tell each other. */
    @Subscribe
    public void onEvent(VmMessageEvent event) {
        events.add(event.getMessage());
    }

    @Test
    public void meTabShowsTheUserAndVipStateAndOpensEachRow() {
        MainActivity main = open(MainActivity.class, null);
        clickText(main.getWindow().getDecorView(), "我的");
        // Lets the tab switch's fragment transaction run before the fragment is looked up.
        shadowOf(getMainLooper()).idle();
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("mMineFragment");
        View v = me.requireView();
        TextView name = v.findViewById(R.id.nickname);
        ImageView head = v.findViewById(R.id.iv_head_image);
        View badge = v.findViewById(R.id.ivVip), buy = v.findViewById(R.id.layoutVip), info = v.findViewById(R.id.userInfoLayout);
        assertEquals("钢价通", name.getText().toString());
        // The head image is set later through the looper, so the test waits for it instead of
        // reading it at once.
        assertTrue(waitFor(() -> head.getDrawable() != null));
        // Logged out: no badge, the buy card shown, the user rows hidden.
        assertShown(false, true, false, badge, buy, info);
        // Each opens call pops one started intent, so rows are clicked one at a time and each
        // start is checked before the next click.
        assertEquals(5, opens(v, R.id.tv_set, ContentActivity.class).getIntExtra("key_fragment", 0));
        opens(v, R.id.tv_feedback, HelpAct.class);
        opens(v, R.id.tv_privacy, StatementAct.class);
        opens(v, R.id.tv_privacy_1, PriAct.class);
        // Without a login, the buy card leads to the login screen marked TO_PAY, not to the pay
        // screen.
        assertEquals(UserLoginActivity.TO_PAY, opens(v, R.id.layoutVip, UserLoginActivity.class)
                .getIntExtra(UserLoginActivity.TO_PAY_VALUE, 0));
        Intent login = opens(v, R.id.nickname, UserLoginActivity.class);

        // Logs in through the screen the nickname click asked for, so its extras apply.
        loginByQq(login);
        assertTrue(waitFor(() -> name.getText().toString().startsWith("QQ用户")));
        // After login the user rows appear, and the badge stays hidden because there is still no
        // VIP.
        assertShown(false, true, true, badge, buy, info);
        assertEquals(40, opens(v, R.id.tvUserInfo, ContentActivity.class).getIntExtra("key_fragment", 0));
        opens(v, R.id.iv_head_image, MangeAct.class);
        assertEquals("myfg", opens(v, R.id.layoutVip, PayActivity.class).getStringExtra(PayActivity.PAY_ID));

        // a VIP that has run out keeps the badge and the buy card; a current one hides the card
        int user = SPUtils.getInstance().getInt("user_id");
        // An end date three days back is a VIP that has run out.
        server.app().addVip(user, "月卡", LocalDate.now().minusDays(3));
        // The event makes the tab ask the VIP query again, as it does after a payment.
        EventBus.getDefault().post(vipChanged());
        assertTrue(waitFor(() -> badge.getVisibility() == View.VISIBLE));
        assertShown(true, true, true, badge, buy, info);
        server.app().addVip(user, "年卡", LocalDate.now().plusDays(300));
        EventBus.getDefault().post(vipChanged());
        assertTrue(waitFor(() -> buy.getVisibility() == View.GONE));
        assertShown(true, false, true, badge, buy, info);

        // in audit, neither the buy card nor the user rows show
        SPUtils.getInstance().put("vip_info", "");
        // Audit is on when this list holds the running channel and version, here official and
        // 1.0.0.
        SPUtils.getInstance().put("audit_state", "{\"cKey\":\"audit_state\",\"cValue\":\"official%%%1.0.0\"}");
        // Pausing and resuming the main screen makes the tab re-read the store; the badge from the
        // last VIP answer stays.
        opened.get(0).pause().resume();
        assertShown(true, false, false, badge, buy, info);
    }

    @Test
    public void wechatLoginStoresTheUserQueriesVipAndCloses() {
        UserLoginActivity login = open(UserLoginActivity.class, null);
        login.findViewById(R.id.line_weichat).performClick();
        shadowOf(getMainLooper()).idle();
        // Opens WXEntryActivity with the recorded intent, and it hands its code to the login
        // screen.
        openNext(WXEntryActivity.class);
        assertTrue(waitFor(login::isFinishing));

        // 153 is the result code the login screen finishes with after any login here.
        assertEquals(153, shadowOf(login).getResultCode());
        // The user created on the server and the values stored locally must describe the same
        // account.
        AppServer.User user = server.app().users().get(0);
        assertEquals("oStandIn0000000000000000001", server.seen("user/wechatlogin").get(0).param("username"));
        assertTrue(SPUtils.getInstance().getString("isLogin").contains("\"name\":\"钢材用户\""));
        assertEquals((int) user.id, SPUtils.getInstance().getInt("user_id"));
        assertEquals(String.valueOf(user.id), server.seen("vip/getvipinfo").get(0).param("user_id"));
        // There is no VIP row yet, so vip_info is stored as an empty string rather than left
        // absent.
        assertEquals("", SPUtils.getInstance().getString("vip_info", null));
        // Exact order: the authorisation code first, then the VIP query that the login triggers.
        assertEquals(List.of("wxentry", "query_vip"), events);
    }

    @Test
    public void failedWechatTokenShowsItsErrorAndQqLogsIn() {
        server.wechat().accounts().forEach(a -> a.signedIn = false); // WeChat signed in with an unknown account
        UserLoginActivity login = open(UserLoginActivity.class, null);
        login.findViewById(R.id.line_weichat).performClick();
        shadowOf(getMainLooper()).idle();
        openNext(WXEntryActivity.class);
        assertTrue(waitFor(() -> "invalid code".equals(toast())));
        // The login screen stays open, and user/wechatlogin is never called after a failed token
        // step.
        assertFalse(login.isFinishing());
        assertTrue(server.seen("user/wechatlogin").isEmpty());

        login.findViewById(R.id.line_qq).performClick();
        assertTrue(waitFor(login::isFinishing));
        assertEquals(153, shadowOf(login).getResultCode());
        assertTrue(SPUtils.getInstance().getString("isLogin").contains("\"name\":\"QQ用户"));
        assertEquals((int) server.app().users().get(0).id, SPUtils.getInstance().getInt("user_id"));
        // The QQ login still asks the VIP query exactly once.
        assertEquals(1, server.seen("vip/getvipinfo").size());
        assertTrue(events.contains("query_vip"));

        // the older login screen (registered, not linked) keeps the VIP answer, not the login reply
        server.app().addVip(SPUtils.getInstance().getInt("user_id"), "年卡", LocalDate.now().plusDays(30));
        LoginActivity older = open(LoginActivity.class, null);
        older.findViewById(R.id.line_qq).performClick();
        assertTrue(waitFor(older::isFinishing));
        // The text is the plan name plus 会员, then %%% and the end date as yyyy-MM-dd.
        assertEquals("年卡会员%%%" + LocalDate.now().plusDays(30), SPUtils.getInstance().getString("vip_info"));
    }

    @Test
    public void payScreenListsPlansCreatesOrdersStaysUnpaidUntilPaidAndAsksOnBack() {
        // The pay screen needs a logged-in user; the login screen here is opened without an
        // intent.
        loginByQq(null);
        PayActivity pay = open(PayActivity.class, null);
        RecyclerView plans = pay.findViewById(R.id.rv_pay_type_list);
        TextView button = pay.findViewById(R.id.button_pay), hint = pay.findViewById(R.id.ac_vip_hint_vip_tv);
        assertTrue(waitFor(() -> plans.getAdapter().getItemCount() > 0)); // the clock stands: before the 300 ms pick
        // Moving the paused clock past 300 ms lets the screen pick its first plan.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(3, plans.getChildCount()); // 次卡 only with a source url
        assertEquals("月卡", ((TextView) plans.getChildAt(0).findViewById(R.id.tv_vip_name)).getText().toString());
        // The first plan is selected by default and sets the button price and the hint.
        assertEquals("立即支付28元", button.getText().toString());
        assertEquals("30天内查看全部钢材价格及走势", hint.getText().toString());
        plans.getChildAt(1).performClick();
        assertEquals("立即支付168元", button.getText().toString());
        assertEquals("365天内查看全部钢材价格及走势", hint.getText().toString());

        button.performClick(); // WeChat Pay, chosen at the start
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // WXPayEntryActivity posts 400 for any response that is not ERR_OK; the toast below is the
        // pay screen's reaction.
        openNext(WXPayEntryActivity.class);
        assertTrue(waitFor(() -> "支付失败".equals(toast())));
        pay.findViewById(R.id.ac_vip_zfb_re).performClick();
        button.performClick();
        // Alipay is chosen while the year plan is still selected, so a second order appears.
        assertTrue(waitFor(() -> server.app().orders().size() == 2));
        // About a second more of looper time, with the result ignored, so any late answer lands
        // before the checks.
        waitFor(() -> false, 10);
        List<AppServer.Order> orders = server.app().orders();
        assertEquals("wechat 年卡 UNPAID", orders.get(0).channel + " " + orders.get(0).plan + " " + orders.get(0).state);
        assertEquals("alipay 年卡 UNPAID", orders.get(1).channel + " " + orders.get(1).plan + " " + orders.get(1).state);
        assertEquals("", SPUtils.getInstance().getString("vip_info")); // as the login left it
        assertTrue(shown(pay, "支付完成").isEmpty());

        pay.onBackPressed();
        // While the order is unpaid, back asks first instead of closing.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && !pay.isFinishing());
        ((AlertDialog) ask).getButton(Dialog.BUTTON_POSITIVE).performClick(); // 继续
        shadowOf(getMainLooper()).idle();
        assertFalse(ask.isShowing() || pay.isFinishing());

        PayTask.answerPaymentsAsPaid(true);
        button.performClick();
        // Sleeps without idling, for up to 20 s; if the third order never comes, get(2) below
        // throws.
        for (int i = 0; i < 200 && server.app().orders().size() < 3; i++) {
            sleep(); // the looper stands: Alipay is not asked before the server has the payment
        }
        // The server marks the order paid before the looper lets the app check it, so the success
        // path is taken.
        server.app().payOrder(server.app().orders().get(2).orderNo);
        assertTrue(waitFor(() -> !shown(pay, "支付完成").isEmpty()
                && SPUtils.getInstance().getString("vip_info", "").startsWith("年卡")));
        pay.onBackPressed();
        // Once paid, back closes at once without the dialog.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void vipGateGoesOnForVipOrAuditElsePaysOrLogsIn() {
        Activity from = open(UserLoginActivity.class, null);
        AtomicBoolean ran = new AtomicBoolean();
        // Logged out, the gate starts the login screen with TO_PAY and does not run the action.
        PayHelper.getInstance().isThrough(null, from, () -> ran.set(true));
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.TO_PAY, login.getIntExtra(UserLoginActivity.TO_PAY_VALUE, 0));

        loginByQq(login); // then the gate again, for the logged-in user without VIP
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(PayActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The source url is passed on to the pay screen without its query string.
        PayHelper.getInstance().isThrough("http://203.0.113.1:8080/gtserver/doc?id=3", from, () -> ran.set(true));
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals("http://203.0.113.1:8080/gtserver/doc",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(PayActivity.SOURCE_URL));
        assertFalse(ran.get());

        // The list matches when one of its comma-separated channel%%%version entries is the
        // running one, and then the action runs directly.
        SPUtils.getInstance().put("audit_state", "{\"cKey\":\"audit_state\",\"cValue\":\"huawei%%%1.0.0,official%%%1.0.0\"}");
        PayHelper.getInstance().isThrough(null, from, () -> ran.set(true));
        assertTrue(waitFor(ran::get));
        // A different version alone is enough to miss, and the gate falls back to the pay screen.
        SPUtils.getInstance().put("audit_state", "{\"cKey\":\"audit_state\",\"cValue\":\"official%%%1.0.1\"}");
        ran.set(false);
        PayHelper.getInstance().isThrough(null, from, () -> ran.set(true));
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertFalse(ran.get());

        server.app().addVip(SPUtils.getInstance().getInt("user_id"), "月卡", LocalDate.now().plusDays(30));
        // Drops the starts queued by earlier calls, so the null check below sees only this call.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PayHelper.getInstance().isThrough(null, from, () -> ran.set(true));
        assertTrue(waitFor(ran::get));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** The views of the activity's window (DialogX dialogs included) that show the text. */
    private static List<View> shown(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static void sleep() {
        try {
            // A real pause, so server threads can answer; the Robolectric clock does not move.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // Turned into an AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** What PayActivity posts once a payment is done. */
    private static VmMessageEvent vipChanged() {
        VmMessageEvent e = new VmMessageEvent();
        e.setMessage("query_vip");
        return e;
    }

    /** Logs in on a login screen opened with that intent, by the QQ button. */
    private void loginByQq(Intent intent) {
        UserLoginActivity login = open(UserLoginActivity.class, intent);
        login.findViewById(R.id.line_qq).performClick();
        assertTrue(waitFor(login::isFinishing));
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The next activity the app started, opened as Android would. */
    private Activity openNext(Class<? extends Activity> expected) {
        // Pops the intent, so a second call returns the start that came after it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    private static Intent opens(View root, int id, Class<?> expected) {
        root.findViewById(id).performClick();
        // Runs the click's posted work before the start is read.
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertShown(boolean badge, boolean buy, boolean info, View... views) {
        // Indexes 0, 1 and 2 are the badge, the buy card and the user rows. Only VISIBLE or GONE
        // are accepted, so INVISIBLE fails.
        boolean[] want = {badge, buy, info};
        for (int i = 0; i < 3; i++) {
            assertEquals("view " + i, want[i] ? View.VISIBLE : View.GONE, views[i].getVisibility());
        }
    }

    /** utilcode's ToastUtils puts its text into its own toast view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet.
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The equality filter drops views that only contain the text; get throws if none matches
        // exactly.
        View v = found.stream().filter(f -> text.equals(((TextView) f).getText().toString())).findFirst().get();
        // The click goes to the nearest clickable ancestor, since a label inside a tab need not be
        // clickable itself.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Runs the main looper until done (xUtils answers come back through it), at most 20 s. */
    static boolean waitFor(BooleanSupplier done) {
        return waitFor(done, 200);
    }

    static boolean waitFor(BooleanSupplier done, int rounds) {
        // Each round runs the tasks due now and sleeps 100 ms, so rounds times 100 ms bounds the
        // wait; 10 rounds is about one second.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            sleep();
        }
        // A last idle and check, so an answer that came during the final sleep still counts; the
        // caller asserts the returned flag.
        shadowOf(getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
