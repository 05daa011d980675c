/*
 * Checks single rules directly rather than through whole screens. The VIP query is called through
 * PayHelper with the application context, Alipay's result holder is built from hand-made maps, and
 * the plan adapter binds holders into a bare FrameLayout. The utilcode store is emptied before
 * each test because it outlives any one test.
 */
package com.dy.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dy.gt.bean.PayResult;
import com.dy.gt.bean.VipType;
import com.dy.gt.mvvm.adapter.PayTypeAdapter;
import com.dy.gt.utils.PayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The rules under login, VIP purchase and the VIP gate: the VIP query's answers, Alipay's result map, the plan hints. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends WithStandIns {

    @Before
    public void emptyStore() {
        SPUtils.getInstance().clear(true);
    }

    /** 200 with data is VIP; 201 (run out) is not, but keeps its text in sub_vip_info; no row is neither. */
    @Test
    public void vipQueryTellsCurrentExpiredAndNoVipApart() {
        // The query takes the user id from the store, as the 501 seen by the server shows.
        SPUtils.getInstance().put("user_id", 501);
        String past = LocalDate.now().minusDays(2).toString(), future = LocalDate.now().plusDays(20).toString();

        // With no row the callback still answers, with data null.
        assertEquals("false null", askVip());
        assertNull(SPUtils.getInstance().getString("sub_vip_info", null));
        server.app().addVip(501, "月卡", LocalDate.parse(past));
        // The text is the plan name, 会员, %%%, then the end date.
        assertEquals("false 月卡会员%%%" + past, askVip());
        assertEquals("月卡会员%%%" + past, SPUtils.getInstance().getString("sub_vip_info"));
        server.app().addVip(501, "年卡", LocalDate.parse(future));
        assertEquals("true 年卡会员%%%" + future, askVip());
        // get(2) is the third of the three queries above.
        assertEquals("501", server.seen("vip/getvipinfo").get(2).param("user_id"));
    }

    private static String askVip() {
        List<String> got = new ArrayList<>();
        // Only the first callback is kept; a later answer is ignored.
        PayHelper.getInstance().isVIP(null, RuntimeEnvironment.getApplication(), (vip, r) -> got.add(vip + " " + r.getData()));
        assertTrue(AccountJobsTest.waitFor(() -> !got.isEmpty()));
        return got.get(0);
    }

    /** Only "resultStatus", "result" and "memo" are read, by their exact names; no map, no fields. */
    @Test
    public void alipayResultReadsItsThreeKeys() {
        // The capitalised ResultStatus key holds another status, which shows that only the
        // lowercase key is read.
        PayResult paid = new PayResult(Map.of("resultStatus", "9000", "result", "{\"code\":\"10000\"}", "memo", "", "ResultStatus", "6001"));
        assertEquals("9000", paid.getResultStatus());
        assertEquals("{\"code\":\"10000\"}", paid.getResult());
        // A null map gives null values instead of an exception.
        assertNull(new PayResult(null).getResultStatus());
    }

    /** The plan's hint: the first of 终, 年, 月, 天 in its name wins, else 新用户专享. */
    @Test
    public void planHintFollowsTheFirstMatchingWord() {
        // 半年月卡 holds 年 and 月 and gets 年's hint, 限时特价; 终身年卡 has 终 and 年 and gets the same text as
        // 季卡, which matches none.
        String[] names = {"终身年卡", "半年月卡", "月卡", "7天卡", "季卡"};
        String[] hints = {"新用户专享", "限时特价", "单月体验", "特惠试用", "新用户专享"};
        List<VipType> plans = new ArrayList<>();
        for (String name : names) {
            VipType t = new VipType();
            t.setName(name);
            // Price and remark1 are set only so the bind has values; only the hint is checked.
            t.setMoney("10");
            t.setRemark1("20");
            plans.add(t);
        }
        PayTypeAdapter adapter = new PayTypeAdapter(plans, null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < names.length; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            // names[i] is the failure message, so a wrong row names its plan.
            assertEquals(names[i], hints[i], ((TextView) holder.itemView.findViewById(R.id.item_vip_hint)).getText().toString());
        }
    }
}
