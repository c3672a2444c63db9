package com.cyvano.qhdu;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import shopserver.Records;
import shopserver.ShopServer;
import shopserver.Store;

/** Test helper: a user of the 1-yuan shop on the stand-in server, who can sign in to the app and buy. */
public class Shopper {
    public final Store.User user;
    private final ShopServer server;

    public Shopper(ShopServer server, String nickname, double gold) {
        this.server = server;
        user = server.store.newUser();
        // The user id is appended so each shopper on the same server gets its own phone; for
        // example, id 3 gives 13800000003.
        user.phone = "1380000000" + user.id;
        user.nickname = nickname;
        user.gold = gold;
        // Done before any request, since call and signIn both read user.token.
        server.store.login(user);
    }

    /** Makes the app signed in as this user. */
    public Shopper signIn() {
        ((App) RuntimeEnvironment.getApplication()).getEditor().putString("token", user.token).commit();
        return this;
    }

    /** Buys shares of goods by balance, as the cart and TotalPay do (cart&act=new, goldbuyviewgoods). */
    public void buy(int goodsId, int count) throws Exception {
        // The cart entry comes first; the balance purchase then pays for it, with money equal to
        // the share count.
        call("cart&act=new&viebuy_id=" + goodsId + "&num=" + count);
        String reply = call("goldbuyviewgoods&money=" + count);
        // A reply without the "10000" code counts as a failure, and the whole reply becomes the
        // assertion message.
        if (!reply.contains("\"10000\"")) throw new AssertionError(reply);
    }

    /**
     * Takes a win through to its show order, as the wins screens do: an address confirmed for it, sent by
     * the shop, received, then shared with the title, the content and three pictures.
     */
    public void showOrder(Records.Win win, String title, String content) throws Exception {
        String address = call("address&act=add&name=" + URLEncoder.encode(user.nickname, "UTF-8")
                + "&mobile=13900000002&provinceId=330000&cityId=330100&districtid=330106&address=" + URLEncoder.encode("文二路 1 号", "UTF-8"));
        // The new address's id is read from resultCode.id in the reply, and the next request ties
        // it to the win.
        String addid = new JSONObject(address).getJSONObject("resultCode").getString("id");
        call("address&act=save&luckid=" + win.id + "&addid=" + addid);
        // Shipping is done directly on the server side, as the shop would do it, before the user
        // confirms receipt.
        server.catalog.records.ship(String.valueOf(win.id), "顺丰速运", "SF1000" + win.id);
        call("luck&act=save&luckid=" + win.id);
        // nanoTime makes it unlikely that the boundary text appears inside any field value.
        String boundary = "----shopper" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[][] fields = {{"token", user.token}, {"luckId", String.valueOf(win.id)},
                {"current_num", String.valueOf(win.period.number)}, {"title", title}, {"content", content}};
        for (String[] f : fields) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes("UTF-8"));
        }
        for (int i = 1; i <= 3; i++) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pics[]\"; filename=\"p" + i
                    + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
            // Each picture is a few bytes: the PNG signature byte, the letters P, N, G, and the
            // picture's index, so the three differ.
            body.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            body.write("\r\n".getBytes("UTF-8"));
        }
        // The closing boundary ends with two dashes, as the multipart format requires.
        body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        // The share goes in the request body, so here the token travels as a form field rather
        // than as a query parameter.
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example/service/index.php?mod=share&act=add").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.getOutputStream().write(body.toByteArray());
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter makes Scanner return the whole stream as a single token.
            String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            if (!reply.contains("\"10000\"")) throw new AssertionError(reply);
        }
    }

    /** A request of this user to the server; its JSON reply. */
    public String call(String mod) throws Exception {
        // mod carries the rest of the query, so callers pass strings like "name&key=value" that
        // are already URL-encoded.
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example/service/index.php?token=" + user.token
                + "&mod=" + mod).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
