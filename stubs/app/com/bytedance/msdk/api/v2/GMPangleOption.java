// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, an ad service no registry serves): the members the app calls.
package com.bytedance.msdk.api.v2;

/** Options for the Pangle network; this stand-in needs none of them. */
public final class GMPangleOption {
    public static final class Builder {
        public Builder setIsPaid(boolean value) {
            return this;
        }

        public Builder setTitleBarTheme(int theme) {
            return this;
        }

        public Builder setAllowShowNotify(boolean value) {
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean value) {
            return this;
        }

        public Builder setIsUseTextureView(boolean value) {
            return this;
        }

        public Builder setNeedClearTaskReset(String... activities) {
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... types) {
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption();
        }
    }
}
