/*
 * Opens an update URL in three stages: the app's settings hook handles it first, then a view
 * intent, then a browser opener with the fallback URL.
 */
package updater.launcher;

import updater.browser.BrowserOpener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nox.ContextAction;
import com.nox.core.Nox;

public class UrlLauncher implements ContextAction {
    private final String url;
    private final String fallbackUrl;
    private final com.nox.model.UpdateInfo info;

    public UrlLauncher(String url, com.nox.model.UpdateInfo info, String fallbackUrl) {
        this.url = url;
        this.info = info;
        this.fallbackUrl = fallbackUrl;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context. Any exception,
     * such as no activity able to view the URL, hands off to BrowserOpener with the fallback URL,
     * and its result becomes the return value.
     */
    private boolean launchIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Fall back to opening the fallback url
            BrowserOpener opener = new BrowserOpener(info, fallbackUrl);
            return opener.open(context);
        }
    }

    /**
     * A true return from onOpenUrl means the hook handled the URL, so no intent is sent.
     */
    public boolean open(Context context) {
        if (Nox.getInstance().getSettings().onOpenUrl(context, url)) {
            return true;
        }
        return launchIntent(context);
    }

    /**
     * The argument must be a Context; anything else throws ClassCastException.
     */
    @Override
    public boolean call(Object o) {
        return open((Context) o);
    }
}
