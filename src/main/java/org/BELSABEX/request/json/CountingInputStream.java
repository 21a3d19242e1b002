package org.BELSABEX.request.json;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream wrapper that counts the bytes read or skipped.
 */
public class CountingInputStream extends FilterInputStream {
    /**
     * Running total of bytes taken through read and skip; a read at the end of the stream adds
     * nothing.
     */
    long count = 0;

    /**
     * Reads go straight to this reference rather than through FilterInputStream delegation, so
     * each call is counted once.
     */
    InputStream wrapped;

    public CountingInputStream(InputStream in) {
        super(in);
        wrapped = in;
    }

    @Override
    public int read() throws IOException {
        int c = wrapped.read();
        if (c != -1) {
            count++;
        }
        return c;
    }

    @Override
    public long skip(long n) throws IOException {
        // Adds what skip reports, which may be fewer than n.
        long st = wrapped.skip(n);
        count += st;
        return st;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int ret = wrapped.read(b, off, len);
        if (ret > 0) {
            count += ret;
        }
        return ret;
    }

    @Override
    public int read(byte[] b) throws IOException {
        int ret = wrapped.read(b);
        if (ret > 0) {
            count += ret;
        }
        return ret;
    }
}
