/*
 * Supplies the empty ArrayList behind AttributionManager's lazy callback list. Its invoke is
 * called once, through kotlin.Lazy, and the resulting list is shared for the life of the process.
 */
package com.ai.aigc_avatars.iap;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CallbackListFactory extends Lambda<List<Function1<? super AttributionManager.AttributionState, ? extends Unit>>> implements Function0<List<Function1<? super AttributionManager.AttributionState, ? extends Unit>>> {
    public static final CallbackListFactory INSTANCE = new CallbackListFactory();

    @Override
    public final List<Function1<? super AttributionManager.AttributionState, ? extends Unit>> invoke() {
        return new ArrayList<>();
    }

    CallbackListFactory() {
        // Arity 0 matches Function0: invoke takes no arguments.
        super(0);
    }
}
