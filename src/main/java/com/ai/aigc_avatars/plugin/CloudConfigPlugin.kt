/*
 * Answers Flutter calls on the "com.ai/cloud" channel by reading remote config values.
 * onAttachedToEngine registers this object as the handler and onDetachedFromEngine removes it. In
 * between, each "cloud_prop" call reads key, type and defValue from a map argument, picks the
 * RemoteConfig getter by type and replies with its value. A missing key, an unknown method or
 * type, and a thrown exception are each reported back over the result instead of escaping.
 */
package com.ai.aigc_avatars.plugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.dorravio.client.RemoteConfig

class CloudConfigPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "com.ai/cloud")
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            // A non-map argument throws here and ends in the catch below as an error reply.
            val args = call.arguments as Map<*, *>
            val key = args["key"] as? String

            if (key == null) {
                result.error("key", "cloud key is null", null)
                return
            }

            // The default is used only when its runtime type matches "type". Otherwise 0, null or
            // 0L is used. Flutter sends small Dart ints as Int, so "long" also takes an Int default.
            val defValue = args["defValue"]

            when (call.method) {
                "cloud_prop" -> {
                    val type = args["type"]
                    when (type) {
                        "int" -> result.success(
                            RemoteConfig.getInt(key, if (defValue is Int) defValue else 0)
                        )
                        "string" -> result.success(
                            RemoteConfig.getString(key, if (defValue is String) defValue else null)
                        )
                        "long" -> result.success(
                            RemoteConfig.getLong(key, if (defValue is Long) defValue else if (defValue is Int) defValue.toLong() else 0L)
                        )
                        else -> result.notImplemented()
                    }
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // The exception message, which may be null, goes back to Dart as the error message.
            result.error("catch exception", e.message, null)
        }
    }
}
