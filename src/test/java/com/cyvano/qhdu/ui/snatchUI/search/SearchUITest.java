/*
 * Drives search end to end: type words into SearchUI, tap the search image, and build the
 * SearchDetailUI from the intent that tap started. One query matches two goods, which are checked
 * row by row. The other matches nothing and must show the empty block under an apology title.
 */
package com.cyvano.qhdu.ui.snatchUI.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchUITest {
    @Rule
    public ServerRule net = new ServerRule();

    /**
     * Each call sets up a new SearchUI and returns a SearchDetailUI built from the intent the
     * click started, so the two searches below share no screen.
     */
    private static SearchDetailUI search(String words) {
        SearchUI ui = Robolectric.setupActivity(SearchUI.class);
        ((EditText) ui.findViewById(R.id.iv_search_editText)).setText(words);
        ui.findViewById(R.id.iv_search_searchImag).performClick();
        Intent next = shadowOf(ui).getNextStartedActivity();
        return Robolectric.buildActivity(SearchDetailUI.class, next).setup().get();
    }

    @Test
    public void findsTheGoodsWhoseNameHoldsTheWordsOrShowsTheEmptyState() throws Exception {
        SearchDetailUI found = search("手");
        final ListView list = (ListView) found.findViewById(R.id.lv_listview);
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("小米手环", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("华为手机", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title)).getText().toString());

        SearchDetailUI none = search("冰箱");
        final TextView title = (TextView) none.findViewById(R.id.tv_title);
        // The empty state is recognised by the title's prefix, and ll_empty is checked only after
        // that text appears.
        ServerRule.await(() -> title.getText().toString().startsWith("很抱歉"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_empty).getVisibility());
    }
}
