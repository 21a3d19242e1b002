package com.brilaria.lazyprofit.payment;

import com.brilaria.lazyprofit.bean.RightsAndInterests;
import com.brilaria.lazyprofit.parser.BarrageJsonParser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shared instance with no fields that turns a raw equity response into RightsAndInterests through
 * BarrageJsonParser.
 */
public final class EquityBeanConverter extends Lambda<RightsAndInterests>
  implements Function1<Object, RightsAndInterests>
{
  public static final EquityBeanConverter INSTANCE = new EquityBeanConverter();

  public EquityBeanConverter()
  {
    super(1);
  }

  @Override
  public final RightsAndInterests invoke(Object it)
  {
    return BarrageJsonParser.INSTANCE.parseSubscriptionStatus(it);
  }
}
