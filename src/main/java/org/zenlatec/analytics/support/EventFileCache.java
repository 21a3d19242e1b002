/*
 * Persists unsent events per channel key as one Java-serialised list. A save reads the stored
 * list, appends the new events and keeps only the newest MAX_EVENTS before rewriting the whole
 * file. A load reads the list and deletes the file, so each stored event is handed out once. Both
 * are synchronized on the class, so a save and a load on the same key never interleave.
 */
package org.zenlatec.analytics.support;

import org.zenvenix.facade.Sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the events that could not be sent yet in one file per channel key (files/alex/key): save
 * adds to the file, keeping the newest MAX_EVENTS; load takes them all out of it.
 */
public final class EventFileCache {
    static final int MAX_EVENTS = 5000;

    private EventFileCache() {
    }

    private static File file(String key) {
        File dir = new File(Sdk.getContext().getFilesDir(), "alex");
        // mkdirs does nothing when the directory already exists, and its result is not checked.
        dir.mkdirs();
        return new File(dir, key);
    }

    public static synchronized <T extends Serializable> boolean saveEvents(List<T> events, String key) {
        List<T> all = read(key);
        // Copying the caller's list keeps later changes to that list from reaching the stored one.
        all.addAll(new ArrayList<>(events));
        if (all.size() > MAX_EVENTS) {
            // Example: 4990 stored plus 20 new makes 5010, so the 10 oldest are dropped and items
            // 10 to 5009 are kept; the new ArrayList detaches the result from the subList view.
            all = new ArrayList<>(all.subList(all.size() - MAX_EVENTS, all.size()));
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(all);
            return true;
        } catch (IOException e) {
            // false tells the caller the events were not written.
            return false;
        }
    }

    public static synchronized <T> List<T> loadEvents(String key) {
        List<T> events = read(key);
        // Deleting after the read means an unreadable file also yields an empty list and is
        // removed.
        file(key).delete();
        return events;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<T>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return new ArrayList<>();
        }
    }
}
