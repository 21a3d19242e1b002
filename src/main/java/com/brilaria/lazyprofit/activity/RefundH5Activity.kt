/*
 * Hosts a refund web page in a WebView and bridges it to native order loading, refund submission
 * and clipboard copy. onBindingReady sets up views, then builds the JS bridge and the order loader
 * only when no "url" extra is supplied; with such an extra the page loads with jsBuilder and
 * orderService left null, so every bridge call and load request becomes a no-op. Page actions
 * reach handleJsAction, which posts each one to the UI thread. Loaded orders accumulate in the
 * shared orders list, which submitRefund searches by orderId and which is pushed back to the page
 * whole as a JSON string through callJsCustomAction events.
 */
package com.brilaria.lazyprofit.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.chaos.engine.js.builder.JSBuilder
import com.chaos.library.CallbackContext
import com.chaos.library.PluginResult
import com.google.gson.Gson
import com.brilaria.lazyprofit.R
import com.brilaria.lazyprofit.VipStateManager
import com.brilaria.lazyprofit.analytics.PayShowEvent
import com.brilaria.lazyprofit.analytics.PayClickEvent
import com.brilaria.lazyprofit.bean.VipOrder
import com.brilaria.lazyprofit.callback.VipOrderPayLoader
import com.brilaria.lazyprofit.config.HostConfig
import com.brilaria.lazyprofit.databinding.RefundBinding
import com.brilaria.lazyprofit.view.WhiteProgressBar
import com.brilaria.lazyprofit.vip.VipRefundLoader
import org.zenlatec.alexplugin.AlexChaosPlugin
import org.json.JSONObject
import org.zenvenix.facade.Sdk
import org.tercel.libexportedwebview.webview.BrowserCallback
import org.tercel.libexportedwebview.webview.TercelWebView

class RefundH5Activity : BaseBindingActivity<RefundBinding>() {

    private var jsBuilder: JSBuilder? = null
    private var titleBarLayout: RelativeLayout? = null
    private var progressBar: WhiteProgressBar? = null
    private var orderService: VipOrderPayLoader? = null
    private var loadingText: TextView? = null
    private var webView: TercelWebView? = null
    /**
     * Holds every page loaded so far, not just the latest one. It is emptied on a first-page load,
     * after a successful refund and on every back press.
     */
    private val orders: MutableList<VipOrder> by lazy { ArrayList() }
    /**
     * Defaults to the refund host and is replaced only by a non-empty "url" intent extra.
     */
    private var url: String = HostConfig.INSTANCE.getRefundHost()

    /**
     * 退款
     */
    private fun submitRefund(json: JSONObject) {
        // getJSONObject throws if "params" is absent. The opt getters yield "" for a missing
        // string and 0 for a missing reason.
        val paramJo = json.getJSONObject("params")
        val orderId = paramJo.optString("orderId")

        val userName = paramJo.optString("userName")
        val phone = paramJo.optString("phone")
        val reason = paramJo.optInt("reason")
        val productName = paramJo.optString("productName")
        // 这里就是一个补充的文本
        val suggest = paramJo.optString("suggest")

        // Only orders already loaded into the list can be refunded. An orderId not found there,
        // for example after a back press cleared the list, shows the network-error toast and sends
        // nothing.
        val order = orders.firstOrNull {
            it.orderId == orderId
        }

        if (order != null) {
            PayClickEvent().apply {
                flag = "退款按钮"
                // A price that does not parse as a number reports a null amount.
                amount = order.price.toDoubleOrNull()
            }.toReportable().report()

            // The loader's callback is not assumed to run on the main thread, so the toasts are
            // posted through runOnUiThread. The page is told the boolean outcome whether the
            // refund succeeded or failed.
            orderService?.refund(order, userName, phone, productName, reason, suggest) { isSuccess, msg ->
                runOnUiThread {
                    if (isSuccess) {
                        VipStateManager.instance.refreshState()
                        Toast.makeText(this@RefundH5Activity, "提交成功！", Toast.LENGTH_LONG).show()
                        // After a success the list is empty, so a further submit fails the lookup
                        // until the page reloads the list with init_success_task.
                        orders.clear()
                    } else {
                        showNetworkError()
                    }
                }
                jsBuilder?.callJsCustomAction("action_to_js_refund_state", JSONObject().put("refund", isSuccess), ::ignoreResult)
            }
        } else {
            runOnUiThread {
                showNetworkError()
            }
        }
    }

    private fun setupWebView() {
        webView?.setBrowserCallback(RefundWebClient(this))
        val websetting: WebSettings? = webView?.settings
        websetting?.mediaPlaybackRequiresUserGesture = false //自动加载video：true为手动   false为自动
    }

    inner class RefundWebClient(val context: Context) : BrowserCallback() {
        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            // Keeps the spinner and loading text up for 1000 ms after the page finishes before
            // hiding them.
            progressBar?.postDelayed({
                resetLoadingViews()
            }, 1000)
        }

        override fun onPageStarted(webview: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(webview, url, favicon)
            progressBar?.show()
            loadingText?.setVisibility(View.VISIBLE)
        }

        override fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean {
            return super.shouldOverrideUrlLoading(webview, url)
        }

        fun resetLoadingViews() {
            progressBar?.hide()
            loadingText?.setVisibility(View.GONE)
        }
    }

    private fun navigateBack() {
        onBackPressed()
    }

    private fun showNetworkError() {
        Toast.makeText(this@RefundH5Activity, Sdk.getContext().getString(R.string.cm_vip_net_not_ok), Toast.LENGTH_LONG)
            .show()
    }

    /**
     * The back listener is attached even though the title bar that holds it is hidden below.
     */
    private fun initViews() {
        webView = findViewById(R.id.lite_browser_view)
        val textView: TextView? = findViewById(R.id.titlebar_text)
        titleBarLayout = findViewById(R.id.title_bar_layout)
        progressBar = findViewById(R.id.circle_progress_bar)
        loadingText = findViewById(R.id.tv_loading)

        findViewById<View>(R.id.titlebar_left)?.setOnClickListener {
            navigateBack()
        }

        titleBarLayout?.visibility = View.GONE
    }


    private fun initJsBridge() {
        // The builder is stored in the field first so that loaders and refund callbacks can push
        // events to the page through it.
        val jsBuilder = JSBuilder().also { this.jsBuilder = it }

        val liteBrowserView = webView
        jsBuilder.apply {
            setWebView(liteBrowserView)
            setActivity(this@RefundH5Activity)
            setWebViewClient(liteBrowserView?.tercelWebViewCient)
            setWebViewChrome(liteBrowserView?.tercelWebChromeClient)
            // Custom actions raised by the "Alex" plugin are routed to handleJsAction.
            registerChaosPlugIn("Alex", AlexChaosPlugin::class.java)
                    .addCustomActionListener { action, jsonObj, callbackContext ->
                handleJsAction(action, jsonObj, callbackContext)
            }.buider()
        }
    }

    /**
     * Each recognised action is posted to the UI thread, so the OK result below is sent before the
     * posted work has run. Unrecognised or null actions do nothing but are still acknowledged.
     */
    private fun handleJsAction(
            action: String?,
            jsonObj: JSONObject,
            callbackContext: CallbackContext?
    ): String {
        when (action) {
            "js_submit" -> runOnUiThread { submitRefund(jsonObj) }

            "init_success_task" -> {
                runOnUiThread { loadInitialOrders() }
            }

            "on_loadmore" -> {
                runOnUiThread { loadMoreOrders() }
            }

            "copywrite" -> {
                runOnUiThread { copyOrderIdTask(jsonObj) }
            }

            "on_back" -> {
                runOnUiThread { navigateBack() }
            }
        }
        val result = PluginResult(PluginResult.Status.OK, "callback result")
        if (null != callbackContext) {
            callbackContext.sendPluginResult(result)
        }
        return "sync result js use promise read"
    }

    /**
     * Discards whatever the page returns from a pushed event.
     */
    private fun ignoreResult(it: String) {}

    private fun loadInitialOrders() {
        // Clearing first keeps a repeated init from duplicating entries. If the first page holds
        // 10 orders and a later page holds 5, the page receives lists of 10 and then 15.
        orders.clear()

        orderService?.let {
            it.loadFirstPage({ pageData ->
                orders.addAll(pageData.dataList)
                val orderListJson = Gson().toJson(orders)
                jsBuilder?.callJsCustomAction("action_to_js_order_list", JSONObject().put("orderList", orderListJson), ::ignoreResult)
                // An empty first page still sends an empty list to the page before the toast is
                // shown.
                if (pageData.dataList.isEmpty()) {
                    runOnUiThread {
                        Toast.makeText(this@RefundH5Activity, "没有更多记录了", Toast.LENGTH_LONG).show()
                    }
                }
            }, { error ->
                Toast.makeText(this@RefundH5Activity, error, Toast.LENGTH_LONG).show()
            })
        }
        // Runs as soon as the request is started, without waiting for the first page to arrive.
        sendAppName()
    }

    private fun loadMoreOrders() {
        orderService?.let {
            // Appends to whatever is already in the list; the whole accumulated list is sent to
            // the page again each time.
            it.loadNextPage({ pageData ->
                orders.addAll(pageData.dataList)
                val orderListJson = Gson().toJson(orders)
                jsBuilder?.callJsCustomAction("action_to_js_order_list", JSONObject().put("orderList", orderListJson), ::ignoreResult)
                if (pageData.dataList.isEmpty()) {
                    runOnUiThread {
                        Toast.makeText(this@RefundH5Activity, Sdk.getContext().getString(R.string.cm_vip_order_no_more), Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }, { error ->
                Toast.makeText(this@RefundH5Activity, error, Toast.LENGTH_LONG).show()
            })
        }
    }

    private fun copyOrderId(context: Context, orderId: String) {
        val clipboardManager = context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is "id" and the clip text is the order id as received from the page.
        val clipData = ClipData.newPlainText("id", orderId)
        clipboardManager.setPrimaryClip(clipData)

        Toast.makeText(this, Sdk.getContext().getString(R.string.cm_vip_order_copy_success), Toast.LENGTH_LONG).show()
    }

    private fun copyOrderIdTask(json: JSONObject) {
        // Throws if "params" is absent, like submitRefund does.
        val orderId = json.getJSONObject("params").optString("orderId")
        copyOrderId(this, orderId)
    }

    private fun sendAppName() {
        jsBuilder?.callJsCustomAction("action_to_js_app_name", JSONObject().put("app_name", resources.getString(R.string.app_name)), ::ignoreResult)
    }

    override fun inflateBinding(inflater: LayoutInflater): RefundBinding {
        return RefundBinding.inflate(inflater)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onBindingReady(binding: RefundBinding, savedInstanceState: Bundle?) {
        initViews()
        setupWebView()

        // A missing extra is treated the same as an empty one.
        val urlStr = intent.extras?.getString("url") ?: ""

        // Only the default refund host gets the bridge and the loader.
        if (urlStr.isEmpty()) {
            initJsBridge()
            orderService = VipRefundLoader()

        } else {
            url = urlStr
        }

        webView?.loadUrl(url)

        PayShowEvent().apply {
            name = "退款页面"
        }.toReportable().report()
    }

    override fun onBackPressed() {
        // Cleared even when the back press only moves back through web history, so later submits
        // need the list reloaded.
        orders.clear()

        // Web history is walked back first; the activity finishes only when the WebView has none
        // left.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            this@RefundH5Activity.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the field turns any late callJsCustomAction from a pending load or refund
        // callback into a no-op.
        jsBuilder?.let {
            it.destroy()
            jsBuilder = null
        }
        webView?.release()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the WebView so the page stops its activity while the screen is
        // hidden.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the WebView that onPause paused.
        webView?.onResume()
    }
}
