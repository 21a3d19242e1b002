/*
 * The service side of a permission request from another package. A client registers its
 * IResultCallback under a request id, then asks for permissions under the same id.
 * PermissionService stores the callback in PermissionExtras and opens PermissionActivity for the
 * request.
 */
package org.obleren.permission;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface (AIDL shape) of PermissionService: a request's callback, then the request. */
public interface IServerBinder extends IInterface {
    void registerCallback(long requestId, IResultCallback callback) throws RemoteException;

    void requestpermission(long requestId, String[] permissions) throws RemoteException;

    /** The service's binder; the service runs in the app's process, so the binder is the local object. */
    abstract class Stub extends Binder implements IServerBinder {
        private static final String DESCRIPTOR = "org.obleren.permission.IServerBinder";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServerBinder asInterface(IBinder binder) {
            // queryLocalInterface returns an interface only for a binder attached in this process,
            // so a proxy from another process yields null here, not a usable interface.
            return binder == null ? null : (IServerBinder) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
