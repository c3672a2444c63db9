/*
 * Tests the login screen against the server held by the rule. login opens a fresh LoginUI, types
 * name and password and clicks, without waiting, so each test chooses what to wait for. A password
 * login is checked through the locally stored token and the mine tab. QQ and Weibo logins are
 * checked through the signed-in identity each test sets on the SDK classes before clicking, and
 * through the users the server store then creates or finds.
 */
package com.cyvano.qhdu.ui.mineUI.settings.login;

import android.widget.EditText;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.mineUI.Member;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.cyvano.qhdu.ui.mineUI.Member.text;
import static com.cyvano.qhdu.ui.mineUI.Member.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LoginUITest {
    @Rule
    public ServerRule net = new ServerRule();

    private LoginUI login(String name, String password) throws Exception {
        LoginUI ui = Robolectric.setupActivity(LoginUI.class);
        ((EditText) ui.findViewById(R.id.et_username)).setText(name);
        ((EditText) ui.findViewById(R.id.et_passward)).setText(password);
        // Resetting toasts lets a test tell the toast from this click apart from earlier ones.
        ShadowToast.reset();
        ui.findViewById(R.id.tv_denglu).performClick();
        return ui;
    }

    @Test
    public void logsInAndMineShowsTheUser() throws Exception {
        Member m = new Member(net.server, "13800000001", "secret1", 25);
        final LoginUI ui = login("13800000001", "secret1");
        ServerRule.await(ui::isFinishing);
        // A successful login must store the server user's token, which Member.token() reads back.
        assertEquals(m.user.token, token());

        MainUI main = Member.mine();
        assertEquals(m.user.nickname, text(main, R.id.tv_email));
        // The member was created with 25 as its last argument, and the mine tab must show that
        // value in tv_duobi.
        assertEquals("25", text(main, R.id.tv_duobi));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyFieldTheHint() throws Exception {
        new Member(net.server, "13800000001", "secret1", 0);
        LoginUI ui = login("13800000001", "wrong");
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
        assertEquals("", token());

        login("13800000001", "");
        // The empty-password toast is asserted without waiting, so it must be raised synchronously
        // on the click, without a server round trip.
        assertEquals("用户名或密码为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signsInWithQQOrWeiboOnlyWithAnIdentity() throws Exception {
        LoginUI ui = Robolectric.setupActivity(LoginUI.class);
        ui.findViewById(R.id.iv_qq_denglu).performClick();
        ui.findViewById(R.id.iv_weibo_denglu).performClick();
        // No identity is set yet. After the main looper has run, neither click may have logged in:
        // the activity is still open and no token is stored.
        ShadowLooper.idleMainLooper();
        assertFalse(ui.isFinishing());
        assertEquals("", token());
        // An identity with empty ids must be refused with the 授权失败 toast instead of signing in.
        SsoHandler.setSignedInIdentity("", "", "微博用户"); // answered without a session
        ui.findViewById(R.id.iv_weibo_denglu).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        Tencent.setSignedInIdentity("qq-openid-1", "qq-token", "小企鹅");
        ui.findViewById(R.id.iv_qq_denglu).performClick();
        ServerRule.await(ui::isFinishing);
        // The newly stored token leads to the server user, whose nickname must come from the QQ
        // identity.
        int qq = net.server.store.byToken(token()).id;
        assertEquals("小企鹅", net.server.store.user(qq).nickname);

        SsoHandler.setSignedInIdentity("1001", "wb-token", "微博用户");
        final LoginUI weibo = Robolectric.setupActivity(LoginUI.class);
        weibo.findViewById(R.id.iv_weibo_denglu).performClick();
        ServerRule.await(weibo::isFinishing);
        assertEquals("微博用户", net.server.store.byToken(token()).nickname);

        // the same QQ user again: found, not made anew
        Tencent.setSignedInIdentity("qq-openid-1", "qq-token", "小企鹅");
        final LoginUI again = Robolectric.setupActivity(LoginUI.class);
        again.findViewById(R.id.iv_qq_denglu).performClick();
        ServerRule.await(again::isFinishing);
        // Comparing user ids rather than nicknames is what proves the first QQ user was reused.
        // The Weibo login in between replaced the stored token.
        assertEquals(qq, net.server.store.byToken(token()).id);
    }
}
