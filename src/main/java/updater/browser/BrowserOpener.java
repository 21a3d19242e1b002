/*
 * Keeps an update record and a url. open sends the url to a browsable VIEW intent in a new task
 * and reports whether the launch went through.
 */
package updater.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a url in a browser, for when the update's own url could not be opened.
 */
public class BrowserOpener {
    private final com.nox.model.UpdateInfo info;
    private final String url;

    public BrowserOpener(com.nox.model.UpdateInfo info, String url) {
        this.info = info;
        this.url = url;
    }

    /**
     * Returns false when there is no url or nothing can open it.
     */
    public boolean open(Context context) {
        // A null or empty url fails early, before any intent is built.
        if (url == null || url.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // CATEGORY_BROWSABLE limits matches to activities that declare they can be opened from
        // links.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Needed because the given context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // e.g. no installed app can handle the url.
            return false;
        }
    }
}
