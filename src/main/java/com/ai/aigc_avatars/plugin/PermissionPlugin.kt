/*
 * Exposes permission checks and requests to Flutter on the "com.permission/permission" channel,
 * using XXPermissions against the activity given at construction. The plugin creates a
 * MethodHandler when attached and clears the channel's handler when detached. The handler expects
 * a list of permission names as the argument of each call. Request outcomes are coded as integers:
 * 2 when all are granted, 1 when some are granted, -1 when denied, and -2 when denied with the
 * never flag set.
 */
package com.ai.aigc_avatars.plugin

import android.app.Activity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class PermissionPlugin(private val activity: Activity) : FlutterPlugin {

    private var channel: MethodChannel? = null
    private var methodHandler: MethodHandler? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "com.permission/permission")
        methodHandler = MethodHandler(activity)
        channel?.setMethodCallHandler(methodHandler)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        methodHandler = null
    }

    private class MethodHandler(private val activity: Activity) : MethodChannel.MethodCallHandler {
        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            // A fresh flag for each call, shared with the permission callback so that at most one
            // reply goes to result even if both onGranted and onDenied fire.
            val completed = booleanArrayOf(false)
            when (call.method) {
                "isGranted" -> {
                    val granted = XXPermissions.isGranted(activity, call.arguments as List<String>)
                    if (!completed[0]) {
                        completed[0] = true
                        result.success(granted)
                    }
                }

                "checkPermission" -> {
                    // Same check as isGranted, but it replies directly without the flag.
                    result.success(XXPermissions.isGranted(activity, call.arguments as List<String>))
                }

                "requestPermission" -> {
                    XXPermissions.with(activity)
                        .permission(call.arguments as List<String>)
                        .unchecked()
                        .request(object : OnPermissionCallback {
                            // With a list of two permissions where only one is allowed, all is
                            // false and Dart receives 1.
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                if (!completed[0]) {
                                    completed[0] = true
                                    result.success(if (all) 2 else 1)
                                }
                            }

                            override fun onDenied(permissions: List<String>, never: Boolean) {
                                if (!completed[0]) {
                                    completed[0] = true
                                    result.success(if (never) -2 else -1)
                                }
                            }
                        })
                }

                else -> result.notImplemented()
            }
        }
    }
}
