// Stand-in for the maker's phone-id reader library (imei, no registry serves it): the single id of the
// default TelephonyManager.
package imei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class FallbackReader {
    private final TelephonyManager manager;

    public FallbackReader(Context context) {
        manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean isAvailable() {
        return manager != null;
    }

    @SuppressLint("MissingPermission")
    public List<String> readIds() {
        List<String> ids = new ArrayList<>();
        ids.add(manager.getDeviceId());
        return ids;
    }
}
