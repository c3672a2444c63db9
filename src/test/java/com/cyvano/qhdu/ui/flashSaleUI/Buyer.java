package com.cyvano.qhdu.ui.flashSaleUI;

import com.cyvano.qhdu.App;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import shopserver.FlashSale;
import shopserver.ShopServer;
import shopserver.Store;

/** Test helper: a buyer signed in to the app, and the flash-sale goods of the stand-in server. */
public class Buyer {
    public final Store.User user;
    private final ShopServer server;

    public Buyer(ShopServer server, double gold) {
        this.server = server;
        user = server.store.newUser();
        // The phone is fixed, unlike Shopper's, which adds the user id.
        user.phone = "13800000001";
        user.nickname = "买家";
        user.gold = gold;
        // The token is stored in the app right after login, so screens opened next are signed in
        // as this buyer.
        server.store.login(user);
        ((App) RuntimeEnvironment.getApplication()).getEditor().putString("token", user.token).commit();
    }

    /** Goods on sale now (the slot of the present hour), with pick-up or without. */
    public static FlashSale.Goods onSale(ShopServer server, boolean localTake) {
        // Returns the first match in list order; if none matches, the test fails.
        for (FlashSale.Goods g : server.flashSale.goods) if (g.onSale() && g.localTake == localTake) return g;
        throw new AssertionError("nothing on sale");
    }

    /** Buys by balance straight from the server (goldbuycgoods) and returns its reply. */
    public String buy(FlashSale.Goods g, int quantity, String addressId) throws Exception {
        // addressId goes into the query as given.
        return call("goldbuycgoods&cgid=" + g.id + "&quantity=" + quantity + "&address_id=" + addressId + "&paytype=4");
    }

    /** Adds a delivery address in 杭州市西湖区 (address&act=add), as AddAddressUI does. */
    public String address(String name) throws Exception {
        return call("address&act=add&name=" + URLEncoder.encode(name, "UTF-8") + "&mobile=13900000002&provinceId=330000"
                + "&cityId=330100&districtid=330106&address=" + URLEncoder.encode("文二路 1 号", "UTF-8"));
    }

    /**
     * The reply is read whole through the \A delimiter; an HTTP error status makes getInputStream
     * throw.
     */
    private String call(String mod) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example/service/index.php?token=" + user.token
                + "&mod=" + mod).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
