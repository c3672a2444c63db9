/*
 * Adds three messages, one of them for another member, and checks that the notification list shows
 * only the signed-in member's two, newest first. It then opens one into its detail view and sees
 * the unread count shown on Mine drop to 1.
 */
package com.cyvano.qhdu.ui.mineUI.notification;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.mineUI.Member;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.cyvano.qhdu.ui.mineUI.Member.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificationUITest {
    @Rule
    public ServerRule net = new ServerRule();

    @Test
    public void listsTheUsersMessagesAndMarksTheOpenedOneRead() throws Exception {
        Member m = new Member(net.server, "13800000001", "secret1", 0).signIn(net.server);
        Member other = new Member(net.server, "13800000002", "secret1", 0);
        net.server.account.message(m.user, "欢迎", "欢迎来到夺宝");
        net.server.account.message(other.user, "别人的", "不该看到");
        net.server.account.message(m.user, "中奖通知", "恭喜您中奖了");

        NotificationUI ui = Robolectric.setupActivity(NotificationUI.class);
        final ListView list = (ListView) ui.findViewById(R.id.lv_listview);
        // The test waits for 2 and not 3, which proves that the other member's message is left
        // out.
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("中奖通知", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        // The click shows the detail panel in the same activity instead of starting a new one.
        list.performItemClick(first, 0, 0);
        assertEquals(View.VISIBLE, ui.findViewById(R.id.tv_notification_details).getVisibility());
        assertEquals("恭喜您中奖了", text(ui, R.id.tv_context));

        // The read mark reaches the server asynchronously, so the member API is polled until one
        // unread message is left. Mine is built only after that.
        ServerRule.await(() -> m.ask("member&act=msg").contains("\"sysmsgnum\":1"));
        MainUI main = Member.mine();
        assertEquals("1", text(main, R.id.tv_notificty_count));
    }
}
