/*
 * Decides whether the current user counts as NATURAL or UNNATURAL and hands that verdict to queued
 * callbacks. query queues the caller's callback, then resolves the state from a remote flag, a
 * stored code, the install source, or KeywordStore, in that order. Once a state is resolved, each
 * queued callback receives it and is dropped. If nothing resolves, a main-thread message re-runs
 * query after 500 ms, repeating until a verdict appears. The "UserAttribution" preferences hold
 * the stored code and a flag marking that a first resolution was recorded.
 */
package com.ai.aigc_avatars.iap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.ai.aigc_avatars.InstallSourceDetector;
import com.ai.aigc_avatars.InstallSourceDetector.InstallSource;
import com.ai.aigc_avatars.support.ServiceConfig;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.teltabex.xut.KeywordStore;
import org.zenvenix.facade.Sdk;

public final class AttributionManager {
    public static final AttributionManager INSTANCE = new AttributionManager();

    /**
     * Elapsed-realtime mark taken before the first recorded resolution; verifyStartTime requires
     * it to be non-null.
     */
    private static Long attrStartTime;
    /**
     * Volatile so the double-checked read in getPrefs sees a fully published instance.
     */
    private static volatile SharedPreferences prefs;

    /**
     * Bound to the main looper, so the delayed retry re-enters query on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper(), msg -> handleMessage(msg));

    /**
     * Built on first use; every getCallbacks call returns this same list, which also serves as the
     * lock for adding and draining.
     */
    private static final Lazy callbacksLazy = LazyKt.lazy(CallbackListFactory.INSTANCE);

    private AttributionManager() { }

    private List<Function1<? super AttributionState, Unit>> getCallbacks() {
        return (List) callbacksLazy.getValue();
    }

    /**
     * Elapsed realtime keeps counting through deep sleep and ignores wall-clock changes, so the
     * start-time difference is unaffected by clock edits.
     */
    private long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Only an APP_STORE install maps to a state, NATURAL; NON_APP_STORE and UNKNOWN give null, so
     * the caller falls back further.
     */
    private AttributionState computeAttribution(Context context) {
        InstallSource installSource = InstallSourceDetector.instance.getInstallSource(context);

        AttributionState attribution;
        switch (installSource) {
            case APP_STORE:
                attribution = AttributionState.NATURAL;
                break;
            case NON_APP_STORE:
            case UNKNOWN:
                attribution = null;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return attribution;
    }

    /**
     * Double-checked locking skips the lock once the field is set. Using the application context
     * keeps a passed-in Activity from being held by the static field.
     */
    private SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = context.getApplicationContext().getSharedPreferences("UserAttribution", Context.MODE_PRIVATE);
                }
            }
        }

        return prefs;
    }

    /**
     * Reads no preference. It tries the install source and, on null, uses
     * KeywordStore.getSwitch(); query treats only 0 or 1 as a verdict.
     */
    private int getStoredAttrCode(Context context) {
        AttributionState attribution = computeAttribution(context);
        return attribution != null ? attribution.getCode() : KeywordStore.getSwitch();
    }

    private boolean isAttrSaved(Context context) {
        return this.getPrefs(context).getBoolean("AttrState", false);
    }

    /**
     * Precondition: attrStartTime is set, or IllegalStateException is thrown. query ensures this,
     * because it sets the time whenever nothing was saved yet, which is the only time it calls
     * here.
     */
    @SuppressLint({"RestrictedApi"})
    private void verifyStartTime(AttributionState state) {
        long current = this.now();

        if (attrStartTime == null) {
            throw new IllegalStateException("attrStartTimeMillis is null.".toString());
        }

        long duration = current - attrStartTime;
    }

    private void saveAttrSaved(Context context, boolean flag) {
        this.getPrefs(context).edit().putBoolean("AttrState", flag).apply();
    }

    /**
     * Message 100 is the retry posted by query. It passes no callback, so it only re-evaluates and
     * drains callbacks already queued. Every message is reported as handled.
     */
    private static boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            INSTANCE.query(Sdk.getApplication(), null);

            return true;
        }

        return true;
    }

    /**
     * Maps the stored code back: 1 gives NATURAL and 0 gives UNNATURAL. A missing key reads as -1,
     * and any code other than 0 or 1 gives null.
     */
    public final AttributionState getAttribution(Context context) {
        int code = this.getPrefs(context).getInt("CurUserAttr", -1);

        if (code == AttributionState.NATURAL.getCode()) {
            return AttributionState.NATURAL;
        } else {
            return code == AttributionState.UNNATURAL.getCode() ? AttributionState.UNNATURAL : null;
        }
    }

    public final boolean isUnnatural(Context context) {
        return getAttribution(context) == AttributionState.UNNATURAL;
    }

    /**
     * query reads this stored code before the install source, so a value written here wins on
     * later queries.
     */
    public final void setAttribution(Context context, AttributionState state) {
        this.getPrefs(context).edit().putInt("CurUserAttr", state.getCode()).apply();
    }

    public final void query(Context context, Function1<? super AttributionState, Unit> callback) {
        // Set only before the first resolution is recorded and only once, so retries keep the
        // earliest time.
        if (!this.isAttrSaved(context) && attrStartTime == null) {
            attrStartTime = this.now();
        }

        List<Function1<? super AttributionState, Unit>> callbacks = this.getCallbacks();
        // Queued before resolving, so the callback is served either in this call or by a later
        // retry.
        synchronized (callbacks) {
            if (callback != null) {
                INSTANCE.getCallbacks().add(callback);
            }
        }

        List<Function1<? super AttributionState, Unit>> pendingCallbacks;
        // With the remote flag on, the state is forced to UNNATURAL without reading storage or the
        // install source, and the start time is reset to now.
        if (ServiceConfig.isFlagEnabled()) {
            attrStartTime = this.now();
            this.saveAttrSaved(context, true);
            this.verifyStartTime(AttributionState.UNNATURAL);

            pendingCallbacks = this.getCallbacks();
            synchronized (pendingCallbacks) {
                Iterator<Function1<? super AttributionState, Unit>> iterator = INSTANCE.getCallbacks().iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    // Callbacks run while the list lock is held. Each is removed after it returns,
                    // so a callback that returns normally fires only once.
                    iterator.next().invoke(AttributionState.UNNATURAL);
                    iterator.remove();
                }
            }

            return;
        }

        // A stored code takes precedence. Example: nothing stored and an APP_STORE install give
        // code 1, so NATURAL is delivered.
        AttributionState stored = this.getAttribution(context);
        int attrState;
        if (stored != null) {
            attrState = stored.getCode();
        } else {
            attrState = this.getStoredAttrCode(context);
        }

        if (attrState == AttributionState.UNNATURAL.getCode()) {
            // The saved flag and start-time check happen only on the first resolution; later
            // queries go straight to delivery.
            if (!this.isAttrSaved(context)) {
                this.saveAttrSaved(context, true);
                this.verifyStartTime(AttributionState.UNNATURAL);
            }

            pendingCallbacks = this.getCallbacks();
            synchronized (pendingCallbacks) {
                Iterator<Function1<? super AttributionState, Unit>> iterator = INSTANCE.getCallbacks().iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    iterator.next().invoke(AttributionState.UNNATURAL);
                    iterator.remove();
                }
            }
        } else if (attrState == AttributionState.NATURAL.getCode()) {
            if (!this.isAttrSaved(context)) {
                this.saveAttrSaved(context, true);
                this.verifyStartTime(AttributionState.NATURAL);
            }

            pendingCallbacks = this.getCallbacks();
            synchronized (pendingCallbacks) {
                Iterator<Function1<? super AttributionState, Unit>> iterator = INSTANCE.getCallbacks().iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    iterator.next().invoke(AttributionState.NATURAL);
                    iterator.remove();
                }
            }
        } else {
            // Attribution not known yet; query again shortly.
            handler.removeMessages(100);
            // Clearing pending 100 messages first keeps at most one retry scheduled, however often
            // query runs in the meantime.
            handler.sendEmptyMessageDelayed(100, 500L);
        }
    }

    /**
     * Codes 0 and 1 are the values stored under "CurUserAttr"; changing them misreads values
     * already saved.
     */
    public enum AttributionState {
        UNNATURAL(0),
        NATURAL(1);

        private final int code;

        AttributionState(int code) {
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }
    }
}
