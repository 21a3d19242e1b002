/*
 * A two-stage hook over a request and response pair; readResponse returns the response that is
 * passed on and may throw.
 */
package org.ixtero.http.request.api;

/**
 * A step HttpTask runs around each request: prepareRequest may return a replacement request (null
 * keeps the current one), and readResponse sees the response before the callback does.
 */
public interface RequestHook<REQ, RESP> {
    Object prepareRequest(REQ request);

    RESP readResponse(RESP response) throws Exception;
}
