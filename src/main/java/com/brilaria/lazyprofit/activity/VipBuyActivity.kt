/*
 * Shows a SubscriptionFragment either as a bottom popup of a given height or as a full-screen
 * page, configured entirely by intent extras. initData picks the theme and enter transition before
 * the binding exists. onBindingReady then sizes the container, builds the fragment once and places
 * it in the container. The shared main-thread handler carries the delayed overlay colour posted
 * from onResume and the close callback's finish. onDestroy clears that handler so neither runs
 * after destruction.
 */
package com.brilaria.lazyprofit.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.brilaria.lazyprofit.DialogStyle
import com.brilaria.lazyprofit.IapModule
import com.brilaria.lazyprofit.databinding.ContainerBinding
import com.brilaria.lazyprofit.fragment.SubscriptionFragment
import com.brilaria.lazyprofit.util.ClientUtils

class VipBuyActivity : BaseBindingActivity<ContainerBinding>() {
    companion object {
        /**
         * Reads baseView, which is assigned only at the end of onBindingReady; it is reached only
         * through the delayed post in onResume.
         */
        private fun applyOverlayColor(activity: VipBuyActivity) {
            activity.baseView.setBackgroundColor(Color.parseColor("#b3000000"))
        }
    }

    /**
     * Height passed to ClientUtils.toPx for the fragment container; 0 leaves the layout's own
     * height and selects the full-screen theme unless a style is given.
     */
    private var pageHeight: Float = 0f
    private var contentFragment: SubscriptionFragment? = null
    /**
     * Shared by the overlay post and the close callback, so removing its callbacks in onDestroy
     * cancels both.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Style resource id from the "style" extra; 0 or less means use a built-in theme.
     */
    private var popupStyle: Int = 0

    /**
     * Example: height 400 and style 0 gives the invisible popup theme with the slide-from-bottom
     * transition; any style above 0 wins regardless of height; both missing (getFloat/getInt
     * return 0) gives the QMUI no-action-bar theme.
     */
    override fun initData(bundle: Bundle?) {
        pageHeight = intent.extras?.getFloat("height") ?: 0f
        popupStyle = intent.extras?.getInt("style") ?: 0
        if (pageHeight > 0 && popupStyle <= 0) {
            setTheme(com.brilaria.lazyprofit.R.style.Theme_Popup_Activity_InvisibleActivity)
            overridePendingTransition(com.brilaria.lazyprofit.R.anim.slide_in_from_bottom, com.brilaria.lazyprofit.R.anim.slide_out_to_bottom)
        } else {
            setTheme(if (popupStyle > 0) popupStyle else com.brilaria.lazyprofit.R.style.QMUI_Compat_NoActionBar)
        }
    }

    private lateinit var baseView: FrameLayout

    override fun onResume() {
        super.onResume()
        // The overlay is applied 600 ms after each resume, after the enter animation has had time
        // to start.
        mainHandler.postDelayed({ applyOverlayColor(this) }, 600)
    }

    override fun inflateBinding(inflater: LayoutInflater): ContainerBinding =
        ContainerBinding.inflate(inflater)

    override fun onBindingReady(binding: ContainerBinding, bundle: Bundle?) {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        if (pageHeight > 0) {
            // The cast requires the container's parent to be a FrameLayout.
            val params = binding.fragmentContainer.layoutParams as FrameLayout.LayoutParams
            params.height = ClientUtils.toPx(pageHeight)
            binding.fragmentContainer.layoutParams = params
        }
        // Bundle.getInt returns 0 for an absent key, so these are null only when extras is null;
        // the check further down rejects both null and 0.
        val loadingFailId: Int? = intent.extras?.getInt("loadingFailFullViewLayoutID")
        val retryId: Int? = intent.extras?.getInt("retryViewID")
        val exitId: Int? = intent.extras?.getInt("exitViewID")
        val fromSource = intent.extras?.getString("from_source") ?: "wode_page"
        val pageName = intent.extras?.getString("page") ?: ""

        val backgroundDrawableId = intent.extras?.getInt("loadingDrawableID") ?: 0
        // The fragment is built only once per activity instance; later calls reuse the same
        // object.
        if (contentFragment == null) {
            contentFragment = SubscriptionFragment().apply {
                this.fromSource = fromSource
                page = pageName
                // Posted to the main looper so the callback may fire from any thread; the web
                // bridge listener is told before the activity finishes.
                closeCallback = {
                    mainHandler.post {
                        IapModule.getInstance().getWebBridge().getActivityListener()?.onPageClose()
                        finish()
                    }
                }
                // A custom failure layout is set only when all three ids are positive; otherwise
                // the fragment keeps its default.
                if (loadingFailId != null && retryId != null && exitId != null && loadingFailId > 0 && retryId > 0 && exitId > 0) {
                    customLayout = object : DialogStyle {

                        override fun getLoadingFailLayoutId(): Int {
                            return loadingFailId
                        }

                        override fun getRetryViewId(): Int {
                            return retryId
                        }

                        override fun getExitViewId(): Int {
                            return exitId
                        }
                    }
                }
                backgroundRes = backgroundDrawableId
            }
        }
        contentFragment?.let {
            // commitAllowingStateLoss lets the replace go through even after state has been saved.
            supportFragmentManager.beginTransaction()
                .replace(com.brilaria.lazyprofit.R.id.fragment_container, it, VipBuyActivity::class.simpleName)
                .commitAllowingStateLoss()
        }
        baseView = binding.baseView
    }

    /**
     * Back is handed entirely to the fragment; super is not called, so the activity does not
     * finish here.
     */
    override fun onBackPressed() {
        contentFragment?.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
    }
}
