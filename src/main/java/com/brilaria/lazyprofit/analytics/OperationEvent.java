/*
 * Describes a user operation as optional public fields that callers set directly or through
 * setName, then turns them into a Bundle for AnalyticsEvent. Only set fields reach the bundle:
 * strings are skipped when null or empty, and numbers only when null. Keys end in _s for strings
 * and _l for both int and long values.
 */
package com.brilaria.lazyprofit.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OperationEvent extends AnalyticsEvent {
    @Nullable
    public String container;
    @Nullable
    public String name;
    @Nullable
    public String type;
    @Nullable
    public String action;
    @Nullable
    public String category;

    /**
     * Written under from_position_x_l; fromY, toX and toY go to the matching from_position_y_l,
     * to_position_x_l and to_position_y_l keys.
     */
    @Nullable
    public Integer fromPositionX;
    @Nullable public Integer fromY;
    @Nullable public Integer toY;
    @Nullable public Integer toX;

    @Nullable
    public String packageName;
    @Nullable
    public String fromPosition;
    @Nullable
    public String toPosition;
    @Nullable
    public String resultCode;
    @Nullable
    public String url;
    @Nullable
    public String style;
    @Nullable
    public String toDestination;
    @Nullable
    public Long duration;
    /**
     * moduleId and moduleName are independent; either may appear in the bundle without the other.
     */
    @Nullable
    public Integer moduleId;
    @Nullable
    public String moduleName;
    @Nullable
    public String trigger;
    /**
     * source is written under the from_source_s key, not source_s.
     */
    @Nullable
    public String source;
    @NonNull
    @Override
    public String getEventName() {
        return "XALEX_OPERATION";
    }

    @NonNull
    public OperationEvent setName(@Nullable String name) {
        this.name = name;
        return this;
    }

    @Override
    public int getEventCode() {
        // Passed as the event code to the logger by ReportableEvent.report.
        return 67244405;
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        // A fresh Bundle per call, so each result reflects the fields at that moment, and callers
        // may change it without touching the event.
        Bundle bundle = new Bundle();
        // Example: action "" is left out, while action "tap" adds action_s = "tap".
        if (action != null && !action.isEmpty()){
            bundle.putString("action_s", action);
        }
        if (category != null && !category.isEmpty()){
            bundle.putString("category_s", category);
        }
        if (source != null && !source.isEmpty()){
            bundle.putString("from_source_s", source);
        }
        if (fromPosition != null && !fromPosition.isEmpty()){
            bundle.putString("from_position_s", fromPosition);
        }

        // A zero value is still written, since only null is checked.
        if (fromPositionX != null){
            bundle.putInt("from_position_x_l", fromPositionX);
        }

        if (fromY != null){
            bundle.putInt("from_position_y_l", fromY);
        }


        if (container != null && !container.isEmpty()){
            bundle.putString("container_s", container);
        }

        if (moduleId != null){
            bundle.putInt("module_id_l", moduleId);
        }

        if (moduleName != null && !moduleName.isEmpty()){
            bundle.putString("module_name_s", moduleName);
        }

        if (name != null && !name.isEmpty()){
            bundle.putString("name_s", name);
        }

        if (packageName != null && !packageName.isEmpty()){
            bundle.putString("package_s", packageName);
        }

        if (resultCode != null && !resultCode.isEmpty()){
            bundle.putString("result_code_s", resultCode);
        }

        if (toDestination != null && !toDestination.isEmpty()){
            bundle.putString("to_destination_s", toDestination);
        }

        if (toPosition != null && !toPosition.isEmpty()){
            bundle.putString("to_position_s", toPosition);
        }

        if (toX != null){
            bundle.putInt("to_position_x_l", toX);
        }

        if (toY != null){
            bundle.putInt("to_position_y_l", toY);
        }

        if (trigger != null && !trigger.isEmpty()){
            bundle.putString("trigger_s", trigger);
        }

        if (type != null && !type.isEmpty()){
            bundle.putString("type_s", type);
        }

        if (url != null && !url.isEmpty()){
            bundle.putString("url_s", url);
        }

        if (style != null && !style.isEmpty()) {
            bundle.putString("style_s", style);
        }

        if (duration != null){
            bundle.putLong("duration_l", duration);
        }

        return bundle;
    }
}
