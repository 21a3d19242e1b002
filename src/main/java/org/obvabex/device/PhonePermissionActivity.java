/*
 * Shows no content of its own; it raises the READ_PHONE_STATE system dialog for DeviceIdCollector,
 * then finishes. It records the prompt time that throttles maybeRequestPermission. On a grant it
 * triggers getDeviceIds so the ids are collected and cached right away.
 */
package org.obvabex.device;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PhonePermissionActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A zero dim amount keeps the screen behind from darkening while the dialog is up.
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);

        String permission = Manifest.permission.READ_PHONE_STATE;
        // If the permission is already granted there is nothing to ask, so the activity closes at
        // once without touching the prompt time.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {permission},
                    1200);
            DeviceIdCollector.setLastPermissionPromptTime(System.currentTimeMillis());
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1200) {
            for (int i = 0 ; i < permissions.length ; ++i) {
                if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        DeviceIdCollector.getDeviceIds(this);
                    }
                }
            }
        }
        // Finishes for any request code and any outcome, since the activity has nothing else to
        // show.
        finish();
    }
}
