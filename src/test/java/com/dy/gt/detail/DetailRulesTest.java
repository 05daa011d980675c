/*
 * Tests three display rules under Robolectric. The first is CommonUtils.fillZeros on seven-day
 * series. The second is the detail page's price text and chart axis top for prices of growing
 * size. The third is the average card's per-city price, rate text and colour. The detail test
 * builds one ContentActivity per price before checking any, and closes the shared server only
 * before the last one. The average test first posts a cache payload to that server through a
 * proxied OkHttp client, then opens the second bottom tab of MainActivity, waiting with
 * DetailJobsTest.waitFor and reading views with its text helper.
 */
package com.dy.gt.detail;

import static android.os.Looper.getMainLooper;
import static com.dy.gt.detail.DetailJobsTest.text;
import static com.dy.gt.detail.DetailJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.MainActivity;
import com.dy.gt.R;
import com.dy.gt.WithStandIns;
import com.dy.gt.bean.info.Detailed_list;
import com.dy.gt.mvvm.activity.ContentActivity;
import com.dy.gt.mvvm.adapter.AverageAdapter;
import com.dy.gt.utils.CommonUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest extends WithStandIns {

    /**
     * Copies the values into an ArrayList so fillZeros gets a resizable list rather than the
     * fixed-size view Arrays.asList returns.
     */
    static List<Float> fill(Float... v) {
        return CommonUtils.fillZeros(new ArrayList<>(Arrays.asList(v)));
    }

    @Test
    public void fillZerosFillsGapsForwardAndLeadingZerosOnlyWhenAtMostTwo() {
        // Cases traced. Here one leading zero takes the next value, 4, and the inner zero takes
        // the value before it, 5. Two leading zeros are filled with 3 when they are the only
        // zeros, but stay 0 when the series also has an inner zero. Trailing zeros repeat the last
        // value, 2, and all zeros stay zeros.
        assertEquals(Arrays.asList(4f, 4f, 5f, 5f, 6f, 7f, 8f), fill(0f, 4f, 5f, 0f, 6f, 7f, 8f));
        assertEquals(Arrays.asList(3f, 3f, 3f, 4f, 5f, 6f, 7f), fill(0f, 0f, 3f, 4f, 5f, 6f, 7f));
        assertEquals(Arrays.asList(0f, 0f, 3f, 4f, 4f, 5f, 6f), fill(0f, 0f, 3f, 4f, 0f, 5f, 6f));
        assertEquals(Arrays.asList(1f, 2f, 2f, 2f, 2f, 2f, 2f), fill(1f, 2f, 0f, 0f, 0f, 0f, 0f));
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f, 0f), fill(0f, 0f, 0f, 0f, 0f, 0f, 0f));
        assertEquals(Arrays.asList(0f, 5f, 0f), fill(0f, 5f, 0f)); // not seven days: left as it is
        assertNull(CommonUtils.fillZeros(null));
    }

    /**
     * A row the price service has no days for (city 0): the chart is six zeros and the row's price
     * minus 20, so the axis top is that price plus the headroom of its magnitude (bounds exclusive).
     * 登录/同上 prices read 同上 and plot nothing but zeros; a price without digits (面议) reads as
     * it is. With the price service down every earlier day is a zero and the chart still shows.
     */
    @Test
    public void detailPriceTextAndAxisHeadroomByMagnitude() throws Exception {
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("first_user_app_time", System.currentTimeMillis()); // in the trial
        // These are parallel arrays read with the same index: prices go into the bean, tops is the
        // expected left-axis maximum and shown is the expected tv_price text. Traced: "121" shows
        // 101.0元, which is above 100, so its top is 101 + 200 = 301. "120" shows 100.0元, which is
        // not above 100, so it gets 100 + 20 = 120. Likewise 1001 gets +400 and 10001 gets +4000.
        String[] prices = {"120", "121", "1020", "1021", "10020", "10021", "100020", "100021", "登录可见", "同上", "面议", "120"};
        float[] tops = {120, 301, 1200, 1401, 10400, 14001, 104000, 140001, 20, 20, 20, 120};
        String[] shown = {"100.0元", "101.0元", "1000.0元", "1001.0元", "10000.0元", "10001.0元", "100000.0元", "100001.0元", "同上", "同上", "面议", "100.0元"};
        List<ContentActivity> pages = new ArrayList<>();
        for (int i = 0; i < prices.length; i++) {
            // All pages are created before any chart is checked, and the server field is closed
            // and set to null just before the twelfth, so only that page runs without the price
            // service.
            if (i == prices.length - 1) { // the last page with the price service down
                server.close();
                server = null;
            }
            // Gson's fromJson parses leniently, which is why the single-quoted JSON is accepted.
            Detailed_list bean = new Gson().fromJson("{'price':'" + prices[i] + "','steelname':'螺纹钢','specname':'Φ12mm',"
                    + "'local':'无','materialname':'HRB400E','city':'无','steelname_id':'1','spec_id':'101',"
                    + "'material_id':'201','cityid':'0','createdate':'2026/12/01'}", Detailed_list.class);
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContentActivity.class)
                    .putExtra("key_fragment", 33).putExtra("bean", bean);
            pages.add(Robolectric.buildActivity(ContentActivity.class, intent).setup().get());
        }
        for (int i = 0; i < prices.length; i++) {
            LineChart chart = pages.get(i).findViewById(R.id.chart);
            // Chart data arrives asynchronously, so each page is polled until it is set. The axis
            // top is compared within 0.5, and spin_kit must be GONE by then.
            waitFor("chart " + prices[i], () -> chart.getData() != null);
            assertEquals(prices[i], tops[i], chart.getAxisLeft().getAxisMaximum(), 0.5f);
            assertEquals(shown[i], text(pages.get(i), R.id.tv_price));
            assertEquals(View.GONE, pages.get(i).findViewById(R.id.spin_kit).getVisibility());
        }
    }

    /**
     * The 均价 card from the app server's cache: the stored city's position in cityList picks the
     * price in every priceList; rise red ↑, fall green ↓, equal red -; a decimal price gets a colour
     * but no percent; "-" and a missing today read 未更新 (today's date shown) without a percent.
     */
    @Test
    public void averagesPickCityByPositionAndRateRules() throws Exception {
        SPUtils.getInstance().clear();
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM-dd");
        String today = LocalDate.now().format(md), before = LocalDate.now().minusDays(1).format(md);
        // Each row holds a title, today's price and yesterday's price. A null today's price leaves
        // today's entry out entirely.
        String[][] rows = {{"涨", "110", "100"}, {"跌", "90", "100"}, {"平", "100", "100"},
                {"小数", "100.5", "100"}, {"横线", "-", "100"}, {"缺今日", null, "100"}};
        StringBuilder types = new StringBuilder();
        // Builds one priceTypeDetailList entry per row. Every priceList has '1' at index 0 and the
        // row's value at index 1, so reading the wrong city position would show 1 instead of the
        // expected values.
        for (String[] r : rows) {
            types.append(types.length() == 0 ? "" : ",").append("{'title':'").append(r[0])
                    .append("','priceDetailList':[{'date':'").append(before).append("','priceList':['1','").append(r[2]).append("']}")
                    .append(r[1] == null ? "" : ",{'date':'" + today + "','priceList':['1','" + r[1] + "']}").append("]}");
        }
        // Quotes are turned into double quotes here because this text is posted raw as a form
        // field, not parsed by Gson on this side.
        String json = ("{'statuscode':200,'data':{'cityList':[{'cityId':1080200,'cityName':'上海'},"
                + "{'cityId':1080100,'cityName':'北京'}],'priceTypeDetailList':[" + types + "]}}").replace('\'', '"');
        // Every request goes through an HTTP proxy at the server's port, so the absolute
        // app-server URL below is answered by the test server. Posting type 32 to aver/add seeds
        // the cache the average screen later reads, and the response is closed at once.
        OkHttpClient client = new OkHttpClient.Builder()
                .proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.httpPort()))).build();
        client.newCall(new Request.Builder().url("http://203.0.113.9:8080/gtserver/aver/add")
                .post(new FormBody.Builder().add("type", "32").add("json", json).build()).build()).execute().close();
        SPUtils.getInstance().put("AVER_DATA", "[]");

        // Clicking the second item of the bottom navigation bar shows the fragment tagged
        // mAverageFragment. The main looper is idled so the fragment transaction runs before its
        // view is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView cards = main.getSupportFragmentManager().findFragmentByTag("mAverageFragment").getView()
                .findViewById(R.id.recyclerView);
        // Waits for exactly one card whose inner mainRv has bound all six rows.
        waitFor("card", () -> cards.getChildCount() == 1
                && ((RecyclerView) cards.getChildAt(0).findViewById(R.id.mainRv)).getChildCount() == rows.length);
        RecyclerView items = cards.getChildAt(0).findViewById(R.id.mainRv);
        int red = main.getResources().getColor(R.color.red_dark), green = main.getResources().getColor(R.color.green_backup);
        // Traced: 110 against 100 gives (110 − 100) / 100 = 10.00% with ↑ in red, 90 gives −10.00%
        // with ↓ in green, and 100 gives 0.00% with - in red. The other three rows carry no rate
        // text, yet the colours below still expect red for them.
        String[][] want = {{"110", today, "↑：10.00%"}, {"90", today, "↓：-10.00%"}, {"100", today, "-：0.00%"},
                {"100.5", today, ""}, {"未更新", today, ""}, {"未更新", today, ""}};
        int[] colours = {red, green, red, red, red, red};
        for (int i = 0; i < rows.length; i++) {
            View item = items.getChildAt(i);
            assertEquals(rows[i][0], text(item, R.id.tvName));
            assertEquals(rows[i][0], want[i][0], text(item, R.id.tvCurrprice));
            assertEquals(rows[i][0], want[i][1], text(item, R.id.tvCurrdates));
            assertEquals(rows[i][0], "100", text(item, R.id.tvYesterdayprice));
            assertEquals(rows[i][0], before, text(item, R.id.tvYesterday));
            assertEquals(rows[i][0], want[i][2], text(item, R.id.tvRate));
            assertEquals(rows[i][0], colours[i], ((TextView) item.findViewById(R.id.tvRate)).getCurrentTextColor());
        }
        // bound again in reverse order into the same views: each row shows its own rate or none
        Collections.reverse(((AverageAdapter) items.getAdapter()).getData());
        items.getAdapter().notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[5 - i][0], want[5 - i][2], text(items.getChildAt(i), R.id.tvRate));
        }
    }
}
