/*
 * Base activity whose onCreate runs in a fixed order: optional notch theme, then super.onCreate,
 * then the subclass layout, then either ImmersionBar setup or notch window handling, then two
 * subclass hooks. Subclasses choose the path by overriding getLayoutId, isImmersiveMode,
 * supportsNotch and isLightStatusBar. The class also sends shared preference lookups to the
 * application context and plays an exit animation on finish. It finishes in response to one
 * specific request and result code pair.
 */
package com.ai.common.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ai.common.R;
import com.ai.common.screen.NotchScreenDetector;
import com.ai.common.notch.NotchWindowHelper;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Field;

public abstract class BaseActivity extends com.ai.common.base.loading.activity.LoadingActivity {

    /**
     * When true, finish replaces the exit transition with activity_out. Set it to false to keep
     * the default transition.
     */
    public boolean animateExit = true;

    /**
     * Returning 0 skips setContentView, so the subclass must supply its content some other way.
     */
    public abstract int getLayoutId();

    /**
     * With the default false, setupImmersion asks for dark status bar text.
     */
    public boolean isLightStatusBar() {
        return false;
    }

    /**
     * The default true sends onCreate down the ImmersionBar path and rules out both the notch
     * theme and all notch window handling.
     */
    protected boolean isImmersiveMode() {
        return true;
    }

    /**
     * Only read when immersive mode is off. It decides between drawing into the notch and pushing
     * the content below the status bar.
     */
    protected boolean supportsNotch() {
        return true;
    }

    /**
     * Called near the end of onCreate, after all window setup and just before onContentReady.
     */
    protected void onPostSetup() {
    }

    /**
     * The last step of onCreate, so the layout and window flags are already in place.
     */
    protected void onContentReady() {
    }

    // Clears the nextIdle link of ActivityThread's pending new-activity record via reflection.
    private void fixActivityLeak() {
        // Any exception from the reflective lookups, such as a missing field or a null list, is
        // caught and printed, so onDestroy still returns normally.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field mNewActivitiesField = activityThreadClass.getDeclaredField("mNewActivities");
            mNewActivitiesField.setAccessible(true);
            Object mNewActivitiesList = mNewActivitiesField.get(activityThread);
            Field nextIdleField = mNewActivitiesList.getClass().getDeclaredField("nextIdle");
            nextIdleField.setAccessible(true);
            nextIdleField.set(mNewActivitiesList, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status bar is always hidden here, and statusBarDarkFont(true) is called only when
     * isLightStatusBar returns false.
     */
    protected void setupImmersion() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);

        if (!isLightStatusBar()) {
            immersionBar.statusBarDarkFont(true);
        }

        // None of the settings above take effect until init is called.
        immersionBar.init();
    }

    @Override
    public void finish() {
        // Runs after super.finish so the override applies to this finish. An enter animation of 0
        // means none.
        super.finish();
        if (animateExit) {
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Every preference lookup from an activity goes through the application context rather
        // than the activity's own.
        return getApplicationContext().getSharedPreferences(name, mode);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, once the framework teardown has completed.
        fixActivityLeak();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // True only when immersive mode is off, notch support is on and the device reports a
        // notch. With the defaults, immersive is true, so this is false.
        boolean needNotch = !isImmersiveMode() && supportsNotch() && NotchScreenDetector.hasNotch(this);

        if (needNotch) {
            // API 26 exactly gets its own notch style, and every other level uses
            // NotchActivityStyle.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                setTheme(R.style.NotchActivityStyle_O);
            } else {
                setTheme(R.style.NotchActivityStyle);
            }
        }

        // setTheme must come before super.onCreate, otherwise the chosen theme would not apply to
        // this window.
        super.onCreate(savedInstanceState);

        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        // Immersive and notch handling exclude each other. A device without a notch in
        // non-immersive mode gets no window changes at all.
        if (isImmersiveMode()) {
            setupImmersion();
        } else if (NotchScreenDetector.hasNotch(this)) {
            if (supportsNotch()) {
                // The notch window is prepared first, then allowed to draw in the cutout, then
                // made full screen, in that order.
                NotchWindowHelper.prepareNotchWindow(this);
                NotchWindowHelper.setDisplayInNotch(this, true);
                NotchWindowHelper.setNotchFullScreen(this, true);

                // On vivo notch devices, fullscreen flags are set only when the first content
                // child has no background of its own.
                if (NotchScreenDetector.hasVivoNotch(this)) {
                    ViewGroup root = findViewById(Window.ID_ANDROID_CONTENT);
                    if (root != null) {
                        View firstChild = root.getChildAt(0);
                        if (firstChild != null && firstChild.getBackground() == null) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }
                    }
                }
            } else if (NotchScreenDetector.needsStatusBarOffset(this)) {
                // Runs when a notch is present but notch support is off. It moves the content
                // frame down by one status bar height.
                View contentView = findViewById(Window.ID_ANDROID_CONTENT);
                if (contentView != null) {
                    int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    // Only LinearLayout and FrameLayout params are adjusted. Any other params type
                    // leaves the margin unchanged.
                    if (layoutParams instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                        linearParams.topMargin = statusBarHeight;
                        contentView.setLayoutParams(linearParams);
                    } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
                        frameParams.topMargin = statusBarHeight;
                        contentView.setLayoutParams(frameParams);
                    }
                }
            }
        }

        onPostSetup();
        onContentReady();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9000 is handled. Result 9001 just finishes, 9002 sets 9002 as this
        // activity's own result and then finishes, and any other result is ignored.
        if(requestCode==9000) {
            switch (resultCode) {
                case 9001:
                    finish();
                    break;
                case 9002:
                    setResult(9002);
                    finish();
                    break;
            }
        }
    }

    /**
     * Adds to the view's existing top margin. For example, a 10px margin with a 24px status bar
     * becomes 34, and a second call makes it 58. Views without margin params are left unchanged.
     */
    public void setStatusBarHeight(View statusBarPadding) {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);

        if (statusBarPadding.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) statusBarPadding.getLayoutParams();
            lp.topMargin += statusBarHeight;
            statusBarPadding.setLayoutParams(lp);
        }
    }
}
