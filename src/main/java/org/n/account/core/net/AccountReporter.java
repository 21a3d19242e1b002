/*
 * Sends login analytics events. reportStart, reportSuccess and reportFailure each fill a Bundle
 * with name, type, action and result keys and pass it to track. track reads a sampling rate from
 * remote config and asks SamplingHelper whether to keep the event. Only then does it log the event
 * through a logger that is created on first use and shared through the singleton INSTANCE.
 */
package org.n.account.core.net;

import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.common.core.util.SamplingHelper;
import org.n.account.core.sync.Account;

public final class AccountReporter {
    public static final AccountReporter INSTANCE = new AccountReporter();
    /**
     * Static and created lazily by getAnalytics, so a single logger serves the whole process.
     */
    private static org.zenlatec.analytics.core.log.api.EventLogger analytics;

    private AccountReporter() {

    }

    private final boolean isNumeric(String value) {
        // Accepts only strings made entirely of digits. An empty string or a value such as "-2"
        // fails, which keeps the sampling rate at 1.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher isNum = pattern.matcher(value);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Synchronized so that concurrent first calls create the logger only once.
     */
    private final synchronized org.zenlatec.analytics.core.log.api.EventLogger getAnalytics() {
        if (analytics == null) {
            analytics = org.zenlatec.analytics.AnalyticsSdk.getLogger("ACCOUNT");
        }
        return analytics;
    }

    public final void reportFailure(int loginType, int errorCode, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "login");
        bundle.putString("type_s", getLoginTypeName(loginType));
        bundle.putString("action_s", "end");
        bundle.putString("result_s", "fail");
        bundle.putString("error_code_s", String.valueOf(errorCode));
        bundle.putString("error_msg_s", msg);
        track(bundle);
    }

    public final String getLoginTypeName(int loginType) {
        // 8 maps to phone and 9 to wechat; every other value, including unknown types, is reported
        // as anonymous.
        switch (loginType) {
            case 8:
                return "phone";
            case 9:
                return "wechat";
            default:
                return "anonymous";
        }
    }

    public final void track(Bundle bundle) {
        // The config value defaults to "1" when it is unset.
        String samplingRate = org.zenvenix.facade.Sdk.getStringConfig("oHWKO8h", "1");
        int rate = 1;
        // Non-numeric strings keep the rate at 1, while a digit string too large for an int makes
        // parseInt throw NumberFormatException.
        if (isNumeric(samplingRate)) {
            rate = Integer.parseInt(samplingRate);
        }
        boolean isAllow = SamplingHelper.shouldSample(org.zenvenix.facade.Sdk.getContext(), rate);
        if (isAllow) {
            org.zenlatec.analytics.core.log.api.EventLogger myAnalytics = getAnalytics();
            if (myAnalytics != null) {
                myAnalytics.logEvent(84058229, bundle);
            }
        }

    }

    /**
     * account must be non-null, because supaNo is read without a check.
     */
    public final void reportSuccess(int loginType, Account account) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "login");
        bundle.putString("type_s", getLoginTypeName(loginType));
        bundle.putString("action_s", "end");
        bundle.putString("result_s", "success");
        bundle.putString("supano_s", account.supaNo);
        track(bundle);
    }

    public final void reportStart(int loginType) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "login");
        bundle.putString("type_s", getLoginTypeName(loginType));
        bundle.putString("action_s", "start");
        track(bundle);
    }
}
