package com.brilaria.lazyprofit.payment;

import com.brilaria.lazyprofit.parser.BarrageJsonParser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shared instance with no fields that hands any raw response to BarrageJsonParser for the prepay id.
 */
public final class PrepayIdConverter extends Lambda<String>
  implements Function1<Object, String>
{
  public static final PrepayIdConverter INSTANCE = new PrepayIdConverter();

  public PrepayIdConverter()
  {
    super(1);
  }

  @Override
  public final String invoke(Object it)
  {
    return BarrageJsonParser.INSTANCE.parsePrepayId(it);
  }
}
