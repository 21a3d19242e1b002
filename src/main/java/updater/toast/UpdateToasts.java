/*
 * Shows update-related toasts. Each one is first offered to a hook in the Nox settings, and the
 * default message appears only when the hook returns false. Every public method switches to the
 * application context and defers its work through TaskRunner, so the deferred task keeps no
 * reference to the caller's context.
 */
package updater.toast;

import android.content.Context;
import android.widget.Toast;

import com.nox.R;
import com.nox.core.Nox;

import java.util.concurrent.Callable;

import updater.util.TaskRunner;

/**
 * A collection of utility methods for displaying toasts
 *
 */
public class UpdateToasts {

    /**
     * Unlike the others, the install toast goes through NormalInstallToast, which cancels the last
     * toast shown by a presenter.
     */
    public static void showInstallToast(final Context context, final com.nox.model.UpdateInfo buildConfig) {
        final Context appContext = context.getApplicationContext();
        TaskRunner.run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (!Nox.getInstance().getSettings().onShowInstallToast(appContext,buildConfig)) {
                            new NormalInstallToast().show(appContext, buildConfig);
                }
                return null;
            }
        });


    }

    public static void showNoUpdateToast(final Context context,final com.nox.model.UpdateInfo buildConfig) {

        final Context appContext = context.getApplicationContext();
        TaskRunner.run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (!Nox.getInstance().getSettings().onShowNoUpdateToast(appContext,buildConfig)) {
                    showToast(appContext, appContext.getString(R.string.app_update_manual_check_no_update_toast));
                }
                return null;
            }
        });

    }

    /**
     * Toasts shown here are not tracked by ToastPresenter, so a later install toast does not
     * cancel them.
     */
    static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 手动检测刚点击 按钮的toast
     */
    public static void showManualCheckToast(final Context context) {
        // Shown when a manual check starts. Unlike the others, it passes no config to its hook.
        final Context appContext = context.getApplicationContext();
        TaskRunner.run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (!Nox.getInstance().getSettings().onShowManualCheckToast(appContext)) {
                    showToast(appContext, appContext.getString(R.string.nox_manual_check_sj_toast));
                }
                return null;
            }
        });
    }
    /**
     * Gets the config whose download is starting, and the settings hook can replace the default
     * start message.
     */
    public static void showDownloadStartToast(final Context context, final com.nox.model.UpdateInfo buildConfig) {
        final Context appContext = context.getApplicationContext();
        TaskRunner.run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (!Nox.getInstance().getSettings().onShowDownloadStartToast(appContext,buildConfig)) {
                    showToast(appContext, appContext.getString(R.string.nox_start_download_toast));
                }
                return null;
            }
        });
    }

}
