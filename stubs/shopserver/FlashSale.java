package shopserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import payprovider.PayProvider;

/**
 * Part of the stand-in shop server: the flash sale (限时抢购). Today's time slots, the goods of each
 * slot with their stock and sales, and the orders for them, paid by balance or through a payment
 * provider, then sent by the shop and confirmed received by the buyer. Kept in memory per server.
 */
public class FlashSale {
    /** A time slot of today, "HH:mm" to "HH:mm". */
    public static class Slot {
        public final String id, pic;
        /** "HH:mm" of today. */
        public String begin, end;

        Slot(String id, String begin, String end, String pic) {
            this.id = id;
            this.begin = begin;
            this.end = end;
            this.pic = pic;
        }

        /** 1 not begun, 2 on sale, 3 over (by the clock of now). */
        public String flag() {
            String now = new SimpleDateFormat("HH:mm").format(new Date());
            if (now.compareTo(begin) < 0) return "1";
            return now.compareTo(end) < 0 ? "2" : "3";
        }
    }

    /** Goods sold in a slot: stock is the whole stock, sold how many of it are sold. */
    public static class Goods {
        public final String id, name, brand, color, place, textDetail;
        public final Slot slot;
        /** The flash-sale price and the former price, in yuan. */
        public int integral, price;
        public int stock, sold, oneCount;
        public boolean localTake;
        public String pic;
        public final List<String> detailPics = new ArrayList<String>();
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        final String addtime;

        Goods(String id, Slot slot, String name, String brand, String color, String place, String textDetail) {
            this.id = id;
            this.slot = slot;
            this.name = name;
            this.brand = brand;
            this.color = color;
            this.place = place;
            this.textDetail = textDetail;
            this.addtime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }

        /** On sale: its slot is on and some stock is left. */
        public boolean onSale() {
            return slot.flag().equals("2") && sold < stock;
        }
    }

    /** An order of flash-sale goods. */
    public static class Order {
        public final int id;
        public final String orderNum, addtime, paytype;
        public final Goods goods;
        public final Store.User user;
        public final int quantity;
        public final double useGold, payPrice;
        /** -1 for a pick-up at the shop; the address's fields copied at the time of the order. */
        public final String addressId;
        final Map<String, Object> address;
        /** "0" unpaid, "1" paid. */
        public String paystatus = "0";
        /** 1 not sent, 2 sent (to be confirmed), 3 received. */
        public String delivery = "1";
        public String logistics, logisticsNum;

        Order(int id, Goods goods, Store.User user, int quantity, double useGold, double payPrice, String paytype,
                String addressId, Map<String, Object> address) {
            this.id = id;
            this.goods = goods;
            this.user = user;
            this.quantity = quantity;
            this.useGold = useGold;
            this.payPrice = payPrice;
            this.paytype = paytype;
            this.addressId = addressId;
            this.address = address;
            Date now = new Date();
            this.orderNum = "CG" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id;
            this.addtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        }
    }

    /** The shop's pick-up address and telephone. */
    public String bendi = "杭州市西湖区文三路 100 号 本店门市部";
    public String shoptel = "400-000-0000";

    public final List<Slot> slots = new ArrayList<Slot>();
    public final List<Goods> goods = new ArrayList<Goods>();
    public final List<Order> orders = new ArrayList<Order>();
    private final ShopServer server;
    private final Store store;

    public FlashSale(ShopServer server) {
        this.server = server;
        this.store = server.store;
        String[][] times = {{"00:00", "08:00"}, {"08:00", "12:00"}, {"12:00", "16:00"}, {"16:00", "20:00"}, {"20:00", "24:00"}};
        int[] colors = {0x3F51B5, 0xE91E63, 0x009688, 0xFF9800, 0x795548};
        for (int i = 0; i < times.length; i++) {
            Slot slot = new Slot(String.valueOf(i + 1), times[i][0], times[i][1], picture("/data/upload/buytime/" + (i + 1) + ".png", 320, 120, colors[i]));
            slots.add(slot);
            goods(slot, "保温杯 500ml 第" + (i + 1) + "场", "暖途", "银色", "浙江永康", 39, 59, 50, 10, 3, true);
            goods(slot, "蓝牙耳机 第" + (i + 1) + "场", "声悦", "白色", "广东深圳", 99, 199, 5, 4, 1, false);
        }
        register();
    }

    private Goods goods(Slot slot, String name, String brand, String color, String place, int integral, int price,
            int stock, int sold, int oneCount, boolean localTake) {
        String id = String.valueOf(goods.size() + 1);
        Goods g = new Goods(id, slot, name, brand, color, place, name + "，限时抢购，数量有限。");
        g.integral = integral;
        g.price = price;
        g.stock = stock;
        g.sold = sold;
        g.oneCount = oneCount;
        g.localTake = localTake;
        g.pic = picture("/data/upload/cgoods/" + id + ".png", 200, 200, 0x2196F3);
        for (int i = 1; i <= 2; i++) g.detailPics.add(picture("/data/upload/cgoods/" + id + "_" + i + ".png", 320, 240, i == 1 ? 0x8BC34A : 0xFFC107));
        g.params.put("品牌", brand);
        g.params.put("颜色", color);
        g.params.put("产地", place);
        goods.add(g);
        return g;
    }

    private String picture(String path, int w, int h, int rgb) {
        return Pictures.make(store, path, w, h, rgb);
    }

    public Goods goods(String id) {
        for (Goods g : goods) if (g.id.equals(id)) return g;
        return null;
    }

    public Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    /** The shop sends an order (its back office; nothing in the app does it): then it can be confirmed. */
    public void ship(int orderId, String company, String number) {
        synchronized (store) {
            Order o = order(orderId);
            o.logistics = company;
            o.logisticsNum = number;
            o.delivery = "2";
        }
    }

    private void register() {
        server.on("getbuytime", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Slot s : slots) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("id", s.id);
                    m.put("begin_time", s.begin);
                    m.put("end_time", s.end);
                    m.put("flag", s.flag());
                    m.put("pic", s.pic);
                    list.add(m);
                }
                return list;
            }
        });
        server.on("getconvert_goods_byid", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                String slot = call.need("buytime_id", "缺少抢购时段");
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Goods g : goods) if (g.slot.id.equals(slot)) list.add(brief(g));
                return list;
            }
        });
        server.on("getcongoodsinfo_byid", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Goods g = need(call.param("cgid"));
                Map<String, Object> m = brief(g);
                m.put("text_detail", g.textDetail);
                m.put("img_detail", join(g.detailPics));
                m.put("brand", g.brand);
                m.put("color", g.color);
                m.put("place", g.place);
                m.put("addtime", g.addtime);
                m.put("isgo_on", g.slot.flag().equals("2") ? "1" : "0");
                m.put("status", g.onSale() ? "1" : "0");
                m.put("one_count", g.oneCount);
                return m;
            }
        });
        server.on("getparambycgid", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Goods g = need(call.param("cgid"));
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map.Entry<String, String> e : g.params.entrySet()) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("name", e.getKey());
                    m.put("value", e.getValue());
                    list.add(m);
                }
                return list;
            }
        });
        server.on("getconvert_goodsorder_byid", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.user();
                Goods g = need(call.param("cgid"));
                Map<String, Object> product = brief(g);
                product.put("brand", g.brand);
                product.put("color", g.color);
                product.put("localflag", g.localTake ? "1" : "0");
                Map<String, Object> address = server.addresses.defaultAddress(u);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("address", address == null ? "" : address);
                m.put("convert_goods", product);
                m.put("bendi", bendi);
                m.put("gold", money(u.gold));
                return m;
            }
        });
        server.on("goldbuycgoods", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.user();
                Goods g = need(call.param("cgid"));
                int quantity = check(g, call);
                Map<String, Object> address = address(u, g, call.param("address_id"));
                double total = g.integral * quantity;
                if (u.gold < total) throw new ShopServer.Refused("余额不足");
                Order o = order(g, u, quantity, total, 0, "4", call.param("address_id"), address);
                paid(o);
                return o.orderNum;
            }
        });
        server.on("nowbuygoods", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.user();
                Goods g = need(call.param("cgid"));
                int quantity = check(g, call);
                Map<String, Object> address = address(u, g, call.param("address_id"));
                double useGold = number(call.param("use_gold"));
                if (useGold < 0 || useGold > u.gold) throw new ShopServer.Refused("余额不足");
                double total = g.integral * quantity;
                if (useGold > total) useGold = total;
                String paytype = call.param("paytype");
                if (!paytype.equals("1") && !paytype.equals("2")) throw new ShopServer.Refused("暂不支持该支付方式");
                final Order o = order(g, u, quantity, useGold, total - useGold, paytype, call.param("address_id"), address);
                String no = store.payOrder(new Store.Paid() {
                    public void run() {
                        paid(o);
                    }
                });
                String notify = Store.NOTIFY_URL + "&out_trade_no=" + no;
                String prepay = PayProvider.prepay(notify, no);
                if (paytype.equals("1")) {
                    // This order string has no sign or sign_type field, unlike the order string
                    // the Alipay mobile SDK takes, which ends with a signature over the fields
                    // before it.
                    return "partner=\"shop\"&out_trade_no=\"" + no + "\"&subject=\"" + g.name + "\"&total_fee=\""
                            + money(o.payPrice) + "\"&notify_url=\"" + notify + "\"";
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("appid", "YOUR_WX_APP_ID");
                m.put("partnerId", "shop");
                m.put("prepayId", prepay);
                m.put("noncestr", no);
                m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                m.put("packageValue", "Sign=WXPay");
                // This sign is the lowercase MD5 of the map's toString text with no merchant key.
                // WeChat Pay signs the parameters sorted by name, joined as key=value pairs with &
                // and followed by the merchant key, and gives the MD5 in uppercase hex.
                m.put("sign", md5(m.toString()));
                return m;
            }
        });
        server.on("mycgoodslist", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.user();
                String status = call.param("status");
                int page = Math.max(1, (int) number(call.param("pageNumber"))), size = Math.max(1, (int) number(call.param("pageSize")));
                List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order o = orders.get(i);
                    if (o.user != u) continue;
                    // 1 待发货, 2 待收货 (paid orders by delivery); else all
                    if ((status.equals("1") || status.equals("2")) && !(o.paystatus.equals("1") && o.delivery.equals(status))) continue;
                    mine.add(record(o));
                }
                int from = Math.min(mine.size(), (page - 1) * size);
                return new ArrayList<Map<String, Object>>(mine.subList(from, Math.min(mine.size(), from + size)));
            }
        });
        server.on("getmycgoodsbyid", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Order o = mine(call);
                Map<String, Object> m = record(o);
                m.put("otherAddress", bendi);
                m.put("shoptel", shoptel);
                m.putAll(o.address);
                return m;
            }
        });
        server.on("editcgoods_delivery", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Order o = mine(call);
                if (!o.delivery.equals("2")) throw new ShopServer.Refused(o.delivery.equals("1") ? "订单尚未发货" : "订单已收货");
                o.delivery = "3";
                return "";
            }
        });
    }

    private Goods need(String id) {
        Goods g = goods(id);
        if (g == null) throw new ShopServer.Refused("商品不存在");
        return g;
    }

    /** The quantity asked for, refused unless the goods are on sale with that much stock left. */
    private int check(Goods g, ShopServer.Call call) {
        int quantity = (int) number(call.param("quantity"));
        if (quantity < 1) throw new ShopServer.Refused("请选择数量");
        if (!g.slot.flag().equals("2")) throw new ShopServer.Refused(g.slot.flag().equals("1") ? "抢购尚未开始" : "抢购已结束");
        if (quantity > g.oneCount) throw new ShopServer.Refused("每单限购" + g.oneCount + "件");
        if (g.sold + quantity > g.stock) throw new ShopServer.Refused("库存不足");
        return quantity;
    }

    /** The delivery address of an order: the user's own, or a pick-up (-1) where the goods allow it. */
    private Map<String, Object> address(Store.User u, Goods g, String id) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        if (id.equals("-1")) {
            if (!g.localTake) throw new ShopServer.Refused("该商品不支持自提");
            m.put("name", u.nickname == null ? "" : u.nickname);
            m.put("phone", u.phone == null ? "" : u.phone);
            m.put("province", "");
            m.put("city", "");
            m.put("district", "");
            m.put("address", bendi);
            return m;
        }
        Map<String, Object> a = server.addresses.address(u, id);
        if (a == null) throw new ShopServer.Refused("请选择收货地址");
        for (String key : new String[]{"name", "phone", "province", "city", "district", "address"}) m.put(key, a.get(key));
        return m;
    }

    private Order order(Goods g, Store.User u, int quantity, double useGold, double payPrice, String paytype, String addressId,
            Map<String, Object> address) {
        Order o = new Order(orders.size() + 1, g, u, quantity, useGold, payPrice, paytype, addressId, address);
        orders.add(o);
        return o;
    }

    /** The order is paid: the balance used is taken and the goods are sold. */
    private void paid(Order o) {
        o.user.gold -= o.useGold;
        o.goods.sold += o.quantity;
        o.paystatus = "1";
    }

    private Order mine(ShopServer.Call call) {
        Store.User u = call.user();
        Order o = order((int) number(call.param("id")));
        if (o == null || o.user != u) throw new ShopServer.Refused("订单不存在");
        return o;
    }

    private static Map<String, Object> brief(Goods g) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", g.id);
        m.put("name", g.name);
        m.put("integral", String.valueOf(g.integral));
        m.put("current_count", String.valueOf(g.sold));
        m.put("stock", String.valueOf(g.stock));
        m.put("price", String.valueOf(g.price));
        m.put("buytime_id", g.slot.id);
        m.put("begin_time", g.slot.begin);
        m.put("end_time", g.slot.end);
        m.put("pic", g.pic);
        m.put("showflag", g.sold < g.stock ? "1" : "2");
        return m;
    }

    private static Map<String, Object> record(Order o) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", String.valueOf(o.id));
        m.put("orderNum", o.orderNum);
        m.put("convert_id", o.goods.id);
        m.put("cg_name", o.goods.name);
        m.put("pic", o.goods.pic);
        m.put("onePrice", String.valueOf(o.goods.integral));
        m.put("allPrice", money(o.goods.integral * o.quantity));
        m.put("payPrice", money(o.payPrice));
        m.put("use_gold", money(o.useGold));
        m.put("quantity", String.valueOf(o.quantity));
        m.put("user_id", String.valueOf(o.user.id));
        m.put("address_id", o.addressId);
        m.put("paytype", o.paytype);
        m.put("paystatus", o.paystatus);
        m.put("delivery", o.delivery);
        m.put("logistics", o.logistics);
        m.put("logistics_num", o.logisticsNum);
        m.put("addtime", o.addtime);
        return m;
    }

    /** An amount in yuan: whole numbers without decimals. */
    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String join(List<String> list) {
        StringBuilder b = new StringBuilder();
        for (String s : list) b.append(b.length() == 0 ? "" : ",").append(s);
        return b.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
