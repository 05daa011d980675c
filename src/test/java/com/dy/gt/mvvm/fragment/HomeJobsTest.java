/*
 * Drives the home tab of MainActivity under Robolectric through whole-screen jobs: the price list
 * for the stored site and city, the four filter menus, the date popup, the site and city popup,
 * the index cards and the followed items. Each test calls launch(), which waits until the loading
 * view is gone and the list has rows. Network and database work ends off the main looper, so
 * waitUntil alternates real sleeps with idling the main looper, for up to 20 s. Expected rows come
 * from server.prices() filtered by site and city (seedRows), and the requests the app made are
 * read back through server.seen(path). Preferences are cleared and refilled before each test so
 * the app starts as after a first launch, and close() destroys whatever activity ctl still holds.
 */
package com.dy.gt.mvvm.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.MainActivity;
import com.dy.gt.R;
import com.dy.gt.WithStandIns;
import com.dy.gt.bean.info.Detailed_list;
import com.dy.gt.standin.PriceService;
import com.dy.gt.standin.StandInServer;
import com.dy.gt.utils.CommonUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The 首页 tab of MainActivity against the app server and price stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeJobsTest extends WithStandIns {
    /**
     * Stored under g_name at every start. siteAndCityPopup expects the popup to list these three
     * sites with 建材 first, and expects that picking 热轧板卷 stores id 3.
     */
    static final String SITES = "[{\"id\":2,\"name\":\"建材\"},{\"id\":3,\"name\":\"热轧板卷\"},{\"id\":5,\"name\":\"中厚板\"}]";
    /**
     * The activity under test. A test that destroys it itself sets it to null, so close() does not
     * destroy it a second time.
     */
    ActivityController<MainActivity> ctl;
    View root;

    @Before
    public void asLaunched() {
        SPUtils.getInstance().clear(); // SPUtils keeps one SharedPreferences for the JVM: drop other tests' values
        // what the first launch leaves behind: consent given, the sites of gname/query
        SPUtils.getInstance().put("one_opne_app", "1");
        SPUtils.getInstance().put("g_name", SITES);
    }

    @After
    public void close() {
        // ctl is null when the test never launched or has already torn the activity down.
        if (ctl != null) ctl.pause().stop().destroy();
    }

    @Test
    public void listOfStoredSiteAndCityForLastWorkDay() throws Exception {
        // A first use 25 h ago puts the user past the 24 h trial that HomeRulesTest sees. Prices
        // therefore show masked as ****元 and the pay bar stays visible.
        SPUtils.getInstance().put("first_user_app_time", System.currentTimeMillis() - 25 * 3600_000L);
        launch();
        // The date the list loaded for. Stored prices and createdate are checked against it.
        LocalDate day = LocalDate.parse(text(root, R.id.tvDate));
        List<PriceService.Row> seed = seedRows(2, "1080100");
        // One list row per server row of site 2 and city 1080100, in the same order, so row i
        // matches seed i.
        assertEquals(seed.size(), rows().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.llPay).getVisibility());
        for (int i = 0; i < seed.size(); i++) {
            View row = row(i);
            assertEquals(seed.get(i).mill, text(row, R.id.tv3));
            assertEquals(seed.get(i).spec.replace("mm", ""), text(row, R.id.tv5));
            assertEquals("****元", text(row, R.id.tv1));
        }
        // The first get_info request carried the stored site as steeltypeid and the stored city as
        // cityid.
        assertEquals("2", server.seen("get_info").get(0).param("steeltypeid"));
        assertEquals("1080100", server.seen("get_info").get(0).param("cityid"));
        // The rows reach LitePal asynchronously, so reading them before this wait could find fewer
        // than the seed.
        waitUntil("rows stored", () -> LitePal.findAll(Detailed_list.class).size() == seed.size());
        List<Detailed_list> stored = LitePal.findAll(Detailed_list.class);
        for (int i = 0; i < seed.size(); i++) {
            assertEquals(String.valueOf(PriceService.price(seed.get(i), day)), stored.get(i).getPrice());
            // createdate is the shown day with slashes in place of dashes.
            assertEquals(day.toString().replace("-", "/"), stored.get(i).getCreatedate());
        }
        // The app server keeps the mills it served under the key local|site|city. The cache check
        // further down depends on this entry.
        waitUntil("mills cached", () -> server.app().caches().containsKey("local|2|1080100"));

        // a VIP sees each row's own price minus 20
        SPUtils.getInstance().put("user_id", 10001);
        // User 10001 becomes a VIP until 30 days ahead. The pause and resume is what makes the
        // list pick up the new state.
        server.app().addVip(10001, "年卡", PriceService.today().plusDays(30));
        ctl.pause().resume();
        waitUntil("vip prices", () -> !text(row(0), R.id.tv1).startsWith("*"));
        for (int i = 0; i < seed.size(); i++) {
            // A seeded price of 3500 shows as "3480.0元", because the float of 3480 prints with
            // ".0".
            assertEquals((float) (PriceService.price(seed.get(i), day) - 20) + "元", text(row(i), R.id.tv1));
        }
        assertEquals(View.GONE, root.findViewById(R.id.llPay).getVisibility());

        // a day without prices: the empty view and its toast; the mills come from the app server's cache
        int millQueries = seenType("V2AjaxInfo", "1");
        // The first day on or after the 1st of the month two months back that isWorkDay accepts. A
        // non-work day would be refused with a toast instead of loading.
        LocalDate old = day.minusMonths(2).withDayOfMonth(1);
        while (!CommonUtils.isWorkDay(old.toString())) old = old.plusDays(1);
        pickDay(old);
        waitUntil("empty view", () -> root.findViewById(R.id.emptyListHint).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.dataLoadView).getVisibility() == View.GONE);
        assertEquals(View.GONE, rows().getVisibility());
        assertEquals("当日暂无价格数据", toast());
        assertEquals(2, server.seen("local/query").size());
        assertEquals(millQueries, seenType("V2AjaxInfo", "1"));

        // the servers down: the load ends on the empty view
        server.close();
        server = null;
        pickDay(old);
        waitUntil("offline", () -> root.findViewById(R.id.emptyListHint).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.dataLoadView).getVisibility() == View.GONE);

        // leaving while a day loads: no crash when the load ends
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The old handler is kept and restored below. Meanwhile, uncaught errors on any thread are
        // collected instead of ending the run.
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        // A fresh server, so that the request below is answered while the activity is already
        // destroyed.
        server = StandInServer.start();
        pickDay(old);
        ctl.pause().stop().destroy();
        ctl = null;
        // The request must have arrived before the pause. The 500 ms sleep gives its answer time
        // to be handled on the destroyed fragment.
        waitUntil("day asked", () -> server.seen("get_info").size() == 1);
        Thread.sleep(500);
        Thread.setDefaultUncaughtExceptionHandler(was);
        // Comparing the string form with "[]" puts any caught throwable into the failure message.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void fourMenusNarrowAndReset() throws Exception {
        launch();
        List<PriceService.Row> seed = seedRows(2, "1080100");
        waitUntil("rows stored", () -> LitePal.findAll(Detailed_list.class).size() == seed.size());
        // menus, field and picks are parallel arrays: menu m filters on field m, and picks[m] is
        // chosen in it.
        int[] menus = {R.id.tvLocal, R.id.tvSteelname, R.id.tvSpec, R.id.tvmaterial};
        List<Function<PriceService.Row, String>> field = List.of(r -> r.mill, r -> r.steelname, r -> r.spec, r -> r.material);
        String[] picks = {"河钢", "螺纹钢", "Φ12mm", "HRB400E"};
        List<PriceService.Row> left = seed;
        for (int m = 0; m < menus.length; m++) {
            TextView tv = root.findViewById(menus[m]);
            PopMenu menu = openMenu(tv);
            // Each menu offers "*重置" plus the distinct values of its field over all seeded rows,
            // not only over the rows left after earlier picks.
            Set<String> stored = new HashSet<>(List.of("*重置"));
            for (PriceService.Row r : seed) stored.add(field.get(m).apply(r));
            assertEquals(stored, new HashSet<>(menu.getMenuList()));
            if (m == 3) {
                pick(menu, "HPB300"); // no shown row has it: not pickable
                assertEquals("材质", tv.getText().toString());
            }
            pick(menu, picks[m]);
            assertEquals(picks[m], tv.getText().toString());
            String value = picks[m];
            Function<PriceService.Row, String> f = field.get(m);
            // left narrows cumulatively, as each pick filters on top of the earlier ones. The list
            // must then show exactly left.size() rows, with left's first row first.
            left = left.stream().filter(r -> f.apply(r).equals(value)).collect(Collectors.toList());
            assertEquals(left.size(), rows().getAdapter().getItemCount());
            assertEquals(left.get(0).spec.replace("mm", ""), text(row(0), R.id.tv5));
        }
        String[] titles = {"钢厂", "品名", "规格", "材质"};
        // titles is parallel to menus. Resetting each menu brings back its title, and after all
        // four the full list returns.
        for (int m = 0; m < menus.length; m++) {
            pick(openMenu(root.findViewById(menus[m])), "*重置");
            assertEquals(titles[m], text(root, menus[m]));
        }
        assertEquals(seed.size(), rows().getAdapter().getItemCount());
    }

    @Test
    public void datePopup() throws Exception {
        launch();
        LocalDate shown = LocalDate.parse(text(root, R.id.tvDate));
        root.findViewById(R.id.tvDate).performClick();
        idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup's header shows the month as "<n>月" in tv_month_day and the year in tv_lunar.
        assertEquals(shown.getMonthValue() + "月", text(popup.getWindow().getDecorView(), R.id.tv_month_day));
        assertEquals(String.valueOf(shown.getYear()), text(popup.getWindow().getDecorView(), R.id.tv_lunar));
        // The number of get_info requests so far. The two refused picks below must add none.
        int loads = server.seen("get_info").size();
        // a future day is refused silently, a listed holiday with its toast
        LocalDate future = LocalDate.now().plusMonths(1).withDayOfMonth(1);
        clickDay(popup, shown, future);
        assertTrue(popup.isShowing());
        assertNull(toast());
        // A day in the app's holiday list. It is refused with a toast, the popup stays open, and
        // tvDate keeps the shown day.
        clickDay(popup, future, LocalDate.of(2025, 12, 6));
        assertEquals("休息日无数据", toast());
        assertTrue(popup.isShowing());
        assertEquals(shown.toString(), text(root, R.id.tvDate));
        assertEquals(loads, server.seen("get_info").size());
        // a work day reloads that date
        LocalDate before = shown.minusDays(1);
        // The calendar still shows the holiday's month, so that is the month clickDay swipes from
        // to reach before.
        clickDay(popup, LocalDate.of(2025, 12, 6), before);
        assertTrue(!popup.isShowing());
        assertEquals(before.toString(), text(root, R.id.tvDate));
        waitUntil("reload", () -> server.seen("get_info").size() == loads + 1 && rows().getVisibility() == View.VISIBLE);
        // The reload asks get_info for a one-day range written as "d - d".
        assertEquals(before + " - " + before, server.seen("get_info").get(loads).param("date"));
    }

    @Test
    public void siteAndCityPopup() throws Exception {
        launch();
        waitUntil("unzipped", () -> new File(SPUtils.getInstance().getString("path_service", "-") + "/ct/3.txt").exists());
        // the bundled city files are alike; give site 3 its own two cities
        Files.writeString(Paths.get(SPUtils.getInstance().getString("path_service"), "ct", "3.txt"), "{\"data\":[{\"list\":["
                + "{\"id\":\"1020100\",\"city\":\"上海\",\"groupname\":\"S\"},{\"id\":\"1030100\",\"city\":\"天津\",\"groupname\":\"T\"}]}]}");
        root.findViewById(R.id.tvCity).performClick();
        idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        View p = popup.getWindow().getDecorView();
        RecyclerView sites = p.findViewById(R.id.rvSite);
        RecyclerView cities = p.findViewById(R.id.rvCity);
        assertEquals(3, sites.getAdapter().getItemCount());
        assertEquals("建材", text(sites.findViewHolderForAdapterPosition(0).itemView, R.id.tvName));
        assertEquals(6, cities.getAdapter().getItemCount());
        // search offers the matching site; picking it loads that site's cities
        ((EditText) p.findViewById(R.id.atvContent)).setText("热轧");
        idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer != popup && offer.isShowing());
        assertNull(withText(offer.getWindow().getDecorView(), "建材"));
        withText(offer.getWindow().getDecorView(), "热轧板卷").performClick();
        idle();
        // The pick stores site 3 in MMKV and reloads the cities from the rewritten 3.txt, which
        // holds two.
        assertEquals(3, MMKV.defaultMMKV().decodeInt("home_site_id", 0));
        assertEquals(2, cities.getAdapter().getItemCount());
        // letter bar
        View bar = p.findViewById(R.id.fastIndexView);
        // With the bar split into 27 equal slots, 19.5/27 of its height is the centre of slot
        // index 19. The toast shows the letter that was hit.
        touch(bar, bar.getHeight() * 19.5f / 27);
        assertEquals("S", toast());
        // Picking a city saves city, city id and site in MMKV, writes the site and city into the
        // header, and reloads the list for them.
        cities.findContainingItemView(withText(cities, "上海")).performClick();
        idle();
        MMKV kv = MMKV.defaultMMKV();
        assertEquals("上海", kv.decodeString("home_city", null));
        assertEquals("1020100", kv.decodeString("home_city_id", null));
        assertEquals("热轧板卷", kv.decodeString("home_site", null));
        assertEquals("热轧板卷", text(root, R.id.tvAll));
        assertEquals("上海", text(root, R.id.tvCity));
        List<PriceService.Row> seed = seedRows(3, "1020100");
        waitUntil("reload", () -> rows().getVisibility() == View.VISIBLE && rows().getAdapter().getItemCount() == seed.size());
        assertEquals(seed.get(0).mill, text(row(0), R.id.tv3));
        // The latest get_info request must carry the picked site and city.
        StandInServer.Seen last = server.seen("get_info").get(server.seen("get_info").size() - 1);
        assertEquals("3", last.param("steeltypeid"));
        assertEquals("1020100", last.param("cityid"));
    }

    @Test
    public void indexCards() throws Exception {
        launch();
        RecyclerView cards = root.findViewById(R.id.rvIndex);
        // Without stored AVER_DATA there are four cards. The first is 综合, with a rate of "-" in
        // gray.
        assertEquals(4, cards.getAdapter().getItemCount());
        View c0 = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("综合", text(c0, R.id.tvName));
        assertEquals("-", text(c0, R.id.tvRate));
        assertEquals(root.getResources().getColor(R.color.gray), ((TextView) c0.findViewById(R.id.tvRate)).getCurrentTextColor());
        // The cards are built at launch from AVER_DATA, so the activity is destroyed and launched
        // again after it is stored.
        ctl.pause().stop().destroy();
        SPUtils.getInstance().put("AVER_DATA", "[{\"name\":\"今日综合指数\",\"value\":\"3800\",\"percent\":\"1.25\",\"type\":\"10086\"},"
                + "{\"name\":\"卷板指数\",\"value\":\"4000\",\"percent\":\"-0.50\",\"type\":\"32\"},"
                + "{\"name\":\"螺纹钢指数\",\"value\":\"3500\",\"percent\":\"12.00\",\"type\":\"34\"}]");
        launch();
        cards = root.findViewById(R.id.rvIndex);
        assertEquals(3, cards.getAdapter().getItemCount());
        TextView up = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRate);
        TextView down = cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvRate);
        View big = cards.findViewHolderForAdapterPosition(2).itemView;
        // A positive percent gets a leading "+" and red_dark. A negative one keeps its own "-" and
        // gets green.
        assertEquals("+1.25%", up.getText().toString());
        assertEquals(root.getResources().getColor(R.color.red_dark), up.getCurrentTextColor());
        assertEquals("-0.50%", down.getText().toString());
        assertEquals(root.getResources().getColor(R.color.green), down.getCurrentTextColor());
        // The card title comes from something other than the stored name: the stored entry reads
        // 卷板指数, but the card shows 卷板均价.
        assertEquals("卷板均价", text(cards.findViewHolderForAdapterPosition(1).itemView, R.id.tvName));
        assertEquals("NaNN", text(big, R.id.tvIndex));
        assertEquals("+NaNN%", text(big, R.id.tvRate));
    }

    @Test
    public void followItems() throws Exception {
        launch();
        RecyclerView top = root.findViewById(R.id.rvFouces);
        // Rows 0 to 4 are followed one by one. Each follow toasts and adds a card to rvFouces.
        for (int i = 0; i < 5; i++) {
            row(i).findViewById(R.id.ivFocus).performClick();
            idle();
            assertEquals("关注成功", toast());
        }
        assertEquals(5, top.getAdapter().getItemCount());
        // A sixth follow is refused with a toast, and the stored list keeps five entries.
        row(5).findViewById(R.id.ivFocus).performClick();
        idle();
        assertEquals("最多关注5种材料", toast());
        assertEquals(5, focused());
        // Tapping a followed row's icon again unfollows it. Only that row's icon goes back to
        // icon_nofocus.
        row(0).findViewById(R.id.ivFocus).performClick();
        idle();
        assertEquals(4, focused());
        assertEquals(R.drawable.icon_nofocus, icon(row(0)));
        assertEquals(R.drawable.icon_focus, icon(row(1)));
        assertEquals(4, top.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, top.getVisibility());
        // Edit mode shows a delete button on each followed card. Deleting asks first through a
        // MessageDialog, and only its positive button removes the card.
        root.findViewById(R.id.ivEdit).performClick();
        idle();
        View del = top.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        idle();
        MessageDialog ask = null;
        // The last running MessageDialog in the list is taken.
        for (BaseDialog d : BaseDialog.getRunningDialogList()) if (d instanceof MessageDialog) ask = (MessageDialog) d;
        assertNotNull(ask);
        assertEquals("是否取消关注", ask.getMessage().toString());
        ask.getDialogImpl().btnSelectPositive.performClick();
        idle();
        assertEquals(3, focused());
        assertEquals(3, top.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    void launch() throws InterruptedException {
        // setup() takes the activity through create, start, postCreate, resume and visible. The
        // home list still loads after that, hence the wait.
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        root = ctl.get().getWindow().getDecorView();
        waitUntil("home list", () -> root.findViewById(R.id.dataLoadView).getVisibility() == View.GONE
                && rows().getAdapter().getItemCount() > 0);
    }

    RecyclerView rows() {
        return root.findViewById(R.id.rvView);
    }

    View row(int i) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out. Tests
        // reaching row(5) rely on the tall screen set in @Config.
        return rows().findViewHolderForAdapterPosition(i).itemView;
    }

    static int icon(View row) {
        // The resource id the ImageView's drawable was loaded from, so icons compare against
        // R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.ivFocus)).getDrawable()).getCreatedFromResId();
    }

    int focused() {
        // The followed items are a JSON array under the MMKV key foucus_name. A missing key counts
        // as "[]", and an empty string counts as zero.
        String s = MMKV.defaultMMKV().decodeString("foucus_name", "[]");
        return s.isEmpty() ? 0 : com.google.gson.JsonParser.parseString(s).getAsJsonArray().size();
    }

    List<PriceService.Row> seedRows(int site, String city) {
        List<PriceService.Row> out = new ArrayList<>();
        // Keeps the order of server.prices().rows(), which the tests compare row by row against
        // the list.
        for (PriceService.Row r : server.prices().rows()) if (r.site == site && r.cityId.equals(city)) out.add(r);
        return out;
    }

    int seenType(String path, String type) {
        int n = 0;
        // Counts the requests to path whose type parameter equals type. Requests without that
        // parameter are not counted.
        for (var s : server.seen(path)) if (type.equals(s.param("type"))) n++;
        return n;
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with its own view is read from its message TextView. Otherwise the shadow's text
        // is used, which is null when no toast was shown in this test.
        if (t == null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The TextView under v showing exactly s. */
    static View withText(View v, String s) {
        // Depth-first search in child order; the first TextView matching exactly wins.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), s);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Advances the main looper by 500 ms, running whatever is posted or delayed within that
        // window.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void waitUntil(String what, BooleanSupplier c) throws InterruptedException {
        // A wall-clock deadline of 20 s. Each round runs 50 ms of main-looper time, then sleeps 50
        // ms of real time so background threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        while (!c.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Opens the date popup and clicks that day. */
    void pickDay(LocalDate day) {
        // The calendar opens on the month of the shown date, and clickDay needs that month as its
        // starting point.
        LocalDate shown = LocalDate.parse(text(root, R.id.tvDate));
        root.findViewById(R.id.tvDate).performClick();
        idle();
        clickDay(ShadowDialog.getLatestDialog(), shown, day);
    }

    /** In the popup's calendar showing from's month, swipes to day's month and taps the day. */
    static void clickDay(Dialog popup, LocalDate from, LocalDate day) {
        CalendarView cal = popup.getWindow().getDecorView().findViewById(R.id.calendarView);
        // Month distance through year*12+month. From month 11 of one year to month 2 of the next,
        // (12Y+12+2)-(12Y+11)=3 swipes.
        int months = (day.getYear() * 12 + day.getMonthValue()) - (from.getYear() * 12 + from.getMonthValue());
        for (int i = 0; i < Math.abs(months); i++) {
            // One drag per month: from x 600 to 100 goes forward, and from 100 to 600 goes back.
            float a = months > 0 ? 600 : 100, b = months > 0 ? 100 : 600;
            long t = SystemClock.uptimeMillis();
            cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a, 50, 0));
            cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (a + b) / 2, 50, 0));
            cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, b, 50, 0));
        }
        // The day cell is found by a tag equal to a Calendar built from the day's year, month and
        // day.
        cal.findViewWithTag(new Calendar(day.getYear(), day.getMonthValue(), day.getDayOfMonth())).performClick();
        idle();
    }

    static void touch(View v, float y) {
        long t = SystemClock.uptimeMillis();
        // A tap at x 5, near the left edge of the bar, at height y.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
        idle();
    }

    PopMenu openMenu(TextView tv) {
        tv.performClick();
        idle();
        PopMenu menu = null;
        // The last running PopMenu is used. The assert fails when the click opened no menu.
        for (BaseDialog d : BaseDialog.getRunningDialogList()) if (d instanceof PopMenu) menu = (PopMenu) d;
        assertNotNull(menu);
        return menu;
    }

    static void pick(PopMenu menu, String entry) {
        // Picks by text, and the failure message lists the offered entries. performItemClick runs
        // the list's item listener as a tap on row i.
        int i = menu.getMenuList().indexOf(entry);
        assertTrue(entry + " in " + menu.getMenuList(), i >= 0);
        menu.getDialogImpl().listMenu.performItemClick(null, i, i);
        idle();
    }
}
