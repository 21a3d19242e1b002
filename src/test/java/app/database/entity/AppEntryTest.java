/*
 * Robolectric tests of two record types. An AppEntry built from an InstalledApp must survive
 * toBytes and the bytes-plus-index constructor. An ItemParcel read from a hand-written Parcel is
 * valid only with a usable type and non-empty text.
 */
package app.database.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;

import app.device.util.InstalledAppProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppEntryTest {

    @Test
    public void entrySurvivesItsRecordBytesAndSystemAppsAreTyped() {
        InstalledAppProvider.InstalledApp app = new InstalledAppProvider.InstalledApp();
        app.name = "com.example.app";
        app.location = "/data/app/base.apk";
        app.flags = 34;
        // With these flags and the FLAG_UPDATED_SYSTEM_APP category, getType must report 1.
        app.category = ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        app.rawLabel = "Example";
        app.sourceTime = 1000L;
        app.targetTime = 2000L;
        AppEntry entry = new AppEntry(null, app);
        assertEquals(1, entry.getType());

        // The rebuilt entry equals the original and keeps its label and target time. It takes
        // index 7 from the constructor and starts unsynced.
        AppEntry back = new AppEntry(entry.toBytes(), 7);
        assertEquals(entry, back);
        assertEquals("Example", back.getLabel());
        assertEquals(2000L, back.getTargetTime());
        assertEquals(7, back.getIndex());
        assertFalse(back.isSynced());
    }

    @Test
    public void itemNeedsATypeAndText() {
        assertTrue(item(1, "x").isValid());
        assertFalse(item(-1, "x").isValid());
        // A type of -1 or empty text makes the item invalid.
        assertFalse(item(1, "").isValid());
    }

    private static ItemParcel item(int type, String text) {
        Parcel parcel = Parcel.obtain();
        // The values are written in the order CREATOR reads them: type, text, then a long.
        // setDataPosition(0) rewinds the parcel before reading.
        parcel.writeInt(type);
        parcel.writeString(text);
        parcel.writeLong(5L);
        parcel.setDataPosition(0);
        return ItemParcel.CREATOR.createFromParcel(parcel);
    }
}
