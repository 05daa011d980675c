/*
 * Stand-in (test scope) for the app's own server http://203.0.113.{1,9,10}:8080/gtserver/: config
 * rows (config/query), sites (gname/query), VIP plans (viptype/query), VIP state (vip/getvipinfo),
 * users (user/wechatlogin), feedback (feedback/commit), orders (alipay/placeOreder, wechat/apppay),
 * the price caches local|steelname|spec|material/add + local/query and the averages cache
 * aver/add + aver/query. Seeds: standin/configs.json, sites.json, viptypes.json, index.tsv; the day's
 * index cards (config type 8) are worked out from the price service's table.
 * Answers are {code, msg, data}, data being a string (JSON the app parses again) or null.
 * Orders stay UNPAID and nobody is VIP unless a test calls payOrder or addVip.
 */
package com.dy.gt.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AppServer {
    public static final int OK = 200;
    /** VIP that has run out (vip/getvipinfo). */
    public static final int EXPIRED = 201;
    public static final int REFUSED = 202;
    public static final int NO_ROW = 203;
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");

    /** A config row (bean Configs). */
    public static final class Config {
        public Integer id;
        public String cKey;
        public String cValue;
        public String type;
        public String remark;
    }

    /** A user (bean UserInfoPojo). */
    public static final class User {
        public Integer id;
        public String username;
        public String name;
        public String handImg;
        public String remark;
        public String remark1;
        public String createTime;
    }

    /** A VIP plan (bean VipType); remark = the plan's days. */
    public static final class Plan {
        public Integer id;
        public String name;
        public String money;
        public String info;
        public Integer state;
        public String remark;
        public String remark1;
    }

    public static final class Vip {
        public final int userId;
        public final String plan;
        public final LocalDate end;

        Vip(int userId, String plan, LocalDate end) {
            this.userId = userId;
            this.plan = plan;
            this.end = end;
        }
    }

    public static final class Order {
        public final String orderNo;
        public final int userId;
        public final String plan;
        public final String money;
        /** "alipay" or "wechat" */
        public final String channel;
        /** "UNPAID" until a test calls payOrder, then "PAID". */
        public volatile String state = "UNPAID";

        Order(String orderNo, int userId, String plan, String money, String channel) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.plan = plan;
            this.money = money;
            this.channel = channel;
        }
    }

    public static final class Feedback {
        public final String problem;
        public final String relation;

        Feedback(String problem, String relation) {
            this.problem = problem;
            this.relation = relation;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    PriceService prices;
    private List<Config> configs;
    private String sitesJson;
    private List<Plan> vipTypes;
    private final List<User> users = new ArrayList<>();
    private final List<Vip> vips = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    /** price caches: "local|gid|cityId", "steelname|gid|cityId|local", "spec|gid|cityId|spec", "material|gid|cityId|material" */
    private final Map<String, String> caches = new LinkedHashMap<>();
    /** averages cache: one row per type and day */
    private final List<Map<String, Object>> averages = new ArrayList<>();
    /** Whether config type 8 answers the day's index cards (see serveIndex). */
    private boolean indexOn;

    AppServer() {
        reset();
    }

    synchronized void reset() {
        configs = gson.fromJson(PriceService.text("standin/configs.json"), new TypeToken<List<Config>>() {}.getType());
        sitesJson = JsonParser.parseString(PriceService.text("standin/sites.json")).toString();
        vipTypes = gson.fromJson(PriceService.text("standin/viptypes.json"), new TypeToken<List<Plan>>() {}.getType());
        users.clear();
        vips.clear();
        orders.clear();
        feedbacks.clear();
        caches.clear();
        averages.clear();
        indexOn = true;
    }

    // ---------------------------------------------------------------- API for tests

    /** Makes the user VIP with that plan until the end day (a past day makes an expired VIP). */
    public synchronized void addVip(int userId, String plan, LocalDate end) {
        vips.add(new Vip(userId, plan, end));
    }

    /** Marks the order paid and makes its user VIP for the plan's days (viptypes.json remark). */
    public synchronized void payOrder(String orderNo) {
        for (Order o : orders) {
            if (o.orderNo.equals(orderNo)) {
                o.state = "PAID";
                Plan plan = plan(o.plan);
                int days = plan == null ? 30 : Integer.parseInt(plan.remark);
                vips.add(new Vip(o.userId, o.plan, PriceService.today().plusDays(days)));
                return;
            }
        }
        throw new IllegalArgumentException("no order " + orderNo);
    }

    /** Off: config type 8 has no index cards for any day, so such a query gets 203 (no row). */
    public synchronized void serveIndex(boolean on) {
        indexOn = on;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The price caches as stored, keyed as described on the field. */
    public synchronized Map<String, String> caches() {
        return new LinkedHashMap<>(caches);
    }

    // ---------------------------------------------------------------- endpoints

    synchronized String handle(String path, StandInServer.Call c) {
        switch (path) {
            case "config/query":
                return configQuery(c);
            case "gname/query":
                return result(OK, "查询成功", sitesJson);
            case "viptype/query":
                return result(OK, "查询成功", gson.toJson(vipTypes));
            case "vip/getvipinfo":
                return vipInfo(c);
            case "user/wechatlogin":
                return wechatLogin(c);
            case "feedback/commit":
                return feedback(c);
            case "alipay/placeOreder":
                return alipayOrder(c);
            case "wechat/apppay":
                return wechatOrder(c);
            case "local/add":
                return cacheAdd("local|" + c.get("gid") + "|" + c.get("cityId"), c);
            case "steelname/add":
                return cacheAdd("steelname|" + c.get("gid") + "|" + c.get("cityId") + "|" + c.get("local"), c);
            case "spec/add":
                return cacheAdd("spec|" + c.get("gid") + "|" + c.get("cityId") + "|" + c.get("spec"), c);
            case "material/add":
                return cacheAdd("material|" + c.get("gid") + "|" + c.get("cityId") + "|" + c.get("material"), c);
            case "local/query": {
                String content = caches.get("local|" + c.get("gid") + "|" + c.get("cityId"));
                return content == null ? result(NO_ROW, "暂无数据", null) : result(OK, "查询成功", content);
            }
            case "aver/add":
                return averAdd(c);
            case "aver/query":
                return averQuery();
            default:
                return null;
        }
    }

    private String configQuery(StandInServer.Call c) {
        String key = c.get("key");
        String type = c.get("type");
        if (key == null) return result(REFUSED, "参数错误", null);
        for (Config row : configs) {
            if (row.cKey.equals(key) && (type == null || type.equals(row.type))) {
                return result(OK, "查询成功", gson.toJson(row));
            }
        }
        if ("8".equals(type) && indexOn) {
            Config index = indexConfig(key);
            if (index != null) return result(OK, "查询成功", gson.toJson(index));
        }
        return result(NO_ROW, "暂无数据", null);
    }

    /** The index cards of the priced day whose month-day is key (standin/index.tsv), or null. */
    private Config indexConfig(String key) {
        LocalDate day = null;
        for (int i = 0; i < PriceService.DAYS; i++) {
            LocalDate d = PriceService.today().minusDays(i);
            if (d.format(MD).equals(key)) day = d;
        }
        if (day == null) return null;
        List<Map<String, String>> cards = new ArrayList<>();
        for (String[] f : PriceService.tsv("standin/index.tsv")) {
            List<PriceService.Row> sel = new ArrayList<>();
            for (PriceService.Row r : prices.rows()) {
                if (("," + f[2] + ",").contains("," + r.site + ",") && ("*".equals(f[3]) || f[3].equals(r.steelnameId))) {
                    sel.add(r);
                }
            }
            double now = PriceService.mean(sel, day);
            double before = PriceService.mean(sel, day.minusDays(1));
            Map<String, String> card = new LinkedHashMap<>();
            card.put("name", f[0]);
            card.put("value", String.valueOf(Math.round(now)));
            card.put("percent", before == 0 ? "-" : String.format(Locale.ROOT, "%.2f", (now - before) * 100 / before));
            card.put("type", f[1]);
            cards.add(card);
        }
        Config row = new Config();
        row.id = 1000 + day.getDayOfYear();
        row.cKey = key;
        row.type = "8";
        row.cValue = gson.toJson(cards);
        row.remark = day.format(YMD);
        return row;
    }

    private String vipInfo(StandInServer.Call c) {
        int userId = number(c.get("user_id"));
        Vip best = null;
        for (Vip v : vips) {
            if (v.userId == userId && (best == null || v.end.isAfter(best.end))) best = v;
        }
        if (best == null) return result(NO_ROW, "非会员", null);
        String text = best.plan + "会员%%%" + best.end.format(YMD);
        if (best.end.isBefore(PriceService.today())) return result(EXPIRED, "会员已过期", text);
        return result(OK, "查询成功", text);
    }

    private String wechatLogin(StandInServer.Call c) {
        String username = c.get("username");
        if (username == null || username.isEmpty()) return result(REFUSED, "登录失败", null);
        User user = null;
        for (User u : users) {
            if (u.username.equals(username)) user = u;
        }
        if (user == null) {
            user = new User();
            user.id = 10000 + users.size() + 1;
            user.username = username;
            user.createTime = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
            users.add(user);
        }
        user.name = c.get("name");
        user.handImg = c.get("handImg");
        user.remark = c.get("remark");
        user.remark1 = c.get("remark1");
        return result(OK, "登录成功", gson.toJson(user));
    }

    private String feedback(StandInServer.Call c) {
        String problem = c.get("problem");
        String relation = c.get("relation");
        if (problem == null || problem.isEmpty() || relation == null || relation.isEmpty()) {
            return result(REFUSED, "问题描述或联系方式不能为空", null);
        }
        feedbacks.add(new Feedback(problem, relation));
        return result(OK, "提交成功", null);
    }

    private Order newOrder(StandInServer.Call c, String planName, String channel) {
        int userId = number(c.get("user_id"));
        Plan plan = plan(planName);
        if (userId <= 0 || plan == null || !userExists(userId)) return null;
        Order o = new Order(String.format(Locale.ROOT, "GT%s%04d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE),
                orders.size() + 1), userId, planName, plan.money, channel);
        orders.add(o);
        return o;
    }

    private String alipayOrder(StandInServer.Call c) {
        Order o = newOrder(c, c.get("goods_name"), "alipay");
        if (o == null) return result(REFUSED, "下单失败", null);
        String info = "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.orderNo
                + "&subject=" + o.plan + "&total_amount=" + o.money;
        return result(OK, "下单成功", info);
    }

    private String wechatOrder(StandInServer.Call c) {
        Order o = newOrder(c, c.get("viptype"), "wechat");
        if (o == null) return result(REFUSED, "下单失败", null);
        Map<String, String> req = new LinkedHashMap<>();
        req.put("appid", "YOUR_WECHAT_APP_ID");
        req.put("partnerid", "stand-in");
        req.put("prepayid", "wx" + o.orderNo);
        req.put("package", "Sign=WXPay");
        req.put("noncestr", Integer.toHexString(o.orderNo.hashCode()));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("extdata", o.orderNo);
        req.put("sign", Integer.toHexString((o.orderNo + o.money).hashCode()).toUpperCase(Locale.ROOT));
        return result(OK, "下单成功", gson.toJson(req));
    }

    private String cacheAdd(String key, StandInServer.Call c) {
        String content = c.get("content");
        if (content == null || content.isBlank()) return result(REFUSED, "内容为空", null);
        caches.put(key, content);
        return result(OK, "添加成功", null);
    }

    private String averAdd(StandInServer.Call c) {
        String type = c.get("type");
        String json = c.get("json");
        if (type == null || json == null || json.isBlank()) return result(REFUSED, "内容为空", null);
        String today = PriceService.today().format(YMD);
        averages.removeIf(a -> type.equals(a.get("type")) && today.equals(a.get("currdate")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", averages.size() + 1);
        row.put("type", type);
        row.put("currdate", today);
        row.put("json", json);
        averages.add(row);
        return result(OK, "添加成功", null);
    }

    /** Today's cached averages, by type. */
    private String averQuery() {
        String today = PriceService.today().format(YMD);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : averages) {
            if (today.equals(a.get("currdate"))) out.add(a);
        }
        out.sort((a, b) -> String.valueOf(a.get("type")).compareTo(String.valueOf(b.get("type"))));
        return out.isEmpty() ? result(NO_ROW, "暂无数据", null) : result(OK, "查询成功", gson.toJson(out));
    }

    // ---------------------------------------------------------------- helpers

    private Plan plan(String name) {
        for (Plan t : vipTypes) {
            if (t.name.equals(name)) return t;
        }
        return null;
    }

    private boolean userExists(int id) {
        for (User u : users) {
            if (u.id == id) return true;
        }
        return false;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private String result(int code, String msg, String data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return gson.toJson(m);
    }
}
