// Stand-in for the self-update SDK's (Nox's) update model, which no registry serves: one newer version
// of an app, as the update server gave it.
package com.nox.model;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    public final String packageName;
    public final String versionName;
    /** Where the new version is downloaded from. */
    public final String url;
    private final boolean force;

    public UpdateInfo(String packageName, String versionName, boolean force, String url) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.force = force;
        this.url = url;
    }

    public boolean isForceUpdate() {
        return force;
    }
}
