/*
 * Checks how DownloadConfig reads the download settings, with out-of-range values falling back to
 * defaults. Also checks how PieceJsonUtils writes piece progress as JSON and merges it into an
 * existing list by index. The settings object belongs to the DownloadManager instance, so the
 * tests change shared state, and the After method puts it back.
 */
package com.syrenor.downloadlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadConfigTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the same settings instance that DownloadConfig reads through the context, so writing
     * its fields changes what the getters below return.
     */
    private final DownloadSettings settings = DownloadManager.getInstance(app).getSettings();

    @After
    public void restore() {
        settings.retryCount = 3;
        settings.maxConcurrency = 1;
        settings.timeoutSeconds = 60;
    }

    @Test
    public void settingsOutOfRangeFallBackToTheDefaults() {
        // Retry counts are taken only within range: 0 and 61 both give the default 3, while 60 is
        // kept.
        settings.retryCount = 0;
        assertEquals(3, DownloadConfig.getRetryCount(app));
        settings.retryCount = 61;
        assertEquals(3, DownloadConfig.getRetryCount(app));
        settings.retryCount = 60;
        assertEquals(60, DownloadConfig.getRetryCount(app));
        // Concurrency 7 falls back to 1 while 6 is kept; the timeout is set in seconds and read in
        // milliseconds, so 30 gives 30000.
        settings.maxConcurrency = 7;
        assertEquals(1, DownloadConfig.getMaxConcurrency(app));
        settings.maxConcurrency = 6;
        assertEquals(6, DownloadConfig.getMaxConcurrency(app));
        settings.timeoutSeconds = 30;
        assertEquals(30000, DownloadConfig.getTimeoutMillis(app));
    }

    @Test
    public void pieceProgressRoundTripsAndMergesByIndex() {
        // Parses two pieces, writes them back to JSON and parses again; the httpcode key must
        // survive the round trip as httpCode.
        List<PieceJsonUtils.PieceInfo> pieces = PieceJsonUtils.fromJson(null,
                PieceJsonUtils.toJson(PieceJsonUtils.fromJson(null, "[{\"index\":0,\"currentByte\":10},{\"index\":1,\"currentByte\":20,\"httpcode\":206}]")));
        assertEquals(206, pieces.get(1).httpCode);

        // Merging into an existing list updates piece 1 in place (currentByte 20 becomes 30) and
        // appends index 2, giving three entries, and the result equals the list passed in.
        List<PieceJsonUtils.PieceInfo> merged = PieceJsonUtils.fromJson(pieces, "[{\"index\":1,\"currentByte\":30},{\"index\":2}]");
        assertEquals(pieces, merged);
        assertEquals(3, merged.size());
        assertEquals(30, merged.get(1).currentByte);
        // Text that is not JSON gives null, and an empty list is written as an empty string.
        assertNull(PieceJsonUtils.fromJson(pieces, "not json"));
        assertEquals("", PieceJsonUtils.toJson(new ArrayList<>()));
    }
}
