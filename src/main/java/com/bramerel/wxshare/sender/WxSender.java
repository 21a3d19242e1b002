/*
 * Turns a WeChatShareItem into a WeChat SDK send request and posts it. send registers the app id
 * read from resources and checks that WeChat is installed. buildMessage then dispatches on the
 * bundle's share type to a fill method, which sets the media object, thumbnail and a timestamped
 * transaction id on the shared request and message. A fill failure makes buildMessage return null
 * and send return false. One instance is created lazily and reached through Companion.getInstance.
 */
package com.bramerel.wxshare.sender;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bramerel.wxshare.ShareUtils;
import com.bramerel.wxshare.WeChatShareItem;
import com.cyrinix.simplects.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WxSender {
    public static final Companion Companion = new Companion(null);

    private WxSender() {
    }

    private final WXMediaMessage buildMessage(final SendMessageToWX.Req req, Bundle extras) {
        final WXMediaMessage outMsg = new WXMediaMessage();
        // A missing key reads as 0, which falls to the default branch like any value other than 2,
        // 3 or 6.
        final int shareType = extras.getInt("key_wx_share_type");
        boolean failed;

        switch (shareType) {
            case 2:
                failed = !this.fillTextMessage(req, outMsg, extras);
                break;
            case 3:
                failed = !this.fillImageMessage(req, outMsg, extras);
                break;
            case 6:
                failed = !this.fillWebpageMessage(req, outMsg, extras);
                break;
            default:
                failed = true;
        }

        // Null tells send to return false without issuing the request.
        return !failed ? outMsg : null;
    }

    private final boolean fillTextMessage(final SendMessageToWX.Req req, final WXMediaMessage outMsg, Bundle extras) {
        // Succeeds even when the text key is absent.
        String text = extras.getString("key_wx_text");
        WXTextObject mediaObject = new WXTextObject();
        mediaObject.text = text;
        outMsg.mediaObject = mediaObject;
        outMsg.description = text;
        req.transaction = ShareUtils.instance.appendTimestamp("text");
        return true;
    }

    private final boolean fillWebpageMessage(final SendMessageToWX.Req req, final WXMediaMessage outMsg, Bundle extras) {
        Bitmap thumb = extras.getParcelable("key_wx_bitmap");
        // A webpage share needs a thumbnail; without one the whole send is abandoned.
        if (thumb == null) {
            return false;
        } else {
            String webUrl = extras.getString("key_wx_web_url");
            String titleStr = extras.getString("key_wx_title");
            String descStr = extras.getString("key_wx_summary");

            WXWebpageObject mediaObject = new WXWebpageObject();
            mediaObject.webpageUrl = webUrl;
            outMsg.title = titleStr;
            outMsg.description = descStr;
            // The 128-byte limit is approached through JPEG quality steps, and the thumbnail can
            // still end up larger.
            outMsg.thumbData = ShareUtils.instance.compressToSize(thumb, 128);
            outMsg.mediaObject = mediaObject;
            req.transaction = ShareUtils.instance.appendTimestamp("webpage");
            return true;
        }
    }

    private final boolean fillImageMessage(final SendMessageToWX.Req req, final WXMediaMessage outMsg, Bundle extras) {
        Bitmap bitmap = extras.getParcelable("key_wx_bitmap");
        String bitmapPath = extras.getString("key_wx_bitmap_path");
        // An in-memory bitmap takes precedence over the path. Its thumbnail keeps the aspect
        // ratio: 600x400 gives 150x100, and Math.max keeps a 1000x5 image at height 1 instead of
        // 0.
        if (bitmap != null) {
            outMsg.mediaObject = new WXImageObject(bitmap);
            // The thumbnail is scaled to 150 px wide first, so it stays within WeChat's thumb size.
            outMsg.thumbData = ShareUtils.instance.compressToSize(Bitmap.createScaledBitmap(bitmap, 150, Math.max(1, 150 * bitmap.getHeight() / bitmap.getWidth()), true), 128);
        } else if (bitmapPath != null && (bitmapPath.length() > 0 ? 1 : 0) == 1) {
            WXImageObject mediaObject = new WXImageObject();
            mediaObject.imagePath = bitmapPath;
            outMsg.mediaObject = mediaObject;
        } else {
            // Neither a bitmap nor a non-empty path: nothing to share.
            return false;
        }

        req.transaction = ShareUtils.instance.appendTimestamp("img");
        return true;
    }

    public boolean send(Context context, WeChatShareItem item, Function0<Unit> failedCallback) {
        // The same app id resource is used both to create the API object and to register it before
        // any request is sent.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id), true);
        wxapi.registerApp(context.getString(R.string.wechat_app_id));
        // The callback runs only when WeChat is missing and a callback was given, and send then
        // returns false.
        if (!wxapi.isWXAppInstalled() && failedCallback != null) {
            failedCallback.invoke();
            return false;
        } else {
            // scene 1 shares to the timeline, 0 to a chat
            int scene = item.getType() == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The fill methods write req.transaction, so the request has to exist before the
            // message is built.
            req.message = this.buildMessage(req, item.getExtras());
            if (req.message == null) {
                return false;
            } else {
                req.scene = scene;
                return wxapi.sendReq(req);
            }
        }
    }

    public void sendWithoutCallback(Context context, WeChatShareItem item) {
        // Passes a null callback, which send never invokes.
        this.send(context, item, null);
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    /**
     * Kotlin's lazy with its default mode builds the instance once, on the first getValue,
     * synchronized across threads.
     */
    private static final Lazy<WxSender> instanceLazy = LazyKt.lazy(WxSenderInitializer.INSTANCE);

    public WxSender(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        private Companion() {
        }

        public final WxSender getInstance() {
            // Every call returns the same instance held by instanceLazy.
            return (WxSender) WxSender.getInstanceLazy().getValue();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
