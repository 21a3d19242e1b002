/*
 * Decides whether the device has a display cutout by asking vendor-specific hooks, chosen by the
 * manufacturer string. It then combines that answer with the window flags to tell whether content
 * must be pushed below the status bar. Each vendor check returns false for other manufacturers and
 * whenever its reflective lookup or call throws. So the combined answer is true only when one
 * vendor hook reports a cutout.
 */
package com.ai.common.screen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.WindowManager
import java.lang.reflect.Method

/**
 * 刘海屏（挖孔屏）检测工具类
 */
object NotchScreenDetector {

    /**
     * 检测是否存在刘海屏（挖孔屏）
     */
    @JvmStatic
    fun hasNotch(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Stops at the first check that answers true; since each check compares the
            // manufacturer against a different name, at most one of them can go past its name test
            // on a device.
            hasOppoNotch(context) ||
            hasVivoNotch(context) ||
            hasHuaweiNotch(context) ||
            hasXiaomiNotch()
        } else {
            false
        }
    }

    /**
     * OPPO 机型刘海屏检测
     */
    @JvmStatic
    fun hasOppoNotch(context: Context): Boolean {
        // OPPO 机型
        if ("oppo".equals(Build.MANUFACTURER, ignoreCase = true)) {
            val packageManager: PackageManager = context.packageManager
            // 检测是否具备刘海屏特征
            return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
        }
        return false
    }

    @JvmStatic
    fun hasVivoNotch(context: Context): Boolean {
        // vivo 机型
        if ("vivo".equals(Build.MANUFACTURER, ignoreCase = true)) {
            return try {
                @SuppressLint("PrivateApi") val ftFeature: Class<*> =
                    context.classLoader.loadClass("android.util.FtFeature")
                val method = ftFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType!!)
                // 0x00000020：是否有刘海
                method.invoke(ftFeature, 0x00000020) as Boolean
            } catch (e: Exception) {
                false
            }
        }
        return false
    }

    /**
     * 华为机型刘海屏检测
     */
    private fun hasHuaweiNotch(context: Context): Boolean {
        // 华为机型
        if ("huawei".equals(Build.MANUFACTURER, ignoreCase = true)) {
            return try {
                val clazz = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val method: Method = clazz.getMethod("hasNotchInScreen")
                method.invoke(clazz) as Boolean
            } catch (e: Exception) {
                false
            }
        }
        return false
    }

    /**
     * 小米机型刘海屏检测
     */
    private fun hasXiaomiNotch(): Boolean {
        // 小米机型
        if ("xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)) {
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                val method: Method = systemProperties.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                // Reads the property with a default of 0, so a missing property gives false; only
                // the value 1 counts as a notch, and a value of 2, for example, also gives false.
                return (method.invoke(systemProperties, "ro.miui.notch", 0) as Int) == 1
            } catch (e: Exception) {
            }
        }
        return false
    }

    /**
     * Whether the content must move down by the status bar height: a notched screen whose window is
     * laid out under the status bar.
     */
    @JvmStatic
    fun needsStatusBarOffset(activity: Activity): Boolean {
        val flags = activity.window.attributes.flags
        // The infix `and` binds tighter than `!=`, so the mask is applied first. Flags holding
        // only FLAG_TRANSLUCENT_STATUS give a nonzero result and, on a notched device, true. Flags
        // with neither bit give 0 and therefore false.
        return hasNotch(activity) && flags and (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0
    }
}
