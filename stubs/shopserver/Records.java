package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in shop server: the users' records. Their buys and numbers (myviewbuy), their
 * wins and what follows one (the address confirmed, sent by the shop, received, then a show order),
 * the win popup (getluckuser), another user's centre (otheruser) and the show orders (share).
 */
public class Records {
    /** A win: the period drawn and its winner. luckflag: -1 address to confirm, 1 to send, 2 sent, 3 received. */
    public static class Win {
        public final int id;
        public final Catalog.Period period;
        public final Store.User user;
        public String luckflag = "-1";
        public Map<String, Object> address;
        public long addressTime, shipTime, receivingTime;
        public String logistics, logisticsNum;
        /** The winner closed the win popup. */
        public boolean seen;
        public Share share;

        Win(int id, Catalog.Period period, Store.User user) {
            this.id = id;
            this.period = period;
            this.user = user;
        }
    }

    /** A show order (晒单) of a win. */
    public static class Share {
        public final int id;
        public final Win win;
        public final String title, content;
        public final List<String> pics = new ArrayList<String>();
        public final long addtime;

        Share(int id, Win win, String title, String content, long addtime) {
            this.id = id;
            this.win = win;
            this.title = title;
            this.content = content;
            this.addtime = addtime;
        }
    }

    public final List<Win> wins = new ArrayList<Win>();
    public final List<Share> shares = new ArrayList<Share>();
    private final Catalog c;

    Records(Catalog catalog) {
        this.c = catalog;
        register();
        c.server.addresses.onConfirm(new Addresses.Confirm() {
            public void confirmed(String luckid, Map<String, Object> address) {
                Win w = win(luckid);
                if (w == null) throw new ShopServer.Refused("中奖记录不存在");
                if (c.server.addresses.address(w.user, String.valueOf(address.get("id"))) == null) throw new ShopServer.Refused("地址不存在");
                if (!w.luckflag.equals("-1")) throw new ShopServer.Refused("地址已确认");
                w.address = new LinkedHashMap<String, Object>(address);
                w.address.put("user_id", String.valueOf(w.user.id));
                for (String k : new String[]{"provinceId", "cityId", "districtid"}) w.address.put(k, "");
                w.addressTime = System.currentTimeMillis();
                w.luckflag = "1";
            }
        });
    }

    /** The draw made the user the period's winner. */
    Win win(Catalog.Period p, Store.User u) {
        Win w = new Win(wins.size() + 1, p, u);
        wins.add(w);
        return w;
    }

    public Win win(String id) {
        for (Win w : wins) if (String.valueOf(w.id).equals(id)) return w;
        return null;
    }

    /** The shop sends a win whose address is confirmed (what its back office does). */
    public void ship(String luckId, String company, String number) {
        Win w = win(luckId);
        if (w == null || !w.luckflag.equals("1")) throw new IllegalStateException("no win waiting to be sent: " + luckId);
        w.logistics = company;
        w.logisticsNum = number;
        w.shipTime = System.currentTimeMillis();
        w.luckflag = "2";
    }

    private Win mine(ShopServer.Call call, String param) {
        Store.User u = c.user(call);
        Win w = win(call.param(param));
        if (w == null || w.user != u) throw new ShopServer.Refused("中奖记录不存在");
        return w;
    }

    private static String when(long millis) {
        return millis == 0 ? "null" : Draw.time(millis);
    }

    private static String text(String s) {
        return s == null ? "null" : s;
    }

    /** The fields of a win that its lists and its detail share. */
    private static Map<String, Object> row(Win w) {
        Catalog.Period p = w.period;
        return Draw.map("id", w.id, "luck_user_id", w.user.id, "viebuy_id", p.goods.id, "goods_id", p.goods.id,
                "current_num", p.number, "luck_qishu", p.drawQishu, "luck_number", p.drawNumber, "luck_code", p.luckCode,
                "luck_time", Draw.millis(p.announceAt), "code_sum", p.codeSum, "buy_count", p.countOf(w.user),
                "luckflag", w.luckflag, "address_id", w.address == null ? "null" : w.address.get("id"),
                "address_time", when(w.addressTime), "ship_time", when(w.shipTime), "receiving_time", when(w.receivingTime),
                "logistics", text(w.logistics), "logistics_num", text(w.logisticsNum), "goods_name", p.goods.name,
                "pic", p.goods.pic, "total_count", p.total, "nickname", w.user.nickname, "upic", w.user.pic);
    }

    /** A buy as the records list it. */
    private static Map<String, Object> row(Catalog.Buy b) {
        Catalog.Period p = b.period;
        Map<String, Object> m = Draw.map("id", b.id, "viebuy_id", p.goods.id, "goods_id", p.goods.id, "count", b.count,
                "pic", p.goods.pic, "goods_name", p.goods.name, "user_id", b.user.id, "addtime", Draw.time(b.time),
                "vb_code", Draw.join(codes(b)), "paystatus", "1", "ispay", "1", "then_number", p.number,
                "current_count", p.sold, "total_count", p.total, "progress", p.sold * 100 / p.total, "flag", p.state(),
                "luck_id", p.win == null ? (p.soldAt == 0 ? "0" : "-1") : p.win.id);
        if (p.soldAt != 0) {
            Catalog.Buy w = p.luckBuy;
            m.put("luckdata", Draw.map("luck_user_id", w == null ? "" : w.user.id, "nickname", w == null ? "" : w.user.nickname,
                    "luck_time", w == null ? "" : Draw.millis(p.announceAt), "luck_code", w == null ? "" : p.luckCode,
                    "buy_count", w == null ? "" : p.countOf(w.user)));
        }
        return m;
    }

    private static String[] codes(Catalog.Buy b) {
        String[] s = new String[b.codes.size()];
        for (int i = 0; i < s.length; i++) s[i] = String.valueOf(b.codes.get(i));
        return s;
    }

    /** A show order as the lists and the detail show it (img_detail, and img_detali as some beans spell it). */
    private static Map<String, Object> row(Share s) {
        Win w = s.win;
        String[] pics = s.pics.toArray(new String[0]);
        return Draw.map("id", s.id, "user_id", w.user.id, "nickname", w.user.nickname, "pic", w.user.pic,
                "title", s.title, "content", s.content, "addtime", Draw.time(s.addtime), "luck_id", w.id,
                "viebuy_id", w.period.goods.id, "goods_id", w.period.goods.id, "goods_name", w.period.goods.name,
                "current_num", w.period.number, "buy_count", w.period.countOf(w.user), "luck_code", w.period.luckCode,
                "luck_time", Draw.millis(w.period.announceAt), "img_detail", pics, "img_detali", pics);
    }

    private Store.User other(ShopServer.Call call) {
        Store.User u = c.store.user(Draw.number(call.param("userid"), 0));
        if (u == null) throw new ShopServer.Refused("用户不存在");
        return u;
    }

    private List<Map<String, Object>> sharesOf(Store.User u, Catalog.Goods g) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int i = shares.size() - 1; i >= 0; i--) {
            Share s = shares.get(i);
            if ((u == null || s.win.user == u) && (g == null || s.win.period.goods == g)) rows.add(row(s));
        }
        return rows;
    }

    private void register() {
        c.on("myviewbuy", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = c.user(call);
                String type = call.param("type");
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (int i = c.buys.size() - 1; i >= 0; i--) {
                    Catalog.Buy b = c.buys.get(i);
                    boolean announced = b.period.luckBuy != null;
                    if (b.user != u || (type.equals("1") && announced) || (type.equals("2") && !announced)) continue;
                    rows.add(row(b));
                }
                return Draw.page(rows, call);
            }
        });
        c.on("myviewbuy", "vbcode", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                int id = Draw.number(call.param("carid"), 0);
                if (id < 1 || id > c.buys.size()) return Collections.singletonMap("vb_code", "false");
                return Collections.singletonMap("vb_code", codes(c.buys.get(id - 1)));
            }
        });
        c.on("luck", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = c.user(call);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (int i = wins.size() - 1; i >= 0; i--) if (wins.get(i).user == u) rows.add(row(wins.get(i)));
                return rows;
            }
        });
        c.on("luck", "detail", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Win w = mine(call, "luckid");
                Map<String, Object> d = row(w);
                d.put("status", w.luckflag);
                d.put("userAddress", w.address == null ? "" : w.address);
                return d;
            }
        });
        c.on("luck", "save", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Win w = win(call.param("luckid"));
                if (w == null) throw new ShopServer.Refused("中奖记录不存在");
                if (!w.luckflag.equals("2")) throw new ShopServer.Refused("商品尚未发货");
                w.receivingTime = System.currentTimeMillis();
                w.luckflag = "3";
                return new ShopServer.Reply().with("message", "确认收货成功").with("resultCode", "");
            }
        });
        c.on("getluckuser", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = c.user(call);
                for (Win w : wins) {
                    if (w.user == u && !w.seen) return Draw.map("backstatus", "2", "id", w.id, "goods_name", w.period.goods.name);
                }
                return Draw.map("backstatus", "1");
            }
        });
        c.on("getluckuser", "status", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                mine(call, "luckid").seen = true;
                return "";
            }
        });
        c.on("otheruser", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = other(call);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (int i = c.buys.size() - 1; i >= 0; i--) if (c.buys.get(i).user == u) rows.add(row(c.buys.get(i)));
                return Draw.map("other_userinfo", rows, "userinfo", Draw.map("id", u.id, "nickname", u.nickname, "pic", u.pic));
            }
        });
        c.on("otheruser", "luck", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = other(call);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (int i = wins.size() - 1; i >= 0; i--) if (wins.get(i).user == u) rows.add(row(wins.get(i)));
                return Draw.map("luckData", rows);
            }
        });
        c.on("otheruser", "saidan", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                return Draw.map("shares", sharesOf(other(call), null));
            }
        });
        c.on("share", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.params.containsKey("token") ? c.user(call) : null;
                return Draw.page(sharesOf(u, null), call);
            }
        });
        c.on("share", "goods", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Catalog.Goods g = c.goods(call.param("gid"));
                if (g == null) throw new ShopServer.Refused("商品不存在");
                return Draw.page(sharesOf(null, g), call);
            }
        });
        c.on("share", "detail", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                for (Share s : shares) if (String.valueOf(s.id).equals(call.param("id"))) return row(s);
                throw new ShopServer.Refused("晒单不存在");
            }
        });
        c.on("share", "add", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Win w = mine(call, "luckId");
                if (!w.luckflag.equals("3")) throw new ShopServer.Refused("确认收货后才能晒单");
                if (w.share != null) throw new ShopServer.Refused("已经晒过单了");
                String title = call.need("title", "请填写标题"), content = call.need("content", "请填写内容");
                // pics[] 的多个文件：pics[]、pics[]2、pics[]3 ...
                List<byte[]> pics = new ArrayList<byte[]>();
                for (int n = 1; call.files.containsKey(n == 1 ? "pics[]" : "pics[]" + n); n++) pics.add(call.files.get(n == 1 ? "pics[]" : "pics[]" + n));
                if (pics.isEmpty()) throw new ShopServer.Refused("请添加图片");
                Share s = new Share(shares.size() + 1, w, title, content, System.currentTimeMillis());
                for (int i = 0; i < pics.size(); i++) {
                    String path = "/uploads/share/" + s.id + "/" + (i + 1) + ".png";
                    c.store.file(path, pics.get(i));
                    s.pics.add(path);
                }
                shares.add(s);
                w.share = s;
                return new ShopServer.Reply().with("message", "晒单成功").with("resultCode", "");
            }
        });
    }
}
