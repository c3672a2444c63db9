package shopserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in shop server: the state that its requests share, kept in memory.
 */
public class Store {
    /** A user of the shop. */
    public static class User {
        public final int id;
        public String phone, password, nickname, pic = "", token;
        /** Where withdrawals go (支付宝账号, 真实姓名). */
        public String aliccount = "", realname = "";
        /** The balance in 夺宝币 (yuan). */
        public double gold;

        User(int id) {
            this.id = id;
        }
    }

    /** What a payment order does once the payment provider tells the server it is paid. */
    public interface Paid {
        void run();
    }

    /** The address that payment providers call when an order is paid (mod=notify). */
    public static final String NOTIFY_URL = "http://www.shop.example/service/index.php?mod=notify";

    /** The server's settings: checkEnvironment's mode ("1" full, else the flash sale only). */
    public String mode = "1";
    public final List<Map<String, Object>> questions = new ArrayList<Map<String, Object>>();
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<String, Paid> payOrders = new HashMap<String, Paid>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    Store() {
        question("如何参与夺宝？", "选择商品，购买人次，每人次获得一个夺宝号码。");
        question("幸运号码如何计算？", "商品的最后一个人次售出后，按计算详情中的公式算出幸运号码。");
        question("怎样充值？", "在我的页面点击充值，选择金额与支付方式。");
    }

    public void question(String title, String content) {
        Map<String, Object> q = new LinkedHashMap<String, Object>();
        q.put("id", String.valueOf(questions.size() + 1));
        q.put("title", title);
        q.put("content", content);
        questions.add(q);
    }

    public User newUser() {
        User u = new User(users.size() + 1);
        users.put(u.id, u);
        return u;
    }

    public User user(int id) {
        return users.get(id);
    }

    public User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    public User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    /** Gives the user a new token, as a login does. */
    public String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    /** Makes a payment order (its out_trade_no); onPaid runs when the provider notifies it. */
    public String payOrder(Paid onPaid) {
        String no = "Q" + System.currentTimeMillis() + payOrders.size();
        payOrders.put(no, onPaid);
        return no;
    }

    /** The provider's notice: runs the order's work once; false for an unknown or paid order. */
    public boolean notifyPaid(String outTradeNo) {
        Paid paid = payOrders.remove(outTradeNo);
        if (paid == null) return false;
        paid.run();
        return true;
    }

    /** A file the server serves at the path (pictures, the update). */
    public void file(String path, byte[] data) {
        files.put(path, data);
    }

    public byte[] file(String path) {
        return files.get(path);
    }
}
