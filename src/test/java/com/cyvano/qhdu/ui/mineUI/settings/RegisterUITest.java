/*
 * Drives the registration screen against the server held by the rule. askCode opens a fresh
 * RegisterUI, requests a code and returns the one the server recorded for the phone. register then
 * types code and password into that same activity and submits. register must follow askCode, since
 * it uses the ui field that askCode last set. Each outcome is read from the latest toast, from
 * whether the activity finishes and from whether the store has a user for the phone.
 */
package com.cyvano.qhdu.ui.mineUI.settings;

import android.widget.EditText;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterUITest {
    @Rule
    public ServerRule net = new ServerRule();

    private RegisterUI ui;

    /** Types the phone, asks for a code and waits until the server has sent it. */
    private String askCode(String phone) throws Exception {
        ui = Robolectric.setupActivity(RegisterUI.class);
        ((EditText) ui.findViewById(R.id.et_mobile)).setText(phone);
        ui.findViewById(R.id.tv_testgetcode).performClick();
        // The code request is asynchronous. Polling the server account until it holds a code for
        // this phone keeps the read below from returning null.
        ServerRule.await(() -> net.server.account.smsCode(phone) != null);
        return net.server.account.smsCode(phone);
    }

    private void register(String code, String password) throws Exception {
        ((EditText) ui.findViewById(R.id.et_code)).setText(code);
        ((EditText) ui.findViewById(R.id.et_passward)).setText(password);
        // Clearing toasts first means the wait below can end only on the toast from this click,
        // not on one left by an earlier submission.
        ShadowToast.reset();
        ui.findViewById(R.id.tv_register).performClick();
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void registersWithTheCodeTheServerSent() throws Exception {
        String code = askCode("13800000001");
        assertEquals(6, code.length());
        register(code, "secret1");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ui.isFinishing());
        assertNotNull(net.server.store.byPhone("13800000001"));
    }

    @Test
    public void refusesAWrongCodeAShortPasswordThenATakenPhone() throws Exception {
        String code = askCode("13800000002");
        // Picks a six-digit string that cannot equal the sent code: 000000, or 111111 when the
        // code itself is 000000.
        register(code.equals("000000") ? "111111" : "000000", "secret1");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        register(code, "12345");
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
        assertNull(net.server.store.byPhone("13800000002"));

        // This registration succeeds and takes the phone. askCode then opens a new activity, so
        // the next attempt has a valid fresh code and must be refused only because the phone is
        // already registered.
        register(code, "secret1");
        String again = askCode("13800000002");
        register(again, "secret2");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }
}
