/*
 * The answer channel for one permission request. PermissionActivity calls accept with every
 * requested permission when all were granted, or deny with only the denied ones. Stub is the local
 * binder implementation a client subclasses.
 */
package org.obleren.permission;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface (AIDL shape) through which PermissionService answers one request. */
public interface IResultCallback extends IInterface {
    void accept(String[] permissions) throws RemoteException;

    void deny(String[] permissions) throws RemoteException;

    /** The callback's binder; PermissionService runs in the app's process, so the binder is the local object. */
    abstract class Stub extends Binder implements IResultCallback {
        private static final String DESCRIPTOR = "org.obleren.permission.IResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
