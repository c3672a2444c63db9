package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in shop server: the 1-yuan shop. Goods (with pictures, a category, the
 * ten-yuan zone is category 1), each sold in periods of shares; a period sells until its last share
 * is bought, then counts down and is drawn (see {@link Draw}), and the goods' next period opens.
 * Also the banners, the categories and the lists the home, search and category screens show. The
 * cart and payment are in {@link Cart}, the user's records, wins and show orders in {@link Records}.
 * Kept in memory per server; reachable as {@code server.catalog}.
 */
public class Catalog {
    /** Goods on sale; its id is the app's viebuy_id (also goods_id). */
    public static class Goods {
        public final int id, categoryId, price;
        public final String name, textDetail, pic;
        public final String[] photos, imgDetail;
        public final long addtime;
        public final List<Period> periods = new ArrayList<Period>();

        Goods(int id, int categoryId, String name, String textDetail, int price, String pic, String[] photos, String[] imgDetail, long addtime) {
            this.id = id;
            this.categoryId = categoryId;
            this.name = name;
            this.textDetail = textDetail;
            this.price = price;
            this.pic = pic;
            this.photos = photos;
            this.imgDetail = imgDetail;
            this.addtime = addtime;
        }

        /** The period now selling (the last one). */
        public Period current() {
            return periods.get(periods.size() - 1);
        }

        public Period period(int number) {
            return number >= 1 && number <= periods.size() ? periods.get(number - 1) : null;
        }

        /** 人气: the buys of all its periods. */
        public int renqi() {
            int n = 0;
            for (Period p : periods) n += p.buys.size();
            return n;
        }
    }

    /** A period of goods: total shares, the buys, and once sold out its draw. */
    public static class Period {
        public final int id, number, total;
        public final Goods goods;
        public final long begin;
        public final List<Buy> buys = new ArrayList<Buy>();
        public int sold;
        /** When the last share was sold and when the result is announced (ms; 0 while selling). */
        public long soldAt, announceAt;
        /** The recent buys whose times make A, and A (their sum). */
        public List<Buy> recent = new ArrayList<Buy>();
        public long codeSum;
        /** The draw: its label (luck_qishu) and number B (-1 until drawn). */
        public String drawQishu = "";
        public long drawNumber = -1;
        public long luckCode;
        public Buy luckBuy;
        public Records.Win win;

        Period(int id, Goods goods, int number, int total, long begin) {
            this.id = id;
            this.goods = goods;
            this.number = number;
            this.total = total;
            this.begin = begin;
        }

        /** "1" selling, "2" counting down, "3" announced. */
        public String state() {
            if (soldAt == 0) return "1";
            return luckBuy == null ? "2" : "3";
        }

        /** How many shares the user bought in this period. */
        public int countOf(Store.User u) {
            int n = 0;
            for (Buy b : buys) if (b.user == u) n += b.count;
            return n;
        }
    }

    /** A purchase of shares in a period, with the numbers it got. */
    public static class Buy {
        public final int id, count;
        public final Store.User user;
        public final Period period;
        public final long time;
        public final List<Long> codes = new ArrayList<Long>();
        public String ip = "127.0.0.1", address = "";

        Buy(int id, Store.User user, Period period, int count, long time) {
            this.id = id;
            this.user = user;
            this.period = period;
            this.count = count;
            this.time = time;
        }
    }

    public final List<Goods> goods = new ArrayList<Goods>();
    public final Map<Integer, String> categories = new LinkedHashMap<Integer, String>();
    public final Map<Integer, String> categoryIcons = new LinkedHashMap<Integer, String>();
    public final List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
    /** Every period and every buy, in the order they were made. */
    public final List<Period> periods = new ArrayList<Period>();
    public final List<Buy> buys = new ArrayList<Buy>();
    /** How long a sold-out period counts down before its result is announced (ms). */
    public long countdownMillis = 3 * 60 * 1000;
    /** Draws the stand-in's own lottery number B. */
    public Random random = new Random();
    final ShopServer server;
    final Store store;
    public final Records records;
    public final Cart cart;

    public Catalog(ShopServer server) {
        this.server = server;
        this.store = server.store;
        String[] names = {"十元专区", "手机数码", "电脑办公", "家用电器", "美食天地"};
        int[] colours = {0xdd2727, 0x3f8fd8, 0x5c6bc0, 0x26a69a, 0xf0a030};
        for (int i = 0; i < names.length; i++) {
            categories.put(i + 1, names[i]);
            categoryIcons.put(i + 1, Pictures.make(store, "/uploads/category/" + (i + 1) + ".png", 64, 64, colours[i]));
        }
        goods(2, "小米手环", "（续航二十天）", 20, 0x607d8b);
        goods(2, "华为手机", "（全网通 64G）", 2999, 0x1e88e5);
        goods(3, "联想笔记本", "（14英寸 轻薄）", 4999, 0x3949ab);
        goods(4, "美的电饭煲", "（4升 智能预约）", 399, 0x00897b);
        goods(1, "移动话费充值卡", "（面值100元）", 100, 0xe53935);
        goods(1, "京东E卡", "（面值200元）", 200, 0xd81b60);
        goods(5, "坚果礼盒", "（每日坚果 30袋）", 99, 0x8d6e63);
        goods(2, "蓝牙耳机", "（降噪 长续航）", 199, 0x546e7a);
        goods(3, "无线鼠标", "（静音 省电）", 59, 0x7e57c2);
        goods(4, "落地电风扇", "（七叶 遥控）", 159, 0x26c6da);
        goods(5, "进口纯牛奶", "（250ml×24盒）", 69, 0xffca28);
        goods(1, "视频会员月卡", "（全平台通用）", 50, 0xef5350);
        String[][] news = {{"新用户注册即送夺宝币", "/news/1.html"}, {"晒单分享赢好礼", "/news/2.html"}};
        int[] newsColours = {0xff7043, 0xab47bc};
        for (int i = 0; i < news.length; i++) {
            banners.add(Draw.map("id", i + 1, "title", news[i][0],
                    "pic", Pictures.make(store, "/uploads/focus/" + (i + 1) + ".png", 320, 160, newsColours[i]),
                    "url", "http://www.shop.example" + news[i][1]));
            server.page(news[i][1], news[i][0], "<p>" + news[i][0] + "，详见活动规则。</p>");
        }
        records = new Records(this);
        cart = new Cart(this);
        register();
        Draw.register(this);
    }

    private void goods(int categoryId, String name, String detail, int total, int colour) {
        int id = goods.size() + 1;
        String dir = "/uploads/goods/" + id;
        String pic = Pictures.make(store, dir + "/pic.png", 200, 200, colour);
        String[] photos = {Pictures.make(store, dir + "/photo1.png", 320, 240, colour),
                Pictures.make(store, dir + "/photo2.png", 320, 240, colour ^ 0x202020)};
        String[] details = {Pictures.make(store, dir + "/detail1.png", 320, 400, colour ^ 0x404040),
                Pictures.make(store, dir + "/detail2.png", 320, 400, colour ^ 0x606060)};
        Goods g = new Goods(id, categoryId, name, detail, total, pic, photos, details, System.currentTimeMillis() + id);
        goods.add(g);
        openPeriod(g);
    }

    /** Opens the goods' next period, of as many shares as its price. */
    Period openPeriod(Goods g) {
        Period p = new Period(periods.size() + 1, g, g.periods.size() + 1, g.price, System.currentTimeMillis());
        g.periods.add(p);
        periods.add(p);
        return p;
    }

    public Goods goods(String id) {
        for (Goods g : goods) if (String.valueOf(g.id).equals(id)) return g;
        return null;
    }

    /** The period of goods id (viebuy_id) and number; a refusal when there is none. */
    Period period(String viebuyId, String number) {
        Goods g = goods(viebuyId);
        Period p = null;
        try {
            p = g == null ? null : g.period(Integer.parseInt(number));
        } catch (NumberFormatException e) {
            // no such period
        }
        if (p == null) throw new ShopServer.Refused("该期商品不存在");
        return p;
    }

    /** The user of the request's token; "30000" 验证失败 otherwise. */
    Store.User user(ShopServer.Call call) {
        Store.User u = store.byToken(call.param("token"));
        if (u == null) throw new ShopServer.Refused("30000", "验证失败");
        return u;
    }

    /** Registers a request that first brings every draw up to date. */
    void on(String mod, String act, final ShopServer.Request request) {
        server.on(mod, act, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Draw.settle(Catalog.this);
                return request.answer(call);
            }
        });
    }

    /** The fields of the goods' lists (home, ten-yuan zone, categories, search) for a period. */
    static Map<String, Object> row(Period p) {
        Goods g = p.goods;
        return Draw.map("id", g.id, "goods_id", g.id, "current_count", p.sold, "total_count", p.total,
                "countdown", "0", "loopstatus", "1", "loopnum", "0", "begintime", Draw.time(p.begin), "endtime", "",
                "status", p.state(), "addstatus", "0", "addnum", "0", "ordain_userid", "0", "addtime", Draw.time(g.addtime),
                "current_number", p.number, "one_buy_money", "1", "renqi", g.renqi(), "goods_name", g.name, "pic", g.pic,
                "price", g.price, "text_detail", g.textDetail, "category_id", g.categoryId,
                "catname", g.categoryId, "proportion", p.sold * 100 / p.total);
    }

    private List<Map<String, Object>> rows(List<Goods> list) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Goods g : list) {
            Map<String, Object> row = row(g.current());
            row.put("catname", categories.get(g.categoryId));
            out.add(row);
        }
        return out;
    }

    private List<Map<String, Object>> sorted(Comparator<Goods> order) {
        List<Goods> list = new ArrayList<Goods>(goods);
        Collections.sort(list, order);
        return rows(list);
    }

    private void register() {
        on("home", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("focusPics", banners);
                r.put("products_new", sorted(new Comparator<Goods>() {
                    public int compare(Goods a, Goods b) {
                        return Long.compare(b.addtime, a.addtime);
                    }
                }));
                r.put("products_renqi", sorted(new Comparator<Goods>() {
                    public int compare(Goods a, Goods b) {
                        return b.renqi() - a.renqi();
                    }
                }));
                r.put("products_progress", sorted(new Comparator<Goods>() {
                    public int compare(Goods a, Goods b) {
                        return Double.compare((double) b.current().sold / b.current().total, (double) a.current().sold / a.current().total);
                    }
                }));
                r.put("products_count", sorted(new Comparator<Goods>() {
                    public int compare(Goods a, Goods b) {
                        return b.current().total - a.current().total;
                    }
                }));
                List<Map<String, Object>> luck = new ArrayList<Map<String, Object>>();
                for (int i = periods.size() - 1; i >= 0; i--) {
                    Period p = periods.get(i);
                    if (p.luckBuy != null) luck.add(Draw.map("id", p.id, "goods_name", p.goods.name, "nickname", p.luckBuy.user.nickname));
                }
                r.put("products_luck", luck);
                return r;
            }
        });
        on("products", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                String category = call.need("category_id", "缺少分类");
                List<Goods> list = new ArrayList<Goods>();
                for (Goods g : goods) if (String.valueOf(g.categoryId).equals(category)) list.add(g);
                return rows(list);
            }
        });
        on("category", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map.Entry<Integer, String> c : categories.entrySet()) {
                    list.add(Draw.map("id", c.getKey(), "name", c.getValue(), "icon", categoryIcons.get(c.getKey())));
                }
                return list;
            }
        });
        on("search", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                String[] words = call.param("searchname").split("\\s+");
                List<Goods> list = new ArrayList<Goods>();
                for (Goods g : goods) {
                    boolean all = true;
                    for (String w : words) all &= g.name.toLowerCase().contains(w.toLowerCase());
                    if (all) list.add(g);
                }
                return Collections.singletonMap("data", rows(list));
            }
        });
        on("new", "detail", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Period p = period(call.param("viebuy_id"), call.param("curr_num"));
                Store.User me = store.byToken(call.param("token"));
                Map<String, Object> d = row(p);
                d.put("catname", categories.get(p.goods.categoryId));
                d.put("flag", p.state());
                d.put("current_num", String.valueOf(p.number));
                d.put("now_qishu", String.valueOf(p.goods.current().number));
                d.put("img_detail", Draw.join(p.goods.imgDetail));
                d.put("photos", p.goods.photos);
                d.put("ucount", me == null ? 0 : p.countOf(me));
                if (p.soldAt != 0) d.put("endtime", String.valueOf((p.announceAt + 999) / 1000));
                if (p.luckBuy != null) {
                    Buy w = p.luckBuy;
                    d.putAll(Draw.map("luck_user_id", w.user.id, "luck_code", p.luckCode, "luck_time", Draw.millis(p.announceAt),
                            "buy_count", p.countOf(w.user), "nickname", w.user.nickname, "upic", w.user.pic,
                            "ip", w.ip, "buy_address", w.address));
                }
                return Draw.map("vbgoods", d, "timeFlae", p.state());
            }
        });
        on("new", "buydetail", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Period p = period(call.param("viebuy_id"), call.param("curr_num"));
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (int i = p.buys.size() - 1; i >= 0; i--) {
                    Buy b = p.buys.get(i);
                    list.add(Draw.map("id", b.id, "user_id", b.user.id, "nickname", b.user.nickname, "pic", b.user.pic,
                            "count", b.count, "addtime", Draw.time(b.time),
                            "com_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date(b.time)),
                            "ip", b.ip, "buy_address", b.address));
                }
                return Draw.page(list, call);
            }
        });
        on("past", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Goods g = goods(call.param("vid"));
                if (g == null) throw new ShopServer.Refused("商品不存在");
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (int i = g.periods.size() - 1; i >= 0; i--) {
                    Period p = g.periods.get(i);
                    if (p.luckBuy == null) continue;
                    Store.User w = p.luckBuy.user;
                    list.add(Draw.map("id", p.id, "viebuy_id", g.id, "goods_id", g.id, "begintime", Draw.time(p.begin),
                            "endtime", Draw.time(p.announceAt), "current_num", p.number, "luck_user_id", w.id, "flag", "2",
                            "luck_id", p.win.id, "userId", w.id, "pic", w.pic, "nickname", w.nickname, "luck_code", p.luckCode,
                            "luck_time", Draw.millis(p.announceAt), "buy_count", p.countOf(w)));
                }
                return list;
            }
        });
    }
}
