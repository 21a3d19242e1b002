/*
 * Small Android helpers: parameter signing with the configured key, a connectivity check, and
 * sp-to-pixel conversion from system display metrics.
 */
package com.brilaria.lazyprofit.util

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import com.brilaria.lazyprofit.IapModule

object ClientUtils {
    fun signParams(params: Map<String, String?>): String? {
        return try {
            SignUtil.sign(params, IapModule.instance.config.getSignKey())

        } catch (e: Exception) {
            // Any failure, including reading the key from config, yields null instead of throwing.
            null
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isAvailable
    }

    fun toPx(spValue: Float): Int = spToPx(spValue)

    fun spToPx(spValue: Float): Int {
        val fontScale = Resources.getSystem().displayMetrics.scaledDensity
        // Adding 0.5 before truncation rounds to nearest, e.g. 15sp at scaledDensity 1.5 gives
        // 22.5 + 0.5 = 23.
        return (spValue * fontScale + 0.5f).toInt()
    }
}
