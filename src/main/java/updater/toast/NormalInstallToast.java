/*
 * Builds the install toast from a custom layout and fills its title and content strings with the
 * app's display name. ToastPresenter.show cancels any earlier presenter toast and then shows this
 * one for the long duration.
 */
package updater.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nox.R;

import updater.util.AppNameHelper;

/**
 * Creates a toast with custom content for a normal install
 */
public class NormalInstallToast extends ToastPresenter {

    @Override
    protected Toast createToast(Context context, com.nox.model.UpdateInfo buildConfig) {
        Toast toast = new Toast(context);
        // A toast view has no parent, so the layout is inflated without a root.
        @SuppressLint("InflateParams")
        View toastView = View.inflate(context, R.layout.nox_az_toast, null);
        TextView titleView = toastView.findViewById(R.id.az_toast_title);
        TextView contentView = toastView.findViewById(R.id.az_toast_content);
        // The app name is looked up by the config's package name, and the same name fills both the
        // title and the content format strings.
        CharSequence appName = AppNameHelper.getAppName(context, buildConfig.packageName,buildConfig);
        titleView.setText(context.getString(R.string.app_update_normal_install_title, appName));
        contentView.setText(context.getString(R.string.app_update_normal_install_content, appName));
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_LONG);

        return toast;
    }
}
