/*
 * Static entry point that forwards nearly all queries to the core provider held by Providers,
 * which initSdk and attachContext set to the SdkCore singleton. Event and config calls go instead
 * to optional handlers in Providers and quietly return a default or do nothing when none is
 * registered. Core getters therefore depend on one of those two setup calls having run first,
 * while isSdkReady reads SdkState rather than the provider.
 */
package org.zenvenix.facade;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.zenvenix.facade.core.SdkCore;
import org.zenvenix.facade.provider.Providers;
import org.zenvenix.facade.provider.SdkListener;
import org.zenvenix.facade.state.SdkState;
import org.zenvenix.facade.util.StreamUtils;

/**
 * 主工具类
 */
public class Sdk {
    /**
     * 初始化SDK
     */
	public static void initSdk(Application application, int appId, String appKey, boolean isDebug,
							   String channelId, int region, int platformId) {
		// Registering first means the core getters below resolve to the same singleton that init
		// configures.
		Providers.setCoreProvider(SdkCore.getInstance());
        SdkCore.getInstance().init(application, appId, appKey, isDebug, channelId, region, platformId);
	}

    /**
     * 事件回调
     */
	public static void forwardEvent(String eventName, int eventId, Bundle extra) {
		Providers.EventHandler eventHandler = Providers.getEventHandler();
		// Without a registered handler the event is dropped, with no error or queueing.
		if (eventHandler == null) {
			return;
		}

        eventHandler.forwardEvent(eventName, eventId, extra);
	}

    /**
     * @return SDK是否以准备就绪
     */
    public static boolean isSdkReady() {
        return SdkState.isReady();
    }

    /**
     * @return 是否处在测试模式
     */
    public static boolean isTestMode() {
        return Providers.getCoreProvider().isTestMode();
    }

    /**
     * @return 渠道ID
     */
    public static int getPlatformId() {
        return Providers.getCoreProvider().getPlatformId();
    }

    /**
     * @return userID
     */
    public static String getUserId() {
        return Providers.getCoreProvider().getUserId();
    }

    /**
     * @return sessionId
     */
    public static String getSessionId() {
        return Providers.getCoreProvider().getSessionId();
    }

    /**
     * 注册全局回调
     */
    public static void registerCallback(Providers.GlobalCallback callback) {
        Providers.registerCallback(callback);
    }

    /**
     * @return sdk开始时间
     */
    public static long getStartTime() {
        return Providers.getCoreProvider().getStartTime();
    }

    public static boolean isDebuggable() {
        return Providers.getCoreProvider().isDebuggable();
    }

    public static boolean isLoggingEnabled() {
        return Providers.getCoreProvider().isLoggingEnabled();
    }

    public static String getAppId() {
        return Providers.getCoreProvider().getAppId();
    }

    /**
     * Registers the core provider like initSdk, but only attaches a context, without app id, key
     * or region.
     */
    public static void attachContext(Context context) {
        Providers.setCoreProvider(SdkCore.getInstance());
        SdkCore.getInstance().attachContext(context);
    }

    public static int getLaunchCount() {
        return Providers.getCoreProvider().getLaunchCount();
    }

    public static List<String> getTags() {
        return Providers.getCoreProvider().getTags();
    }

    public static int getVersionCode() {
        return Providers.getCoreProvider().getVersionCode();
    }

    public static Application getApplication() {
        return Providers.getCoreProvider().getApplication();
    }

    public static String getVersionName() {
        return Providers.getCoreProvider().getVersionName();
    }

    public static String getRegion() {
        return Providers.getCoreProvider().getRegion();
    }

    public static String getStringConfig(String key, String defV) {
        Providers.ConfigSource configSource = Providers.getConfigSource();
        // Falls back to the caller's default when no config source is registered.
        if (configSource != null) {
            return configSource.getStringConfig(key, defV);
        }
        return defV;
    }

    public static void fetchData(ResultCallback callback, String... keys) {
        Providers.ConfigSource configSource = Providers.getConfigSource();
        // With no config source the callback is never invoked, so callers must not wait on it.
        if (configSource != null) {
            configSource.fetchData(callback, keys);
        }
    }

    public static long getCurrentTime() {
        return Providers.getCoreProvider().getCurrentTime();
    }

    public static Context getContext() {
        return Providers.getCoreProvider().getContext();
    }

    public static long getInstallTime() {
        return Providers.getCoreProvider().getInstallTime();
    }

    public static String getSdkVersion() {
        return Providers.getCoreProvider().getSdkVersion();
    }

    public static boolean isUpdateEnabled() {
        return Providers.getCoreProvider().isUpdateEnabled();
    }

    public static boolean isReleaseBuild() {
        return Providers.getCoreProvider().isReleaseBuild();
    }

    public static String getStringOrAsset(String fileName, String key, String defV) {
        Providers.ConfigSource configSource = Providers.getConfigSource();
        if (configSource != null) {
            return configSource.getStringOrAsset(fileName, key, defV);
        }
        // Fallback path: reads fileName from the app's assets as a Java properties file and
        // returns the value for key, e.g. a line "k=v" gives "v" for key "k"; a missing key, or an
        // IOException such as a missing file, leaves defV.
        String val = defV;
        InputStream is = null;
        try {
            is = getContext().getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(is);
            val = properties.getProperty(key, defV);
        } catch (IOException e) {
        } finally {
            // Closing goes through closeQuietly, which receives null when open failed.
            StreamUtils.closeQuietly(is);
        }
        return val;
    }

	public static void setEventCallback(EventListener callback, String... extraEvents) {
        Providers.ConfigSource configSource = Providers.getConfigSource();
        // As with fetchData, nothing is registered when no config source exists.
        if (configSource != null) {
            configSource.setEventCallback(callback, extraEvents);
        }
	}

    public static SdkListener getEventListener() {
        // Returns null in every case; no listener is looked up.
        return null;
    }

    public static String getChannelId() {
        return Providers.getCoreProvider().getChannelId();
    }

    public static long getLastActiveTime() {
        return Providers.getCoreProvider().getLastActiveTime();
    }

    /**
     * The phone-state prompt is not shown in test mode.
     */
    public static boolean isPermissionRequestEnabled() {
        // Derived solely from isTestMode, so it also needs the core provider to be set.
        return !isTestMode();
    }

    public static void setProductId(String productId) {
        // Writes the product id through setAppId on the core provider.
        Providers.getCoreProvider().setAppId(productId);
    }

    public static boolean isMainThread() {
        // Compares loopers; a thread without a looper gets null from myLooper and so yields false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Receives the result of fetchData when a config source handles it.
     */
    public interface ResultCallback {
		void onResult(String result);
	}

	/**
	 * Passed to setEventCallback; receives an event name with its string key-value parameters.
	 */
	public interface EventListener {
		void onEvent(String eventName, Map<String, String> eventValue);
	}
}
