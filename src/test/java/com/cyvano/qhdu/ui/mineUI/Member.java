/*
 * Test helper shared by the mineUI tests. A Member owns a user record created in the server's
 * store, can sign the app in by writing the user's token to its preferences, and can send GET
 * requests with that token. The static methods open MainUI on the mine tab and poll until the tab
 * shows either the user's data or the login entry. The signed-in state is decided only by whether
 * the stored token is empty.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.MainUI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import shopserver.ShopServer;
import shopserver.Store;

/** Test helper: a user of the stand-in server, and the app's "mine" tab. */
public class Member {
    /**
     * The server's own record, which tests read back and change, for example the user's gold after
     * a recharge.
     */
    public final Store.User user;

    /** A user with this phone and password (as if registered), not signed in to the app. */
    public Member(ShopServer server, String phone, String password, double gold) {
        user = server.store.newUser();
        user.phone = phone;
        user.password = password;
        // For an 11-digit phone, substring(7) keeps the last four digits, so the nickname is the
        // fixed prefix plus those digits. A phone shorter than 7 characters throws.
        user.nickname = "会员" + phone.substring(7);
        user.gold = gold;
    }

    /** Signs the user in to the app, as a login does (the token in the app's preferences). */
    public Member signIn(ShopServer server) {
        // The server login runs first, so the next line stores the token as it stands after that
        // login.
        server.store.login(user);
        app().getEditor().putString("token", user.token).commit();
        return this;
    }

    /** Asks the server as the app does (GET mod=...&act=... with the user's token) and returns its reply. */
    public String ask(String modAct) throws Exception {
        // modAct continues after "mod=", for example "wxpay&type=2&money=50" becomes
        // mod=wxpay&type=2&money=50.
        return request("token=" + user.token + "&mod=" + modAct);
    }

    /** GET /service/index.php?query of the server, through the JVM's proxy as the app reaches it. */
    public static String request(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example/service/index.php?" + query).openConnection();
        // A status of 400 or above makes getInputStream throw, so error replies fail the calling
        // test.
        try (InputStream in = c.getInputStream()) {
            // The "\A" delimiter reads the whole stream as one token. An empty body makes next()
            // throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    public static String token() {
        // An empty string means signed out, which is how awaitMine chooses its wait condition.
        return app().getSP().getString("token", "");
    }

    /** Opens MainUI with the mine tab chosen in the full mode, once MineF has its data (or knows there is none). */
    public static MainUI mine() throws Exception {
        app().getEditor().putString("checkEnvironment", "1").commit();
        final MainUI main = Robolectric.setupActivity(MainUI.class);
        ((RadioButton) main.findViewById(R.id.rb_4)).setChecked(true);
        // tv_denglu is found only once the mine tab's view has been inflated, so this wait must
        // finish before awaitMine looks its views up.
        ServerRule.await(() -> main.findViewById(R.id.tv_denglu) != null);
        awaitMine(main);
        return main;
    }

    /** Waits until MineF shows the signed-in user's data, or the signed-out state. */
    public static void awaitMine(final MainUI main) throws Exception {
        final TextView name = (TextView) main.findViewById(R.id.tv_email);
        final View login = main.findViewById(R.id.tv_denglu);
        // The token is reread on every poll, so a token that the app clears while loading switches
        // the wait to the login-entry branch.
        ServerRule.await(() -> token().isEmpty() ? login.getVisibility() == View.VISIBLE : name.getText().length() > 0);
    }

    public static String text(android.app.Activity ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }
}
