package app.sync;

import java.util.ArrayList;

/**
 *
 * Reads the entries of a {@link FbRecordB} and hands them
 * to {@link ExperimentManager}.
 */
public final class ItemListLoader {
    public static final void loadItems(FbRecordB data) {
        ArrayList<ConfigEntry> list = new ArrayList<ConfigEntry>();
        // The count read from slot 18 bounds getItemC(i). An empty list is still passed to
        // updateExperiments.
        int count = data.getIntField18();
        for (int i = 0; i < count; ++i) list.add(ConfigEntry.DEFAULT.read(data.getItemC(i)));
        ExperimentManager.INSTANCE.updateExperiments(list);
    }
}
