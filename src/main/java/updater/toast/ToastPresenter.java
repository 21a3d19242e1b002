/*
 * Base for update toasts that keeps at most one visible: show cancels the last toast shown by any
 * subclass, then creates and shows a new one.
 */
package updater.toast;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.CallSuper;

import com.nox.ToastHandler;

import java.lang.ref.WeakReference;

abstract class ToastPresenter implements ToastHandler {
    /**
     * It is static, so all subclasses share it, and weak, so a toast that has already been
     * collected is simply not cancelled.
     */
    private static WeakReference<Toast> lastToast = new WeakReference<>(null);

    @Override
    @CallSuper
    public void show(Context context, com.nox.model.UpdateInfo buildConfig) {
        Toast previousToast = lastToast.get();
        if (previousToast != null) {
            previousToast.cancel();
        }
        Toast toast = createToast(context, buildConfig);
        lastToast = new WeakReference<>(toast);
        toast.show();
    }

    protected abstract Toast createToast(Context context, com.nox.model.UpdateInfo buildConfig);
}
