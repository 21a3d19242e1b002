/*
 * Wraps an input stream and keeps a running total in bytesRead of the bytes returned by reads and
 * skips. Every call goes straight to the wrapped stream held in inputStream.
 */
package com.brilaria.lazyprofit.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream {
    public InputStream inputStream;
    public long bytesRead;

    public CountingInputStream(InputStream inputStream) {
        super(inputStream);
        this.bytesRead = 0L;
        this.inputStream = inputStream;
    }

    @Override
    public int read() throws IOException {
        int bytes = this.inputStream.read();
        // A return of -1 marks the end of the stream and is not counted.
        if (bytes != -1) {
            this.bytesRead++;
        }
        return bytes;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int bytes = this.inputStream.read(buffer);
        // End of stream (-1) and zero-length reads leave the count unchanged.
        if (bytes > 0) {
            this.bytesRead += bytes;
        }
        return bytes;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int bytes = this.inputStream.read(buffer, offset, length);
        if (bytes > 0) {
            this.bytesRead += bytes;
        }
        return bytes;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long bytes = this.inputStream.skip(byteCount);
        // skip returns the number of bytes actually skipped, which may be fewer than requested,
        // and only that number is counted.
        this.bytesRead += bytes;
        return bytes;
    }
}
