/*
 * Runs one permission request in its own activity. It reads the request id and the permission list
 * from its intent and asks the system. When the answer comes back, it takes the waiting target out
 * of PermissionExtras and dispatches to it by kind: a binder callback, a PermissionTarget, or any
 * object with annotated methods.
 */
package org.obleren.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;

import org.obleren.permission.callback.OnPermissionGranted;
import org.obleren.permission.callback.OnPermissionDenied;

import java.util.ArrayList;

/**
 * A see-through screen that asks the system for one request's permissions, hands the answer to
 * whoever waits for it (PermissionExtras) and closes: all granted goes to onGranted (accept), else
 * the denied ones go to onDenied (deny).
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 1;

    public static Class<? extends Activity> getActivityClass() {
        return PermissionActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(PermissionExtras.EXTRA_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        // Example: for CAMERA and RECORD_AUDIO with only CAMERA granted, answered is
        // [RECORD_AUDIO]. With both granted it is the original array, so accept and onGranted see
        // every requested permission.
        String[] answered = denied.isEmpty() ? permissions : denied.toArray(new String[0]);
        // takeTarget removes the entry, so a second result for the same id finds null and reaches
        // no one. A missing id extra reads as 0.
        Object target = PermissionExtras.getInstance().takeTarget(getIntent().getLongExtra(PermissionExtras.EXTRA_REQUEST_TIME, 0));
        try {
            if (target instanceof IResultCallback) {
                if (denied.isEmpty()) ((IResultCallback) target).accept(answered);
                else ((IResultCallback) target).deny(answered);
            } else if (target instanceof PermissionTarget) {
                // Denials always reach a PermissionTarget. A full grant is dropped silently unless
                // checkState returns 0.
                if (!denied.isEmpty()) ((PermissionTarget) target).onDenied(answered);
                else if (((PermissionTarget) target).checkState() == 0) ((PermissionTarget) target).onGranted(answered);
            } else if (target != null) {
                // The helper's request code is always 0.
                PermissionUtils.invokeCallback(target, 0, denied.isEmpty() ? OnPermissionGranted.class : OnPermissionDenied.class, answered);
            }
        } catch (RemoteException e) {
            // The caller's process is gone: nobody waits for the answer.
        }
        finish();
    }
}
