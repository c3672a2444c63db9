/*
 * Tests the personal data screen and its edit screens. Each field is changed through a screen
 * started for a result, and the result is handed back by hand. The values are then read back both
 * from the screen and from Mine after reloading from the server. For the avatar, an album result
 * and then a crop result carrying a 37 by 37 blue bitmap are sent to the screen, and the test
 * waits until the server stores the picture. A second test tries to bind a phone already used by
 * another member.
 */
package com.cyvano.qhdu.ui.mineUI.personaldata;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.mineUI.Member;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.cyvano.qhdu.ui.mineUI.Member.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives real bitmaps, so the shown avatar's size and pixel colour can be
 * checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalDataUITest {
    @Rule
    public ServerRule net = new ServerRule();

    /**
     * Set by open and read by done, so the two must be called as a pair, with no other start for a
     * result in between.
     */
    private ShadowActivity.IntentForResult started;

    /** Opens the screen that the click starts for a result. */
    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        // The call removes the entry it returns, so each open takes the next start for a result
        // from the queue.
        started = shadowOf(from).getNextStartedActivityForResult();
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Waits until the screen has finished and hands its result back. */
    private void done(Activity from, final Activity ui) throws Exception {
        ServerRule.await(ui::isFinishing);
        // The child's result code and intent are delivered to the parent as the answer to the
        // stored request, because activities built apart are not linked.
        shadowOf(from).receiveResult(started.intent, shadowOf(ui).getResultCode(), shadowOf(ui).getResultIntent());
    }

    private static void type(Activity ui, int id, String text) {
        ((EditText) ui.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for a code and types the one the server sent. */
    private void phoneAndCode(Activity ui, String phone) throws Exception {
        type(ui, R.id.et_phoneNum, phone);
        ui.findViewById(R.id.tv_obtain).performClick();
        // The server records a code for the phone once the request arrives. The test waits for it
        // and types that same code.
        ServerRule.await(() -> net.server.account.smsCode(phone) != null);
        type(ui, R.id.et_yanzhengma, net.server.account.smsCode(phone));
    }

    /**
     * Returns -1 for anything but a bitmap drawable, so a wait on it keeps polling until a bitmap
     * is shown.
     */
    private static int width(Drawable d) {
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    @Test
    public void eachChangeIsSavedAndShowsOnMine() throws Exception {
        final Member m = new Member(net.server, "13800000001", "secret1", 0).signIn(net.server);
        Member.mine();
        PersonalDataUI ui = Robolectric.setupActivity(PersonalDataUI.class);
        assertEquals(m.user.nickname, text(ui, R.id.tv_nickname));

        // Each edit screen is saved and finished before the next one opens, which keeps the stored
        // request in step.
        Activity nick = open(ui, R.id.rl_go02, AlterNickNameUI.class);
        type(nick, R.id.et_edittext, "夺宝达人");
        nick.findViewById(R.id.tv_queding).performClick();
        done(ui, nick);
        // The payout account and the real name both use AlterWithDrawInfoUI, started from
        // different rows.
        Activity zfb = open(ui, R.id.rl_go05, AlterWithDrawInfoUI.class);
        type(zfb, R.id.et_edittext, "me@alipay.example");
        zfb.findViewById(R.id.tv_queding).performClick();
        done(ui, zfb);
        Activity real = open(ui, R.id.rl_go06, AlterWithDrawInfoUI.class);
        type(real, R.id.et_edittext, "张三");
        real.findViewById(R.id.tv_queding).performClick();
        done(ui, real);
        Activity phone = open(ui, R.id.rl_go03, AlterPhoneNumUI.class);
        phoneAndCode(phone, "13900000009");
        phone.findViewById(R.id.tv_queding).performClick();
        done(ui, phone);
        assertEquals("夺宝达人", text(ui, R.id.tv_nickname));
        assertEquals("me@alipay.example", text(ui, R.id.tv_bind_zfb));
        assertEquals("张三", text(ui, R.id.tv_bind_real_name));
        assertEquals("13900000009", text(ui, R.id.tv_phoneNum));

        // the avatar: a picture from the album, cropped
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ui.findViewById(R.id.rl_pic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_xiangce).performClick();
        ShadowActivity.IntentForResult album = shadowOf(ui).getNextStartedActivityForResult();
        // The album result carries only a content URI. The next start for a result is then the
        // crop, whose reply carries the bitmap in the data extra.
        shadowOf(ui).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/pic/1")));
        ShadowActivity.IntentForResult crop = shadowOf(ui).getNextStartedActivityForResult();
        // A solid blue square of 37 gives both a size and a colour that the image shown on Mine
        // can be matched against.
        Bitmap picked = Bitmap.createBitmap(37, 37, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        shadowOf(ui).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        // The upload is done once the server user's pic is no longer empty.
        ServerRule.await(() -> !m.user.pic.isEmpty());

        // mine and the screen read it all back from the server
        MainUI main = Member.mine();
        assertEquals("夺宝达人", text(main, R.id.tv_email));
        final ImageView pic = (ImageView) main.findViewById(R.id.iv_pic);
        // Waiting for width 37 makes sure the uploaded picture is shown and not some other
        // drawable.
        ServerRule.await(() -> width(pic.getDrawable()) == 37);
        // The centre pixel (18, 18) is sampled. The loose bounds of over 200 blue and under 50 red
        // allow for changes made by encoding.
        int shown = ((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(18, 18);
        assertTrue(Color.blue(shown) > 200 && Color.red(shown) < 50);
        // A new PersonalDataUI must read the same values back from the server.
        PersonalDataUI again = Robolectric.setupActivity(PersonalDataUI.class);
        assertEquals("13900000009", text(again, R.id.tv_phoneNum));
        assertEquals("me@alipay.example", text(again, R.id.tv_bind_zfb));
        assertEquals("张三", text(again, R.id.tv_bind_real_name));
    }

    @Test
    public void aPhoneTakenByAnotherUserIsNotBound() throws Exception {
        // Another member already owns 13900000009, so binding it must be refused.
        new Member(net.server, "13900000009", "secret2", 0);
        Member m = new Member(net.server, "13800000001", "secret1", 0).signIn(net.server);
        AlterPhoneNumUI ui = Robolectric.setupActivity(AlterPhoneNumUI.class);
        phoneAndCode(ui, "13900000009");
        // The toast history is cleared, so the await stops on the reply to this click.
        ShadowToast.reset();
        ui.findViewById(R.id.tv_queding).performClick();
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号已被绑定", ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
        // The screen stays open and the server keeps the old phone.
        assertEquals("13800000001", m.user.phone);
    }
}
