/*
 * Hook base that passes the response body as UTF-8 text to onBodyRead and returns the response
 * unchanged; a null response gives onBodyRead(null).
 */
package org.ixtero.http.request;

import java.nio.charset.Charset;

import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.ixtero.http.request.api.RequestHook;

public abstract class ResponseStringReader implements RequestHook<Request,Response> {

    @Override
    public Response readResponse(Response response) throws Exception {
        if (response == null){
            onBodyRead(null);
            return null;
        }
        BufferedSource source = response.body().source();
        Buffer buffer = null;
        try {
            source.request(Long.MAX_VALUE); // Request the entire body.
            buffer = source.buffer();
            // Reading a clone leaves the buffered bytes in place for later readers of the body.
            onBodyRead(buffer.clone().readString(Charset.forName("UTF-8")));
        } finally {
            if (buffer != null)
            {
                buffer.close();
            }
        }
        return response;
    }

    public abstract String onBodyRead(String response) throws Exception;
}
