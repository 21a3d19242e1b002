/*
 * Describes a payment-button click as optional public fields, set directly or through the chained
 * setName and setGuideType, and converts them into a Bundle for AnalyticsEvent. Null or empty
 * strings and a null amount are omitted, so the bundle holds only what was set.
 */
package com.brilaria.lazyprofit.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PayClickEvent extends AnalyticsEvent {
    @Nullable
    public Double amount;
    @Nullable
    public String resultCode;
    @Nullable
    public String payCategory;
    @Nullable
    public String flag;
    @Nullable
    public String fromSource;
    @Nullable
    public String guideType;
    @Nullable
    public String name;
    @Nullable
    public String guideContainer;
    @Nullable
    public String payStyle;

    @NonNull
    @Override
    public String getEventName() {
        return "XALEX_IAP_PAY_CLICK";
    }

    /**
     * Returns this for chaining, e.g. new
     * PayClickEvent().setName(n).setGuideType(g).toReportable().
     */
    public PayClickEvent setName(@Nullable String name) {
        this.name = name;
        return this;
    }

    @Override
    public int getEventCode() {
        return 84024437;
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        // Each call builds a new Bundle, so repeated calls see the current field values.
        Bundle bundle = new Bundle();
        // amount goes in as a double under amount_d; 0.0 is still written.
        if (amount != null){
            bundle.putDouble("amount_d", amount);
        }
        if (resultCode != null && !resultCode.isEmpty()){
            bundle.putString("result_code_s", this.resultCode);
        }
        if (payCategory != null && !payCategory.isEmpty()){
            bundle.putString("pay_category_s", payCategory);
        }
        if (flag != null && !flag.isEmpty()) {
            bundle.putString("flag_s", flag);
        }
        // fromSource maps to from_source_s, the same key OperationEvent uses for its source field.
        if (fromSource != null && !fromSource.isEmpty()){
            bundle.putString("from_source_s", fromSource);
        }
        if (guideType != null && !guideType.isEmpty()){
            bundle.putString("guide_type_s", guideType);
        }
        if (name != null && !name.isEmpty()) {
            bundle.putString("name_s", name);
        }
        if (guideContainer != null && !guideContainer.isEmpty()) {
            bundle.putString("guide_container_s", guideContainer);
        }
        if (payStyle != null && !payStyle.isEmpty()){
            bundle.putString("pay_style_s", payStyle);
        }
        return bundle;
    }


    public PayClickEvent setGuideType(@Nullable String guideType) {
        this.guideType = guideType;
        return this;
    }


}
