package com.qmuiteam.qmui.alpha;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlphaLayoutTest {
    // The QMUI theme gives qmui_alpha_pressed and qmui_alpha_disabled (0.5 each).
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.qmuiteam.qmui.R.style.QMUI_Compat);

    @Test
    public void alphaLayoutsLowerTheirAlphaWhenPressedAndWhenDisabled() {
        for (View layout : new View[]{new QMUIAlphaRelativeLayout(context, null), new QMUIAlphaLinearLayout(context, null), new QMUIAlphaFrameLayout(context, null)}) {
            layout.setClickable(true);
            layout.setPressed(true);
            assertEquals(0.5f, layout.getAlpha(), 0f);
            layout.setPressed(false);
            assertEquals(1f, layout.getAlpha(), 0f);
            layout.setEnabled(false);
            assertEquals(0.5f, layout.getAlpha(), 0f);
        }
    }

    @Test
    public void pressedAlphaNeedsAClickableViewAndTheFlags() {
        QMUIAlphaFrameLayout layout = new QMUIAlphaFrameLayout(context, null);
        layout.setPressed(true);
        assertEquals(1f, layout.getAlpha(), 0f);

        layout.setClickable(true);
        layout.setChangeAlphaWhenPress(false);
        layout.setPressed(true);
        assertEquals(1f, layout.getAlpha(), 0f);

        layout.setEnabled(false);
        layout.setChangeAlphaWhenDisable(false);
        assertEquals(1f, layout.getAlpha(), 0f);
    }
}
