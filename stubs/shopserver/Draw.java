package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in shop server: buying shares and the draw. Each share bought gets the next
 * number of its period (10000001 upward). When a period's last share is sold it counts down
 * ({@link Catalog#countdownMillis}) and the goods' next period opens; then it is announced: lucky
 * code = 10000001 + (A + B) mod the period's shares, where A is the sum of the times (HHmmssSSS) of
 * the shop's last {@link #RECENT} buys up to the last share, and B the stand-in's own lottery number
 * (it stands for the outside lottery, which can't be had), both kept with the period. The holder of
 * the lucky code wins. Also the requests that show the draw: new, getlucknum, sumdetail,
 * getluckcode_log.
 */
public class Draw {
    /** How many of the shop's latest buys make A. */
    public static final int RECENT = 50;
    /** The first share number of every period. */
    public static final long FIRST_CODE = 10000001L;

    /** The lucky code of a period of total shares from A and B. */
    public static long luckCode(long codeSum, long drawNumber, int total) {
        return FIRST_CODE + (codeSum + drawNumber) % total;
    }

    /** A buy time as the number it adds to A: HHmmssSSS. */
    public static long timeValue(long millis) {
        return Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(millis)));
    }

    /** The user buys count shares of the goods' period now selling; the last share starts its draw. */
    static Catalog.Buy buy(Catalog c, Store.User u, Catalog.Goods g, int count) {
        Catalog.Period p = g.current();
        if (count <= 0) throw new ShopServer.Refused("购买人次有误");
        if (count > p.total - p.sold) throw new ShopServer.Refused(g.name + "剩余人次不足");
        long now = System.currentTimeMillis();
        Catalog.Buy b = new Catalog.Buy(c.buys.size() + 1, u, p, count, now);
        for (int i = 0; i < count; i++) b.codes.add(FIRST_CODE + p.sold + i);
        p.sold += count;
        p.buys.add(b);
        c.buys.add(b);
        if (p.sold == p.total) {
            p.soldAt = now;
            p.announceAt = now + c.countdownMillis;
            p.recent = new ArrayList<Catalog.Buy>(c.buys.subList(Math.max(0, c.buys.size() - RECENT), c.buys.size()));
            Collections.reverse(p.recent);
            long sum = 0;
            for (Catalog.Buy r : p.recent) sum += timeValue(r.time);
            p.codeSum = sum;
            int drawn = 0;
            for (Catalog.Period q : c.periods) if (q.soldAt != 0) drawn++;
            p.drawQishu = new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + String.format("%03d", drawn);
            c.openPeriod(g);
            settle(c);
        }
        return b;
    }

    /** Announces every counting-down period whose time has come. */
    static void settle(Catalog c) {
        long now = System.currentTimeMillis();
        for (Catalog.Period p : c.periods) {
            if (p.soldAt == 0 || p.luckBuy != null || now < p.announceAt) continue;
            p.drawNumber = c.random.nextInt(100000);
            p.luckCode = luckCode(p.codeSum, p.drawNumber, p.total);
            for (Catalog.Buy b : p.buys) if (b.codes.contains(p.luckCode)) p.luckBuy = b;
            p.win = c.records.win(p, p.luckBuy.user);
        }
    }

    static void register(final Catalog c) {
        c.on("new", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                List<Catalog.Period> list = new ArrayList<Catalog.Period>();
                for (Catalog.Period p : c.periods) if (p.soldAt != 0) list.add(p);
                Collections.sort(list, new Comparator<Catalog.Period>() {
                    public int compare(Catalog.Period a, Catalog.Period b) {
                        return Long.compare(b.soldAt, a.soldAt);
                    }
                });
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Catalog.Period p : list) {
                    boolean done = p.luckBuy != null;
                    Map<String, Object> row = map("id", p.id, "viebuy_id", p.goods.id, "goods_id", p.goods.id,
                            "begintime", time(p.begin), "endtime", time(p.announceAt), "endtimes", (p.announceAt + 999) / 1000,
                            "current_num", p.number, "luck_user_id", done ? p.luckBuy.user.id : "", "flag", done ? "2" : "1",
                            "luck_id", done ? p.win.id : "", "goods_name", p.goods.name, "pic", p.goods.pic);
                    if (done) {
                        row.put("luckinfo", map("id", p.luckBuy.user.id, "luck_code", p.luckCode,
                                "luck_time", millis(p.announceAt), "nickname", p.luckBuy.user.nickname));
                    }
                    rows.add(row);
                }
                return page(rows, call);
            }
        });
        c.on("getlucknum", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Catalog.Period p = c.period(call.param("viebuy_id"), call.param("current_num"));
                if (p.luckBuy == null) throw new ShopServer.Refused(p.soldAt == 0 ? "本期尚未满员" : "正在揭晓");
                return map("luck_user_id", p.luckBuy.user.id, "luck_nickname", p.luckBuy.user.nickname,
                        "luck_code", p.luckCode, "luck_time", millis(p.announceAt), "buy_count", p.countOf(p.luckBuy.user));
            }
        });
        c.on("sumdetail", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Catalog.Period p = c.period(call.param("vid"), call.param("curr_num"));
                if (p.soldAt == 0) return "";
                boolean done = p.luckBuy != null;
                Map<String, Object> d = map("id", p.id, "viebuy_id", p.goods.id, "goods_id", p.goods.id,
                        "begintime", time(p.begin), "endtime", time(p.announceAt), "current_num", p.number,
                        "luck_user_id", done ? p.luckBuy.user.id : "", "flag", done ? "2" : "1", "luck_id", done ? p.win.id : "",
                        "luck_qishu", p.drawQishu, "luck_number", done ? p.drawNumber : "", "luck_time", done ? millis(p.announceAt) : "",
                        "luck_code", done ? p.luckCode : "", "code_sum", p.codeSum, "buy_count", done ? p.countOf(p.luckBuy.user) : "");
                return d;
            }
        });
        c.on("getluckcode_log", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Catalog.Period p = c.period(call.param("viebuy_id"), call.param("current_number"));
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Catalog.Buy b : p.recent) {
                    rows.add(map("id", b.id, "nickname", b.user.nickname, "current_number", b.period.number,
                            "base_time", millis(b.time), "filter_str", timeValue(b.time)));
                }
                return rows;
            }
        });
    }

    /** A reply row: keys and values in turn; plain values become strings, maps, lists and arrays stay. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            m.put((String) kv[i], v instanceof Map || v instanceof List || v instanceof Object[] ? v : String.valueOf(v));
        }
        return m;
    }

    /** The page the request's pageSize and pageNumber ask for (10 and 1 when missing). */
    static <T> List<T> page(List<T> list, ShopServer.Call call) {
        int size = number(call.param("pageSize"), 10), page = number(call.param("pageNumber"), 1);
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String millis(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(millis));
    }

    static String join(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String s : parts) sb.append(sb.length() == 0 ? "" : ",").append(s);
        return sb.toString();
    }

    /** Yuan as the app shows it: no decimals when whole. */
    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }
}
