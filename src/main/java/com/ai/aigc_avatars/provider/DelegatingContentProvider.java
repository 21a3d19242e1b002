/*
 * Wraps another ContentProvider and defers attaching it until the first real request. The
 * platform's attachInfo only records the ProviderInfo, and onCreate does nothing. Every forwarded
 * operation except shutdown first calls ensureInitialized, which attaches the delegate once with
 * this provider's context and the saved info, then passes the call through unchanged. Subclasses
 * supply the delegate through the constructor.
 */
package com.ai.aigc_avatars.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.annotation.RequiresApi;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public abstract class DelegatingContentProvider extends ContentProvider {
    /**
     * Also serves as the lock for the one-time attachment.
     */
    private final ContentProvider delegate;

    private ProviderInfo providerInfo;

    /**
     * Volatile so that the unlocked fast-path read sees a write made inside the synchronized block
     * on another thread.
     */
    private volatile boolean initialized;

    public DelegatingContentProvider(ContentProvider delegate) {
        this.delegate = delegate;
    }

    /**
     * Double-checked locking: the second check inside the lock stops a thread that waited there
     * from attaching the delegate a second time.
     */
    private final void ensureInitialized() {
        if (this.initialized) {
            return;
        }

        synchronized (this.delegate) {
            if (this.initialized) {
                return;
            }
            ProviderInfo info = this.providerInfo;
            // Throws if a request arrives before attachInfo has stored the info.
            Intrinsics.checkNotNull(info);
            attachDelegate(info);
            // Set only after attaching returns, so a failed attach leaves the next call to try
            // again.
            this.initialized = true;
        }
    }

    protected final void attachDelegate(ProviderInfo info) {
        // ContentProvider.attachInfo also runs the delegate's onCreate, so the delegate's setup
        // happens here rather than at process start.
        this.delegate.attachInfo(this.getContext(), info);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        this.ensureInitialized();
        return this.delegate.applyBatch(operations);
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // The delegate is attached lazily on first use with this info.
        this.providerInfo = info;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        this.ensureInitialized();
        return this.delegate.bulkInsert(uri, values);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        this.ensureInitialized();
        return this.delegate.call(method, arg, extras);
    }

    @RequiresApi(api = 19)
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        this.ensureInitialized();
        return this.delegate.openAssetFile(uri, mode, signal);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        this.ensureInitialized();
        return this.delegate.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    @RequiresApi(api = 26)
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        this.ensureInitialized();
        return this.delegate.query(uri, projection, queryArgs, cancellationSignal);
    }

    @Override
    public boolean onCreate() {
        // Reports success without touching the delegate, whose creation waits for
        // ensureInitialized.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        this.ensureInitialized();
        return this.delegate.delete(uri, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        this.ensureInitialized();
        return this.delegate.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        this.ensureInitialized();
        return this.delegate.insert(uri, values);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        this.ensureInitialized();
        return this.delegate.openAssetFile(uri, mode);
    }

    @Override
    @RequiresApi(api = 19)
    public ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        this.ensureInitialized();
        return this.delegate.openFile(uri, mode, signal);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        this.ensureInitialized();
        return this.delegate.openFile(uri, mode);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        this.ensureInitialized();
        return this.delegate.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void shutdown() {
        // A delegate that was never attached is not shut down.
        if (initialized) {
            this.delegate.shutdown();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        this.ensureInitialized();
        return this.delegate.update(uri, values, selection, selectionArgs);
    }
}
