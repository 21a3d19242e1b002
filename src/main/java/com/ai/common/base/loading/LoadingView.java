/*
 * Builds one process-wide loading overlay: a spinner and a white caption in a 114dp box, centred
 * inside a transparent root. The factory creates the single instance with double-checked locking
 * and binds it to the application context. The constructor builds the view at once through a lazy
 * delegate and keeps it in a soft reference. hide removes that view from an activity's content
 * frame and then runs the dismiss callback if one is set.
 */
package com.ai.common.base.loading;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ai.common.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * 加载页工具类
 */
public final class LoadingView {
    /**
     * A static holder for obtain. The constructor that takes a marker only delegates to the
     * private one.
     */
    public static final LoadingViewFactory FACTORY = new LoadingViewFactory(null);
    /**
     * volatile so that the unlocked read in obtain sees a fully built instance.
     */
    private static volatile LoadingView instance = null;
    public static final class LoadingViewFactory {
        private LoadingViewFactory() {
        }

        public LoadingViewFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked: the unlocked read skips locking once the instance exists, and the locked
         * re-read stops two threads from each creating one. Only the first caller's context is
         * used, so later context arguments are ignored.
         */
        public final LoadingView obtain(Context context) {
            LoadingView _instance = LoadingView.getInstance();
            if(_instance == null) {
                synchronized (this) {
                    _instance = LoadingView.getInstance();
                    if(_instance == null) {
                        _instance = new LoadingView(context.getApplicationContext());
                        LoadingView.setInstance(_instance);
                    }
                }
            }
            return _instance;
        }
    }

    /**
     * Holds the built view. hide does nothing once this reference has been cleared.
     */
    private SoftReference<View> loadingViewRef = null;

    private final Lazy loadingView$delegate;

    private final Lazy wrapParams$delegate;
    private Function0<Unit> dismissCallback = null;

    /**
     * The cast truncates toward zero. For example, 6dp at density 2.75 gives 16.5, which becomes
     * 16.
     */
    private final int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Kept as a float because the text size is set directly in pixel units with it.
     */
    private final float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    private final View buildLoadingView(Context context) {
        // Tinting only applies on API 21 and above. Older levels show the default spinner colour.
        ProgressBar progressBar = new ProgressBar(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintMode(PorterDuff.Mode.SRC_ATOP);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        }
        TextView textView = new TextView(context);
        textView.setText(context.getString(R.string.loading));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(context, 8f));
        textView.setPadding(0, dpToPx(context, 6f), 0, 0);
        textView.setTextColor(Color.WHITE);
        LinearLayout loadingLayout = new LinearLayout(context);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.setBackgroundColor(Color.parseColor("#73000000"));
        // The spinner is a fixed 48dp square and the caption wraps its text. The enclosing box is
        // a fixed 114dp square.
        loadingLayout.addView(progressBar, dpToPx(context, 48f), dpToPx(context, 48f));
        loadingLayout.addView(textView, getWrapParams());
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.addView(loadingLayout, dpToPx(context, 114f), dpToPx(context, 114f));
        return rootLayout;
    }

    /**
     * Static bridge that lets the local provider class reach the private builder.
     */
    public static final View createView(LoadingView loadingView, Context context) {
        return loadingView.buildLoadingView(context);
    }

    public LoadingView(final Context context) {
        new SoftReference<Context>(context);
        // Supplier for the view lazy. It runs at most once, on the first getLoadingView call,
        // which the constructor makes itself.
        final class LoadingViewProvider extends Lambda<View> implements Function0<View> {
            LoadingViewProvider() {
                super(0);
            }

            @Override
            public final View invoke() {
                return createView(LoadingView.this, context);
            }
        }
        this.loadingView$delegate = LazyKt.lazy(new LoadingViewProvider());
        LazyKt.lazy(new InflaterProvider(context));
        LazyKt.lazy(MatchParentParams.INSTANCE);
        this.wrapParams$delegate = LazyKt.lazy(WrapContentParams.INSTANCE);
        new ArrayList();
        // Reading the lazy here builds the view immediately, using the constructor's context. When
        // the instance comes from the factory, that is the application context.
        this.loadingViewRef = new SoftReference<View>(getLoadingView());
    }

    private final LinearLayout.LayoutParams getWrapParams() {
        return (LinearLayout.LayoutParams) this.wrapParams$delegate.getValue();
    }

    public final void hide(Activity activity) {
        View loadingView = this.loadingViewRef.get();
        // The same view object serves every activity. The dismiss callback runs whenever the
        // reference is still set, whether or not this activity's frame held the view.
        if (loadingView != null) {
            ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).removeView(loadingView);
            Function0<Unit> callback = this.dismissCallback;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    public static final LoadingView getInstance() {
        return instance;
    }

    /**
     * The factory calls this under its lock. Calling it directly replaces the shared instance for
     * all later obtain calls.
     */
    public static final void setInstance(LoadingView loadingView) {
        instance = loadingView;
    }

    private final View getLoadingView() {
        return (View) this.loadingView$delegate.getValue();
    }
}
