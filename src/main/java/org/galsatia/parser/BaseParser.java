package org.galsatia.parser;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;

import okio.BufferedSource;

/**
 * Turns a response body into the result's data: readBody reads (and may skip) the body's leading
 * part, parse gets the rest.
 */
public abstract class BaseParser<T> {
    public BaseParser() {
    }

    public BaseParser(Context context) {
    }

    protected void readBody(BufferedSource source) throws IOException {
    }

    public abstract T parse(ByteBuffer buf) throws Exception;

    public final T read(BufferedSource source) throws Exception {
        readBody(source);
        return parse(ByteBuffer.wrap(source.readByteArray()));
    }
}
