/*
 * Zero-argument function that, when invoked, reads a reminder title and message from RemoteConfig
 * and hands both to the wrapped two-string callback; VipDialogHelper.showTrialRemind passes it to
 * CyclePayChecker.
 */
package com.brilaria.lazyprofit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.dorravio.client.RemoteConfig;


public final class TrialRemindCallback extends Lambda implements Function0 {
    public final Function2<? super String, ? super String, Unit> onRemind;

    public TrialRemindCallback(Function2<? super String, ? super String, Unit> onRemind) {
        super(0);
        this.onRemind = onRemind;
    }
    @Override
    public Object invoke() {
        remind();
        return Unit.INSTANCE;
    }

    public final void remind() {
        String trialRemindTitle = RemoteConfig.getString("3HektwB", "试用VIP即将到期，今日开始扣费");
        // The same text serves as the default and again when getString still yields null, so
        // onRemind never receives a null title.
        if (trialRemindTitle == null) {
            trialRemindTitle = "试用VIP即将到期，今日开始扣费";
        }
        String trialRemindMsg = RemoteConfig.getString("YaIY6o3", "将为您开通88元VIP会员，如要取消可联系客服。");
        if (trialRemindMsg == null) {
            trialRemindMsg = "将为您开通88元VIP会员，如要取消可联系客服。";
        }
        this.onRemind.invoke(trialRemindTitle, trialRemindMsg);
    }
}
