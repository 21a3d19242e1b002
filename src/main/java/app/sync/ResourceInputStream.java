/*
 * Wraps a stream with a three-byte pushback buffer. skipHeader can then read the first bytes and
 * push them back unless they form the UTF-8 mark.
 */
package app.sync;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * A config file's stream; skipHeader drops the UTF-8 byte-order mark a file may start with.
 */
public final class ResourceInputStream extends PushbackInputStream {
    public ResourceInputStream(InputStream in) {
        // The pushback size of 3 is exactly the room unread needs in skipHeader.
        super(in, 3);
    }

    public void skipHeader() throws IOException {
        byte[] head = new byte[3];
        int n = read(head, 0, 3);
        boolean bom = n == 3 && head[0] == (byte) 0xEF && head[1] == (byte) 0xBB && head[2] == (byte) 0xBF;
        // On an empty stream n is -1, so nothing is pushed back.
        if (!bom && n > 0) unread(head, 0, n);
    }
}
