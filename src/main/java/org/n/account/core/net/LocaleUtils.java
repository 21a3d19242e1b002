/*
 * Applies a locale to a Resources object in place: it sets the locale on that object's own
 * Configuration, then pushes it back with updateConfiguration together with the current display
 * metrics.
 */
package org.n.account.core.net;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleUtils {
    /** Puts locale into the resources' configuration; false when there is none or it is already set. */
    public static boolean updateLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        if (locale == null || locale.equals(config.locale)) return false;
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return true;
    }
}
