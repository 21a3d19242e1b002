/*
 * Writes the body of an equity query into a JSONObject: the timestamp, signature and appId fixed
 * at construction, plus the equity name read from HostConfig on each call.
 * PaymentRequests.queryEquity builds one per query with the same timestamp it signed, so the body
 * carries the value the signature covers.
 */
package com.brilaria.lazyprofit.payment;

import com.brilaria.lazyprofit.config.HostConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

public final class EquityParamsFiller extends Lambda
  implements Function1
{
  public final String appId;
  public final long timestamp;
  public final String signature;

  public EquityParamsFiller(long timestamp, String signature, String appId)
  {
    super(1);
    this.timestamp = timestamp;
    this.signature = signature;
    this.appId = appId;
  }

  public final void invoke(JSONObject it)
  {
    try
    {
      it.put("timestamp", this.timestamp);
      it.put("signature", this.signature);
      it.put("appId", this.appId);
      it.put("equityName", HostConfig.INSTANCE.getEquityName());
    }
    catch (JSONException e)
    {
      // sneakyThrow never returns; the throw only tells the compiler this path ends.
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
