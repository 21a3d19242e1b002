/*
 * Supplies the zero-argument factory that instanceLazy runs once to create the single WxSender.
 */
package com.bramerel.wxshare.sender;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WxSenderInitializer extends Lambda<WxSender> implements Function0<WxSender> {
    public static final WxSenderInitializer INSTANCE = new WxSenderInitializer();

    @Override
    public final WxSender invoke() {
        return new WxSender(null);
    }

    WxSenderInitializer() {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
    }
}
