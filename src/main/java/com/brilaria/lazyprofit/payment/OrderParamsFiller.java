/*
 * Fills an order request JSONObject with fixed identity and signature fields, the good's id, a
 * timestamp, a nested device-info object, and then every entry of extraParams.
 * PaymentRequests.createOrder builds one per order and passes its signed parameter map as
 * extraParams.
 */
package com.brilaria.lazyprofit.payment;

import com.brilaria.lazyprofit.bean.GoodAndType;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderParamsFiller extends Lambda
  implements Function1
{
  public final String appId;
  public final String signature;
  public final String userId;
  public final String channelId;
  public final GoodAndType goodType;
  public final JSONObject baseParam;
  public final Map<String, String> extraParams;

  public OrderParamsFiller(String appId, String signature, String userId, String channelId, GoodAndType goodType, JSONObject baseParam, Map<String, String> extraParams)
  {
    super(1);
    this.appId = appId;
    this.signature = signature;
    this.userId = userId;
    this.channelId = channelId;
    this.goodType = goodType;
    this.baseParam = baseParam;
    this.extraParams = extraParams;
  }

  public final void invoke(JSONObject it)
  {
    try
    {
      it.put("appId", this.appId);
      it.put("signature", this.signature);
      it.put("userId", this.userId);
      it.put("channelId", this.channelId);
      it.put("goodsId", this.goodType.getGoodId());
      // This is a long read at fill time; an extraParams entry named timestamp, put later,
      // replaces it.
      it.put("timestamp", System.currentTimeMillis());
      it.put("baseParam", this.baseParam);
      // Runs after the fixed puts, so any key repeated here wins: createOrder's map repeats appId,
      // userId, channelId, goodsId and timestamp, so their signed string values end up in the
      // body.
      for (Map.Entry<String, String> item : this.extraParams.entrySet())
      {
        it.put(item.getKey(), item.getValue());
      }
    }
    catch (JSONException e)
    {
      throw sneakyThrow(e);
    }
  }

  @Override
  public Object invoke(Object o)
  {
    invoke((JSONObject) o);
    return Unit.INSTANCE;
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
