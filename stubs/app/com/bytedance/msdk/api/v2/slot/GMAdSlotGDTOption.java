// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, an ad service no registry serves): the members the app calls.
package com.bytedance.msdk.api.v2.slot;

/** Options for the GDT network; this stand-in needs none of them. */
public final class GMAdSlotGDTOption {
    public static final class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
