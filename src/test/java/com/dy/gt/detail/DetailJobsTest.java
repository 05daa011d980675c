/*
 * Tests two flows against the local price and app servers. In the first, a tap on a home row opens
 * ContentActivity with key 33; the test then checks the seven-day chart against PriceService's own
 * price formula, the follow limit, and the price mask for non-VIP users during the trial and after
 * it, with the link to login or pay. In the second, the 均价 tab builds eight cards per city from
 * the price service or from the app server's cache, and the test covers city switches,
 * back-to-back picks, the empty view, and leaving the screen mid-load. Shared helpers poll the
 * main looper, pick cities in the popup menu and recompute the expected means from the seed rows.
 */
package com.dy.gt.detail;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.MainActivity;
import com.dy.gt.R;
import com.dy.gt.WithStandIns;
import com.dy.gt.bean.avg.AverVo;
import com.dy.gt.bean.avg.MainAver;
import com.dy.gt.bean.info.Detailed_list;
import com.dy.gt.mvvm.activity.ContentActivity;
import com.dy.gt.mvvm.activity.PayActivity;
import com.dy.gt.mvvm.activity.UserLoginActivity;
import com.dy.gt.mvvm.adapter.MainAverAdapter;
import com.dy.gt.standin.PriceService;
import com.dy.gt.standin.StandInServer;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.tencent.mmkv.MMKV;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Item detail (home row tap → ContentActivity key 33) and city averages (均价 tab). */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest extends WithStandIns {

    /**
     * Unlike LaunchJobsTest's helper, this one throws with a label after 20 s. Each round moves
     * the looper clock forward 50 ms so delayed posts run, and sleeps 50 ms of real time so
     * background threads can make progress.
     */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rowOpensDetailWithChartFollowAndVipMask() throws Exception {
        // The settings are cleared first, so the trial's first-use time is set fresh by the home
        // page during this test.
        SPUtils.getInstance().clear();
        // the home list on 中厚板 / 广州, as the city popup stores them: the chart asks for that site
        MMKV.defaultMMKV().encode("home_site_id", 5);
        MMKV.defaultMMKV().encode("home_city_id", "1190100");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.rvView);
        // More than one row is needed because the follow-limit step later takes rows 1 to 5 from
        // the adapter.
        waitFor("home rows", () -> rows.getChildCount() > 1);
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(33, intent.getIntExtra("key_fragment", 0));
        Detailed_list bean = (Detailed_list) intent.getSerializableExtra("bean");

        ActivityController<ContentActivity> detail = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        Activity d = detail.get();
        LineChart chart = d.findViewById(R.id.chart);
        waitFor("chart", () -> chart.getData() != null && d.findViewById(R.id.chartCdFl).getVisibility() == View.VISIBLE);
        // in the trial (first use set by the home page just now) a non-VIP sees the price minus 20
        waitFor("VIP answer", () -> "".equals(SPUtils.getInstance().getString("vip_info", null)));
        // For example, a row priced at 4000 is shown as "3980.0元", since a float prints with one
        // decimal place.
        float rowPrice = Float.parseFloat(bean.getPrice()) - 20;
        assertEquals(rowPrice + "元", text(d, R.id.tv_price));
        assertEquals(View.GONE, d.findViewById(R.id.llOpen).getVisibility());
        assertEquals(bean.getCreatedate() + "  \t" + bean.getSteelname() + "  \t" + bean.getSpecname() + "  \t"
                + bean.getLocal() + "  \t", text(d, R.id.tvDetail));

        PriceService.Row row = null;
        // Finds the seed row that matches the bean's site, city, mill, steel name, spec and
        // material; if several match, the last one wins.
        for (PriceService.Row r : server.prices().rows()) {
            if (r.site == 5 && r.cityId.equals(bean.getCityid()) && r.mill.equals(bean.getLocal())
                    && r.steelnameId.equals(bean.getSteelname_id()) && r.specId.equals(bean.getSpec_id())
                    && r.materialId.equals(bean.getMaterial_id())) row = r;
        }
        List<Entry> points = chart.getData().getDataSets().get(0).getEntries();
        List<String> got = new ArrayList<>(), want = new ArrayList<>();
        LocalDate today = LocalDate.now();
        // Point x is the day six minus x days before today. The last point is the row's own price
        // minus 20, and the earlier ones come from PriceService.price minus 20.
        for (int x = 0; x < 7; x++) {
            LocalDate day = today.minusDays(6 - x);
            got.add(chart.getXAxis().getFormattedLabel(x) + "=" + points.get(x).getY());
            want.add(day.format(DateTimeFormatter.ofPattern("MM-dd")) + "=" + (x == 6 ? rowPrice : PriceService.price(row, day) - 20f));
        }
        assertEquals(want, got);
        // The left axis tops out 400 above the highest point.
        assertEquals(maxOf(points) + 400, chart.getAxisLeft().getAxisMaximum(), 0.01);

        // follow, the home list's top list is told; unfollow; a sixth is refused
        RecyclerView top = main.findViewById(R.id.rvFouces);
        TextView follow = d.findViewById(R.id.btn_save);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("取消关注", follow.getText().toString());
        assertEquals("关注成功", toast());
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(1, top.getAdapter().getItemCount());
        follow.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("关注", follow.getText().toString());
        assertEquals(View.GONE, top.getVisibility());
        List<Detailed_list> five = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            five.add(((com.dy.gt.mvvm.adapter.HomeItemAdapter) rows.getAdapter()).getData().get(i));
        }
        // Storing five followed items fills the list, so the next follow is refused and the button
        // keeps its 关注 text.
        MMKV.defaultMMKV().encode("foucus_name", new Gson().toJson(five));
        follow.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("最多关注5种材料", toast());
        assertEquals("关注", follow.getText().toString());

        // after the trial a non-VIP sees ****元 and the open link: login when logged out, else PayActivity
        SPUtils.getInstance().put("first_user_app_time", System.currentTimeMillis() - 25 * 3600 * 1000L);
        // Pause and resume make the screen read the VIP and trial state again.
        detail.pause().resume();
        waitFor("mask", () -> "****元".equals(text(d, R.id.tv_price)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.llOpen).getVisibility());
        d.findViewById(R.id.tvOpen).performClick();
        // A logged-out user is sent to login, and the intent carries the flag that leads on to
        // payment.
        Intent login = shadowOf(d).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.hasExtra(UserLoginActivity.TO_PAY_VALUE));
        SPUtils.getInstance().put("isLogin", "token");
        d.findViewById(R.id.tvOpen).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cityAveragesFromPriceServiceOrCacheWithCityMenuAndEmptyView() throws Exception {
        SPUtils.getInstance().clear();
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        // With the server closed before the tab opens, the first load has nothing to show and must
        // end on the empty view.
        server.close(); // no price service: no data
        server = null;
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        View page = main.getSupportFragmentManager().findFragmentByTag("mAverageFragment").getView();
        RecyclerView cards = page.findViewById(R.id.recyclerView);
        TextView city = page.findViewById(R.id.tvTitle);
        assertEquals("北京", city.getText().toString());
        waitFor("empty view", () -> page.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, cards.getAdapter().getItemCount());

        // 上海 from the price service, each type also sent to aver/add
        server = StandInServer.start();
        pick(page, "上海");
        // Each of the eight types is fetched with GetTodayPrice and then posted to aver/add, so
        // both counts reach 8.
        waitFor("cards", () -> cards.getAdapter().getItemCount() == 8 && server.seen("aver/add").size() == 8);
        assertEquals(8, server.seen("GetTodayPrice").size());
        assertEquals("上海", city.getText().toString());
        // The chosen city's ID is stored in MMKV.
        assertEquals(1080200, MMKV.defaultMMKV().decodeInt("aver_city_id", 0));
        assertEquals(View.GONE, page.findViewById(R.id.llEmpty).getVisibility());
        checkFirstCard(cards, "1020100", 0);

        // menu cities beyond the six with own rows: their own eight cards (seed rows of a nearby city plus an offset)
        pick(page, "杭州");
        checkFirstCard(cards, "1020100", 11);
        List<String> hangzhou = prices(cards);
        pick(page, "西安");
        checkFirstCard(cards, "1220100", -19);
        List<String> xian = prices(cards);
        assertNotEquals(hangzhou, xian);
        // two picks in a row: the second city's eight cards only
        int twice = server.seen("GetTodayPrice").size();
        pick(page, "杭州");
        pick(page, "西安");
        waitFor("both loads", () -> server.seen("GetTodayPrice").size() == twice + 16);
        checkFirstCard(cards, "1220100", -19);
        assertEquals(xian, prices(cards));
        int asked = server.seen("GetTodayPrice").size();

        // with AVER_DATA set: 北京 from the app server's cache, no price service call
        SPUtils.getInstance().put("AVER_DATA", "[]");
        pick(page, "北京");
        waitFor("cache", () -> !server.seen("aver/query").isEmpty() && "北京".equals(city.getText().toString()));
        checkFirstCard(cards, "1080100", 0);
        assertEquals(8, cards.getAdapter().getItemCount());
        assertEquals(asked, server.seen("GetTodayPrice").size());
        assertNotEquals(hangzhou, prices(cards));
        assertNotEquals(xian, prices(cards));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 8; i++) names.add(((MainAverAdapter) cards.getAdapter()).getData().get(i).getName());
        // The eight card names come in this fixed order.
        assertEquals(Arrays.asList("卷板价格", "中板价格", "建材价格", "大中型材价格", "H型钢价格", "无缝管价格", "直缝焊管价格", "结构钢价格"), names);

        // no data after a city switch: the empty view, not the last city's cards
        SPUtils.getInstance().put("AVER_DATA", "");
        server.close();
        server = null;
        pick(page, "天津");
        waitFor("empty view", () -> page.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, cards.getAdapter().getItemCount());

        // leaving while the types load: no crash when the load ends
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        // Catches crashes on background threads, which would otherwise not fail the test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        server = StandInServer.start();
        pick(page, "上海");
        // The activity is torn down while the eight type requests are still in flight.
        ctl.pause().stop().destroy();
        waitFor("types asked", () -> server.seen("GetTodayPrice").size() == 8);
        // Lets the answers come back and be handled by the destroyed page before the handler is
        // put back.
        Thread.sleep(500);
        Thread.setDefaultUncaughtExceptionHandler(was);
        assertEquals("[]", crashes.toString());
    }

    /** The 卷板 card's first title (热轧板卷, site 3, steel name 13) shows the seed's mean price for the city. */
    void checkFirstCard(RecyclerView cards, String cityId, int offset) throws Exception {
        LocalDate today = LocalDate.now();
        // The same offset is added to today's mean and yesterday's mean.
        long now = mean(cityId, today) + offset, before = mean(cityId, today.minusDays(1)) + offset;
        // Waits until the first row shows today's mean, which proves that this city's load, and
        // not an earlier one, has filled the cards.
        waitFor("prices of " + cityId, () -> cards.getChildCount() > 0 && firstRow(cards) != null
                && String.valueOf(now).equals(text(firstRow(cards), R.id.tvCurrprice)));
        View item = firstRow(cards);
        assertEquals("卷板", ((TextView) cards.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM-dd");
        assertEquals("热轧板卷价格", text(item, R.id.tvName));
        assertEquals(today.format(md), text(item, R.id.tvCurrdates));
        assertEquals(String.valueOf(before), text(item, R.id.tvYesterdayprice));
        assertEquals(today.minusDays(1).format(md), text(item, R.id.tvYesterday));
        TextView rate = item.findViewById(R.id.tvRate);
        // For example, now = 4100 and before = 4000 gives "↑：2.50%"; equal prices give "-：0.00%".
        String arrow = now > before ? "↑：" : now < before ? "↓：" : "-：";
        assertEquals(arrow + String.format("%.2f", (now - before) * 100.0 / before) + "%", rate.getText().toString());
        // Green is used only for a falling price; a rise and an unchanged price both use red.
        int colour = item.getResources().getColor(now < before ? R.color.green_backup : R.color.red_dark);
        assertEquals(colour, rate.getCurrentTextColor());
    }

    /** Today's and yesterday's price of every title of the eight cards. */
    static List<String> prices(RecyclerView cards) {
        List<String> out = new ArrayList<>();
        for (MainAver card : ((MainAverAdapter) cards.getAdapter()).getData()) {
            for (AverVo v : card.getAverVoList()) out.add(v.getCurrprice() + "/" + v.getYesterdayprice());
        }
        // Also asserts that exactly eight cards are present whenever the prices are read.
        assertEquals(8, cards.getAdapter().getItemCount());
        return out;
    }

    static View firstRow(RecyclerView cards) {
        // The first row of the inner mainRv list inside the first card.
        return ((RecyclerView) cards.getChildAt(0).findViewById(R.id.mainRv)).getChildAt(0);
    }

    long mean(String cityId, LocalDate day) {
        // Averages the given day's seed price over rows with site 3 and steel name 13 in the city.
        // If no row matches, sum / n is NaN and Math.round returns 0.
        double sum = 0;
        int n = 0;
        for (PriceService.Row r : server.prices().rows()) {
            if (r.site == 3 && r.steelnameId.equals("13") && r.cityId.equals(cityId)) {
                sum += PriceService.price(r, day);
                n++;
            }
        }
        return Math.round(sum / n);
    }

    static void pick(View page, String city) {
        // Clicking the city title opens the PopMenu, and the loop keeps the last running one.
        page.findViewById(R.id.tvTitle).performClick();
        shadowOf(getMainLooper()).idle();
        PopMenu menu = null;
        for (BaseDialog d : BaseDialog.getRunningDialogList()) if (d instanceof PopMenu) menu = (PopMenu) d;
        int i = menu.getMenuList().indexOf(city);
        // Clicking item i by its position and ID selects the city, and the idle afterwards lets
        // the pick's handling run.
        menu.getDialogImpl().listMenu.performItemClick(null, i, i);
        shadowOf(getMainLooper()).idle();
    }

    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** utilcode's ToastUtils puts the text into its own toast view. */
    static String toast() {
        // Idles first so that a toast posted by a click has been shown.
        shadowOf(getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static float maxOf(List<Entry> points) {
        // Starts from 0, so the result is never below 0.
        float m = 0;
        for (Entry e : points) m = Math.max(m, e.getY());
        return m;
    }
}
