/*
 * Builds the JS bridge for one WebView in a fixed order. Setters collect the WebView, activity,
 * clients, plugin classes and a fallback listener. buider then makes the engine and queue, creates
 * every plugin and exposes Bridge, and destroy tears it down. Bridge.exec, called from the page,
 * routes each call to a plugin by name or else to the listener, answering through a
 * CallbackContext on the shared queue. queue is the shared state: it is null before buider and
 * after destroy, and every path that sends checks it first.
 */
package com.chaos.engine.js.builder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chaos.engine.js.JsEngine;
import com.chaos.engine.js.bridge.MessageBridge;
import com.chaos.library.CallbackContext;
import com.chaos.library.ChaosPlugin;
import com.chaos.library.NativeToEngineQueue;
import com.chaos.library.NotifyMessage;
import com.chaos.library.PluginResult;
import com.chaos.library.engine.ChaosEngine;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets up the JS bridge of one WebView page. The page's script calls
 * chaos.exec(plugin, action, callbackId, argsJson) (the "chaos" JavaScript interface); an action
 * for no registered plugin goes to the custom-action listener. Answers come back through
 * MessageBridge as chaos.callbackFromNative(...), notifications as chaos.onNativeNotify(...).
 */
public class JSBuilder {
    private WebView webView;
    private Activity activity;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    /**
     * Holds registered classes by name in insertion order. Registering a name again replaces its
     * class but keeps the name's first position.
     */
    private final Map<String, Class<? extends ChaosPlugin>> pluginClasses = new LinkedHashMap<>();
    /**
     * Filled only by buider, with one instance per registered name, and read by exec and
     * plugins().
     */
    private final Map<String, ChaosPlugin> plugins = new LinkedHashMap<>();
    /**
     * Only the last listener set is kept. It receives the action and parsed arguments, but not the
     * plugin name.
     */
    private Function3<? super String, ? super JSONObject, ? super CallbackContext, String> customActionListener;
    private NativeToEngineQueue queue;

    public JSBuilder setWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    public JSBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public JSBuilder setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        return this;
    }

    public JSBuilder setWebViewChrome(WebChromeClient client) {
        this.webChromeClient = client;
        return this;
    }

    /**
     * Only classes registered before buider get an instance. Later ones are stored but never built
     * unless buider runs again.
     */
    public JSBuilder registerChaosPlugIn(String name, Class<? extends ChaosPlugin> type) {
        pluginClasses.put(name, type);
        return this;
    }

    public JSBuilder addCustomActionListener(Function3<? super String, ? super JSONObject, ? super CallbackContext, String> listener) {
        this.customActionListener = listener;
        return this;
    }

    /**
     * setWebView must be called first, since the WebView is configured directly. activity goes to
     * the engine and to each plugin as its Context. Calling this again creates a new queue and new
     * plugin instances that replace the old ones under the same names.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public JSBuilder buider() {
        ChaosEngine engine = new JsEngine(webView, activity);
        queue = new NativeToEngineQueue(engine, new MessageBridge());
        for (Map.Entry<String, Class<? extends ChaosPlugin>> entry : pluginClasses.entrySet()) {
            try {
                // Each plugin class needs a public constructor taking (Context, ChaosEngine). A
                // class without one stops buider with an IllegalArgumentException before the
                // WebView is touched, although queue has already been set.
                plugins.put(entry.getKey(), entry.getValue().getConstructor(android.content.Context.class, ChaosEngine.class).newInstance(activity, engine));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("plugin " + entry.getKey() + " can't be made", e);
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Clients are installed only when given, so a WebView keeps any client it already has.
        if (webViewClient != null) webView.setWebViewClient(webViewClient);
        if (webChromeClient != null) webView.setWebChromeClient(webChromeClient);
        // chaos is the name the page's script calls, and destroy removes the same name.
        webView.addJavascriptInterface(new Bridge(), "chaos");
        return this;
    }

    /**
     * Sends the page a notification (action and data). The page's answer is not read back, so
     * onResult is not called.
     */
    public void callJsCustomAction(String action, JSONObject data, Function1<? super String, Unit> onResult) {
        // Before buider or after destroy, the notification is dropped without error.
        if (queue != null) queue.addNotify(new NotifyMessage(action, data));
    }

    /**
     * After this, exec returns null for every call and plugins() answers [], but the WebView
     * itself is not destroyed.
     */
    public void destroy() {
        if (webView != null) webView.removeJavascriptInterface("chaos");
        plugins.clear();
        queue = null;
    }

    /** What the page's script sees as window.chaos. */
    public final class Bridge {
        @JavascriptInterface
        public String exec(String plugin, String action, String callbackId, String args) {
            // Read once into a local, so a destroy on another thread can't null it between the
            // check and its use. @JavascriptInterface methods are called off the UI thread.
            NativeToEngineQueue current = queue;
            if (current == null) return null;
            CallbackContext callbackContext = new CallbackContext(callbackId, current);
            try {
                // Null or empty args become {}. Text that isn't a JSON object throws
                // JSONException, which is answered below as an error.
                JSONObject json = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
                ChaosPlugin target = plugin == null ? null : plugins.get(plugin);
                // A plugin's return value goes straight back to the script as exec's result. Any
                // later answer goes through callbackContext.
                if (target != null) return target.exec(action, json, callbackContext);
                if (customActionListener != null) return customActionListener.invoke(action, json, callbackContext);
                // With neither a plugin nor a listener, the script gets an error: for plugin
                // "share" the message is "no plugin share".
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "no plugin " + plugin));
            } catch (JSONException e) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
            }
            // Error paths return null, so the error reaches the page only through the callback id.
            return null;
        }

        /** The names of the page's plugins, in the order they were registered. */
        @JavascriptInterface
        public String plugins() {
            // Lists instantiated plugins, not registered classes: for example ["share","pay"]
            // after buider, and [] before it or after destroy.
            return new JSONArray(plugins.keySet()).toString();
        }
    }
}
