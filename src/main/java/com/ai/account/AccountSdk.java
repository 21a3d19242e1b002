/*
 * Keeps the application context in a static field and configures and starts the account core when
 * start is called. initAccountSdk reads a base address from remote config and registers the WeChat
 * app id. It then builds a core config that carries the static LoginConfig, an error reporter, a
 * store, a callback and the base address as its tag, and starts it. Any exception while building
 * or starting that config is swallowed, so a failed start gives the caller no sign. start must run
 * before getContext, because getContext fails its not-null check while the context is unset.
 */
package com.ai.account;


import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.ai.account.ui.ThirdLoginActivity;
import com.ai.common.config.CommonConfig;
import com.ai.common.util.ToastUtil;

import org.dorravio.client.RemoteConfig;
import kotlin.jvm.internal.Intrinsics;

import org.n.account.core.login.LoginConfig;
import org.n.account.core.login.ErrorCallback;
import org.n.account.wechat.WeChatConfig;
import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.signature.SignatureHasher;

/**
 * 账号/登录SDK门面。<p>
 * 负责初始化账号SDK，并对外提供应用上下文。
 */
@SuppressLint("StaticFieldLeak")
public final class AccountSdk {

    /**
     * Single shared instance; the private constructor leaves this as the only way in.
     */
    public static final AccountSdk INSTANCE = new AccountSdk();

    /**
     * Set by start and read by getContext and by the LoginConfig signature; it stays null until
     * start runs.
     */
    private static Context appContext;
    private static String configKey = "OkzHr";

    private AccountSdk() {
    }

    /**
     * 初始化账号/登录SDK。
     * @param context 应用上下文
     * @param options 启动参数（未使用）
     */
    public final void start(Context context, CommonConfig options) {
        appContext = context;
        initAccountSdk();
    }

    private final void initAccountSdk() {

        // The second argument is the default given for configKey.
        String baseUrl = RemoteConfig.Companion.getStringConfig(configKey, "https://iap-api.example/");

        WeChatConfig.registerAppId(appContext, "YOUR_WECHAT_APP_ID");

        try {
            org.n.account.core.AccountSdk.SdkConfig sdkConfig = org.n.account.core.AccountSdk.createConfig(appContext);
            sdkConfig.setSecretInfo(accountConfig);
            sdkConfig.setReporter(new ErrorCallback() {
                @Override
                public void handleError(Context context, int errorCode, String description) {
                    // Codes 40005, 40012, 40602 and 40603 open the third-party login screen with
                    // the "error_token" source; every other code only shows its description as a
                    // toast.
                    switch (errorCode) {
                        case 40005:
                        case 40012:
                        case 40602:
                        case 40603:
                            ThirdLoginActivity.Companion.startActivity$default(ThirdLoginActivity.Companion, context, "error_token", null, false, null, 24, null);
                            break;
                        default:
                            ToastUtil.show(context, description);
                            break;
                    }
                }

            });
            sdkConfig.setWindowTranslucent(true);

            //设置自己的服务端域名
            sdkConfig.setTag(baseUrl);
            sdkConfig.setStore(new AccountStore());
            sdkConfig.setCallback(new AccountCallback());
            // Called after every setter, so the core starts with the complete config.
            sdkConfig.start();
        } catch (Exception e) {
            //ignore
        }
    }


    /**
     * 获取账号参数配置
     */
    private static final LoginConfig accountConfig = new LoginConfig() {
        @Override
        public String getHost() {
            return "https://account.example/v2/";
        }

        // Channel and region both fall back to null when the Sdk lookup throws; the channel lookup
        // prints the trace, the region lookup drops it.
        @Override
        public String getChannelId() {
            // 渠道ID
            try {
                return Sdk.getChannelId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public String getRegion() {
            try {
                return Sdk.getRegion();
            } catch (Exception e) {
                //
            }

            return null;
        }

        @Override
        public String getAppId() {
            // 应用ID
            return "YOUR_APP_ID";
        }

        @Override
        public String getSecret() {
            return null;
        }

        @Override
        public boolean isDebug() {
            return false;
        }

        @Override
        public String getSignature() {
            // Hashed from appContext on each call, so it depends on start having set the context
            // first.
            return SignatureHasher.hash(appContext);
        }

        @Override
        public Bundle getExtras() {
            return new Bundle();
        }

        @Override
        public int[] getRequestCodes() {
            return new int[]{8, 15, 9, 11};
        }
    };

    /**
     * 暴露上下文
     */
    public final Context getContext() {
        Context context = appContext;
        // Throws if start has not run yet, rather than handing back null.
        Intrinsics.checkNotNull(context);
        return context;
    }


}
