// Stand-in for the maker's phone-id reader library (imei, no registry serves it): one id per SIM slot
// from TelephonyManager (API 23+).
package imei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class LollipopReader {
    private final TelephonyManager manager;

    public LollipopReader(Context context) {
        manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean isAvailable() {
        return manager != null && Build.VERSION.SDK_INT >= 23;
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    public List<String> readIds() {
        List<String> ids = new ArrayList<>();
        for (int slot = 0; slot < manager.getPhoneCount(); slot++) {
            ids.add(Build.VERSION.SDK_INT >= 26 ? manager.getImei(slot) : manager.getDeviceId(slot));
        }
        return ids;
    }
}
