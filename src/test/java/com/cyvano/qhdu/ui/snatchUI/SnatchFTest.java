/*
 * Opens MainUI on its home tab (SnatchF) against the ServerRule server and checks the goods pager.
 * Each pager page is a fragment from a FragmentPagerAdapter holding a GridView. The tests cover
 * the sort tabs, more goods on scrolling, banners opening WebActivity and the entry buttons. They
 * also cover adding a cell to the cart, a failed pull to refresh, and the winner line stopping
 * after the screen is destroyed. The helpers read a cell by building its view from the adapter.
 */
package com.cyvano.qhdu.ui.snatchUI;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.Shopper;
import com.cyvano.qhdu.beans.HomeGridViewBean;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.WebActivity;
import com.cyvano.qhdu.ui.mineUI.settings.CommonProblemUI;
import com.cyvano.qhdu.ui.mineUI.settings.login.LoginUI;
import com.cyvano.qhdu.ui.snatchUI.classification.Classification;
import com.cyvano.qhdu.ui.snatchUI.search.SearchUI;
import com.cyvano.qhdu.ui.snatchUI.showorder.ShowOrderUI;
import com.cyvano.qhdu.ui.snatchUI.tens.TenUI;
import com.cyvano.qhdu.views.SScrollView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import shopserver.Cart;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SnatchFTest {
    @Rule
    public ServerRule net = new ServerRule();

    /** MainUI in the full mode (as WelcomeUI stores it), on its first tab: SnatchF. */
    static MainUI home() {
        ((App) RuntimeEnvironment.getApplication()).getEditor().putString("checkEnvironment", "1").commit();
        return Robolectric.setupActivity(MainUI.class);
    }

    private static GridView grid(ViewPager pages, int position) {
        // f.getView() is read at once, so the helper relies on getItem returning the fragment
        // already attached to the pager.
        Fragment f = ((FragmentPagerAdapter) pages.getAdapter()).getItem(position);
        return (GridView) f.getView().findViewById(R.id.gv_gridView);
    }

    private static String name(GridView grid, int row) {
        return ((TextView) grid.getAdapter().getView(row, null, grid).findViewById(R.id.home_renqi_content)).getText().toString();
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // Reads every cell in adapter order, so comparing two lists checks the order as well.
        for (int row = 0; row < grid.getAdapter().getCount(); row++) names.add(name(grid, row));
        return names;
    }

    @Test
    public void homeShowsBannersAndTheSortedGoodsAndItsEntries() throws Exception {
        // The goods 3 purchase is made before opening, so the first sort already includes it.
        new Shopper(net.server, "甲", 50).buy(3, 2);
        MainUI main = home();
        final ViewPager pages = (ViewPager) main.findViewById(R.id.vp_shop);
        // The first load shows 10 cells.
        ServerRule.await(() -> grid(pages, 0).getAdapter().getCount() == 10);
        assertEquals("联想笔记本", name(grid(pages, 0), 0));

        List<String> renqi = names(grid(pages, 0));

        // 总需：先降序，再点一次升序；只排总需这一页
        main.findViewById(R.id.rl_current).performClick();
        // The total-needed tab is page 3. Its first click sorts descending.
        ServerRule.await(() -> pages.getCurrentItem() == 3);
        assertEquals("联想笔记本", name(grid(pages, 3), 0));
        main.findViewById(R.id.rl_current).performClick();
        // A second click flips page 3 to ascending.
        ServerRule.await(() -> name(grid(pages, 3), 0).equals("小米手环"));
        // Page 0 keeps the order it had before, so only page 3 was sorted.
        assertEquals(renqi, names(grid(pages, 0)));

        // 加载更多：回到人气，滚到底部显示其余的商品，没有重复
        main.findViewById(R.id.rl_rq).performClick();
        SScrollView scroll = (SScrollView) main.findViewById(R.id.home_scrollView);
        // Scrolling to the end loads the rest: 10 becomes 12. 12 distinct names mean the second
        // load added no duplicates.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        ServerRule.await(() -> grid(pages, 0).getAdapter().getCount() == 12);
        assertEquals(12, new HashSet<>(names(grid(pages, 0))).size());

        // 横幅打开网页
        ViewPager banners = (ViewPager) main.findViewById(R.id.snatch_viewPager);
        assertEquals(2, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/news/1.html", web.getStringExtra("url"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(web.getStringExtra("title"), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The banner's URL is fetched directly, to check its content type and that the page's
        // title matches the intent's title extra.
        HttpURLConnection news = (HttpURLConnection) new URL(web.getStringExtra("url")).openConnection();
        assertEquals("text/html; charset=utf-8", news.getContentType());
        try (InputStream in = news.getInputStream()) {
            // The \A delimiter makes the whole stream a single token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>" + web.getStringExtra("title") + "</title>"));
        }

        // entries and screens are paired by index.
        int[] entries = {R.id.ll_santch_classification, R.id.ll_santch_ten, R.id.ll_santch_showorder, R.id.ll_santch_problem, R.id.tv_snatch_search};
        Class<?>[] screens = {Classification.class, TenUI.class, ShowOrderUI.class, CommonProblemUI.class, SearchUI.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click's intent.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aGridCellAddsToTheCartOnceSignedIn() throws Exception {
        MainUI main = home();
        final ViewPager pages = (ViewPager) main.findViewById(R.id.vp_shop);
        ServerRule.await(() -> grid(pages, 0).getAdapter().getCount() == 10);
        GridView grid = grid(pages, 0);
        // a cell's goods go through a parcel whole
        HomeGridViewBean goods = (HomeGridViewBean) grid.getAdapter().getItem(0);
        Parcel parcel = Parcel.obtain();
        goods.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0);
        assertEquals(goods.toString(), HomeGridViewBean.CREATOR.createFromParcel(parcel).toString());

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_add_car).performClick();
        // When the user is not signed in, the cell's cart button opens LoginUI instead of adding.
        assertEquals(LoginUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Shopper me = new Shopper(net.server, "甲", 0).signIn();
        // Cell 4 goes in with 10 shares, the step of the ten-yuan goods.
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.tv_add_car).performClick();
        final Cart cart = net.server.catalog.cart;
        ServerRule.await(() -> cart.of(me.user).size() == 1);
        List<Cart.Item> items = cart.of(me.user);
        assertEquals("移动话费充值卡", items.get(0).goods.name);
        assertEquals(10, items.get(0).count);
    }

    /** A pull that fails ends its spinner; once the screen is gone the winners stop turning. */
    @Test
    public void aFailedPullEndsAndTheWinnersStopWithTheScreen() throws Exception {
        // With no countdown, the 20-share buy is drawn at once, giving a winner for the winner
        // line.
        net.server.catalog.countdownMillis = 0;
        new Shopper(net.server, "甲", 50).buy(1, 20);
        ((App) RuntimeEnvironment.getApplication()).getEditor().putString("checkEnvironment", "1").commit();
        ActivityController<MainUI> controller = Robolectric.buildActivity(MainUI.class).setup();
        MainUI main = controller.get();
        final TextView winner = (TextView) main.findViewById(R.id.tv_luck_content);
        ServerRule.await(() -> winner.getText().toString().startsWith("获得了"));

        // Every home request now fails, so the refresh below gets no data.
        net.server.on("home", null, call -> {
            throw new IllegalStateException("the stand-in answers 500");
        });
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.sfl_refresh);
        SnatchF home = (SnatchF) main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        refresh.setRefreshing(true);
        // The spinner is turned on and onRefresh called, as a pull would. The wait ends only if
        // the failure turns the spinner off.
        home.onRefresh();
        ServerRule.await(() -> !refresh.isRefreshing());

        controller.pause().stop().destroy();
        winner.setText("");
        // About 3.5 s of idling and sleeping. If the winner line were still turning, it would have
        // set text again after it was cleared.
        for (int i = 0; i < 35; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals("", winner.getText().toString());
    }
}
