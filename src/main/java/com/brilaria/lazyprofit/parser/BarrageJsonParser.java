/*
 * Turns server JSON into the module's beans: renewal dates, subscription status, equity goods
 * groups, order pages, prepay IDs, refund results and barrage/comment lists. Each public method
 * takes a loosely typed value and returns null or an empty list when it is not the expected
 * JSONObject or JSONArray, while missing fields fall back to org.json defaults such as 0, false or
 * an empty string. Subscription status, order pages and prepay IDs are accepted only after
 * SignUtil.verify checks a key-sorted map of some of their fields against the returned signature,
 * using the public key from IapModule's config. Cycle dates and refunds carry their timestamp and
 * signature into the bean unchecked. Equity parsing nests from the list to groups, then goods,
 * then each goods' extra object and string lists.
 */
package com.brilaria.lazyprofit.parser;

import com.brilaria.lazyprofit.IapModule;
import com.brilaria.lazyprofit.bean.BarrageAndComment;
import com.brilaria.lazyprofit.bean.GoodsExtra;
import com.brilaria.lazyprofit.bean.VipGoods;
import com.brilaria.lazyprofit.bean.Refund;

import com.brilaria.lazyprofit.bean.RightsAndInterests;
import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.TryCyclePayDate;
import com.brilaria.lazyprofit.bean.VipGoodsGroup;
import com.brilaria.lazyprofit.bean.VipOrder;
import com.brilaria.lazyprofit.config.HostConfig;
import com.brilaria.lazyprofit.util.SignUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析器：将 JSON 数据解析为弹幕、权益商品、订单、退款等 bean；带签名的结果先校验签名。
 */
public final class BarrageJsonParser {

    /**
     * Shared instance; the class keeps no state of its own, so every call depends only on its
     * arguments and the configs it reads.
     */
    public static final BarrageJsonParser INSTANCE = new BarrageJsonParser();

    /**
     * Copies the renewal fields straight into TryCyclePayDate; the signature is passed along, not
     * verified here, and absent numeric fields become 0.
     */
    public final TryCyclePayDate parseCyclePayDate(Object json) {
        if (!(json instanceof JSONObject)) return null;
        JSONObject obj = (JSONObject) json;
        long deductTime = obj.optLong("deductTime");
        long startDeductTime = obj.optLong("startDeductTime");
        long endDeductTime = obj.optLong("endDeductTime");
        int signStatus = obj.optInt("signStatus");
        long timestamp = obj.optLong("timestamp");
        String signature = obj.optString("signature");
        return new TryCyclePayDate(deductTime, startDeductTime, endDeductTime, signStatus, timestamp, signature);
    }

    public final RightsAndInterests parseSubscriptionStatus(Object json) {
        if (!(json instanceof JSONObject)) return null;
        JSONObject obj = (JSONObject) json;
        long timestamp = obj.optLong("timestamp");
        String signature = obj.optString("signature");
        int has = obj.optInt("has");
        long endTime = obj.optLong("endTime");

        // 校验签名：对 timestamp/has/endTime 按 key 排序后与 signature 比对，不通过则返回 null
        Map<String, String> params = MapsKt.toSortedMap(MapsKt.mapOf(
                TuplesKt.to("timestamp", String.valueOf(timestamp)),
                TuplesKt.to("has", String.valueOf(has)),
                TuplesKt.to("endTime", String.valueOf(endTime))
        ));
        // toSortedMap orders the keys as endTime, has, timestamp, so timestamp 5, has 1, endTime 9
        // gives {endTime=9, has=1, timestamp=5} for verify. A failed check returns null, the same
        // result as a non-object input, so callers cannot tell the two apart.
        return SignUtil.verify(params, IapModule.Companion.getConfig().getPublicKey(), signature)
                ? new RightsAndInterests(has, endTime) : null;
    }

    public final List<VipGoodsGroup> parseEquityList(Object json) {
        List<VipGoodsGroup> arrayList = new ArrayList<>();
        // Read once before the loop; groups whose equityName differs are skipped, so a non-empty
        // array can still yield an empty result.
        String equityName = HostConfig.INSTANCE.getEquityName();
        // 遍历数组每项解析为 VipGoodsGroup；仅收录 equityName 与 HostConfig.equityName 相同的组
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // Entries that are not objects are skipped rather than failing the whole list.
                JSONObject optJSONObject = array.optJSONObject(i);
                if (optJSONObject != null) {
                    if (Intrinsics.areEqual(equityName, array.optJSONObject(i).optString("equityName")))
                        arrayList.add(parseEquityGroup(optJSONObject));
                }
            }
        }
        // Any input other than a JSONArray yields an empty mutable list.
        return arrayList;

    }

    /**
     * A group without a goods array gets an empty goods list through parseGoodsList.
     */
    private VipGoodsGroup parseEquityGroup(JSONObject json) {
        String equityId = json.optString("equityId");
        String equityName = json.optString("equityName");
        List<VipGoods> goods = parseGoodsList(json.optJSONArray("goods"));
        return new VipGoodsGroup(equityId, equityName, goods);
    }

    private List<VipGoods> parseGoodsList(JSONArray json) {
        // A missing array returns Kotlin's shared read-only empty list, unlike the mutable
        // ArrayList built otherwise, so callers should not add to the result.
        if (json ==  null) return CollectionsKt.emptyList();
        List<VipGoods> arrayList = new ArrayList<>();
        int length = json.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = json.optJSONObject(i);
            if (optJSONObject != null) {
                arrayList.add(parseGoods(optJSONObject));
            }
        }
        return arrayList;
    }

    /**
     * Builds one goods entry; prices stay as the strings sent, and trialPayType and days default
     * to 0 when absent. The extra object is looked up here and handed to parseGoodsExtra.
     */
    private VipGoods parseGoods(JSONObject json) {
        List<String> flags = parseStringList(json.optJSONArray("flags"));
        List<String> images = parseStringList(json.optJSONArray("images"));
        JSONObject optJSONObject = json.optJSONObject("extra");
        GoodsExtra extra = parseGoodsExtra(optJSONObject);
        String equityId = json.optString("equityId");
        String goodsId = json.optString("goodsId");
        String goodsName = json.optString("goodsName");
        int trialPayType = json.optInt("trialPayType");
        String price = json.optString("price");
        String oriPrice = json.optString("oriPrice");
        String disPrice = json.optString("disPrice");
        int days = json.optInt("days");
        return new VipGoods(equityId, goodsId, goodsName, trialPayType, price, oriPrice, disPrice, days, flags, images, extra);
    }

    private GoodsExtra parseGoodsExtra(JSONObject json) {
        String position = json.optString("position");
        String tag = json.optString("tag");
        String bottom = json.optString("bottom");
        String unitPrice = json.optString("unitPrice");
        String underline = json.optString("underline");
        String leftPrice = json.optString("leftPrice");
        String rightPrice = json.optString("rightPrice");
        String newUnitPrice = json.optString("newUnitPrice");
        String unitSuffix = json.optString("unitSuffix");
        // isHidden and payMode default to "0" only when the key is absent; a present empty payMode
        // stays "", which GoodsStatusResolver treats as a bind marker.
        String isHidden = json.optString("isHidden", "0");
        String payMode = json.optString("payMode", "0");
        String bindGoodsId = json.optString("bindGoodsId");
        String everyPrice = json.optString("everyPrice");
        // The constructor order differs from the read order: newUnitPrice goes right after
        // unitPrice, before underline, so keep this order when adding fields.
        return new GoodsExtra(position, tag, bottom, unitPrice, newUnitPrice, underline, leftPrice, rightPrice, unitSuffix, isHidden, payMode, bindGoodsId, everyPrice);
    }

    private List<String> parseStringList(JSONArray json) {
        List<String> arrayList = new ArrayList<>();
        if (json == null) return arrayList;
        int length = json.length();
        for (int i = 0; i < length; i++) {
            // optString turns each element into text, so a numeric element such as 3 is stored as
            // "3".
            String value = json.optString(i);
            if (value != null) {
                arrayList.add(value);
            }
        }
        return arrayList;
    }


    /**
     * Maps each element's avatar, name and content into a BarrageAndComment. Throws JSONException
     * if jsonString is not a JSON object, and returns an empty list when key holds no array.
     */
    public final List<BarrageAndComment> parseBarrages(String key, String jsonString) throws JSONException {
        // 从完整 JSON 中取出 key 对应的数组
        JSONObject jSONObject = new JSONObject(jsonString);
        List<BarrageAndComment> arrayList = new ArrayList<>();
        JSONArray optJSONArray = jSONObject.optJSONArray(key);
        if (optJSONArray == null) return CollectionsKt.emptyList();
        int length = optJSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
            String avatar = optJSONObject.optString("avatar");
            String name = optJSONObject.optString("name");
            String content = optJSONObject.optString("content");
            arrayList.add(new BarrageAndComment(avatar, name, content));
        }
        return arrayList;
    }

    /**
     * Lets callers treat any non-array value, null included, as an empty array instead of
     * branching on the type.
     */
    public final JSONArray toJsonArray(Object json) {
        if (json == null || !(json instanceof JSONArray)) return new JSONArray();
        return (JSONArray) json;
    }

    /**
     * Only timestamp and isEnd are signed, sorted as isEnd then timestamp; the items array is not
     * part of the checked map and is parsed only after the check passes.
     */
    public final ReturnPageData<VipOrder> parsePagedOrders(Object json) {
        if (!(json instanceof JSONObject)) return null;
        JSONObject obj = (JSONObject) json;
        long timestamp = obj.optLong("timestamp");
        boolean isEnd = obj.optBoolean("isEnd");
        String signature = obj.optString("signature");
        Map<String, String> params = MapsKt.toSortedMap(MapsKt.mapOf(
                TuplesKt.to("timestamp", String.valueOf(timestamp)),
                TuplesKt.to("isEnd", String.valueOf(isEnd))
        ));
        if (!SignUtil.verify(params, IapModule.Companion.getConfig().getPublicKey(), signature)) return null;
        ReturnPageData<VipOrder> pageData = new ReturnPageData<>();
        pageData.setEnd(isEnd);
        JSONArray jsonArray = obj.optJSONArray("items");
        pageData.setDataList(INSTANCE.parseOrders(jsonArray));
        // total is the count parsed on this page, not a server-reported total: three object items
        // give 3, and non-object entries are not counted.
        pageData.setTotal(pageData.getDataList().size());
        return pageData;
    }

    private List<VipOrder> parseOrders(JSONArray json) {
        if (json == null) {
            return CollectionsKt.emptyList();
        }
        List<VipOrder> arrayList = new ArrayList<>();
        int length = json.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = json.optJSONObject(i);
            if (optJSONObject != null) {
                arrayList.add(parseVipOrder(optJSONObject));
            }
        }
        return arrayList;
    }

    /**
     * Maps one order; times and orderStatus default to 0 and strings to empty when absent.
     */
    private VipOrder parseVipOrder(JSONObject json) {

        String userId = json.optString("userId");
        String orderId = json.optString("orderId");
        int orderStatus = json.optInt("orderStatus");
        long payTime = json.optLong("payTime");
        long startTime = json.optLong("startTime");
        long endTime = json.optLong("endTime");
        String goodsName = json.optString("goodsName");
        String channelId = json.optString("channelId");
        String price = json.optString("price");
        return new VipOrder(userId, orderId, orderStatus, payTime, startTime, endTime, goodsName, channelId, price);
    }

    /**
     * Signs over prepayid and timestamp, sorted in that order, and returns the id only when
     * SignUtil.verify accepts it, otherwise null.
     */
    public final String parsePrepayId(Object json) {
        if (!(json instanceof JSONObject)) return null;
        JSONObject obj = (JSONObject) json;
        long timestamp = obj.optLong("timestamp");
        String signature = obj.optString("signature");
        String prepayId = obj.optString("prepayid");
        Map<String, String> params = MapsKt.toSortedMap(MapsKt.mapOf(
                TuplesKt.to("timestamp", String.valueOf(timestamp)),
                TuplesKt.to("prepayid", prepayId.toString())
        ));
        return SignUtil.verify(params, IapModule.Companion.getConfig().getPublicKey(), signature) ?  prepayId : null;
    }

    /**
     * Like parseCyclePayDate, keeps timestamp and signature in the Refund without checking them;
     * refundResult is false when absent.
     */
    public final Refund parseRefundResult(Object json) {
        if (!(json instanceof JSONObject)) return null;
        JSONObject obj = (JSONObject) json;
        String orderId = obj.optString("orderId");
        boolean refundResult = obj.optBoolean("refundResult");
        long timestamp = obj.optLong("timestamp");
        String signature = obj.optString("signature");
        return new Refund(orderId, refundResult, timestamp, signature);
    }

}
