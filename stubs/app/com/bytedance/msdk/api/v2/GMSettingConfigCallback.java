// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, an ad service no registry serves): the members the app calls.
package com.bytedance.msdk.api.v2;

/** Told once the ad config has arrived after initialize. */
public interface GMSettingConfigCallback {
    void configLoad();
}
