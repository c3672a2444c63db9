/*
 * Tests the forgotten-password flow end to end. reset walks both steps of ForgetPasswardUI, using
 * the code the server sent, and returns the activity. logsIn then tries the phone and a password
 * on a fresh LoginUI and reports whether the login succeeded. The account is created first, so the
 * reset has a user to change, and both passwords are then tried.
 */
package com.cyvano.qhdu.ui.mineUI.settings.login;

import android.view.View;
import android.widget.EditText;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.mineUI.Member;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswardUITest {
    @Rule
    public ServerRule net = new ServerRule();

    private void type(android.app.Activity ui, int id, String text) {
        ((EditText) ui.findViewById(id)).setText(text);
    }

    /** Asks a code for the phone, types what the server sent and a new password, and confirms. */
    private ForgetPasswardUI reset(String phone, String password) throws Exception {
        final ForgetPasswardUI ui = Robolectric.setupActivity(ForgetPasswardUI.class);
        type(ui, R.id.et_frist_zhanghu, phone);
        ui.findViewById(R.id.tv_first_yanzhengma).performClick();
        // The code is sent asynchronously. Waiting until the server account records it keeps the
        // typed code from being null.
        ServerRule.await(() -> net.server.account.smsCode(phone) != null);
        String code = net.server.account.smsCode(phone);
        type(ui, R.id.et_first_yanzhengma, code);
        ui.findViewById(R.id.tv_first_next).performClick();
        // The layout for the second step must be visible after a correct code, before the new
        // password is typed into it.
        assertEquals(View.VISIBLE, ui.findViewById(R.id.rl_forgetpassward1).getVisibility());
        type(ui, R.id.et_newPassward, password);
        ui.findViewById(R.id.tv_second_next).performClick();
        return ui;
    }

    private boolean logsIn(String phone, String password) throws Exception {
        final LoginUI ui = Robolectric.setupActivity(LoginUI.class);
        type(ui, R.id.et_username, phone);
        type(ui, R.id.et_passward, password);
        ShadowToast.reset();
        ui.findViewById(R.id.tv_denglu).performClick();
        // A login ends either by finishing the activity or by showing a toast. The toast reset
        // above keeps an earlier toast from ending this wait early, and isFinishing tells the two
        // outcomes apart.
        ServerRule.await(() -> ui.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return ui.isFinishing();
    }

    @Test
    public void theNewPasswordLogsInAndTheOldNoLonger() throws Exception {
        new Member(net.server, "13800000001", "oldpass", 0);
        final ForgetPasswardUI ui = reset("13800000001", "newpass");
        // The reset counts as done only when the success view appears, so both logins below run
        // against the changed password.
        ServerRule.await(() -> ui.findViewById(R.id.tv_success).getVisibility() == View.VISIBLE);
        assertEquals(true, logsIn("13800000001", "newpass"));
        assertEquals(false, logsIn("13800000001", "oldpass"));
    }
}
