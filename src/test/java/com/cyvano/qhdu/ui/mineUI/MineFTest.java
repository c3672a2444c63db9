/*
 * Robolectric tests of the mine tab. With a signed-in user holding gold and two messages, the tab
 * must show the nickname, balance and message count, and each entry must start its own screen.
 * With a token the server does not know, the app must clear the token, show the login entry and
 * send the entries to LoginUI. opens clears earlier intents, clicks, and polls for the next
 * started activity.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.mineUI.notification.NotificationUI;
import com.cyvano.qhdu.ui.mineUI.personaldata.AddressDetails;
import com.cyvano.qhdu.ui.mineUI.personaldata.PersonalDataUI;
import com.cyvano.qhdu.ui.mineUI.settings.SetingsUI;
import com.cyvano.qhdu.ui.mineUI.settings.login.LoginUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyvano.qhdu.ui.mineUI.Member.app;
import static com.cyvano.qhdu.ui.mineUI.Member.text;
import static com.cyvano.qhdu.ui.mineUI.Member.token;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFTest {
    @Rule
    public ServerRule net = new ServerRule();

    /** Clicks the view and returns the screen that was started. */
    private static String opens(final MainUI main, int id) throws Exception {
        // Old intents are cleared first, so the intent read below comes from this click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(id).performClick();
        // peek waits without consuming; the get on the next line then takes the intent.
        ServerRule.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    private static String name(Class<? extends Activity> c) {
        return c.getName();
    }

    @Test
    public void showsTheUsersDataAndItsEntriesOpenTheirScreens() throws Exception {
        Member m = new Member(net.server, "13800000001", "secret1", 120).signIn(net.server);
        net.server.account.message(m.user, "欢迎", "欢迎来到夺宝");
        // Two messages are created, so the tab must show a count of 2.
        net.server.account.message(m.user, "中奖", "恭喜中奖");
        MainUI main = Member.mine();
        assertEquals(m.user.nickname, text(main, R.id.tv_email));
        // A gold of 120 shows as "120", with no decimal part.
        assertEquals("120", text(main, R.id.tv_duobi));
        assertEquals("2", text(main, R.id.tv_notificty_count));
        assertEquals(View.GONE, main.findViewById(R.id.tv_denglu).getVisibility());

        assertEquals(name(PersonalDataUI.class), opens(main, R.id.iv_pic));
        assertEquals(name(NotificationUI.class), opens(main, R.id.iv_message));
        assertEquals(name(SetingsUI.class), opens(main, R.id.iv_settings));
        assertEquals(name(RechargeUI.class), opens(main, R.id.tv_chongzhi));
        assertEquals(name(AddressDetails.class), opens(main, R.id.rl_content02));
        assertEquals(name(RechargeRecord.class), opens(main, R.id.rl_content06));
        assertEquals(name(TiXianUI.class), opens(main, R.id.rl_content08));
    }

    @Test
    public void anExpiredTokenIsClearedAndTheEntriesLeadToLogin() throws Exception {
        // The server never issued "expired", so loading the tab must clear it.
        app().getEditor().putString("token", "expired").commit();
        MainUI main = Member.mine();
        assertEquals("", token());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_denglu).getVisibility());
        // The signed-in block is INVISIBLE, not GONE, while the login entry is shown.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rl_isDengLu).getVisibility());

        assertEquals(name(LoginUI.class), opens(main, R.id.tv_denglu));
        assertEquals(name(LoginUI.class), opens(main, R.id.iv_pic));
        assertEquals(name(LoginUI.class), opens(main, R.id.tv_chongzhi));
    }
}
