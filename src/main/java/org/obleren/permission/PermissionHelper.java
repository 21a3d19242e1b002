/*
 * Requests Android runtime permissions for a target object and routes the outcome back to it,
 * either through PermissionTarget methods or through methods annotated with OnPermissionGranted,
 * OnPermissionDenied, OnPermissionRationale or OnPermissionGuide. A caller chains newInstance,
 * with and permissions, then calls request, which answers at once below Android 6.0 or when
 * everything is already granted, and otherwise dispatches the request. Inside the host package it
 * starts PermissionActivity; elsewhere it binds PermissionService and talks to it through
 * IServerBinder, registering an IResultCallback per request. The binder, binding flag, queue and
 * counter are static, so all instances in the process share one binding, released when the last
 * outstanding answer arrives. It also opens manufacturer-specific permission settings screens,
 * falling back to the app details page.
 */
package org.obleren.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.obleren.permission.callback.OnPermissionGranted;
import org.obleren.permission.callback.OnPermissionRationale;
import org.obleren.permission.callback.OnPermissionDenied;
import org.obleren.permission.callback.OnPermissionGuide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionHelper {
    /**
     * Shared by all instances; set when the service connects and cleared on disconnect or when
     * releaseService drops the count to zero. dispatchRequest uses null here to choose between
     * binding and calling the service directly.
     */
    private static IServerBinder serverBinder;
    /**
     * Counts requests whose callback is registered with the service but not yet answered:
     * incremented before each registerCallback, decremented by releaseService. Example: one
     * request binds and another is queued meanwhile; the count is 1 on connect, 2 after the flush,
     * then 1 and 0 as answers arrive, and only the second answer unbinds.
     */
    private static AtomicInteger activeRequestCount = new AtomicInteger(0);
    /**
     * Requests made while a bind is in progress; flushPendingRequests sends them and clears the
     * list once the service connects.
     */
    private static ArrayList<PermissionRequest> pendingRequests = new ArrayList<>();
    /**
     * Result callbacks of the queued requests, keyed by the same requestTime as their
     * PermissionRequest entry, so the flush can register each request with its own instance's
     * callback.
     */
    private static HashMap<Long, IResultCallback> callbacks = new HashMap<>();
    private Object target;
    private String[] permissions;
    private boolean showGuide = false;
    private boolean showRationale = false;
    private int requestCode = 0;
    private HashMap<String, Boolean> grantedPermissions = new HashMap<>();
    /**
     * Identifier for this request, set in dispatchRequest; it keys the saved target, the intent
     * extras and the service callback.
     */
    long requestTime = 0;

    /**
     * Receives the service's answer for this instance's request; both paths end in releaseService
     * to balance the count taken when the callback was registered.
     */
    private IResultCallback resultCallback = new IResultCallback.Stub() {
        @Override
        public void accept(String[] permissions) {
            // Exceptions from the target's handlers are swallowed so that releaseService below
            // still runs.
            try {
                // A PermissionTarget gets onGranted only while checkState() returns 0. Other
                // targets get their method annotated with OnPermissionGranted for requestCode.
                if (target instanceof PermissionTarget) {
                    if (((PermissionTarget) target).checkState() == 0) {
                        ((PermissionTarget) target).onGranted(permissions);
                    }
                } else {
                    PermissionUtils.invokeCallback(target, requestCode, OnPermissionGranted.class, permissions);
                }
            } catch (Exception e) {
            }
            releaseService();
        }

        @Override
        public void deny(String[] permissions) {
            // Splits the answered permissions by PermissionUtils.checkPermission: those returning
            // 1 go to the denied handler, all others to the rationale handler.
            ArrayList<String> havePermissions = new ArrayList<>();
            ArrayList<String> notHavePermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (PermissionUtils.checkPermission(context, permission) == 1) {
                    havePermissions.add(permission);
                } else {
                    notHavePermissions.add(permission);
                }
            }
            // Starts at 0 so the rationale handler runs when there is no denied group; a
            // PermissionTarget whose checkState after onDenied is non-zero gets no onRationale for
            // the same answer.
            int state = 0;
            if (havePermissions.size() != 0) {
                if (target instanceof PermissionTarget) {
                    ((PermissionTarget) target).onDenied(havePermissions.toArray(new String[havePermissions.size()]));
                    state = ((PermissionTarget) target).checkState();
                } else {
                    PermissionUtils.invokeCallback(target, requestCode, OnPermissionDenied.class, havePermissions.toArray(new String[havePermissions.size()]));
                }
            }
            if (notHavePermissions.size() != 0) {
                if (target instanceof PermissionTarget) {
                    if (state == 0) {
                        ((PermissionTarget) target).onRationale(notHavePermissions.toArray(new String[notHavePermissions.size()]));
                    }
                } else {
                    PermissionUtils.invokeCallback(target, requestCode, OnPermissionRationale.class, notHavePermissions.toArray(new String[notHavePermissions.size()]));
                }
            }
            releaseService();
        }
    };

    /**
     * True from bindService until onServiceConnected; while set, new requests are queued instead
     * of binding again. volatile only makes its updates visible across threads.
     */
    private static volatile boolean binding = false;
    /**
     * The connection that bindService was called with; releaseService unbinds this one, whichever
     * instance gets the last answer.
     */
    private static ServiceConnection boundConnection;

    /**
     * Connection of the instance that started the bind; on connect it also serves every request
     * queued meanwhile.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serverBinder = IServerBinder.Stub.asInterface(iBinder);
            try {
                binding = false;
                // Counts the binding request itself; its id and permissions went to the service in
                // the bind intent's extras, so only its callback is registered here.
                activeRequestCount.incrementAndGet();
                serverBinder.registerCallback(requestTime, resultCallback);
                flushPendingRequests();

            } catch (RemoteException ignored) {
                // Undoes the increment above; the flush is skipped, so queued requests stay in the
                // lists.
                releaseService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only drops the binder, so the next dispatchRequest binds again; activeRequestCount
            // is not reset here.
            serverBinder = null;
        }
    };

    /**
     * Registers and sends each queued request in insertion order, incrementing the count per
     * request so each later answer's releaseService is balanced. A RemoteException releases that
     * request's count and the loop moves on to the next entry.
     */
    private void flushPendingRequests() {
        for(PermissionRequest request : pendingRequests) {
            try {
                activeRequestCount.incrementAndGet();
                serverBinder.registerCallback(request.requestId, callbacks.get(request.requestId));
                serverBinder.requestpermission(request.requestId, request.permissions);
            } catch (RemoteException e) {
                e.printStackTrace();
                releaseService();
            }
        }

        // Both collections are cleared after the loop, including entries whose sending failed.
        callbacks.clear();
        pendingRequests.clear();
    }

    private Context context;

    /**
     * Private; instances come from newInstance. The context serves permission checks, activity
     * starts and, through its application context, the service binding.
     */
    private PermissionHelper(Context context) {
        this.context = context;
    }

    private void openVivoSettings(Context context, int[] requestCodes) {
        openAppDetailsSettings(context, requestCodes);
    }

    /**
     * Launches the package installer's ManagePermissionsActivity; any exception, such as no
     * matching activity, falls back to the app details screen.
     */
    private void openHuaweiSettings(Context context, int[] requestCodes, String pkg) {
        try {
            // 华为权限管理
            Intent intent = new Intent(pkg);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.android.packageinstaller",
                    "com.android.packageinstaller.permission.ui.ManagePermissionsActivity");

            intent.setComponent(comp);
            // A result is requested only when the context is an Activity and exactly one request
            // code was given; otherwise the screen is started without a result.
            if (isActivity(context) && requestCodes.length == 1) {
                ((Activity) context).startActivityForResult(intent, requestCodes[0]);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(context, requestCodes);
        }
    }

    /**
     * Reads the MIUI version name from the first output line of the getprop command; returns null
     * on an I/O failure or when the command prints nothing.
     */
    private String getMiuiVersion() {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    private void openCoolpadSettings(Context context, int[] requestCodes) {
        openAppDetailsSettings(context, requestCodes);
    }

    /**
     * Same launch and fallback pattern as the Huawei screen, aimed at an activity in the system
     * settings package.
     */
    private void openLgSettings(Context context, int[] requestCodes, String pkg) {
        try {
            Intent intent = new Intent(pkg);
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(comp);
            if (isActivity(context) && requestCodes.length == 1) {
                ((Activity) context).startActivityForResult(intent, requestCodes[0]);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            openAppDetailsSettings(context, requestCodes);
        }
    }

    /**
     * A queued request: the requestTime id and the permissions to send once the service connects.
     */
    private class PermissionRequest {
        public long requestId;
        public String[] permissions;

        public PermissionRequest(long id, String[] permissions) {
            this.requestId = id;
            this.permissions = permissions;
        }
    }

    private void addPendingRequest(long id, String[] permissions) {
        pendingRequests.add(new PermissionRequest(id, permissions));
    }

    /**
     * Stamps the request with a time-based id and routes it: within the host package through
     * PermissionActivity, otherwise through the service, binding first or queuing behind a bind
     * already in progress.
     */
    private void dispatchRequest() {
        // elapsedRealtimeNanos exists only above API 17, so older devices use wall-clock
        // milliseconds; either value serves only as the request id.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            requestTime = SystemClock.elapsedRealtimeNanos();
        } else {
            requestTime = System.currentTimeMillis();
        }

        if (isHostPackage()) {
            // The target is saved under the same id that the intent carries as EXTRA_REQUEST_TIME.
            PermissionExtras.getInstance().saveTarget(requestTime, target);
            Intent intent = new Intent();
            intent.setClass(context, PermissionActivity.getActivityClass());
            intent.setPackage(context.getPackageName());
            intent.putExtra(PermissionExtras.EXTRA_REQUEST_TIME, requestTime);
            intent.putExtra(PermissionExtras.EXTRA_PERMISSIONS, permissions);
            // NEW_TASK allows starting the activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            if (serverBinder == null) {
                if (binding) {
                    // The service is still being bound; queue until it connects
                    callbacks.put(requestTime, resultCallback);
                    addPendingRequest(requestTime, permissions);
                } else {
                    // Set before bindService so a request made before onServiceConnected takes the
                    // queuing branch above.
                    binding = true;
                    Intent intent = new Intent();
                    intent.setClass(context, PermissionService.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong(PermissionExtras.EXTRA_REQUEST_TIME, requestTime);
                    bundle.putStringArray(PermissionExtras.EXTRA_PERMISSIONS, permissions);
                    intent.putExtras(bundle);
                    boundConnection = serviceConnection;
                    // Binding through the application context ties the connection to the
                    // application rather than this context; BIND_AUTO_CREATE creates the service
                    // if it is not running.
                    context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            } else {
                try {
                    // Already connected: counts the request and registers its callback before
                    // sending the request, so the answer has a registered receiver.
                    activeRequestCount.incrementAndGet();
                    serverBinder.registerCallback(requestTime, resultCallback);
                    serverBinder.requestpermission(requestTime, permissions);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    releaseService();
                }
            }
        }
    }

    private void openOppoSettings(Context context, int[] requestCodes) {
        openAppDetailsSettings(context, requestCodes);
    }

    public static PermissionHelper newInstance(Context context) {
        return new PermissionHelper(context);
    }

    private void openMeizuSettings(Context context, int[] requestCodes, String pkg) {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", pkg);
            if (isActivity(context) && requestCodes.length == 1) {
                ((Activity) context).startActivityForResult(intent, requestCodes[0]);
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openAppDetailsSettings(context, requestCodes);
        }
    }

    /**
     * Opens the system app details screen for this package. From an Activity it starts for result
     * with the single given code, or 152 otherwise: no codes gives 152, {7} gives 7, {1, 2} gives
     * 152. Other contexts need FLAG_ACTIVITY_NEW_TASK.
     */
    private void openAppDetailsSettings(Context context, int... requestCodes) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        if (context instanceof Activity) {
            int requestCode = 152;
            if (requestCodes.length == 1) {
                requestCode = requestCodes[0];
            }
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Records each requested permission for which PermissionUtils.checkPermission returns 0; does
     * nothing for a null or empty array.
     */
    private void cacheGrantedPermissions() {
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        for (String p : permissions) {
            int state = PermissionUtils.checkPermission(context, p);
            if (state == 0) {
                grantedPermissions.put(p, true);
            }
        }
    }

    /**
     * Returns true for null, and for an empty array since the loop never runs; otherwise false at
     * the first permission reported as PERMISSION_DENIED.
     */
    private boolean hasAllPermissions(String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called once per answer or failed registration; only the call that brings the count to zero
     * unbinds the shared connection and drops the binder, so a later request binds again.
     */
    private void releaseService() {
        if (activeRequestCount.decrementAndGet() == 0) {
            context.getApplicationContext().unbindService(boundConnection);
            serverBinder = null;
        }
    }

    private void openSamsungSettings(Context context, int[] requestCodes) {
        openAppDetailsSettings(context, requestCodes);
    }

    private void openSonySettings(Context context, int[] requestCodes, String pkg) {
        try {
            Intent intent = new Intent(pkg);
            ComponentName comp = new ComponentName("com.sonymobile.cta",
                    "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(comp);
            if (isActivity(context) && requestCodes.length == 1) {
                ((Activity) context).startActivityForResult(intent, requestCodes[0]);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(context, requestCodes);
        }
    }

    /**
     * Guide mode accepts a single permission because request checks only permissions[0] before
     * showing the guide.
     */
    private void validateArguments() {
        if (permissions == null) {
            throw new IllegalArgumentException("permissions is null");
        }
        if (showGuide && permissions.length > 1) {
            throw new IllegalArgumentException("Only one type of permission is allowed when the guide box is displayed");
        }
    }

    /**
     * True when this app is the package PermissionUtils reports as host; dispatchRequest uses it
     * to choose the activity route over the service route.
     */
    private boolean isHostPackage() {
        if (context.getPackageName().equals(PermissionUtils.getHostPackage())) {
            return true;
        }
        return false;
    }

    private boolean isActivity(Context context) {
        if (context instanceof Activity) {
            return true;
        }
        return false;
    }

    /**
     * Picks the MIUI permission editor by version: V6 and V7 use AppPermissionsEditorActivity, V8
     * to V10 use PermissionsEditorActivity, and any other value, including null, goes to app
     * details.
     */
    private void openXiaomiSettings(Context context, int[] requestCodes, String pkg) {
        String miuiVersion = getMiuiVersion();
        Intent intent = new Intent();
        if ("V6".equals(miuiVersion) || "V7".equals(miuiVersion)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", pkg);
        } else if ("V8".equals(miuiVersion) || "V9".equals(miuiVersion) || "V10".equals(miuiVersion)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", pkg);
        } else {
            openAppDetailsSettings(context, requestCodes);
            return;
        }
        try {
            // The permission_fail toast is shown before launching, so it appears even when the
            // launch fails and the fallback runs.
            Toast.makeText(context, context.getString(R.string.permission_fail), Toast.LENGTH_SHORT).show();
            if (isActivity(context) && requestCodes.length == 1) {
                ((Activity) context).startActivityForResult(intent, requestCodes[0]);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            openAppDetailsSettings(context, requestCodes);
        }
    }

    /**
     * Dispatches on Build.MANUFACTURER by exact, case-sensitive match; a value such as "xiaomi" or
     * an unlisted maker reaches the default app details screen. Coolpad, OPPO, vivo and samsung
     * also end on app details.
     */
    public void openPermissionSettings(Context context, int... requestCodes) {
        String mf = Build.MANUFACTURER;
        String pkg = context.getApplicationInfo().packageName;
        switch (mf) {
            case "Xiaomi":
                openXiaomiSettings(context, requestCodes, pkg);
                break;
            case "HUAWEI":
                openHuaweiSettings(context, requestCodes, pkg);
                break;
            case "Coolpad":
                openCoolpadSettings(context, requestCodes);
                break;
            case "LG":
                openLgSettings(context, requestCodes, pkg);
                break;
            case "OPPO":
                openOppoSettings(context, requestCodes);
                break;
            case "Meizu":
                openMeizuSettings(context, requestCodes, pkg);
                break;
            case "vivo":
                openVivoSettings(context, requestCodes);
                break;
            case "samsung":
                Log.d("PermissionHelper", "samsung");
                openSamsungSettings(context, requestCodes);
                break;
            case "Sony":
                openSonySettings(context, requestCodes, pkg);
                break;
            default:
                openAppDetailsSettings(context, requestCodes);
                break;
        }
    }

    // 选择一个对象
    public PermissionHelper with(Object target) {
        // PermissionTarget instances get direct calls; any other object is handed to
        // PermissionUtils with requestCode and the matching annotation class.
        this.target = target;
        return this;
    }

    // 申请权限
    public void request() {
        // Throws IllegalArgumentException before any callback when permissions is null or guide
        // mode has several permissions.
        validateArguments();
        cacheGrantedPermissions();
        //  Android 6.0以下直接回调用户代码
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                if (target instanceof PermissionTarget) {
                    ((PermissionTarget) target).onGranted(permissions);
                } else {
                    PermissionUtils.invokeCallback(target, requestCode, OnPermissionGranted.class, permissions);
                }
            } catch (Exception e) {
            }
        } else if (hasAllPermissions(permissions)) {
            // Already granted: the target is told at once without contacting the service, and no
            // releaseService follows because no count was taken.
            try {
                if (target instanceof PermissionTarget) {
                    ((PermissionTarget) target).onGranted(permissions);
                } else {
                    PermissionUtils.invokeCallback(target, requestCode, OnPermissionGranted.class, permissions);
                }
            } catch (Exception e) {
            }
        } else if (showRationale) {
            ((PermissionTarget) target).showRationale(new PermissionGuideCallback() {
            });
        } else if (showGuide) {
            // validateArguments allows only one permission here, and an empty array already took
            // the granted branch, so permissions[0] exists. The guide is shown when
            // checkPermission returns 0; any other result dispatches the request.
            if (PermissionUtils.checkPermission(context, permissions[0]) == 0) {
                if (target instanceof PermissionTarget) {
                    ((PermissionTarget) target).onGuide(new PermissionGuideCallback() {
                    });
                } else {
                    PermissionUtils.invokeGuide(target, requestCode, OnPermissionGuide.class, new PermissionGuideCallback() {
                    });
                }
            } else {
                dispatchRequest();
            }
        } else {
            dispatchRequest();
        }
    }

    //  设置请求的权限
    public PermissionHelper permissions(String[] permissions) {
        // Stores the array reference as given; a null value is rejected only when request runs.
        this.permissions = permissions;
        return this;
    }

    //  Activity请求授权
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Plain wrappers over the platform request; their results arrive through the Activity's or
        // Fragment's own onRequestPermissionsResult, not through this class's callbacks.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    //  Fragment请求授权
    public void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
