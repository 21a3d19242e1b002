/*
 * Zero-argument supplier that returns a LayoutInflater for the context captured at construction,
 * calling LayoutInflater.from on each invoke.
 */
package com.ai.common.base.loading;

import android.content.Context;
import android.view.LayoutInflater;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InflaterProvider extends Lambda<LayoutInflater> implements Function0<LayoutInflater> {
    final Context context;

    InflaterProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final LayoutInflater invoke() {
        return LayoutInflater.from(this.context);
    }
}
