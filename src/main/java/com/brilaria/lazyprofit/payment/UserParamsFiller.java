/*
 * Writes appId and userId, read from IapModule's config on each call, into a request JSONObject;
 * the shared INSTANCE fills the goods-list request.
 */
package com.brilaria.lazyprofit.payment;

import com.brilaria.lazyprofit.IapModule;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserParamsFiller extends Lambda
  implements Function1
{
  public static final UserParamsFiller INSTANCE = new UserParamsFiller();

  public UserParamsFiller()
  {
    super(1);
  }

  public final void invoke(JSONObject it)
  {
    try
    {
      it.put("appId", IapModule.Companion.getConfig().getAppId());
      // JSONObject.put with a null value removes the key, so with no user id the body has no
      // userId.
      it.put("userId", IapModule.Companion.getConfig().getUserId());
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
