/*
 * Receives start intents that carry a string array and hands the names to
 * CloudCore.addLowercaseNames. The nested ServiceLauncher creates such starts by pointing an
 * intent at this service through the SDK context. onBind returns null, so the service cannot be
 * bound, and data only arrives through startService and then onStartCommand.
 */
package org.cc.component;

import kotlin.jvm.internal.Intrinsics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Arrays;

import org.dorravio.client.base.CloudCore;

public final class CCService extends Service {
    public static final ServiceLauncher INSTANCE = new ServiceLauncher((byte) 0);

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public static final class ServiceLauncher {
        private ServiceLauncher() {
        }

        /**
         * The intent's target class is overwritten, replacing any component the caller set. If the
         * platform refuses the start, for example a background start on newer Android versions,
         * the exception is swallowed and the names are silently not delivered.
         */
        public static void startService(final Intent intent) {
           Context context = org.zenvenix.facade.Sdk.getContext();
            intent.setClass(context, CCService.class);
            try {
                context.startService(intent);
            } catch (Exception exception) {
            }
        }

        public ServiceLauncher(byte marker) {
            this();
        }
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Only intents with the expected action are handled. A null intent, as on a sticky
        // restart, goes straight to the default return.
        if (intent != null && Intrinsics.areEqual("", intent.getAction())) {
            String[] stringArrayExtra = intent.getStringArrayExtra("");
            if (stringArrayExtra != null) {
                // The array is copied before it is passed on, so CloudCore gets its own array
                // rather than the intent's.
                CloudCore.addLowercaseNames(Arrays.copyOf(stringArrayExtra, stringArrayExtra.length));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
