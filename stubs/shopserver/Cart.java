package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in shop server: the cart (one entry per goods and user) and paying for it, by
 * balance (goldbuyviewgoods) or through a payment provider (wxpay/alipay/ylpay with type 1, see
 * {@link Money}): each entry buys its shares in the goods' period now selling.
 */
public class Cart {
    /** Shares of goods the user means to buy. */
    public static class Item {
        public final int id;
        public final Store.User user;
        public final Catalog.Goods goods;
        public final long addtime;
        public int count, thenNumber;

        Item(int id, Store.User user, Catalog.Goods goods, long addtime) {
            this.id = id;
            this.user = user;
            this.goods = goods;
            this.addtime = addtime;
        }
    }

    public final List<Item> items = new ArrayList<Item>();
    private final Catalog c;
    private int nextId = 1;

    Cart(Catalog catalog) {
        this.c = catalog;
        register();
    }

    /** The user's entries, in the order they were added. */
    public List<Item> of(Store.User u) {
        List<Item> list = new ArrayList<Item>();
        for (Item i : items) if (i.user == u) list.add(i);
        return list;
    }

    private Item find(Store.User u, String viebuyId) {
        for (Item i : items) if (i.user == u && String.valueOf(i.goods.id).equals(viebuyId)) return i;
        return null;
    }

    /** Sets the entry's count (making the entry when there is none), within what the period has left. */
    private void set(Store.User u, ShopServer.Call call, int count) {
        Catalog.Goods g = c.goods(call.param("viebuy_id"));
        if (g == null) throw new ShopServer.Refused("商品不存在");
        if (count <= 0) throw new ShopServer.Refused("购买人次有误");
        Catalog.Period p = g.current();
        if (count > p.total - p.sold) throw new ShopServer.Refused("超过剩余人次");
        Item i = find(u, call.param("viebuy_id"));
        if (i == null) {
            i = new Item(nextId++, u, g, System.currentTimeMillis());
            items.add(i);
        }
        i.count = count;
        i.thenNumber = p.number;
    }

    public int total(Store.User u) {
        int n = 0;
        for (Item i : of(u)) n += i.count;
        return n;
    }

    /** Buys every entry of the user's cart, fromBalance yuan taken from the balance; empties the cart. */
    List<Catalog.Buy> buyAll(Store.User u, double fromBalance) {
        List<Item> list = of(u);
        if (list.isEmpty()) throw new ShopServer.Refused("购物车为空");
        if (u.gold + 0.001 < fromBalance) throw new ShopServer.Refused("余额不足");
        for (Item i : list) {
            Catalog.Period p = i.goods.current();
            if (i.count > p.total - p.sold) throw new ShopServer.Refused(i.goods.name + "剩余人次不足");
        }
        List<Catalog.Buy> bought = new ArrayList<Catalog.Buy>();
        for (Item i : list) bought.add(Draw.buy(c, u, i.goods, i.count));
        u.gold -= fromBalance;
        items.removeAll(list);
        return bought;
    }

    private void register() {
        c.on("cart", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Item i : of(c.user(call))) {
                    Catalog.Period p = i.goods.current();
                    rows.add(Draw.map("id", i.id, "viebuy_id", i.goods.id, "goods_id", i.goods.id, "count", i.count,
                            "pic", i.goods.pic, "goods_name", i.goods.name, "user_id", i.user.id, "addtime", Draw.time(i.addtime),
                            "vb_code", "", "type", "1", "paystatus", "0", "ispay", "0", "then_number", i.thenNumber,
                            "category_id", i.goods.categoryId, "current_count", p.sold, "total_count", p.total, "price", i.goods.price));
                }
                return rows;
            }
        });
        c.on("cart", "num", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                return Collections.singletonMap("num", String.valueOf(of(c.user(call)).size()));
            }
        });
        c.on("cart", "add", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = c.user(call);
                Item i = find(u, call.param("viebuy_id"));
                set(u, call, (i == null ? 0 : i.count) + Draw.number(call.param("num"), 0));
                return "";
            }
        });
        c.on("cart", "new", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                set(c.user(call), call, Draw.number(call.param("num"), 0));
                return "";
            }
        });
        c.on("cart", "sub", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = c.user(call);
                Item i = find(u, call.param("viebuy_id"));
                if (i == null) throw new ShopServer.Refused("购物车中没有该商品");
                i.count -= Draw.number(call.param("num"), 0);
                if (i.count <= 0) items.remove(i);
                return "";
            }
        });
        c.on("cart", "del", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Item i = find(c.user(call), call.param("viebuy_id"));
                if (i == null) throw new ShopServer.Refused("购物车中没有该商品");
                items.remove(i);
                return "";
            }
        });
        c.on("countviewbuy", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = c.user(call);
                return Draw.map("zongji", total(u), "gold", Draw.money(u.gold));
            }
        });
        c.on("goldbuyviewgoods", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = c.user(call);
                int total = total(u);
                double money = number(call.param("money"));
                if (Math.abs(money - total) > 0.001) throw new ShopServer.Refused("购物车已变化，请重新结算");
                if (u.gold + 0.001 < total) throw new ShopServer.Refused("余额不足");
                buyAll(u, total);
                return "";
            }
        });
        c.server.money.purpose("1", new Money.Purpose() {
            public Money.Buy buy(final Store.User u, ShopServer.Call call, final double money) {
                final double useGold = number(call.param("use_gold"));
                List<Item> list = of(u);
                if (list.isEmpty()) throw new ShopServer.Refused("购物车为空");
                if (money <= 0 || useGold < 0 || Math.abs(money + useGold - total(u)) > 0.001) throw new ShopServer.Refused("金额有误");
                if (u.gold + 0.001 < useGold) throw new ShopServer.Refused("余额不足");
                for (Item i : list) {
                    Catalog.Period p = i.goods.current();
                    if (i.count > p.total - p.sold) throw new ShopServer.Refused(i.goods.name + "剩余人次不足");
                }
                return new Money.Buy("夺宝" + total(u) + "人次", new Store.Paid() {
                    public void run() {
                        try {
                            buyAll(u, useGold);
                        } catch (ShopServer.Refused r) {
                            // 已付的钱买不成时存入余额
                            u.gold += money;
                        }
                    }
                });
            }
        });
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
