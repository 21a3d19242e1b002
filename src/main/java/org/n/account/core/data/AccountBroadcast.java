/*
 * Sends the given action as an Intent limited by setPackage to this app's package, so receivers in
 * other apps do not get it.
 */
package org.n.account.core.data;

import android.content.Context;
import android.content.Intent;

/**
 * Announces account changes (login, register, logout) to this app's receivers.
 */
public class AccountBroadcast {
    public static void send(Context context, String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
