/*
 * Sends an image share through WxSender and inspects the request that WeChatApp records as
 * lastShare: the scene, the full image, and the thumbnail. NATIVE graphics mode makes bitmaps hold
 * real pixels, so PNG encoding and decoding round-trip sizes here. lastShare is cleared before
 * each send so that the result reflects only that send.
 */
package com.bramerel.wxshare.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.bramerel.wxshare.WeChatShareItem;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.Unit;
import wechat.WeChatApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WxSenderTest {

    @Test
    public void imageShareReachesWeChatWithTheImageAndAScaledThumbnail() throws Exception {
        Host host = Host.start(System.out);
        Activity activity = host.top();
        File file = new File(activity.getCacheDir(), "share.png");
        // A 600 by 400 source with a 3:2 ratio. The thumbnail checks below depend on these sizes.
        Bitmap made = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        made.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            made.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WeChatApp.lastShare = null;

        // Passing true selects the timeline scene checked below. send answers true once the share
        // is accepted.
        assertTrue(WxSender.Companion.getInstance().send(activity,
                WeChatShareItem.createImageShare(true, BitmapFactory.decodeFile(file.getPath()), file.getPath()), () -> Unit.INSTANCE));
        // Delivery to WeChat is asynchronous, so the pump gives it time to arrive before lastShare
        // is read.
        host.pump(500);

        SendMessageToWX.Req received = WeChatApp.lastShare;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, received.scene);
        byte[] image = ((WXImageObject) received.message.mediaObject).imageData;
        // The image goes out at its full width of 600.
        assertEquals(600, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        Bitmap thumb = BitmapFactory.decodeByteArray(received.message.thumbData, 0, received.message.thumbData.length);
        // The thumbnail is a quarter of each side, 600 × 400 down to 150 × 100, which keeps the
        // 3:2 ratio.
        assertEquals(150, thumb.getWidth());
        assertEquals(100, thumb.getHeight());
    }

    @Test
    public void shareWithNoImageFailsAndSendsNothing() {
        Host host = Host.start(System.out);
        WeChatApp.lastShare = null;

        // With no bitmap and an empty path, send answers false.
        assertFalse(WxSender.Companion.getInstance().send(host.top(), WeChatShareItem.createImageShare(false, null, ""), () -> Unit.INSTANCE));
        host.pump(200);
        // Even after a pump, nothing reached WeChat.
        assertNull(WeChatApp.lastShare);
    }
}
