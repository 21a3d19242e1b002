/*
 * Builds the loading view in code and checks the text size it gives its label on an xhdpi screen.
 */
package com.ai.common.base.loading;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void theLoadingTextIsEightSpOnADenseScreen() {
        Context app = RuntimeEnvironment.getApplication();
        ViewGroup root = (ViewGroup) LoadingView.createView(new LoadingView(app), app);
        // Reaches the label by position: child 1 of the root's first child. A change to the layout
        // order breaks this lookup.
        TextView text = (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        // xhdpi: 8sp is 16px.
        assertEquals(16f, text.getTextSize(), 0.01f);
    }
}
