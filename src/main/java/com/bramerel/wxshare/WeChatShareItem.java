/*
 * Packages a share request as a scene flag plus a Bundle of keyed values that WxSender reads back.
 * The only factory builds an image share. The put helpers skip the write when the bundle is null
 * or the key is empty.
 */
package com.bramerel.wxshare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

public class WeChatShareItem {

    private final int type;
    private final Bundle extras;

    private WeChatShareItem(int type) {
        this.type = type;
        this.extras = new Bundle();
    }

    protected static void putBitmap(Bundle extras, String key, Bitmap data) {
        // Only bundle and key are checked, so a null bitmap is still written under the key.
        if (extras != null && !TextUtils.isEmpty(key)) {
            extras.putParcelable(key, data);
        }
    }

    protected static void putString(Bundle extras, String key, String data) {
        // Null or empty strings are not stored, so a reader finds nothing under that key.
        if (extras != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(data)) {
            extras.putString(key, data);
        }
    }

    protected static void putInt(Bundle extras, String key, int data) {
        if (extras != null && !TextUtils.isEmpty(key)) {
            extras.putInt(key, data);
        }
    }


    public static WeChatShareItem createImageShare(boolean share2TimeLine, Bitmap bitmap, String filePath) {
        // Type 1 makes WxSender post to the timeline and 0 to a chat; share type 3 selects its
        // image branch.
        WeChatShareItem weChatShareItem = new WeChatShareItem(share2TimeLine ? 1 : 0);
        putInt(weChatShareItem.extras, "key_wx_share_type", 3);
        putString(weChatShareItem.extras, "key_wx_bitmap_path", filePath);
        putBitmap(weChatShareItem.extras, "key_wx_bitmap", bitmap);
        return weChatShareItem;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getType() {
        return type;
    }
}
