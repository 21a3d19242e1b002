package app.sync;

import java.util.ArrayList;

/**
 *
 * Reads the entries of a {@link SyncResponse} and hands them
 * to {@link ExperimentManager}.
 */
public final class ItemListLoader {
    public static final void loadItems(SyncResponse data) {
        ArrayList<ConfigEntry> list = new ArrayList<ConfigEntry>();
        // The count read from slot 18 bounds getExperiment(i). An empty list is still passed to
        // updateExperiments.
        int count = data.getExperimentCount();
        for (int i = 0; i < count; ++i) list.add(ConfigEntry.DEFAULT.read(data.getExperiment(i)));
        ExperimentManager.INSTANCE.updateExperiments(list);
    }
}
