/*
 * Supplies the self-update SDK's settings: a delegate with no overrides, the launcher icon, the
 * official site URL from remote config and a consent flag. Consent is held in one static field, so
 * calling setConsent on the class or through INSTANCE changes the answer for every instance and
 * every context. INSTANCE holds the helper methods in the Kotlin companion style.
 */
package com.ai.aigc_avatars.iap;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ai.aigc_avatars.delegate.AppNoxDelegate;
import com.cyrinix.simplects.R;
import com.nox.NoxExtension;
import com.nox.delegate.NoxDelegate;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.dorravio.client.RemoteConfig;
import org.sdkbase.config.BaseSdkConfig;

public final class NoxSdkConfig extends BaseSdkConfig {
    /**
     * The null argument only selects the marker constructor, which calls the private one.
     */
    public static final Initializer INSTANCE = new Initializer(null);

    /**
     * Reported for every context by isConsentGranted. It stays false until setConsent runs.
     */
    private static boolean consentGranted;

    public static final void setConsent(boolean granted) {
        consentGranted = granted;
    }

    @Override
    protected NoxDelegate createDelegate() {
        // A new delegate is created on each call.
        return new AppNoxDelegate();
    }

    @Override
    public boolean isConsentGranted(Context context) {
        return consentGranted;
    }

    @Override
    public String getOfficialSiteUrl() {
        String url = INSTANCE.getOfficialUrl();
        // Kotlin null check: a null from RemoteConfig throws NullPointerException here. An unset
        // property comes back as the supplied default.
        Intrinsics.checkNotNull(url);
        return url;
    }

    @Override
    public Drawable getAppIcon(Context context) {
        // The app's launcher icon, the same one getAppIconRes names.
        return ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
    }

    @Override
    public int getAppIconRes() {
        return com.cyrinix.simplects.R.mipmap.ic_launcher;
    }

    @Override
    public NoxExtension getExtension() {
        return null;
    }

    public static final class Initializer {
        private Initializer() { }

        /**
         * Forwards to the static setter, so both ways of setting consent write the same flag.
         */
        public final void setConsent(boolean granted) {
            NoxSdkConfig.setConsent(granted);
        }

        public final String getOfficialUrl() {
            // Reads official_url from the base_host.prop property set.
            return RemoteConfig.Companion.getPropValue("base_host.prop", "official_url", "");
        }

        public Initializer(DefaultConstructorMarker marker) {
            this();
        }
    }

}
