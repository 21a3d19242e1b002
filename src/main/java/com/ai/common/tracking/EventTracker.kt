/*
 * Turns each tracked action into one Bundle and one forwarded event. Every public log method is a
 * JVM static, so Java callers use it without INSTANCE. Each method pairs its arguments with their
 * wire names in a fixed order and hands the pairs to send, which types and filters them before
 * Sdk.forwardEvent. The log methods differ only in event name, code and field list. No state is
 * kept between calls, so they can be called in any order.
 */
package com.ai.common.tracking

import android.os.Bundle
import org.zenvenix.facade.Sdk

/**
 * The app's event tracker: each log call becomes one event forwarded through Sdk.forwardEvent,
 * with the Bundle conventions of lazyprofit/analytics: a key is the field's snake_case name with a
 * type suffix (_s text, _l whole number, _d decimal); null or empty values are left out.
 * The codes of operation and the three payment events are those of lazyprofit/analytics; the
 * others are this app's own.
 */
object EventTracker {
    /**
     * Each code is passed to Sdk.forwardEvent beside its event name and is used by exactly one log
     * method below.
     */
    private const val SHOW = 67244661
    private const val CLICK = 67244917
    private const val PAGE_SHOW = 67245173
    private const val CONTENT_SHOW = 67245429
    private const val CONTENT_CLICK = 67245685
    private const val CONTENT_SHARE = 67245941
    private const val OPERATION = 67244405
    private const val IAP_SHOW = 84025205
    private const val IAP_CLICK = 84024437
    private const val IAP_PAYMENT = 84024693

    /**
     * Each value's suffix is chosen by its runtime type. An Int is stored with putInt but under
     * the same _l suffix as a Long. A type with no branch, such as Boolean, is dropped without
     * error. For example, "name" to "banner", "duration" to 1500L and "text" to "" give
     * name_s=banner and duration_l=1500, with no text key.
     */
    private fun send(eventName: String, code: Int, vararg fields: Pair<String, Any?>) {
        // Every event gets a fresh Bundle, so no field from an earlier call can carry over into
        // the next.
        val bundle = Bundle()
        for ((key, value) in fields) {
            when (value) {
                is String -> if (value.isNotEmpty()) bundle.putString(key + "_s", value)
                is Long -> bundle.putLong(key + "_l", value)
                is Int -> bundle.putInt(key + "_l", value)
                is Double -> bundle.putDouble(key + "_d", value)
            }
        }
        Sdk.forwardEvent(eventName, code, bundle)
    }

    /**
     * from goes out as from_source. duration and interval are the two Long fields, so a duration
     * of 3000 becomes duration_l=3000.
     */
    @JvmStatic
    fun logShow(name: String?, from: String?, type: String?, text: String?, animation: String?, style: String?,
                duration: Long?, container: String?, flag: String?, interval: Long?, contentId: String?) =
        send("XALEX_SHOW", SHOW, "name" to name, "from_source" to from, "type" to type, "text" to text,
            "animation" to animation, "style" to style, "duration" to duration, "container" to container,
            "flag" to flag, "interval" to interval, "content_id" to contentId)

    /**
     * packageName goes out as package. selectionPosition, the only Int field, becomes
     * selection_position_l. Every other field is text.
     */
    @JvmStatic
    fun logClick(name: String?, from: String?, category: String?, type: String?, text: String?, url: String?,
                 style: String?, animation: String?, id: String?, flag: String?, container: String?,
                 packageName: String?, selectionPosition: Int?, resultCode: String?, position: String?,
                 toDestination: String?, contentId: String?) =
        send("XALEX_CLICK", CLICK, "name" to name, "from_source" to from, "category" to category, "type" to type,
            "text" to text, "url" to url, "style" to style, "animation" to animation, "id" to id, "flag" to flag,
            "container" to container, "package" to packageName, "selection_position" to selectionPosition,
            "result_code" to resultCode, "position" to position, "to_destination" to toDestination,
            "content_id" to contentId)

    /**
     * All nine fields are text, so a view of "" or null leaves view_s out of the event entirely.
     */
    @JvmStatic
    fun logPageShow(view: String?, from: String?, type: String?, text: String?, animation: String?, style: String?,
                    container: String?, flag: String?, trigger: String?) =
        send("XALEX_PAGE_SHOW", PAGE_SHOW, "view" to view, "from_source" to from, "type" to type, "text" to text,
            "animation" to animation, "style" to style, "container" to container, "flag" to flag, "trigger" to trigger)

    /**
     * subClassId becomes sub_class_id and partnerId becomes partner_id. Here partnerId comes
     * before flag, while logContentClick puts flag first, so positional callers must match each
     * signature.
     */
    @JvmStatic
    fun logContentShow(name: String?, container: String?, contentId: String?, subClassId: String?, position: String?,
                       fromSource: String?, sessionId: String?, category: String?, strategy: String?,
                       contentType: String?, partnerId: String?, flag: String?, style: String?) =
        send("XALEX_CONTENT_SHOW", CONTENT_SHOW, "name" to name, "container" to container, "content_id" to contentId,
            "sub_class_id" to subClassId, "position" to position, "from_source" to fromSource,
            "session_id" to sessionId, "category" to category, "strategy" to strategy,
            "content_type" to contentType, "partner_id" to partnerId, "flag" to flag, "style" to style)

    /**
     * Adds type to the content-show fields, and every field is text.
     */
    @JvmStatic
    fun logContentClick(name: String?, container: String?, contentId: String?, subClassId: String?, position: String?,
                        fromSource: String?, sessionId: String?, category: String?, strategy: String?,
                        contentType: String?, flag: String?, partnerId: String?, type: String?, style: String?) =
        send("XALEX_CONTENT_CLICK", CONTENT_CLICK, "name" to name, "container" to container,
            "content_id" to contentId, "sub_class_id" to subClassId, "position" to position,
            "from_source" to fromSource, "session_id" to sessionId, "category" to category, "strategy" to strategy,
            "content_type" to contentType, "flag" to flag, "partner_id" to partnerId, "type" to type, "style" to style)

    /**
     * toDestination goes out as to_destination. As in the other content events, every field is
     * text.
     */
    @JvmStatic
    fun logContentShare(name: String?, contentId: String?, contentType: String?, category: String?,
                        fromSource: String?, strategy: String?, subClassId: String?, flag: String?,
                        toDestination: String?, style: String?, container: String?) =
        send("XALEX_CONTENT_SHARE", CONTENT_SHARE, "name" to name, "content_id" to contentId,
            "content_type" to contentType, "category" to category, "from_source" to fromSource,
            "strategy" to strategy, "sub_class_id" to subClassId, "flag" to flag, "to_destination" to toDestination,
            "style" to style, "container" to container)

    /**
     * category and style go out as pay_category and pay_style. paySHowName becomes pay_show_name,
     * a field that only this IAP event sends.
     */
    @JvmStatic
    fun logIapShow(name: String?, paySHowName: String?, category: String?, style: String?, type: String?, from: String?,
                   guideStyle: String?, guideType: String?, guideContainer: String?, unitId: String?,
                   strategyId: String?, guideClickName: String?, flag: String?) =
        send("XALEX_IAP_PAY_SHOW", IAP_SHOW, "name" to name, "pay_show_name" to paySHowName,
            "pay_category" to category, "pay_style" to style, "type" to type, "from_source" to from,
            "guide_style" to guideStyle, "guide_type" to guideType, "guide_container" to guideContainer,
            "unit_id" to unitId, "strategy_id" to strategyId, "guide_click_name" to guideClickName, "flag" to flag)

    /**
     * amount is the only number and goes out as amount_d, so 9.9 becomes amount_d=9.9. A null
     * amount leaves the key out.
     */
    @JvmStatic
    fun logIapClick(name: String?, category: String?, style: String?, type: String?, from: String?,
                    guideStyle: String?, guideType: String?, guideContainer: String?, unitId: String?,
                    strategyId: String?, guideClickName: String?, flag: String?, payType: String?,
                    productId: String?, amount: Double?) =
        send("XALEX_IAP_PAY_CLICK", IAP_CLICK, "name" to name, "pay_category" to category, "pay_style" to style,
            "type" to type, "from_source" to from, "guide_style" to guideStyle, "guide_type" to guideType,
            "guide_container" to guideContainer, "unit_id" to unitId, "strategy_id" to strategyId,
            "guide_click_name" to guideClickName, "flag" to flag, "pay_type" to payType,
            "product_id" to productId, "amount" to amount)

    /**
     * Takes the same fields as logIapClick plus result_code, which sits between payType and
     * productId in the argument list.
     */
    @JvmStatic
    fun logIapPayment(name: String?, category: String?, style: String?, type: String?, from: String?,
                      guideStyle: String?, guideType: String?, guideContainer: String?, unitId: String?,
                      strategyId: String?, guideClickName: String?, flag: String?, payType: String?,
                      resultCode: String?, productId: String?, amount: Double?) =
        send("XALEX_IAP_PAYMENT", IAP_PAYMENT, "name" to name, "pay_category" to category, "pay_style" to style,
            "type" to type, "from_source" to from, "guide_style" to guideStyle, "guide_type" to guideType,
            "guide_container" to guideContainer, "unit_id" to unitId, "strategy_id" to strategyId,
            "guide_click_name" to guideClickName, "flag" to flag, "pay_type" to payType,
            "result_code" to resultCode, "product_id" to productId, "amount" to amount)

    /**
     * fromXPosition is the only Long here and goes out as from_position_x_l, so 120 gives
     * from_position_x_l=120. It sits beside the text field from_position_s.
     */
    @JvmStatic
    fun logOperation(name: String?, from: String?, category: String?, fromPosition: String?, toPosition: String?,
                     url: String?, type: String?, animation: String?, resultCode: String?, trigger: String?,
                     action: String?, packageName: String?, text: String?, container: String?,
                     fromXPosition: Long?, flag: String?, style: String?) =
        send("XALEX_OPERATION", OPERATION, "name" to name, "from_source" to from, "category" to category,
            "from_position" to fromPosition, "to_position" to toPosition, "url" to url, "type" to type,
            "animation" to animation, "result_code" to resultCode, "trigger" to trigger, "action" to action,
            "package" to packageName, "text" to text, "container" to container, "from_position_x" to fromXPosition,
            "flag" to flag, "style" to style)
}
