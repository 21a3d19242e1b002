/*
 * Exposes the inherited WeChat auth behavior under this package's wxapi entry class.
 */
package com.cyrinix.simplects.wxapi;

import com.bramerel.wxshare.auth.WeChatAuthActivity;

public class WXEntryActivity extends WeChatAuthActivity {
}
