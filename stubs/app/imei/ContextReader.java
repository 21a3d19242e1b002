// Stand-in for the maker's phone-id reader library (imei, no registry serves it): dual-SIM devices that
// offer a second telephony service named "phone1".
package imei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class ContextReader {
    private final Context context;

    public ContextReader(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        return context.getSystemService("phone1") instanceof TelephonyManager;
    }

    @SuppressLint("MissingPermission")
    public List<String> readIds() {
        List<String> ids = new ArrayList<>();
        ids.add(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        ids.add(((TelephonyManager) context.getSystemService("phone1")).getDeviceId());
        return ids;
    }
}
