/*
 * Describes the outcome of a payment attempt as optional public fields, filled by chained setters,
 * and converts them into a Bundle for AnalyticsEvent. Strings written before payChannel are
 * skipped when null or empty; payChannel, strategyId, flag, payCategory and price are skipped only
 * when null. The numbers amount and take are skipped only when null.
 */
package com.brilaria.lazyprofit.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PaymentEvent extends AnalyticsEvent {
    @Nullable
    public Double amount;
    @Nullable
    public String strategyId;
    @Nullable
    public String packageName;
    /**
     * price is kept as text and written as-is under price_s, unlike amount, which goes in as a
     * double under amount_d.
     */
    @Nullable
    public String price;
    @Nullable
    public String flag;
    /**
     * source is written under from_source_s, matching the key used by the other events.
     */
    @Nullable
    public String source;
    @Nullable
    public String resultCode;
    @Nullable
    public String payType;
    @Nullable
    public String payStyle;
    @Nullable
    public String payChannel;
    /**
     * take goes under take_l; setTake(0L) still writes the key.
     */
    @Nullable
    public Long take;
    @Nullable
    public String payCategory;
    @Nullable
    public String name;

    @NonNull
    @Override
    public String getEventName() {
        return "XALEX_IAP_PAYMENT";
    }

    public PaymentEvent setPayChannel(@Nullable String payChannel) {
        this.payChannel = payChannel;
        return this;
    }

    public PaymentEvent setTake(@Nullable Long take) {
        this.take = take;
        return this;
    }

    public PaymentEvent setAmount(@Nullable Double amount) {
        this.amount = amount;
        return this;
    }

    @Override
    public int getEventCode() {
        return 84024693;
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        // Each call returns a new Bundle built from the current fields.
        Bundle bundle = new Bundle();

        if (amount != null){
            bundle.putDouble("amount_d", amount);
        }

        if (source != null && !source.isEmpty()){
            bundle.putString("from_source_s", source);
        }
        if (name != null && !name.isEmpty()) {
            bundle.putString("name_s", name);
        }

        if (packageName != null && !packageName.isEmpty()) {
            bundle.putString("package_s", packageName);
        }

        if (resultCode != null && !resultCode.isEmpty()){
            bundle.putString("result_code_s", resultCode);
        }
        // Example: payType "card" with payChannel null gives pay_type_s = "card"; with payChannel
        // "x" the bundle ends with pay_type_s = "x".
        if (payType != null && !payType.isEmpty()){
            bundle.putString("pay_type_s", payType);
        }
        if (payStyle != null && !payStyle.isEmpty()){
            bundle.putString("pay_style_s", payStyle);
        }

        // 非空时覆盖上面写入的 pay_type_s
        if (payChannel != null){
            bundle.putString("pay_type_s", payChannel);
        }
        if (strategyId != null){
            bundle.putString("strategy_id_s", strategyId);
        }
        if (take != null){
            bundle.putLong("take_l", take);
        }
        // Example: flag "" is written as flag_s = "", whereas source "" leaves from_source_s out.
        if (flag != null){
            bundle.putString("flag_s", flag);
        }
        if (payCategory != null){
            bundle.putString("pay_category_s", payCategory);
        }
        if (price != null){
            bundle.putString("price_s", price);
        }
        return bundle;
    }

    @NonNull
    public PaymentEvent setSource(@Nullable String source) {
        this.source = source;
        return this;
    }

    @NonNull
    public PaymentEvent setName(@Nullable String name) {
        this.name = name;
        return this;
    }


    public PaymentEvent setPrice(@Nullable String price) {
        this.price = price;
        return this;
    }


    @NonNull
    public PaymentEvent setResultCode(@Nullable String resultCode) {
        this.resultCode = resultCode;
        return this;
    }


    public PaymentEvent setStrategyId(@Nullable String strategyId) {
        this.strategyId = strategyId;
        return this;
    }


    public PaymentEvent setPayCategory(@Nullable String payCategory) {
        this.payCategory = payCategory;
        return this;
    }

    public PaymentEvent setFlag(@Nullable String flag) {
        this.flag = flag;
        return this;
    }

    @NonNull
    public PaymentEvent setPayType(@Nullable String payType) {
        this.payType = payType;
        return this;
    }

}
