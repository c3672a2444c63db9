/*
 * A Robolectric test of the invite features on the mine tab. A signed-in Member's friend registers
 * through the invite parameter. The invite pop must then report one invited friend. Each share way
 * must send a URL ending in that parameter through the QQ, WeChat and Weibo share SDK classes, and
 * the QR code pop must hold a code that ZXing decodes to a matching URL. Native graphics mode
 * gives the bitmap real pixels to decode.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.MainUI;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest {
    @Rule
    public ServerRule net = new ServerRule();

    /**
     * Asserts the latest popup is showing before returning its content, so a share tap never goes
     * to a pop that was already dismissed.
     */
    private static View popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    /** Opens the invite pop from mine and shares through one way. */
    private static void share(MainUI main, int way) {
        main.findViewById(R.id.rl_content05).performClick();
        popup().findViewById(way).performClick();
        // Running the main looper lets share work posted by the click finish before the test reads
        // the recorded requests.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sharesTheInviteLinkAndItsQRCode() throws Exception {
        Member m = new Member(net.server, "13800000001", "secret1", 0).signIn(net.server);
        // Every share URL and the decoded QR text must end with this parameter built from the
        // user's id.
        String link = "other_token=" + m.user.id;
        // a friend registers through the invite link
        Member.request("mod=getcode&mobile=13800000002");
        // The code the server issued for the friend's phone is read back from the server, so
        // registration succeeds with the invite parameter attached.
        Member.request("mod=register&mobile=13800000002&passwd=secret2&" + link
                + "&code=" + net.server.account.smsCode("13800000002"));
        // These recorded lists are cleared so that index 0 below is the share this test made.
        Tencent.qqShares.clear();
        WXAPIFactory.sentReqs.clear();
        WeiboShareSDK.sentRequests.clear();

        MainUI main = Member.mine();
        main.findViewById(R.id.rl_content05).performClick();
        String shown = ((TextView) popup().findViewById(R.id.tv_show)).getText().toString();
        // Passing the text as the message shows the actual pop text when the check fails.
        assertTrue(shown, shown.startsWith("当前共邀请 1 位好友注册"));
        // The pop is closed so share() can open it again from the mine tab.
        popup().findViewById(R.id.tv_cancel).performClick();

        share(main, R.id.iv_qq_haoyou);
        assertTrue(Tencent.qqShares.get(0).getString("targetUrl").endsWith(link));
        share(main, R.id.iv_wx_haoyou);
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
        assertTrue(((WXWebpageObject) wx.message.mediaObject).webpageUrl.endsWith(link));
        share(main, R.id.iv_xl_share);
        assertTrue(((WebpageObject) WeiboShareSDK.sentRequests.get(0).message.mediaObject).actionUrl.endsWith(link));

        main.findViewById(R.id.rl_content09).performClick();
        Bitmap code = ((BitmapDrawable) ((ImageView) popup().findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // getPixels fills the array row by row as ARGB ints, which is the layout
        // RGBLuminanceSource reads.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // QRCodeReader throws NotFoundException when no code is found, so an unreadable bitmap
        // fails the test.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertTrue(decoded, decoded.endsWith(link) && decoded.contains("mod=recommend"));
    }
}
