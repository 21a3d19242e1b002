/*
 * Describes a payment screen being shown as optional public fields with chained setters, and
 * converts them into a Bundle for AnalyticsEvent. Most strings are skipped when null or empty, but
 * payCategory and strategyId are checked only for null, so an empty value is still written.
 * Numbers are skipped only when null.
 */
package com.brilaria.lazyprofit.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PayShowEvent extends AnalyticsEvent {
    @Nullable
    public Double amount;
    @Nullable
    public String flag;
    @Nullable
    public Long payDuration;
    @Nullable
    public String payType;
    @Nullable
    public String payCategory;
    @Nullable
    public String name;
    @Nullable
    public String guideContainer;
    @Nullable
    public String fromSource;
    /**
     * guideStyle has no setter and is written under guide_style_s; set the field directly.
     */
    @Nullable
    public String guideStyle;
    @Nullable
    public String strategyId;

    @NonNull
    @Override
    public String getEventName() {
        return "XALEX_IAP_PAY_SHOW";
    }

    public PayShowEvent setStrategyId(@Nullable String strategyId) {
        this.strategyId = strategyId;
        return this;
    }

    public PayShowEvent setGuideContainer(@Nullable String guideContainer) {
        this.guideContainer = guideContainer;
        return this;
    }

    @Override
    public int getEventCode() {
        return 84025205;
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        // Built fresh each call; the order of the checks has no effect on the result because each
        // key is written at most once.
        Bundle bundle = new Bundle();
        if (amount != null){
            bundle.putDouble("amount_d", amount);
        }
        if (flag != null && !flag.isEmpty()) {
            bundle.putString("flag_s", flag);
        }
        if (fromSource != null && !fromSource.isEmpty()){
            bundle.putString("from_source_s", fromSource);
        }
        if (payType != null && !payType.isEmpty()){
            bundle.putString("pay_type_s", payType);
        }
        if (name != null && !name.isEmpty()) {
            bundle.putString("name_s", name);
        }
        if (guideContainer != null && !guideContainer.isEmpty()) {
            bundle.putString("guide_container_s", guideContainer);
        }
        if (guideStyle != null && !guideStyle.isEmpty()) {
            bundle.putString("guide_style_s", guideStyle);
        }
        // A zero payDuration is kept; only null is dropped.
        if (payDuration != null){
            bundle.putLong("pay_duration_l", payDuration);
        }
        // Example: payCategory "" still yields pay_category_s = "", unlike flag "", which is
        // omitted.
        if (payCategory != null){
            bundle.putString("pay_category_s", payCategory);
        }
        if (strategyId != null){
            bundle.putString("strategy_id_s", strategyId);
        }
        return bundle;

    }

    public PayShowEvent setName(@Nullable String name) {
        this.name = name;
        return this;
    }

    public PayShowEvent setPayCategory(@Nullable String payCategory) {
        this.payCategory = payCategory;
        return this;
    }

    /**
     * Unlike the other setters, this one carries no nullability annotation, but null simply leaves
     * pay_duration_l out of the bundle.
     */
    public PayShowEvent setPayDuration(Long payDuration) {
        this.payDuration = payDuration;
        return this;
    }

    public PayShowEvent setFlag(@Nullable String flag) {
        this.flag = flag;
        return this;
    }

}
