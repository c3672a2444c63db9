/*
 * Tests the settings screen: the cache size it shows, clearing the cache through a confirm dialog,
 * its link to the common problems, and logging out through a popup. Logout is checked on four
 * sides: the locally stored token, the server's session for the old token, the shared
 * personal-info bean, and a newly opened main screen showing the logged-out views.
 */
package com.cyvano.qhdu.ui.mineUI.settings;

import android.app.Dialog;
import android.view.View;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.beans.PersonalInfoBean;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.mineUI.Member;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.cyvano.qhdu.ui.mineUI.Member.text;
import static com.cyvano.qhdu.ui.mineUI.Member.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetingsUITest {
    @Rule
    public ServerRule net = new ServerRule();

    @Test
    public void showsAndClearsTheCacheAndOpensTheCommonProblems() throws Exception {
        // A 2048-byte file in the app's cache directory must read as 2.0KB. The file is written
        // before the activity starts, because the label is checked straight after setup.
        FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache"));
        out.write(new byte[2048]);
        out.close();
        SetingsUI ui = Robolectric.setupActivity(SetingsUI.class);
        assertEquals("2.0KB", text(ui, R.id.tv_memory));

        ui.findViewById(R.id.rl_clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cache is cleared only through the dialog's confirm button. The label must read 0B
        // synchronously, right after the click.
        dialog.findViewById(R.id.tv_Dqueding).performClick();
        assertEquals("0B", text(ui, R.id.tv_memory));

        ui.findViewById(R.id.rl_problem).performClick();
        assertEquals(CommonProblemUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logsOutAndMineShowsTheLoggedOutState() throws Exception {
        Member m = new Member(net.server, "13800000001", "secret1", 0).signIn(net.server);
        String token = m.user.token;
        // Opening the mine tab while signed in fills the personal-info bean with the member's
        // nickname. This gives the empty-nickname check after logout something that has to change.
        MainUI main = Member.mine();
        assertEquals(m.user.nickname, PersonalInfoBean.getPersonalInfoBean().getNickname());

        final SetingsUI ui = Robolectric.setupActivity(SetingsUI.class);
        ui.findViewById(R.id.tv_exit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_queding).performClick();
        // Logout is asynchronous. The screen finishes once the server has answered, and only after
        // that are the token, the server session and the bean checked.
        ServerRule.await(ui::isFinishing);
        assertEquals("", token());
        assertNull(net.server.store.byToken(token));
        assertEquals("", PersonalInfoBean.getPersonalInfoBean().getNickname());

        // A new main screen must show the login button and hide the signed-in block, so it has to
        // read the cleared state, not a cached one.
        main = Member.mine();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_denglu).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rl_isDengLu).getVisibility());
    }
}
