/*
 * Receives calls from Flutter over a method channel and turns each one into a native analytics or
 * performance-monitoring call. onMethodCall reads the shared "name" argument and requires the
 * arguments to be a map. It then dispatches on the method name to PerformanceMonitor for AI task
 * timing, to Sdk.forwardEvent for raw events, or to a private handler that copies map fields onto
 * the matching EventTracker call. Each handled branch replies success(null) only after its
 * tracking call returns. Unknown methods get notImplemented, and any exception is caught and
 * reported as a "bad_arguments" error.
 */
package com.ai.aigc_avatars.flutter.channel

import android.os.Bundle
import com.ai.common.tracking.EventTracker
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.zenvenix.facade.PerformanceMonitor
import org.zenvenix.facade.Sdk

/**
 * Has no fields, so calls never share or carry state between one another; the only link between
 * calls is the name that the AI task start and end branches pass to PerformanceMonitor.
 */
class AnalyticsChannelHandler : MethodChannel.MethodCallHandler {

    /**
     * Replies exactly once per call: success in every matched branch after its work finishes,
     * notImplemented for an unknown method, or error when anything in the try block throws.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            // A missing name becomes an empty string rather than null, so every handler and
            // monitor call below gets a non-null name even when Flutter sends none.
            val name = call.argument<String>("name") ?: ""
            // Every method, even one that reads only named arguments, needs the arguments to be a
            // map. Any other shape makes this cast throw before dispatch, and the catch below
            // replies with an error.
            val params = call.arguments as Map<*, *>
            // Dispatch comes after the map cast, so an unknown method sent with non-map arguments
            // gets a "bad_arguments" error instead of notImplemented.
            when (call.method) {
                "logPageShow" -> {
                    handlePageShow(name, params)
                    result.success(null)
                }
                "logAITaskStart" -> {
                    // Starts timing under this name; the "logAITaskSuccess" and "logAITaskFail"
                    // branches end it by passing the same name back to PerformanceMonitor.
                    PerformanceMonitor.startPerformanceMonitor(name)
                    result.success(null)
                }
                // Handle performance monitoring
                "logAITaskSuccess" -> {
                    // An absent duration is reported as 0 rather than failing the call.
                    val duration = call.argument<Int>("duration") ?: 0
                    val errorCode = call.argument<String>("errorCode")
                    val errorMsg = call.argument<String>("errorMsg")

                    // 创建extra Bundle
                    val extra = Bundle().apply {
                        errorCode?.let { putString("error_code_s", it) }
                        errorMsg?.let { putString("error_msg_s", it) }
                    }

                    PerformanceMonitor.endPerformanceMonitor(name, duration, extra)
                    result.success(null)
                }

                "logAITaskFail" -> {
                    val duration = call.argument<Int>("duration") ?: 0
                    // Unlike the success branch, absent error fields here become empty strings,
                    // because errorPerformanceMonitor takes them as plain arguments rather than
                    // inside a Bundle.
                    val errorCode = call.argument<String>("errorCode") ?: ""
                    val errorMsg = call.argument<String>("errorMsg") ?: ""
                    PerformanceMonitor.errorPerformanceMonitor(name, duration, errorCode, errorMsg, null)
                    result.success(null)
                }
                // Handle basic event logging
                "logEvent" -> {
                    val moduleName = call.argument<String>("moduleName") ?: ""
                    val eventId = call.argument<Int>("eventId") ?: 0
                    // logEvent needs a "params" map inside the arguments. If it is missing or has
                    // another type, this cast throws and the call gets an error reply.
                    val eventParams = params["params"] as Map<*, *>
                    handleEvent(moduleName, eventId, eventParams)
                    result.success(null)
                }

                // Handle page show events
                "logShow" -> {
                    handleShow(name, params)
                    result.success(null)
                }
                "logClick" -> {
                    handleClick(name, params)
                    result.success(null)
                }
                // Handle content events
                "logContentShow" -> {
                    handleContentShow(name, params)
                    result.success(null)
                }
                "logContentClick" -> {
                    handleContentClick(name, params)
                    result.success(null)
                }
                "logContentShare" -> {
                    handleContentShare(name, params)
                    result.success(null)
                }
                // Handle payment events
                "logIapShow" -> {
                    handleIapShow(name, params)
                    result.success(null)
                }
                "logIapClick" -> {
                    handleIapClick(name, params)
                    result.success(null)
                }
                "logIapPayment" -> {
                    handleIapPayment(name, params)
                    result.success(null)
                }
                // Handle operation events
                "logOperation" -> {
                    handleOperation(name, params)
                    result.success(null)
                }

                else -> result.notImplemented()
            }
        }catch (e: Exception) {
            // This also catches exceptions thrown inside EventTracker, PerformanceMonitor or Sdk,
            // so those too reach Flutter under the "bad_arguments" code, with the exception's
            // toString as the message.
            result.error("bad_arguments", e.toString(), null)
        }
    }

    /**
     * Copies the loosely typed event map into a Bundle and forwards it to Sdk, but only when both
     * identifiers are usable.
     */
    private fun handleEvent(moduleName: String, eventId: Int, params: Map<*, *>) {
        // An empty module name or an eventId of 0 skips forwarding entirely, yet the caller still
        // gets success. For example, a call with no moduleName logs nothing and gives no error.
        if (moduleName.isNotEmpty() && eventId != 0) {
            val bundle = Bundle().apply {
                params.forEach { (entryKey, value) ->
                    // Entries whose key is not a String are stored under a null key
                    val key = entryKey as? String
                    // Only scalar values are kept; a Float is widened to Double. Nulls, lists,
                    // nested maps and other types fall into the empty branch and are dropped
                    // without notice. For example, {"count": 3, "tags": [...]} yields only count
                    // as an Int.
                    when (value) {
                        is String -> putString(key, value)
                        is Int -> putInt(key, value)
                        is Long -> putLong(key, value)
                        is Double -> putDouble(key, value)
                        is Float -> putDouble(key, value.toDouble())
                        is Boolean -> putBoolean(key, value)
                        else -> {}
                    }
                }
            }
            // The Bundle is built in full before this one forwarding call, so an event with no
            // usable entries is still sent with an empty Bundle.
            Sdk.forwardEvent(moduleName, eventId, bundle)
        }
    }

    /**
     * Every field is read with a safe cast, so a value of the wrong type is passed as null rather
     * than failing the call. Long fields such as duration and interval take a whole number
     * decoded as Int or as Long.
     */
    private fun handleShow(name: String, params: Map<*, *>) {
        EventTracker.logShow(
            name = name,
            from = params["from"] as? String,
            type = params["type"] as? String,
            text = params["text"] as? String,
            animation = params["animation"] as? String,
            style = params["style"] as? String,
            duration = (params["duration"] as? Int)?.toLong() ?: params["duration"] as? Long,
            container = params["container"] as? String,
            flag = params["flag"] as? String,
            interval = (params["interval"] as? Int)?.toLong() ?: params["interval"] as? Long,
            contentId = params["contentId"] as? String
        )
    }

    /**
     * Every field except selectionPosition is taken as a String. selectionPosition is read only as
     * Int, so a value decoded as Long becomes null here instead of being widened as in handleShow.
     */
    private fun handleClick(name: String, params: Map<*, *>) {
        EventTracker.logClick(
            name = name,
            from = params["from"] as? String,
            category = params["category"] as? String,
            type = params["type"] as? String,
            text = params["text"] as? String,
            url = params["url"] as? String,
            style = params["style"] as? String,
            animation = params["animation"] as? String,
            id = params["id"] as? String,
            flag = params["flag"] as? String,
            container = params["container"] as? String,
            packageName = params["packageName"] as? String,
            selectionPosition = params["selectionPosition"] as? Int,
            resultCode = params["resultCode"] as? String,
            position = params["position"] as? String,
            toDestination = params["toDestination"] as? String,
            contentId = params["contentId"] as? String
        )
    }

    /**
     * The channel's name argument is passed as the view parameter; the other fields are optional
     * strings.
     */
    private fun handlePageShow(name: String, params: Map<*, *>) {
        EventTracker.logPageShow(
            view = name,
            from = params["from"] as? String,
            type = params["type"] as? String,
            text = params["text"] as? String,
            animation = params["animation"] as? String,
            style = params["style"] as? String,
            container = params["container"] as? String,
            flag = params["flag"] as? String,
            trigger = params["trigger"] as? String
        )
    }

    /**
     * Every field here is read as a String, so a position or id sent as a number arrives as null.
     */
    private fun handleContentShow(name: String, params: Map<*, *>) {
        EventTracker.logContentShow(
            name = name,
            container = params["container"] as? String,
            contentId = params["contentId"] as? String,
            subClassId = params["subClassId"] as? String,
            position = params["position"] as? String,
            fromSource = params["fromSource"] as? String,
            sessionId = params["sessionId"] as? String,
            category = params["category"] as? String,
            strategy = params["strategy"] as? String,
            contentType = params["contentType"] as? String,
            partnerId = params["partnerId"] as? String,
            flag = params["flag"] as? String,
            style = params["style"] as? String
        )
    }

    private fun handleContentClick(name: String, params: Map<*, *>) {
        EventTracker.logContentClick(
            name = name,
            container = params["container"] as? String,
            contentId = params["contentId"] as? String,
            subClassId = params["subClassId"] as? String,
            position = params["position"] as? String,
            fromSource = params["fromSource"] as? String,
            sessionId = params["sessionId"] as? String,
            category = params["category"] as? String,
            strategy = params["strategy"] as? String,
            contentType = params["contentType"] as? String,
            flag = params["flag"] as? String,
            partnerId = params["partnerId"] as? String,
            type = params["type"] as? String,
            style = params["style"] as? String
        )
    }

    /**
     * Same String-only reading as the other content handlers, with toDestination added for the
     * share target.
     */
    private fun handleContentShare(name: String, params: Map<*, *>) {
        EventTracker.logContentShare(
            name = name,
            contentId = params["contentId"] as? String,
            contentType = params["contentType"] as? String,
            category = params["category"] as? String,
            fromSource = params["fromSource"] as? String,
            strategy = params["strategy"] as? String,
            subClassId = params["subClassId"] as? String,
            flag = params["flag"] as? String,
            toDestination = params["toDestination"] as? String,
            style = params["style"] as? String,
            container = params["container"] as? String
        )
    }

    /**
     * The IAP handlers read snake_case keys such as "unit_id" and "guide_style", while the other
     * handlers read camelCase keys, so Flutter must send the key style that each method expects.
     */
    private fun handleIapShow(name: String, params: Map<*, *>) {
        EventTracker.logIapShow(
            name = name,
            paySHowName = params["pay_show_name"] as? String,
            category = params["category"] as? String,
            style = params["style"] as? String,
            type = params["type"] as? String,
            from = params["from"] as? String,
            guideStyle = params["guide_style"] as? String,
            guideType = params["guide_type"] as? String,
            guideContainer = params["guide_container"] as? String,
            unitId = params["unit_id"] as? String,
            strategyId = params["strategy_id"] as? String,
            guideClickName = params["guide_click_name"] as? String,
            flag = params["flag"] as? String
        )
    }

    private fun handleIapClick(name: String, params: Map<*, *>) {
        EventTracker.logIapClick(
            name = name,
            category = params["category"] as? String,
            style = params["style"] as? String,
            type = params["type"] as? String,
            from = params["from"] as? String,
            guideStyle = params["guide_style"] as? String,
            guideType = params["guide_type"] as? String,
            guideContainer = params["guide_container"] as? String,
            unitId = params["unit_id"] as? String,
            strategyId = params["strategy_id"] as? String,
            guideClickName = params["guide_click_name"] as? String,
            flag = params["flag"] as? String,
            payType = params["pay_type"] as? String,
            productId = params["product_id"] as? String,
            amount = params["amount"] as? Double
        )
    }

    private fun handleIapPayment(name: String, params: Map<*, *>) {
        EventTracker.logIapPayment(
            name = name,
            category = params["category"] as? String,
            style = params["style"] as? String,
            type = params["type"] as? String,
            from = params["from"] as? String,
            guideStyle = params["guide_style"] as? String,
            guideType = params["guide_type"] as? String,
            guideContainer = params["guide_container"] as? String,
            unitId = params["unit_id"] as? String,
            strategyId = params["strategy_id"] as? String,
            guideClickName = params["guide_click_name"] as? String,
            flag = params["flag"] as? String,
            payType = params["pay_type"] as? String,
            resultCode = params["result_code"] as? String,
            productId = params["product_id"] as? String,
            amount = params["amount"] as? Double
        )
    }

    /**
     * All fields except fromXPosition are optional strings taken by camelCase key.
     */
    private fun handleOperation(name: String, params: Map<*, *>) {
        EventTracker.logOperation(
            name = name,
            from = params["from"] as? String,
            category = params["category"] as? String,
            fromPosition = params["fromPosition"] as? String,
            toPosition = params["toPosition"] as? String,
            url = params["url"] as? String,
            type = params["type"] as? String,
            animation = params["animation"] as? String,
            resultCode = params["resultCode"] as? String,
            trigger = params["trigger"] as? String,
            action = params["action"] as? String,
            packageName = params["packageName"] as? String,
            text = params["text"] as? String,
            container = params["container"] as? String,
            fromXPosition = (params["fromXPosition"] as? Int)?.toLong() ?: params["fromXPosition"] as? Long,
            flag = params["flag"] as? String,
            style = params["style"] as? String
        )
    }
}
