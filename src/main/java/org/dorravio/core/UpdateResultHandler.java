/*
 * Forwards a manual update check's Result, together with its Context, unchanged to
 * CloudClient.broadcastStatus; the private constructor leaves only the static entry point.
 */
package org.dorravio.core;

import android.content.Context;

import org.dorravio.client.CloudClient;
import org.galsatia.Result;

/**
 * Hands the manual update check's result to whoever listens (CloudClient.listenForResult).
 */
public final class UpdateResultHandler {
    private UpdateResultHandler() {
    }

    public static void handle(Context context, Result<Integer> result) {
        CloudClient.broadcastStatus(context, result);
    }
}
