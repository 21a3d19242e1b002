// Stand-in for the maker's phone-id reader library (imei, no registry serves it): the ids some devices
// publish in the ril.gsm.imei system property, comma separated.
package imei;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemReader {

    private static String property() {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ril.gsm.imei");
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isAvailable() {
        String value = property();
        return value != null && !value.isEmpty();
    }

    public List<String> readIds() {
        return new ArrayList<>(Arrays.asList(property().split(",")));
    }
}
