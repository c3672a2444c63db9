package payprovider;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the payment providers' side (WeChat Pay, UnionPay, Alipay), which can't be had here.
 * The shop server asks it for a prepay id / tn ({@link #prepay}); the SDK stand-ins settle with it.
 * Nothing is paid unless a test calls {@link #setPaid(boolean)}: then settling calls the shop's notify
 * address, as the provider would, and answers paid.
 */
public class PayProvider {

    private static volatile boolean paid = false;
    private static final AtomicLong next = new AtomicLong(System.currentTimeMillis());
    /** prepay id / tn -> {notifyUrl, outTradeNo} */
    private static final Map<String, String[]> orders = new ConcurrentHashMap<String, String[]>();

    /** Only tests call this. */
    public static void setPaid(boolean paid) {
        PayProvider.paid = paid;
    }

    public static boolean isPaid() {
        return paid;
    }

    /** A new order: returns its prepay id (WeChat) or tn (UnionPay). */
    public static String prepay(String notifyUrl, String outTradeNo) {
        String id = "pp" + next.incrementAndGet();
        orders.put(id, new String[]{notifyUrl, outTradeNo});
        return id;
    }

    /** The user pays the order of this prepay id / tn: true when paid. */
    public static boolean settle(String id) {
        String[] order = id == null ? null : orders.get(id);
        if (order == null || !settle(order[0], order[1])) return false;
        orders.remove(id);
        return true;
    }

    /** The user pays an order given by its notify address (Alipay's order string holds it): true when paid. */
    public static boolean settle(String notifyUrl, String outTradeNo) {
        if (!paid) return false;
        final String url;
        try {
            url = notifyUrl + "&out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (Looper.getMainLooper() == null || Looper.getMainLooper().getThread() != Thread.currentThread()) {
            callShop(url);
        } else {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    callShop(url);
                }
            });
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** GET of the notify address; the money has moved whatever the shop answers. */
    private static void callShop(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
                if (in != null) {
                    byte[] buf = new byte[1024];
                    while (in.read(buf) != -1) {
                    }
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            System.err.println("PayProvider: notify " + url + " failed: " + e);
        }
    }
}
