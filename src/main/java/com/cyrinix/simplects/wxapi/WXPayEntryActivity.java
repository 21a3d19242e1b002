package com.cyrinix.simplects.wxapi;

import com.brilaria.lazyprofit.activity.wx.BaseWXPayEntryActivity;

/**
 * Where the WeChat app sends its answer to a pay request (WeChat looks for <package>.wxapi.WXPayEntryActivity).
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
