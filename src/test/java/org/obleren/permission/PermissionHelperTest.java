/*
 * Checks three paths through PermissionHelper. A caller's annotated methods must get granted and
 * denied permissions split apart. PermissionService must pass each request's answer to the
 * callback registered under that request id. Requests from another package go through a bound
 * service, which must be unbound once every request is answered. The answer helper feeds results
 * to the activity on top.
 */
package org.obleren.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obleren.permission.callback.OnPermissionGranted;
import org.obleren.permission.callback.OnPermissionDenied;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String CAMERA = "android.permission.CAMERA", AUDIO = "android.permission.RECORD_AUDIO";

    /** A caller that takes the answers through annotated methods. */
    static final class Caller {
        /**
         * Records the calls in order, so the test can assert which method ran with which
         * permissions.
         */
        final List<String> calls = new ArrayList<>();

        @OnPermissionGranted
        void granted(String[] permissions) {
            calls.add("granted " + String.join(",", permissions));
        }

        @OnPermissionDenied
        void denied(String[] permissions) {
            calls.add("denied " + String.join(",", permissions));
        }
    }

    /** The system's answer to the request of the PermissionActivity on top (Robolectric only records it). */
    private static void answer(Host host, int[] results) {
        // The first pump lets the requesting activity come to the top, and the second lets its
        // result reach the callers.
        host.pump(500);
        Activity asking = host.top();
        // Results line up by position with the permissions that the activity last asked for, and
        // the request code passed is 1.
        asking.onRequestPermissionsResult(1, shadowOf(asking).getLastRequestedPermission().requestedPermissions, results);
        host.pump(500);
    }

    @Test
    public void aGrantedAndADeniedRequestReachTheCallersMethods() {
        Host host = Host.start(System.out);
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is granted before any request, while AUDIO is left for the answer given below.
        shadowOf(app).grantPermissions(CAMERA);
        Caller caller = new Caller();
        PermissionHelper.newInstance(app).with(caller).permissions(new String[] {CAMERA}).request();
        PermissionHelper.newInstance(app).with(caller).permissions(new String[] {CAMERA, AUDIO}).request();
        answer(host, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Each call names only the permissions of its kind, so a mixed answer gives one granted
        // entry and one denied entry.
        assertEquals(List.of("granted " + CAMERA, "denied " + AUDIO), caller.calls);
    }

    @Test
    public void theServiceAnswersTheCallbackOfEachRequest() throws Exception {
        Host host = Host.start(System.out);
        List<String> answers = new ArrayList<>();
        IResultCallback callback = new IResultCallback.Stub() {
            public void accept(String[] permissions) {
                answers.add("accept " + String.join(",", permissions));
            }

            public void deny(String[] permissions) {
                answers.add("deny " + String.join(",", permissions));
            }
        };
        // The bind intent itself carries request 1 for AUDIO, and the callback registered under 1
        // must get its answer.
        Intent bind = new Intent().putExtra(PermissionExtras.EXTRA_REQUEST_TIME, 1L).putExtra(PermissionExtras.EXTRA_PERMISSIONS, new String[] {AUDIO});
        IServerBinder server = IServerBinder.Stub.asInterface(Robolectric.buildService(PermissionService.class, bind).create().get().onBind(bind));
        server.registerCallback(1L, callback);
        answer(host, new int[] {PackageManager.PERMISSION_DENIED});
        server.registerCallback(2L, callback);
        // A second request is made through requestpermission under id 2, after its callback has
        // been registered.
        server.requestpermission(2L, new String[] {AUDIO});
        answer(host, new int[] {PackageManager.PERMISSION_GRANTED});
        // The callback is called in request order: deny for request 1, then accept for request 2.
        assertEquals(List.of("deny " + AUDIO, "accept " + AUDIO), answers);
    }

    @Test
    public void twoRequestsThroughTheServiceUnbindItOnceBothAreAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A caller outside the host package, whose requests go through PermissionService.
        Context outside = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "other.app";
            }
        };
        List<IResultCallback> callbacks = new ArrayList<>();
        // The binder only collects callbacks and requestpermission does nothing, so all answers
        // below come from the test.
        IServerBinder.Stub server = new IServerBinder.Stub() {
            public void registerCallback(long requestId, IResultCallback callback) {
                callbacks.add(callback);
            }

            public void requestpermission(long requestId, String[] permissions) {
            }
        };
        // Binding to PermissionService in other.app hands back this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("other.app", PermissionService.class.getName()), server);
        PermissionHelper.newInstance(outside).with(new Caller()).permissions(new String[] {AUDIO}).request();
        PermissionHelper.newInstance(outside).with(new Caller()).permissions(new String[] {AUDIO}).request();
        // Idling the main looper delivers the service connections, after which both requests have
        // registered their callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, callbacks.size());
        for (IResultCallback callback : callbacks) callback.accept(new String[] {AUDIO});
        // Once both callbacks are answered, no service connection is left bound.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
