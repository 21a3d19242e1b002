// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, an ad service no registry serves): the members the app calls.
package com.bytedance.msdk.api.v2;

/** The bid of the network that fills an ad. */
public final class GMAdEcpmInfo {
    private final String preEcpm, adNetworkRitId, adnName;

    public GMAdEcpmInfo(String preEcpm, String adNetworkRitId, String adnName) {
        this.preEcpm = preEcpm;
        this.adNetworkRitId = adNetworkRitId;
        this.adnName = adnName;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getAdnName() {
        return adnName;
    }
}
