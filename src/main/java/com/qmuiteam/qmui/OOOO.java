package com.qmuiteam.qmui;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class OOOO {
    public static final Interpolator OOOO;
    public static final Interpolator DPOODOPPO;
    // quintic ease-out
    public static final Interpolator ODOPPoiPo;

    static {
        new LinearInterpolator();
        new FastOutSlowInInterpolator();
        OOOO = new FastOutLinearInInterpolator();
        DPOODOPPO = new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
        new AccelerateInterpolator();
        new AccelerateDecelerateInterpolator();
        ODOPPoiPo = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // Computes f(t) = 1 + (t - 1)^5, so f(0) = 0, f(1) = 1 and f(0.5) = 1 - 1/32 =
                // 0.96875; most of the motion happens early.
                return 1 + ((t -= 1) * t * t * t * t);
            }
        };
    }
}
