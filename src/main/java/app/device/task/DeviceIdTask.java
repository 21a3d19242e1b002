/*
 * Polls for a cached device id on the handler. An id that is present and not "0" goes to i.j().a
 * and is logged; otherwise the task reposts itself after the period and checks again, so it
 * repeats until an id appears.
 */
package app.device.task;

import android.os.Handler;
import android.text.TextUtils;

import bykvm_19do.bykvm_19do.bykvm_int108.bykvm_19do.bykvm_case1.j_2;
import bykvm_19do.bykvm_19do.bykvm_int108.bykvm_19do.i;

public class DeviceIdTask extends DelayedTask {


    DeviceIdTask(Handler handler, long delayMillis, long periodMillis) {
        super(handler, delayMillis, periodMillis);
    }

    @Override
    public void run() {
        String cacheDid = i.e().c();
        // Both an empty string and the literal "0" count as no id yet.
        if (!TextUtils.isEmpty(cacheDid) && !"0".equals(cacheDid)) {
            i.j().a(cacheDid);
            j_2.a("[DeviceIdTask] did is " + cacheDid);
        } else {
            // no device id yet, schedule another check
            postDelayed(getPeriodMillis());
            j_2.a("[DeviceIdTask] did is null, continue check.");
        }
    }
}
