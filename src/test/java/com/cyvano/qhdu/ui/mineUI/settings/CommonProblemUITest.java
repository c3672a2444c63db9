/*
 * Checks that the common-problems screen fills its list from the server. A question is added to
 * the server's store before the activity starts, and once the list has loaded, the title in the
 * last row must be that question.
 */
package com.cyvano.qhdu.ui.mineUI.settings;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonProblemUITest {
    @Rule
    public ServerRule net = new ServerRule();

    @Test
    public void listsTheServersQuestions() throws Exception {
        net.server.store.question("新问题？", "新回答。");
        CommonProblemUI ui = Robolectric.setupActivity(CommonProblemUI.class);
        final ListView list = (ListView) ui.findViewById(R.id.lv_listview);
        // The adapter fills asynchronously, so the test waits for a count of 4. The added question
        // is expected last, at position 3, after the three rows already in the store.
        ServerRule.await(() -> list.getAdapter().getCount() == 4);
        TextView title = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.tv_title);
        assertEquals("新问题？", title.getText().toString());
    }
}
