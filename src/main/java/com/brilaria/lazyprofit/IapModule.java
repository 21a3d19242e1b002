/*
 * Keeps the single process-wide module object that owns the host's IapConfig, one VipDialogHelper
 * and one H5BridgeManager. Companion.init must run first, on the main thread: it creates the
 * instance once, then loads the saved VIP state and subscribes VipStateManager to its changes.
 * getModule and getConfig read that static instance and throw IllegalArgumentException while it is
 * missing, so every caller depends on init having run.
 */
package com.brilaria.lazyprofit;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Looper;

import androidx.annotation.MainThread;

public final class IapModule {

    public static final Companion Companion;
    /**
     * Written by setInstance; init only sets it while it is null, so later init calls keep the
     * first config.
     */
    public static IapModule instance;
    public IapConfig config;
    public VipDialogHelper vipDialogHelper;
    public H5BridgeManager webBridge;

    static {
        Companion = new Companion(null);
    }

    public static final IapConfig configOf(IapModule receiver$0) {
        return receiver$0.config;
    }

    public static final void setInstance(IapModule module) {
        instance = module;
    }

    public static final IapModule getInstance() {
        return instance;
    }

    public IapModule(IapConfig config) {
        this.config = config;
        this.vipDialogHelper = new VipDialogHelper();
        this.webBridge = new H5BridgeManager();
    }

    public IapModule(IapConfig config, DefaultConstructorMarker marker) {
        this(config);
    }

    public final VipDialogHelper getVipDialogHelper() {
        VipDialogHelper vipDialogHelper = this.vipDialogHelper;
        if (vipDialogHelper == null) {
            // The message is the string form of Unit, not a description of the problem.
            throw new IllegalArgumentException(Unit.INSTANCE.toString());
        }
        Intrinsics.checkNotNull(vipDialogHelper);
        return vipDialogHelper;
    }

    public final H5BridgeManager getWebBridge() {
        H5BridgeManager h5BridgeManager = this.webBridge;
        if (h5BridgeManager == null) {
            throw new IllegalArgumentException(Unit.INSTANCE.toString());
        }
        Intrinsics.checkNotNull(h5BridgeManager);
        return h5BridgeManager;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @MainThread
        public final void init(IapConfig iapConfig) {
            Intrinsics.checkNotNullParameter(iapConfig, "config");
            // Looper.myLooper() is null on a thread without a looper, so such threads fail this
            // check just as other looper threads do.
            if (!Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
                throw new RuntimeException("IAPModule 初始化没有在主进程调用");
            } else {
                if (IapModule.getInstance() == null) {
                    IapModule.setInstance(new IapModule(iapConfig, null));
                }
            }
            // These two calls run on every init that passes the thread check, even when an
            // instance already existed; restoring before registering means the loaded values do
            // not reach onStateChanged on the first init.
            VipStateManager.instance.restoreState();
            VipStateManager.instance.registerStateObserver();
        }

        public final IapModule getModule() {
            if (IapModule.getInstance() == null) {
                throw new IllegalArgumentException(Unit.INSTANCE.toString());
            }
            IapModule module = IapModule.getInstance();
            Intrinsics.checkNotNull(module);
            return module;
        }

        public final IapConfig getConfig() {
            IapModule instance = IapModule.getInstance();
            // Fails when init has not run or the stored config is null.
            if ((instance != null ? IapModule.configOf(instance) : null) == null) {
                throw new IllegalArgumentException("没有初始化IAPModule");
            }

            IapModule module = IapModule.getInstance();
            Intrinsics.checkNotNull(module);
            IapConfig iapConfig = IapModule.configOf(module);
            Intrinsics.checkNotNull(iapConfig);
            return iapConfig;
        }
    }
}
