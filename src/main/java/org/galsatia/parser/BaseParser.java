/*
 * Base for response parsers. RequestExecutor calls setParams before the request is built, and read
 * only once a successful body has arrived. read lets readBody consume a leading part of the
 * stream, then copies every remaining byte into a heap ByteBuffer for parse.
 */
package org.galsatia.parser;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;

import okio.BufferedSource;

import org.galsatia.interceptor.ConfigurableInterceptor;

/**
 * Turns a response body into the result's data: readBody reads (and may skip) the body's leading
 * part, parse gets the rest.
 */
public abstract class BaseParser<T> {
    private Context context;
    private ConfigurableInterceptor params;

    public BaseParser() {
    }

    public BaseParser(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The request whose answer this parser reads; RequestExecutor sets it before the answer is read.
     */
    public ConfigurableInterceptor getParams() {
        return params;
    }

    public void setParams(ConfigurableInterceptor params) {
        this.params = params;
    }

    /**
     * Does nothing by default, so parse receives the whole body.
     */
    protected void readBody(BufferedSource source) throws IOException {
    }

    public abstract T parse(ByteBuffer buf) throws Exception;

    public final T read(BufferedSource source) throws Exception {
        readBody(source);
        // readByteArray loads the rest of the body into memory at once; the whole remainder must
        // fit in the heap.
        return parse(ByteBuffer.wrap(source.readByteArray()));
    }
}
