/*
 * Shows a toolbar with a close button above a WebView that loads the "url" extra, and is launched
 * through the companion start method. onBindingReady sets the status bar, then the toolbar, then
 * the WebView. The WebViewClient shows the empty view's loading state when a page starts and hides
 * it shortly after it finishes. The WebChromeClient redirects new-window navigations into the same
 * WebView. Back walks the page history before leaving, and onDestroy tears the WebView down before
 * the activity's own teardown.
 */
package com.brilaria.lazyprofit.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient
import com.brilaria.lazyprofit.databinding.BaseWebActivityBinding
import com.brilaria.lazyprofit.util.ClientUtils

class WebActivity : BaseBindingActivity<BaseWebActivityBinding>() {
    /**
     * Nothing is needed before binding; all intent extras are read in onBindingReady.
     */
    override fun initData(bundle: Bundle?) {
    }

    override fun inflateBinding(inflater: LayoutInflater): BaseWebActivityBinding =
        BaseWebActivityBinding.inflate(inflater)

    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    override fun onBindingReady(binding: BaseWebActivityBinding, bundle: Bundle?) {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        bindToolbar(binding)
        setupWebView(binding)
    }

    private fun bindToolbar(binding: BaseWebActivityBinding) {
        val toolbar = binding.toolbar
        // A missing or null title becomes an empty string.
        val title = intent.extras?.getString("title") ?: ""
        val titleView = toolbar.setTitle(title)
        titleView.setTextColor(ContextCompat.getColor(this, com.brilaria.lazyprofit.R.color.cm_vip_color_black))
        titleView.setTextSize(ClientUtils.spToPx(19F))
        toolbar.setTitleGravity(Gravity.CENTER_VERTICAL)
        toolbar.addLeftBackImageButton().apply {
            setImageResource(com.brilaria.lazyprofit.R.drawable.cm_base_ic_close_black)
            // The close icon finishes the activity outright, unlike the back key, which first
            // walks web history.
            setOnClickListener { finish() }
        }
    }

    private fun setupWebView(binding: BaseWebActivityBinding) {
        val webView = binding.webView
        webView.settings.apply {
            javaScriptEnabled = true
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            setGeolocationEnabled(false)
            setSupportZoom(false)
            setLoadWithOverviewMode(true)
            setBuiltInZoomControls(true)
            setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING)
            setUseWideViewPort(true)
            // With multiple windows supported and JavaScript allowed to open windows, window.open
            // and target=_blank links reach onCreateWindow below instead of loading in place.
            setSupportMultipleWindows(true)
            supportMultipleWindows()
            setAllowFileAccess(true)
            setPluginState(WebSettings.PluginState.ON)
            javaScriptCanOpenWindowsAutomatically = true
            setAllowContentAccess(true)
            setTextZoom(100)
            setCacheMode(WebSettings.LOAD_DEFAULT)
            setDatabaseEnabled(true)
            setDomStorageEnabled(true)
            setAppCacheEnabled(true)
            // These setters exist only from the guarded API levels, so older devices skip them.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                setMediaPlaybackRequiresUserGesture(true)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }

        webView.setWebViewClient(object : QMUIWebViewClient(true, true) {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The 600 ms delay keeps the loading view briefly over the finished page; every
                // onPageStarted, including redirects, shows it again.
                binding.emptyView.postDelayed({
                    binding.emptyView.hide()
                }, 600)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.emptyView.show(true, getString(com.brilaria.lazyprofit.R.string.cm_vip_loading), null, null, null)

            }
        })
        webView.setWebChromeClient(object : WebChromeClient() {
            // The new WebView is never attached to the layout. It only receives the new window's
            // first navigation, which its client forwards to the main webView and cancels by
            // returning true. Example: a target=_blank link to a page loads that page in the main
            // view.
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                // Links of a newly opened window are loaded in the main web view
                val newWebView = WebView(view.context)
                newWebView.setWebViewClient(object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        val url = request.url.toString()
                        webView.loadUrl(url)
                        return true
                    }
                })
                // WebView's window-creation contract needs the new view handed over through the
                // transport and the message sent; returning true reports that a window was
                // created.
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.setWebView(newWebView)
                resultMsg.sendToTarget()
                return true
            }
        })
        // A null or empty url loads nothing, leaving the loading view hidden and the page blank.
        intent.extras?.getString("url")?.let {
            if (it.isNotEmpty()) {
                webView.loadUrl(it)
            }
        }
    }

    override fun onBackPressed() {
        val webView = getBinding().webView
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The WebView is detached from its parent and stopped, JavaScript is turned off and history
     * and views are cleared before destroy. super runs last so getBinding still returns the views;
     * the cast assumes the parent is a ViewGroup.
     */
    override fun onDestroy() {
        val webView = getBinding().webView
        val parent = webView.parent
        (parent as ViewGroup).removeView(webView)
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.clearView()
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * title may be null; bundleOf stores it as null, and bindToolbar turns that into an empty
         * title.
         */
        fun start(context: Context, url: String, title: String?) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtras(bundleOf("url" to url, "title" to title))
            context.startActivity(intent)
        }
    }
}
