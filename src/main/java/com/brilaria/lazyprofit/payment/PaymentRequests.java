/*
 * Sends three kinds of payment request through ApiClient.request, each pairing a URL with a filler
 * that writes the JSON body and a converter that reads the response. createOrder and queryEquity
 * read appId and userId from IapModule's config, put the fields to sign in a key-sorted map, sign
 * it with ClientUtils.signParams, and hand the signature to their filler. queryGoodsList sends
 * only UserParamsFiller's unsigned fields.
 */
package com.brilaria.lazyprofit.payment;

import android.os.Build;

import com.brilaria.lazyprofit.IapModule;
import com.brilaria.lazyprofit.bean.GoodAndType;
import com.brilaria.lazyprofit.bean.RightsAndInterests;
import com.brilaria.lazyprofit.net.ApiClient;
import com.brilaria.lazyprofit.util.ClientUtils;

import java.util.Map;
import java.util.SortedMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.homeplanet.identity.DeviceIdentity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvenix.facade.Sdk;

public final class PaymentRequests
  implements PayDataSource
{
  public String goodsListUrl;
  public String orderUrl;
  public String purchaseUrl;
  public String renewUrl;
  public String equityUrl;

  @Override
  public JSONArray queryGoodsList()
  {
    return ApiClient.request(this.goodsListUrl, UserParamsFiller.INSTANCE, JsonArrayConverter.INSTANCE);
  }

  @Override
  public String createOrder(GoodAndType info, String channelId)
  {
    try
    {
      String appId = IapModule.Companion.getConfig().getAppId();
      String userId = IapModule.Companion.getConfig().getUserId();
      // With a null or empty user id, no order is attempted and null is returned.
      if (userId != null && userId.length() != 0)
      {
        Pair appIdPair = TuplesKt.to("appId", appId);
        Pair userIdPair = TuplesKt.to("userId", userId);
        Pair channelIdPair = TuplesKt.to("channelId", channelId);
        Pair goodsIdPair = TuplesKt.to("goodsId", info.getGoodId());
        Pair timestampPair = TuplesKt.to("timestamp", String.valueOf(System.currentTimeMillis()));
        String bindGoodId = info.getBindGoodId();
        // A good with no bound id still adds cycleGoodsId as "", so the signed map always has six
        // keys.
        Pair cycleGoodsIdPair = TuplesKt.to("cycleGoodsId", bindGoodId == null ? "" : bindGoodId);
        Pair[] pairs = {appIdPair, userIdPair, channelIdPair, goodsIdPair, timestampPair, cycleGoodsIdPair};
        Map<String, String> parameter = MapsKt.mutableMapOf(pairs);
        // Sorting fixes the key order for signing: appId, channelId, cycleGoodsId, goodsId,
        // timestamp, userId.
        parameter = MapsKt.toSortedMap(parameter);

        JSONObject baseParam = new JSONObject();
        String baseChannelId = "";
        // Null client and channel ids from DeviceIdentity are sent as "", so baseParam always
        // has both keys.
        String clientId = DeviceIdentity.getClientId(Sdk.getContext());
        if (clientId == null)
        {
          clientId = "";
        }

        baseParam.put("clientId", clientId);
        String deviceChannelId;
        if ((deviceChannelId = DeviceIdentity.getChannelId(Sdk.getContext())) != null)
        {
          baseChannelId = deviceChannelId;
        }
        baseParam.put("channelId", baseChannelId);
        baseParam.put("versionCode", Sdk.getVersionCode());
        baseParam.put("versionName", Sdk.getVersionName());
        baseParam.put("model", Build.MODEL);
        baseParam.put("packageName", Sdk.getContext().getPackageName());

        String signature = ClientUtils.INSTANCE.signParams(parameter);
        // Type 4 renews, types 2 and 3 purchase, everything else places a plain order
        String realUrl = (info.getGoodType() == 4) ? this.renewUrl : (((info.getGoodType() == 2) || (info.getGoodType() == 3)) ? this.purchaseUrl : this.orderUrl);

        // The same sorted map is signed and sent as extraParams, so the body's timestamp is this
        // signed string. For example, goodType 3 posts to purchaseUrl and goodType 1 posts to
        // orderUrl.
        return ApiClient.request(realUrl, new OrderParamsFiller(appId, signature, userId, channelId, info, baseParam, parameter), PrepayIdConverter.INSTANCE);
      }
      return null;
    }
    catch (JSONException e)
    {
      throw sneakyThrow(e);
    }
  }

  @Override
  public RightsAndInterests queryEquity()
  {
    // While equity is disabled, null is returned without a request.
    if (!IapModule.Companion.getConfig().isEquityEnabled())
      return null;
    String appId = IapModule.Companion.getConfig().getAppId();
    // One timestamp serves both the signed map and EquityParamsFiller, so the signed and sent
    // values agree.
    long timestamp = System.currentTimeMillis();
    String userId = IapModule.Companion.getConfig().getUserId();

    userId = userId == null ? "" : userId;

    Pair appIdPair = TuplesKt.to("appId", appId);
    Pair timestampPair = TuplesKt.to("timestamp", String.valueOf(timestamp));
    Pair[] pairs = new Pair[2];
    pairs[0] = appIdPair;
    pairs[1] = timestampPair;

    Map<String, String> parameter = MapsKt.mapOf(pairs);
    SortedMap<String, String> sortedParameter = MapsKt.toSortedMap(parameter);
    String signature = ClientUtils.INSTANCE.signParams(sortedParameter);
    // userId goes into the URL, not the signed map; a null id queries the bare equityUrl.
    return ApiClient.request(this.equityUrl + userId, new EquityParamsFiller(timestamp, signature, appId), EquityBeanConverter.INSTANCE);
  }

  /**
   * Null URLs are stored as "", so no field is left null. Note that renewUrl comes before
   * purchaseUrl here.
   */
  public PaymentRequests(String goodsListUrl, String orderUrl, String renewUrl, String purchaseUrl, String equityUrl)
  {
    this.goodsListUrl = (goodsListUrl == null) ? "" : goodsListUrl;
    this.orderUrl = (orderUrl == null) ? "" : orderUrl;
    this.purchaseUrl = (purchaseUrl == null) ? "" : purchaseUrl;
    this.renewUrl = (renewUrl == null) ? "" : renewUrl;
    this.equityUrl = (equityUrl == null) ? "" : equityUrl;
  }

  // Default-argument constructor: each set bit in mask replaces the matching argument with null
  public PaymentRequests(String goodsListUrl, String orderUrl, String renewUrl, String purchaseUrl, String equityUrl, int mask, DefaultConstructorMarker marker)
  {
    // Bits follow parameter order: 1 goodsListUrl, 2 orderUrl, 4 renewUrl, 8 purchaseUrl, 0x10
    // equityUrl. For example, mask 0x1F nulls all five, and each is then stored as "".
    this((mask & 1) != 0 ? null : goodsListUrl, (mask & 2) != 0 ? null : orderUrl, (mask & 4) != 0 ? null : renewUrl,
        (mask & 8) != 0 ? null : purchaseUrl, (mask & 0x10) != 0 ? null : equityUrl);
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
