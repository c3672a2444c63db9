/*
 * Tests address management. It covers the AddressDetails list, the AddAddressUI form that the list
 * starts for adding, editing and deleting, and MakeSureAddress, which shows a win's default
 * address and lets another be chosen from the list. The list is one ActivityController kept in a
 * field, so each load after the first pauses and resumes that same activity to reload it. Screens
 * it starts are built from the intents Robolectric records. Regions are set by turning the wheels
 * of the city picker popup and then touching the area wheel so the choice is reported.
 */
package com.cyvano.qhdu.ui.mineUI.personaldata;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.Shopper;
import com.cyvano.qhdu.ui.mineUI.winprize.MakeSureAddress;
import com.cyvano.qhdu.ui.mineUI.winprize.WinningRecordDetails;
import com.cyvano.qhdu.views.wheelview.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopserver.Records;

import static com.cyvano.qhdu.ui.mineUI.Member.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressDetailsTest {
    @Rule
    public ServerRule net = new ServerRule();

    /**
     * Null until the first load in a test, and reused by every later load and by add and started.
     */
    private ActivityController<AddressDetails> list;

    /** Opens the list of addresses, or reloads it as coming back to it does, and waits for the server's count. */
    private ListView load(int count) throws Exception {
        // The first call builds and sets up the list. Later calls only pause and resume it, so the
        // same activity reloads and its started intents stay in one queue.
        list = list == null ? Robolectric.buildActivity(AddressDetails.class).setup() : list.pause().resume();
        final ListView lv = (ListView) list.get().findViewById(R.id.lv_listview);
        // The wait is for the exact count the server should now hold, e.g. 2 after two adds.
        ServerRule.await(() -> lv.getEmptyView() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    private String row(ListView lv, int position, int id) {
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    /** The screen that the click on the list started. */
    private AddAddressUI started() {
        // getNextStartedActivity removes the intent it returns, so each call takes the next screen
        // the list started, in order.
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        return Robolectric.buildActivity(AddAddressUI.class, next).setup().get();
    }

    private static void type(Activity ui, int id, String text) {
        ((EditText) ui.findViewById(id)).setText(text);
    }

    /** Picks a region in the city picker as a user turns its wheels (positions in area.json). */
    private static void pick(AddAddressUI ui, int province, int city, int area) {
        ui.findViewById(R.id.ll_hang03).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup is never attached to a window here, so it is measured 320 wide and laid out by
        // hand. This gives the wheels a height for the touch below.
        picker.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, 320, picker.getMeasuredHeight());
        ((WheelView) picker.findViewById(R.id.wv_province)).setCurrentItem(province);
        ((WheelView) picker.findViewById(R.id.wv_city)).setCurrentItem(city);
        WheelView wheel = (WheelView) picker.findViewById(R.id.wv_area);
        wheel.setCurrentItem(area);
        // a light touch on the wheel ends its scrolling, which tells the screen the region
        long now = SystemClock.uptimeMillis();
        // The touch starts at the wheel's middle and moves by the touch slop plus 2, just past
        // what counts as a drag.
        float y = wheel.getHeight() / 2f, slop = ViewConfiguration.get(ui).getScaledTouchSlop() + 2;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN is at y and both MOVE and UP are at y plus slop, all with the same time.
            MotionEvent e = MotionEvent.obtain(now, now, action, 10, action == MotionEvent.ACTION_DOWN ? y : y + slop, 0);
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
        // tv_ok closes the picker with the chosen region.
        picker.findViewById(R.id.tv_ok).performClick();
    }

    /**
     * Starts the add form from the list's tv_queding, fills every field, sets the default when
     * asked, saves, and waits for the form to finish. It does not reload the list, so callers call
     * load afterwards.
     */
    private void add(String name, int province, int city, int area, String details, boolean isDefault) throws Exception {
        list.get().findViewById(R.id.tv_queding).performClick();
        AddAddressUI ui = started();
        type(ui, R.id.et_consignees, name);
        type(ui, R.id.et_phoneNum, "13900000001");
        pick(ui, province, city, area);
        type(ui, R.id.et_address_details, details);
        // iv_switch toggles, so it is clicked once, and only for a default address.
        if (isDefault) ui.findViewById(R.id.iv_switch).performClick();
        ui.findViewById(R.id.tv_save).performClick();
        ServerRule.await(ui::isFinishing);
    }

    @Test
    public void addsTwoEditsOneAndDeletesOne() throws Exception {
        new Shopper(net.server, "甲", 0).signIn();
        ListView lv = load(0);
        // Province, city and area are wheel positions. (1,0,1) and (2,1,2) give the two regions
        // that the row texts below assert.
        add("张三", 1, 0, 1, "文三路 1 号", false);
        add("李四", 2, 1, 2, "科技园 2 号", true);
        lv = load(2);
        // Rows come back in the order they were added.
        assertEquals("浙江省杭州市西湖区文三路 1 号", row(lv, 0, R.id.tv_address_details));
        assertEquals("广东省深圳市南山区科技园 2 号", row(lv, 1, R.id.tv_address_details));
        // Only the second address, saved as default, shows tv_id_default.
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_id_default).getVisibility());
        assertEquals(View.VISIBLE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_id_default).getVisibility());

        // A click with a null view on row 1 opens the edit form, already filled with that address.
        lv.performItemClick(null, 1, 1);
        AddAddressUI edit = started();
        assertEquals("李四", ((EditText) edit.findViewById(R.id.et_consignees)).getText().toString());
        // Only the name changes. The region, the details and the default flag loaded into the form
        // must survive the save, as the assertions below check.
        type(edit, R.id.et_consignees, "李四四");
        edit.findViewById(R.id.tv_save).performClick();
        ServerRule.await(edit::isFinishing);
        // The reload may show the old name first, so the test waits for the edited one.
        final ListView edited = load(2);
        ServerRule.await(() -> row(edited, 1, R.id.tv_name).equals("李四四"));
        lv = edited;
        assertEquals("广东省深圳市南山区科技园 2 号", row(lv, 1, R.id.tv_address_details));
        assertEquals(View.VISIBLE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_id_default).getVisibility());

        // Deleting row 0 leaves the edited address as the only row.
        lv.performItemClick(null, 0, 0);
        AddAddressUI delete = started();
        delete.findViewById(R.id.tv_delect).performClick();
        ServerRule.await(delete::isFinishing);
        // The count goes from 2 to 1.
        lv = load(1);
        assertEquals("李四四", row(lv, 0, R.id.tv_name));
    }

    @Test
    public void aMissingFieldIsRefusedAsTheScreenChecks() throws Exception {
        Shopper me = new Shopper(net.server, "甲", 0).signIn();
        // The form is opened directly, with every field filled but the details.
        AddAddressUI ui = Robolectric.setupActivity(AddAddressUI.class);
        type(ui, R.id.et_consignees, "张三");
        type(ui, R.id.et_phoneNum, "13900000001");
        pick(ui, 1, 0, 1);
        // The click must fail on the screen with a toast and no reply to wait for. Afterwards the
        // server still has no default address for the user.
        ui.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
        assertNull(net.server.addresses.defaultAddress(me.user));
    }

    @Test
    public void makeSureAddressShowsTheDefaultAndConfirmsTheOneChosen() throws Exception {
        // wins.get(0) is read right after the buy, so the test relies on the zero countdown
        // settling the round at once.
        net.server.catalog.countdownMillis = 0;
        Shopper me = new Shopper(net.server, "甲", 50).signIn();
        me.buy(1, 20);
        final Records.Win win = net.server.catalog.records.wins.get(0);
        load(0);
        // Here the first address is the default, so it is the one MakeSureAddress shows first.
        add("张三", 1, 0, 1, "文三路 1 号", true);
        add("李四", 2, 1, 2, "科技园 2 号", false);

        // The win id is passed as a string, together with a name and an empty picture.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MakeSureAddress.class)
                .putExtra("id", String.valueOf(win.id)).putExtra("name", "奖品").putExtra("pic", "");
        final MakeSureAddress sure = Robolectric.buildActivity(MakeSureAddress.class, open).setup().get();
        ServerRule.await(() -> text(sure, R.id.tv_name).equals("张三"));
        assertEquals("浙江省杭州市西湖区文三路 1 号", text(sure, R.id.tv_address_details));

        sure.findViewById(R.id.rl_go_next).performClick();
        // The chooser is started for a result. The test builds it from that intent and clicks row
        // 1.
        ShadowActivity.IntentForResult choose = shadowOf(sure).getNextStartedActivityForResult();
        AddressDetails choice = Robolectric.buildActivity(AddressDetails.class, choose.intent).setup().get();
        final ListView lv = (ListView) choice.findViewById(R.id.lv_listview);
        ServerRule.await(() -> lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 1, 1);
        // The chooser's result code and intent are fed back by hand, because activities built
        // apart from each other are not linked.
        shadowOf(sure).receiveResult(choose.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        assertEquals("李四", text(sure, R.id.tv_name));

        // The chooser's start is cleared, so the await below sees only the start that confirming
        // makes.
        shadowOf(sure).clearNextStartedActivities();
        sure.findViewById(R.id.tv_confirm).performClick();
        ServerRule.await(() -> shadowOf(sure).peekNextStartedActivity() != null);
        assertEquals("确认地址成功", ShadowToast.getTextOfLatestToast());
        assertEquals(WinningRecordDetails.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
        // The server keeps the confirmed address both under the win id and on the win itself.
        Map<String, Object> confirmed = net.server.addresses.confirmedFor(String.valueOf(win.id));
        assertEquals("李四", confirmed.get("name"));
        assertEquals("李四", win.address.get("name"));
    }
}
