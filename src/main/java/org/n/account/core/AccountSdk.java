/*
 * Holds the account SDK's configuration in one static SdkConfig and exposes its fields through
 * static getters. A host builds the config with createConfig and the SdkConfig setters, then calls
 * start or init. That registers AccountPartApiImpl with AccountApiHolder, runs optional
 * third-party setup and reports an init event. Getters called before createConfig get a
 * context-less config whose object fields are null.
 */
package org.n.account.core;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Locale;

import org.n.account.core.login.ErrorCallback;
import org.n.account.core.login.LoginBase;
import org.n.account.core.login.LoginHandler;
import org.n.account.core.login.ResultCallback;
import org.n.account.core.login.LoginConfig;
import org.n.account.core.net.AccountReporter;
import org.n.account.core.net.CursorUtils;
import org.n.account.core.net.GlobalConfig;
import org.n.account.core.net.ReflectUtils;
import org.zenvenix.core.account.AccountApiHolder;

/**
 * Account SDK facade
 */
public class AccountSdk {
    static SdkConfig config;

    public static LoginConfig getSecretInfo() {
        return requireConfig().secretInfo;
    }

    /**
     * Returns the stored context itself when it is an Application, otherwise its application
     * context. It returns null when the config was made without a context, as requireConfig does.
     */
    public static Context getApplicationContext() {
        final Context cxt = requireConfig().context;
        if(cxt == null) {
            return null;
        } else if (cxt instanceof Application) {
            return requireConfig().context;
        }
        return requireConfig().context.getApplicationContext();

    }

    public static ResultCallback getStore() {
        return requireConfig().store;
    }

    /**
     * Lazily creates an empty config so the getters never dereference null. Once this has run,
     * createConfig sees a non-null config and ignores the context passed to it.
     */
    private static synchronized SdkConfig requireConfig() {
        if (config == null) {
            config = new SdkConfig(null);
        }
        return config;
    }

    public static ErrorCallback getReporter() {
        return requireConfig().reporter;
    }

    public static Locale getLocale() {
        return requireConfig().locale;
    }

    public static int getVersion() {
        return 1;
    }

    /** 0: logins come from the app's own screens, not from a web page. */
    public static int getWebFlag() {
        return 0;
    }
    public static boolean isEnabled() {
        return true;
    }

    /**
     * create the config instantiate only once
     */
    public static SdkConfig createConfig(Context context) {
        // Double-checked so only the first call creates the config; later calls get that same
        // instance back, whatever context they pass.
        if (config == null) {
            synchronized (AccountSdk.class) {
                if (config == null) {
                    config = new SdkConfig(context);
                }
            }
        }
        return config;
    }

    public static boolean isWindowTranslucent() {
        return requireConfig().windowTranslucent;
    }

    public static void init() throws Exception {
        if (config == null) {
            throw new Exception("config must not be null");
        }
        // The implementation gets the facade Sdk's context, not the one stored in the config.
        AccountApiHolder.init(new AccountPartApiImpl(org.zenvenix.facade.Sdk.getContext()));
        try {
            // The third-party SDK is reached by reflection only when login type 3 is enabled. Any
            // exception is swallowed so init continues to the report below.
            if (CursorUtils.isLoginTypeEnabled(3)) {
                ReflectUtils.invokeStatic("com.facebook.FacebookSdk",
                        "sdkInitialize", new Class<?>[]{Context.class},
                        getApplicationContext());
                ReflectUtils.invokeStaticNoArgs("com.facebook.FacebookSdk",
                        "fullyInitialize");
            }
        } catch (Exception ignore) {
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "init");
        bundle.putString("result_s", "success");
        // The reported event carries the host from GlobalConfig alongside fixed name and result
        // values.
        bundle.putString("url_s", GlobalConfig.getInstance(getApplicationContext()).getHost());
        AccountReporter.INSTANCE.track(bundle);
        // Only debuggable builds may prepare a login early, and only when CursorUtils agrees; the
        // handler is created with type 11.
        if (org.zenvenix.facade.Sdk.isDebuggable()) {
            if (CursorUtils.shouldPrepareLogin(getApplicationContext())) {
                LoginHandler loginHandler = LoginHandler.HandlerFactory.createHandler(getApplicationContext(), 11);
                loginHandler.prepareLogin(null);
            }
        }
    }

    public static String getTag() {
        return requireConfig().tag;
    }

    /**
     * Builder whose setters return this for chaining. Its package-private fields are read directly
     * by AccountSdk's getters, and start simply delegates to AccountSdk.init.
     */
    public static class SdkConfig {
        Context context;

        LoginConfig secretInfo;

        ErrorCallback reporter;

        ResultCallback store;

        String tag;

        boolean windowTranslucent = false;
        Locale locale = null;

        public SdkConfig(Context context) {
            this.context = context;
        }

        public SdkConfig setSecretInfo(LoginConfig secretInfo) {
            this.secretInfo = secretInfo;
            return this;
        }

        public SdkConfig setReporter(ErrorCallback reporter) {
            this.reporter = reporter;
            return this;
        }

        public SdkConfig setStore(ResultCallback store) {
            this.store = store;
            return this;
        }

        public SdkConfig setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public SdkConfig setCallback(LoginBase callback) {
            return this;
        }

        public SdkConfig setWindowTranslucent(boolean translucent) {
            return this;
        }

        public void start() throws Exception {
            AccountSdk.init();
        }

    }
}
