package com.brilaria.lazyprofit.payment;

import com.brilaria.lazyprofit.parser.BarrageJsonParser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;

/**
 * Shared instance with no fields that turns a raw response into a JSONArray through
 * BarrageJsonParser.
 */
public final class JsonArrayConverter extends Lambda<JSONArray> implements Function1<Object, JSONArray>
{
  public static final JsonArrayConverter INSTANCE = new JsonArrayConverter();

  public JsonArrayConverter()
  {
    super(1);
  }

  @Override
  public final JSONArray invoke(Object it) {
    return BarrageJsonParser.INSTANCE.toJsonArray(it);
  }
}
