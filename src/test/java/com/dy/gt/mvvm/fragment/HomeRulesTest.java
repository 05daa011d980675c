/*
 * Checks the rules under the home tab by calling CommonUtils and HomeFragment members directly:
 * price digit extraction, the follow match, work days, the pairing of price and item rows sent to
 * the fragment's handler, and the local filter query. launch() starts MainActivity past first-use
 * consent and takes the HomeFragment by its tag. It then waits until the list is shown and every
 * shown row is also in LitePal, so queryList later sees the full day. item() and price() build
 * Detailed_list values from JSON with Gson.
 */
package com.dy.gt.mvvm.fragment;

import static com.dy.gt.mvvm.fragment.HomeJobsTest.idle;
import static com.dy.gt.mvvm.fragment.HomeJobsTest.text;
import static com.dy.gt.mvvm.fragment.HomeJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.MainActivity;
import com.dy.gt.R;
import com.dy.gt.WithStandIns;
import com.dy.gt.bean.info.Detailed_list;
import com.dy.gt.standin.PriceService;
import com.dy.gt.utils.CommonUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the home jobs: price digits, the follow match, the price/item pairs, the filter query, work days. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeRulesTest extends WithStandIns {
    ActivityController<MainActivity> ctl;
    /**
     * Found by the tag "mHomeFragment" after each launch. The tests read and change its fields
     * directly.
     */
    HomeFragment home;

    @Before
    public void freshPrefs() {
        SPUtils.getInstance().clear(); // SPUtils keeps one SharedPreferences for the JVM: drop other tests' values
    }

    @After
    public void close() {
        if (ctl != null) ctl.pause().stop().destroy();
    }

    @Test
    public void priceDigitsFollowMatchAndWorkDays() {
        // getNumbers keeps only the digits, so "3,500元/吨" gives "3500" and text without digits
        // gives "".
        assertEquals("3500", CommonUtils.getNumbers("3,500元/吨"));
        assertEquals("", CommonUtils.getNumbers("登录可见"));

        Detailed_list a = item("3500", "2026/12/14");
        String stored = new Gson().toJson(List.of(item("3600", "2026/12/14"), a));
        // queryIsFocus matches a stored item only when both price and createdate are equal. An
        // empty string or an empty array matches nothing.
        assertTrue(CommonUtils.queryIsFocus(stored, a));
        assertFalse(CommonUtils.queryIsFocus(stored, item("3500", "2026/12/15"))); // same item, other day
        assertFalse(CommonUtils.queryIsFocus(stored, item("3510", "2026/12/14"))); // other price
        assertFalse(CommonUtils.queryIsFocus("", a));
        assertFalse(CommonUtils.queryIsFocus("[]", a));

        assertFalse(CommonUtils.isWorkDay("2025-12-6")); // the calendar's unpadded form of a listed day
        assertTrue(CommonUtils.isWorkDay("2025-12-5"));
        assertTrue(CommonUtils.isWorkDay("2026-12-6")); // the list ends in 2025
        // A day after a gap steps back to the last work day before it. A work day comes back as
        // itself, zero-padded.
        assertEquals("2025-09-30", CommonUtils.getLastWorkDay("2025-10-08"));
        assertEquals("2025-12-05", CommonUtils.getLastWorkDay("2025-12-05"));
    }

    @Test
    public void pricePairsCollapseAndShowInTrial() throws Exception {
        launch(); // first use: the 24 h trial shows prices
        // first_user_app_time is written at this launch, so the trial has just started.
        assertTrue(System.currentTimeMillis() - SPUtils.getInstance().getLong("first_user_app_time") < 60_000);
        waitUntil("trial", () -> home.homeItemAdapter.isVip());
        assertEquals(View.GONE, home.getView().findViewById(R.id.llPay).getVisibility());

        // even rows carry the price of the odd row after them; a last price without its item is dropped
        List<Detailed_list> pairs = Arrays.asList(price("3,500元"), item("", "2026/12/14"),
                price("登录可见"), item("9999", "2026/12/15"), price("3700"));
        // Message what 40 carries the list as obj. Five entries make two rows, and the lone last
        // price is dropped.
        home.mhandler.sendMessage(Message.obtain(home.mhandler, 40, pairs));
        idle();
        assertEquals(2, home.homeItemAdapter.getItemCount());
        assertEquals("3,500元", home.homeItemAdapter.getData().get(0).getPrice());
        assertEquals("登录可见", home.homeItemAdapter.getData().get(1).getPrice());
        // The first row's price digits 3500, minus 20 and printed as a float, give "3480.0元". The
        // second row's price has no digits, so it shows "同上".
        assertEquals("3480.0元", text(row(0), R.id.tv1));
        assertEquals("同上", text(row(1), R.id.tv1));
        waitUntil("stored", () -> LitePal.findAll(Detailed_list.class).size() == 2);
        // LitePal keeps the raw price text, not the displayed value.
        assertEquals("登录可见", LitePal.findAll(Detailed_list.class).get(1).getPrice());
    }

    @Test
    public void filterQueryOfEveryWidth() throws Exception {
        launch();
        List<PriceService.Row> seed = new ArrayList<>();
        for (PriceService.Row r : server.prices().rows()) if (r.site == 2 && r.cityId.equals("1080100")) seed.add(r);
        String[][] cases = { // mill, steelname id, spec id, material id; null = every
                {null, null, null, null}, {"河钢", null, null, null}, {null, null, null, "202"},
                {"河钢", "1", null, null}, {"敬业", null, "104", null}, {"河钢", "1", "101", null},
                {null, "1", "102", "201"}, {"河钢", "1", "101", "201"}, {"敬业", "2", "103", "201"}};
        for (String[] c : cases) {
            // Expected count: the seeded rows of site 2 and city 1080100 that match each non-null
            // field of the case.
            long want = seed.stream().filter(r -> (c[0] == null || c[0].equals(r.mill)) && (c[1] == null || c[1].equals(r.steelnameId))
                    && (c[2] == null || c[2].equals(r.specId)) && (c[3] == null || c[3].equals(r.materialId))).count();
            // The four selection lists are filled in place with either the one value or all known
            // values, the state the loader leaves after a reset.
            select(home.selectLocalList, c[0], "河钢", "敬业");
            select(home.selectSteelNameListId, c[1], "1", "2", "3");
            select(home.selectSpecListId, c[2], "101", "102", "103", "104");
            select(home.selectMaterialList, c[3], "201", "202");
            // queryList filters the stored rows by all four lists and by the date shown in tvDate.
            List<Detailed_list> got = home.queryList();
            assertEquals(Arrays.toString(c), want, got.size());
            for (Detailed_list d : got) assertTrue(c[0] == null || c[0].equals(d.getLocal()));
        }
        // only the shown day's rows
        TextView date = home.getView().findViewById(R.id.tvDate);
        // Moving tvDate back one day leaves no stored rows for that date, so the query returns
        // none.
        date.setText(LocalDate.parse(date.getText()).minusDays(1).toString());
        assertEquals(0, home.queryList().size());
    }

    // ---------------------------------------------------------------- helpers

    void launch() throws InterruptedException {
        SPUtils.getInstance().put("one_opne_app", "1");
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        home = (HomeFragment) ctl.get().getSupportFragmentManager().findFragmentByTag("mHomeFragment");
        waitUntil("home list", () -> home.getView().findViewById(R.id.dataLoadView).getVisibility() == View.GONE
                && home.homeItemAdapter.getItemCount() > 0
                && LitePal.findAll(Detailed_list.class).size() == home.homeItemAdapter.getItemCount());
    }

    View row(int i) {
        return home.rvView.findViewHolderForAdapterPosition(i).itemView;
    }

    /** One value, or (null) all of them as the loader leaves it. */
    static void select(List<String> list, String one, String... all) {
        // Changed in place, because the fragment reads these very lists.
        list.clear();
        list.addAll(one == null ? Arrays.asList(all) : List.of(one));
    }

    static Detailed_list price(String price) {
        // A row holding only a price, as the even entries of a pair carry.
        return new Gson().fromJson("{\"price\":\"" + price + "\"}", Detailed_list.class);
    }

    static Detailed_list item(String price, String date) {
        // Fixed item fields, with only price and createdate varied, so queryIsFocus cases differ
        // in just one of those two.
        return new Gson().fromJson("{\"price\":\"" + price + "\",\"steelname\":\"螺纹钢\",\"specname\":\"Φ12mm\",\"local\":\"河钢\","
                + "\"materialname\":\"HRB400E\",\"city\":\"北京\",\"steelname_id\":\"1\",\"spec_id\":\"101\",\"material_id\":\"201\","
                + "\"cityid\":\"1080100\",\"createdate\":\"" + date + "\"}", Detailed_list.class);
    }
}
