package shopserver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import payprovider.PayProvider;

/**
 * Part of the stand-in shop server: payments through a provider (wxpay, alipay, ylpay: a payment
 * order whose work runs when the provider notifies the server), recharges and their records
 * (payment), withdrawals (txgold, addgoldsubmitbyuser, submitlog) and the payment orders (order).
 * Reachable as {@code server.money}.
 */
public class Money {
    /** What a payment of one type (the app's "type" parameter) buys. */
    public interface Purpose {
        /** Checks the request; returns the order's name and its work once paid (refuses by throwing). */
        Buy buy(Store.User u, ShopServer.Call call, double money);
    }

    /** The name of what is bought and what the server does once it is paid. */
    public static class Buy {
        final String name;
        final Store.Paid paid;

        public Buy(String name, Store.Paid paid) {
            this.name = name;
            this.paid = paid;
        }
    }

    /** A payment order made through a provider. */
    static class Order {
        int userId;
        String no, name, paytype, addtime;
        double money;
        boolean paid;
        /** Kept as a recharge record (payment). */
        boolean recharge;
    }

    /** A withdrawal asked by a user. */
    static class Withdrawal {
        int userId, count;
        String status = "0", addtime;
    }

    /** The server's setting: the least amount a withdrawal may take (txgold's txlimit). */
    public int txlimit = 10;
    private final Store store;
    private final Map<String, Purpose> purposes = new HashMap<String, Purpose>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();

    Money(ShopServer server) {
        this.store = server.store;
        purpose("2", new Purpose() {
            public Buy buy(final Store.User u, ShopServer.Call call, final double money) {
                return new Buy("充值" + yuan(money) + "元", new Store.Paid() {
                    public void run() {
                        u.gold += money;
                    }
                });
            }
        });
        register(server);
    }

    /** Lets wxpay/alipay/ylpay with type=... buy something (type 2, the recharge, is this class's). */
    public void purpose(String type, Purpose purpose) {
        purposes.put(type, purpose);
    }

    /** What the user has paid through providers, in yuan. */
    public double paidTotal(Store.User u) {
        double sum = 0;
        for (Order o : orders) if (o.userId == u.id && o.paid) sum += o.money;
        return sum;
    }

    /** An amount in yuan: whole numbers without decimals. */
    static String yuan(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    private void register(ShopServer server) {
        server.on("wxpay", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Order o = order(call, "2");
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("appid", "YOUR_WX_APP_ID");
                m.put("partnerId", "shop");
                m.put("prepayId", PayProvider.prepay(notifyUrl(o), o.no));
                m.put("noncestr", o.no);
                m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                m.put("packageValue", "Sign=WXPay");
                m.put("sign", sign(m.toString()));
                return m;
            }
        });
        server.on("alipay", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Order o = order(call, "1");
                String order = "partner=\"shop\"&out_trade_no=\"" + o.no + "\"&subject=\"" + o.name + "\"&total_fee=\""
                        + yuan(o.money) + "\"&notify_url=\"" + notifyUrl(o) + "\"";
                return order + "&sign=\"" + sign(order) + "\"&sign_type=\"MD5\"";
            }
        });
        server.on("ylpay", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Order o = order(call, "3");
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("tn", PayProvider.prepay(notifyUrl(o), o.no));
                return m;
            }
        });
        server.on("payment", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.user();
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Order o : orders) {
                    if (o.userId != u.id || !o.recharge) continue;
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("money", yuan(o.money));
                    m.put("paytype", o.paytype);
                    m.put("lowername", "");
                    m.put("status", o.paid ? "2" : "1");
                    m.put("addtime", o.addtime);
                    list.add(0, m);
                }
                return Collections.singletonMap("recordData", list);
            }
        });
        server.on("order", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.user();
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Order o : orders) {
                    if (o.userId != u.id) continue;
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("id", String.valueOf(orders.indexOf(o) + 1));
                    m.put("order_num", o.no);
                    m.put("goods_name", o.name);
                    m.put("money", yuan(o.money));
                    m.put("status", o.paid ? "1" : "0");
                    m.put("addtime", o.addtime);
                    list.add(0, m);
                }
                return Collections.singletonMap("list", list);
            }
        });
        server.on("txgold", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("txlimit", txlimit);
                m.put("now_gold", (int) Math.floor(call.user().gold));
                return m;
            }
        });
        server.on("addgoldsubmitbyuser", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.user();
                int count;
                try {
                    count = Integer.parseInt(call.param("count"));
                } catch (NumberFormatException e) {
                    throw new ShopServer.Refused("请输入金额");
                }
                if (count < txlimit) throw new ShopServer.Refused("提现金额小于最少提现金额");
                if (count > u.gold) throw new ShopServer.Refused("夺宝币不足");
                if (u.aliccount.isEmpty() || u.realname.isEmpty()) throw new ShopServer.Refused("请先绑定支付宝账号和真实姓名");
                u.gold -= count;
                Withdrawal w = new Withdrawal();
                w.userId = u.id;
                w.count = count;
                w.addtime = Account.now();
                withdrawals.add(w);
                return new ShopServer.Reply().with("message", "提现成功").with("resultCode", "");
            }
        });
        server.on("submitlog", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.user();
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Withdrawal w : withdrawals) {
                    if (w.userId != u.id) continue;
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("count", String.valueOf(w.count));
                    m.put("status", w.status);
                    m.put("addtime", w.addtime);
                    list.add(0, m);
                }
                return list;
            }
        });
    }

    /** Makes the payment order of a request (token, type, money) paid by the provider's paytype. */
    private Order order(ShopServer.Call call, String paytype) {
        Store.User u = call.user();
        Purpose purpose = purposes.get(call.param("type"));
        if (purpose == null) throw new ShopServer.Refused("未知的支付类型");
        double money;
        try {
            money = Double.parseDouble(call.param("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) throw new ShopServer.Refused("请选择金额");
        final Buy buy = purpose.buy(u, call, money);
        final Order o = new Order();
        o.userId = u.id;
        o.name = buy.name;
        o.money = money;
        o.paytype = paytype;
        o.recharge = call.param("type").equals("2");
        o.addtime = Account.now();
        o.no = store.payOrder(new Store.Paid() {
            public void run() {
                o.paid = true;
                buy.paid.run();
            }
        });
        orders.add(o);
        return o;
    }

    private static String notifyUrl(Order o) {
        return Store.NOTIFY_URL + "&out_trade_no=" + o.no;
    }

    /**
     * Signs by taking the MD5 hex of the given text alone, which for wxpay is the map's toString
     * form, and adds no merchant key; WeChat Pay's MD5 signature instead hashes the sorted
     * key=value pairs with the merchant's key appended, and Alipay's MD5 signature also appends
     * the merchant's key before hashing.
     */
    private static String sign(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
