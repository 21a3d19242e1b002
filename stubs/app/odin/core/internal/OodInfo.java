// Stand-in for the maker's device-data collector SDK (odin.core, no registry serves it): keeps the
// application the collector works in.
package odin.core.internal;

import android.app.Application;

public final class OodInfo {
    static Application application;

    public static void init(Application app) {
        application = app;
    }
}
