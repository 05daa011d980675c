/*
 * Stand-in (test scope) for the price service: https://hq.zgw.com/NetworkChart/V2AjaxInfo (mills,
 * steel names, specs, materials of a site and city), https://hq.zgw.com/NetworkChart/get_info (day
 * prices, in the row pairs the app reads) and https://appv2services.zgw.com/api//WJ/GetTodayPrice
 * (average prices by city for one product type). All of them filter one seed table
 * (standin/prices.tsv, standin/cities.tsv, standin/avg_types.tsv); the price of a row on a day is
 * generated from its base price and the date, for every day of the last 30 days up to today.
 */
package com.dy.gt.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

public final class PriceService {
    /** Days with prices: today and the DAYS - 1 days before it. */
    public static final int DAYS = 30;
    static final String NO_DATA_MSG = "该日期暂无数据";
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");

    /** One priced item of the seed. */
    public static final class Row {
        public final int site;
        public final String cityId, mill, steelnameId, steelname, specId, spec, materialId, material;
        public final int basePrice;

        Row(String[] f) {
            site = Integer.parseInt(f[0]);
            cityId = f[1];
            mill = f[2];
            steelnameId = f[3];
            steelname = f[4];
            specId = f[5];
            spec = f[6];
            materialId = f[7];
            material = f[8];
            basePrice = Integer.parseInt(f[9]);
        }
    }

    /** One city: id of the home lists, name, letter group, id in the averages service, offset of its averages. */
    public static final class City {
        public final String id, name, group;
        public final int avgId, offset;

        City(String[] f) {
            id = f[0];
            name = f[1];
            group = f[2];
            avgId = Integer.parseInt(f[3]);
            offset = Integer.parseInt(f[4]);
        }
    }

    private final List<Row> rows = new ArrayList<>();
    private final List<City> cities = new ArrayList<>();
    /** preferenceId -> title -> {site, steelname_id} */
    private final Map<Integer, Map<String, String[]>> avgTypes = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    PriceService() {
        for (String[] f : tsv("standin/prices.tsv")) rows.add(new Row(f));
        for (String[] f : tsv("standin/cities.tsv")) cities.add(new City(f));
        for (String[] f : tsv("standin/avg_types.tsv")) {
            avgTypes.computeIfAbsent(Integer.parseInt(f[0]), k -> new LinkedHashMap<>()).put(f[1], new String[] {f[2], f[3]});
        }
    }

    // ---------------------------------------------------------------- data (also for tests)

    public List<Row> rows() {
        return new ArrayList<>(rows);
    }

    public static LocalDate today() {
        return LocalDate.now();
    }

    /** Whether the service has prices for that day. */
    public static boolean priced(LocalDate day) {
        LocalDate today = today();
        return !day.isAfter(today) && day.isAfter(today.minusDays(DAYS));
    }

    /** The row's price on that day (元/吨, a multiple of 10): base + a per-site swing + a per-row step. */
    public static int price(Row row, LocalDate day) {
        long d = day.toEpochDay();
        double swing = 60 * Math.sin(2 * Math.PI * d / 23.0 + row.site);
        CRC32 crc = new CRC32();
        crc.update((row.site + "|" + row.cityId + "|" + row.mill + "|" + row.steelnameId + "|" + row.specId
                + "|" + row.materialId + "|" + d).getBytes(StandardCharsets.UTF_8));
        long step = (crc.getValue() % 5) - 2;
        return (int) (Math.round((row.basePrice + swing) / 10.0) * 10 + step * 10);
    }

    public City city(String id) {
        for (City c : cities) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    /** Rows of a site (and city when not null) passing the posted lists; an empty list filters nothing. */
    List<Row> select(String site, String cityId, List<String> local, List<String> steelname,
                     List<String> spec, List<String> material) {
        List<Row> out = new ArrayList<>();
        for (Row r : rows) {
            if (!String.valueOf(r.site).equals(site)) continue;
            if (cityId != null && !r.cityId.equals(cityId)) continue;
            if (!local.isEmpty() && !local.contains(r.mill)) continue;
            if (!steelname.isEmpty() && !steelname.contains(r.steelnameId)) continue;
            if (!spec.isEmpty() && !spec.contains(r.specId)) continue;
            if (!material.isEmpty() && !material.contains(r.materialId)) continue;
            out.add(r);
        }
        return out;
    }

    // ---------------------------------------------------------------- hq.zgw.com/NetworkChart/

    synchronized String handleChart(String path, StandInServer.Call c) {
        switch (path) {
            case "V2AjaxInfo":
                return phpJson(ajaxInfo(c));
            case "get_info":
                return phpJson(info(c));
            default:
                return null;
        }
    }

    /** type 1 mills, 2 steel names, 3 specs, 4 materials of the posted site and city, narrowed by the posted lists. */
    private Map<String, Object> ajaxInfo(StandInServer.Call c) {
        String type = c.get("type");
        List<String> none = new ArrayList<>();
        List<Row> sel;
        if ("1".equals(type)) {
            sel = select(c.get("steeltypeid"), c.get("cityid"), none, none, none, none);
        } else if ("2".equals(type)) {
            sel = select(c.get("steeltypeid"), c.get("cityid"), c.list("local"), none, none, none);
        } else if ("3".equals(type)) {
            sel = select(c.get("steeltypeid"), c.get("cityid"), c.list("local"), c.list("steelname_id"), none, none);
        } else if ("4".equals(type)) {
            sel = select(c.get("steeltypeid"), c.get("cityid"), c.list("local"), c.list("steelname_id"), c.list("spec_id"), none);
        } else {
            return answer(0, "参数错误", "data", null);
        }
        Map<String, String> items = new LinkedHashMap<>();
        for (Row r : sel) {
            if ("1".equals(type)) {
                items.putIfAbsent(r.mill, String.valueOf(millId(r.mill)));
            } else if ("2".equals(type)) {
                items.putIfAbsent(r.steelname, r.steelnameId);
            } else if ("3".equals(type)) {
                items.putIfAbsent(r.spec, r.specId);
            } else {
                items.putIfAbsent(r.material, r.materialId);
            }
        }
        List<Map<String, String>> data = new ArrayList<>();
        for (Map.Entry<String, String> e : items.entrySet()) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", e.getValue());
            m.put("name", e.getKey());
            data.add(m);
        }
        return answer(1, "success", "data", data);
    }

    /** A mill's id: its position among the seed's mills, counted from 1. */
    private int millId(String mill) {
        List<String> seenMills = new ArrayList<>();
        for (Row r : rows) {
            if (!seenMills.contains(r.mill)) seenMills.add(r.mill);
        }
        return seenMills.indexOf(mill) + 1;
    }

    /**
     * Prices of the posted site, city and lists for each priced day of the posted range
     * ("yyyy-MM-dd - yyyy-MM-dd"), newest day first; each item is a pair of rows: the price, then
     * the item. A range without any priced day answers the no-data message.
     */
    private Map<String, Object> info(StandInServer.Call c) {
        String[] range = c.get("date") == null ? new String[0] : c.get("date").split(" - ");
        LocalDate from, to;
        try {
            from = LocalDate.parse(range[0].trim(), YMD);
            to = LocalDate.parse(range[range.length - 1].trim(), YMD);
        } catch (Exception e) {
            return answer(0, "日期格式错误", "detailed_list", null);
        }
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d = to; !d.isBefore(from); d = d.minusDays(1)) {
            if (priced(d)) days.add(d);
        }
        if (days.isEmpty()) {
            return answer(0, NO_DATA_MSG, "detailed_list", new ArrayList<>());
        }
        List<Row> sel = select(c.get("steeltypeid"), c.get("cityid"), c.list("local"), c.list("steelname_id"),
                c.list("spec_id"), c.list("material_id"));
        List<Map<String, String>> list = new ArrayList<>();
        for (LocalDate d : days) {
            for (Row r : sel) {
                Map<String, String> price = new LinkedHashMap<>();
                price.put("price", String.valueOf(price(r, d)));
                list.add(price);
                City city = city(r.cityId);
                Map<String, String> item = new LinkedHashMap<>();
                item.put("steelname", r.steelname);
                item.put("specname", r.spec);
                item.put("materialname", r.material);
                item.put("local", r.mill);
                item.put("city", city == null ? "" : city.name);
                item.put("steelname_id", r.steelnameId);
                item.put("spec_id", r.specId);
                item.put("material_id", r.materialId);
                item.put("cityid", r.cityId);
                item.put("createdate", d.format(SLASH));
                list.add(item);
            }
        }
        return answer(1, "success", "detailed_list", list);
    }

    private static Map<String, Object> answer(int status, String msg, String listName, Object list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        m.put(listName, list);
        return m;
    }

    /** JSON as this service writes it: every non-ASCII character escaped as backslash-u. */
    private String phpJson(Object o) {
        String json = gson.toJson(o);
        StringBuilder sb = new StringBuilder(json.length() * 2);
        for (char ch : json.toCharArray()) {
            if (ch < 0x80) sb.append(ch);
            else sb.append(String.format("\\u%04x", (int) ch));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- appv2services.zgw.com GetTodayPrice

    /**
     * Average prices for the posted preferenceId: every city of the seed, and per title the price
     * list (one entry per city, in cityList order) of the latest priced day and the day before.
     */
    synchronized String todayPrice(StandInServer.Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, String[]> titles;
        try {
            titles = avgTypes.get(Integer.parseInt(c.get("preferenceId")));
        } catch (Exception e) {
            titles = null;
        }
        if (titles == null) {
            m.put("statuscode", 201);
            m.put("result", 0);
            m.put("rowcount", 0);
            m.put("msg", "暂无数据");
            m.put("data", null);
            return gson.toJson(m);
        }
        LocalDate today = today();
        LocalDate[] days = {today.minusDays(1), today};
        List<Map<String, Object>> cityList = new ArrayList<>();
        for (City city : cities) {
            Map<String, Object> cm = new LinkedHashMap<>();
            cm.put("cityId", city.avgId);
            cm.put("cityName", city.name);
            cityList.add(cm);
        }
        List<Map<String, Object>> typeList = new ArrayList<>();
        List<String> none = new ArrayList<>();
        for (Map.Entry<String, String[]> t : titles.entrySet()) {
            List<Map<String, Object>> detail = new ArrayList<>();
            for (LocalDate d : days) {
                List<String> priceList = new ArrayList<>();
                for (City city : cities) {
                    List<String> name = new ArrayList<>();
                    name.add(t.getValue()[1]);
                    List<Row> sel = select(t.getValue()[0], city.id, none, name, none, none);
                    priceList.add(sel.isEmpty() ? "-" : String.valueOf(Math.round(mean(sel, d)) + city.offset));
                }
                Map<String, Object> dm = new LinkedHashMap<>();
                dm.put("date", d.format(MD));
                dm.put("priceList", priceList);
                detail.add(dm);
            }
            Map<String, Object> tm = new LinkedHashMap<>();
            tm.put("title", t.getKey());
            tm.put("priceDetailList", detail);
            typeList.add(tm);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cityList", cityList);
        data.put("priceTypeDetailList", typeList);
        m.put("statuscode", 200);
        m.put("result", 1);
        m.put("rowcount", typeList.size());
        m.put("msg", "成功");
        m.put("data", data);
        return gson.toJson(m);
    }

    static double mean(List<Row> sel, LocalDate day) {
        double sum = 0;
        for (Row r : sel) sum += price(r, day);
        return sel.isEmpty() ? 0 : sum / sel.size();
    }

    // ---------------------------------------------------------------- seed files

    static List<String[]> tsv(String resource) {
        List<String[]> out = new ArrayList<>();
        for (String line : text(resource).split("\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            out.add(line.split("\t"));
        }
        return out;
    }

    static String text(String resource) {
        try (InputStream in = PriceService.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("stand-in seed missing: " + resource);
            StringBuilder sb = new StringBuilder();
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) sb.append(line).append('\n');
            return sb.toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
