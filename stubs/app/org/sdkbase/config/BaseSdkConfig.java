// Stand-in for the maker's SDK base config (org.sdkbase), which no registry serves: what the app hands
// the self-update SDK (the com.nox stand-in) at init.
package org.sdkbase.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nox.NoxExtension;
import com.nox.delegate.NoxDelegate;

public abstract class BaseSdkConfig {

    protected abstract NoxDelegate createDelegate();

    /** The SDK contacts its server only once this is true. */
    public abstract boolean isConsentGranted(Context context);

    /** The update server's base url; also where the user is sent when the download url can't be opened. */
    public abstract String getOfficialSiteUrl();

    /** Shown on the update prompt. */
    public abstract Drawable getAppIcon(Context context);

    public abstract int getAppIconRes();

    public abstract NoxExtension getExtension();
}
