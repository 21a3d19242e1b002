// Stand-in for the GroMore ad SDK's internals (obfuscated package bykvm_19do; no registry serves the
// SDK): its debug log.
package bykvm_19do.bykvm_19do.bykvm_int108.bykvm_19do.bykvm_case1;

import android.util.Log;

public final class j_2 {

    public static void a(String message) {
        Log.d("TTMediationSDK", message);
    }
}
