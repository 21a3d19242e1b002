/*
 * Walks through an m3u8 download step by step, the way the engine does it. It fetches a playlist
 * from the local test server, checks that M3u8Helper recognises it and turns its segments into
 * M3u8Piece entries, which are stored as a JSON remark and read back. Each piece is then fetched
 * and written to disk, while a downloading-info remark tracks the path, the index and the byte
 * count. At the end a local playlist is written. Two smaller tests cover remarks that can't be
 * parsed and how durations are formatted.
 */
package com.syrenor.downloadlibrary.m3u8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syrenor.downloadlibrary.DownloadConfig;
import com.syrenor.downloadlibrary.m3u8.playlist.M3u8Piece;

import host.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class M3u8DownloadTest {
    /**
     * M3u8Helper's functions are all reached through its Companion object.
     */
    private static final M3u8Helper.Companion HELPER = M3u8Helper.Companion;
    private final Context app = RuntimeEnvironment.getApplication();

    // Plays the download engine: each request with DownloadConfig's timeouts.
    private byte[] fetch(URL url, String[] contentType) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(DownloadConfig.getTimeoutMillis(app));
        connection.setReadTimeout(DownloadConfig.getReadTimeoutMillis(app));
        try (InputStream in = connection.getInputStream()) {
            // The one-element array carries the content type back to the caller next to the
            // returned body.
            contentType[0] = connection.getContentType();
            return in.readAllBytes();
        }
    }

    @Test
    public void playlistPiecesAreDownloadedAndTheLocalPathReadBack() throws Exception {
        Servers.startAll();
        URL playlistUrl = new URL("http://127.0.0.1:18087/video/index.m3u8");
        String[] type = new String[1];
        String playlist = new String(fetch(playlistUrl, type), StandardCharsets.UTF_8);
        // The URL passed has no .m3u8 ending, and the response's content type is given with it.
        assertTrue(HELPER.isM3u8(type[0], "http://127.0.0.1:18087/video/stream"));

        List<M3u8Piece> remote = new ArrayList<>();
        float duration = 0;
        for (String line : playlist.split("\n")) {
            // An #EXTINF line sets the duration for the next URI line; the number runs from after
            // the 8-character tag to the first comma, so "#EXTINF:2.5," gives 2.5.
            if (line.startsWith("#EXTINF:")) duration = Float.parseFloat(line.substring(8, line.indexOf(',')));
            else if (!line.isEmpty() && !line.startsWith("#")) remote.add(new M3u8Piece(new URL(playlistUrl, line).toString(), duration));
        }
        // The piece list is kept as a remark and read back from it.
        List<M3u8Piece> pieces = HELPER.parsePieceList(HELPER.buildPieceListJson(remote)).getPieces();
        assertEquals(remote, pieces);
        assertEquals(3, pieces.size());
        // clearPieceList on a built list leaves a remark that parses to no pieces.
        assertEquals(0, HELPER.parsePieceList(HELPER.clearPieceList(HELPER.buildPieceListJson(remote))).getPieces().size());

        File dir = new File(app.getFilesDir(), "m3u8");
        File local = new File(dir, "index.m3u8");
        List<M3u8Piece> saved = new ArrayList<>();
        String remark = null;
        long bytes = 0;
        // Each piece is saved as pieceN.ts under files/m3u8 and bytes adds up its size; the remark
        // is rebuilt each time, so after the loop it describes the last piece.
        for (int i = 0; i < pieces.size(); i++) {
            byte[] data = fetch(new URL(pieces.get(i).getUrl()), type);
            File piece = new File(dir, "piece" + i + ".ts");
            dir.mkdirs();
            Files.write(piece.toPath(), data);
            bytes += data.length;
            // The saved list keeps each remote duration but points at the local file, which is
            // what the written playlist lists.
            saved.add(new M3u8Piece(piece.getPath(), pieces.get(i).getDuration()));
            remark = HELPER.buildDownloadingInfo(pieces.get(i).getUrl(), local.getPath(), bytes, i, pieces.size());
        }
        assertTrue(HELPER.saveToFile(local.getPath(), saved));

        assertEquals(local.getPath(), HELPER.getDownloadPath(remark));
        // With three pieces the last recorded index is 2, and the downloaded bytes are the running
        // total of all three.
        assertEquals(2, HELPER.parseCurrentIndex(remark));
        assertEquals(bytes, HELPER.parseDownloadingInfo(remark).getDownloadedBytes());
        String written = new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8);
        // The written playlist must begin with #EXTM3U, give durations with three decimals (2.5 as
        // 2.500) followed by the local path, and end with #EXT-X-ENDLIST; the whole text is the
        // failure message.
        assertTrue(written, written.startsWith("#EXTM3U") && written.contains("#EXTINF:2.500,\n" + saved.get(2).getUrl()) && written.endsWith("#EXT-X-ENDLIST\n"));
    }

    @Test
    public void remarksThatCantBeParsedGiveNoInfo() {
        // A remark with only downloadingUrl gives no downloading info; a null remark has no path,
        // an empty one gives index -1 and no pieces, and a null list builds to an empty string.
        assertNull(HELPER.parseDownloadingInfo("{\"downloadingUrl\":\"u\"}"));
        assertNull(HELPER.getDownloadPath(null));
        assertEquals(-1, HELPER.parseCurrentIndex(""));
        assertEquals(0, HELPER.parsePieceList("").getPieces().size());
        assertEquals("", HELPER.buildPieceListJson(null));
    }

    @Test
    public void durationsAreRoundedUpToWholeSeconds() {
        // Milliseconds are rounded up to whole seconds: 61500 becomes 62 s shown as 01:02, 4001
        // becomes 5 s shown as 0:05, and 3600000 shows hours as 1:00:00.
        assertEquals("01:02", HELPER.formatDuration(61500));
        assertEquals("0:05", HELPER.formatDuration(4001));
        assertEquals("1:00:00", HELPER.formatDuration(3600000));
    }
}
