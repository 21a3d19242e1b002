/*
 * Sends HTTP requests through a shared OkHttp client and packs the outcome into an HttpResult that
 * holds a status code and the body bytes. request builds a RequestTask and runs it on the calling
 * thread. RequestTask.call does the same, catches any exception, and hands the result to a
 * callback registered under the request URL. The requestType decides the HTTP method, how the
 * outgoing body is encoded and how the reply is decoded. Network failures become negative status
 * codes instead of exceptions.
 */
package com.brilaria.lazyprofit.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import org.zenvenix.facade.Sdk;
import org.galsatia.RequestHelper;

import java.io.InputStream;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;
import okhttp3.internal.connection.RouteException;

public class HttpManager {
    /**
     * Lazily created singleton that holds the context read from Sdk when it is created.
     */
    public static HttpManager instance;
    public Context context;
    /**
     * Callbacks keyed by request URL; call looks one up after each request.
     */
    public final HashMap<String, ResponseCallback> callbacks;

    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public interface ResponseCallback {
        void onResult(HttpResult result);
    }

    public static class HttpResult {
        /**
         * -1 means no response and no recognised failure, -2 means the response code was -1, and
         * -10 to -17 are set by applyErrorStatus.
         */
        public int statusCode = -1;
        public byte[] body;
    }

    public HttpManager() {
        Executors.newFixedThreadPool(8);
        this.callbacks = new HashMap<>();
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new HttpManager();
                    instance.context = Sdk.getContext();
                }
            }
        }
        return instance;
    }

    public class RequestTask implements Callable<HttpResult> {
        public String url;
        public byte[] body;
        public int requestType;
        public ArrayMap<String, String> headers;

        public RequestTask(String url,byte[] body, int requestType, ArrayMap<String, String> headers) {
            this.url = url;
            this.body = body;
            this.requestType = requestType;
            if (headers != null) {
                // Headers are copied, so later changes to the caller's map do not reach the
                // request.
                this.headers = new ArrayMap<>(headers);
            }
        }

        @Override
        public HttpResult call() {
            HttpResult result;
            try {
                // Any exception that escapes the request yields an empty result with statusCode
                // -1, so a registered callback still receives a result.
                result = runRequest(this);
            } catch (Exception e) {
                result = new HttpResult();
            }
            ResponseCallback cb = null;
            // A null or empty URL skips the callback lookup.
            if (!TextUtils.isEmpty(this.url)) {
                cb = callbacks.get(this.url);
            }
            if (cb != null) {
                cb.onResult(result);
            }
            return result;
        }

        // Request types 4 and 5 are sent as GET without a body.
        private int isGet() {
            if (requestType == 4 || requestType == 5) {
                return 1;
            } else {
                return 0;
            }
        }

        private HttpResult doRequest() {
            final HttpResult result = new HttpResult();
            OkHttpClient client = OkHttpProvider.getClient();
            Request.Builder builder = new Request.Builder();
            // RequestHelper's defaults are applied first, and the caller's headers are then added
            // on top.
            RequestHelper.applyDefaults(getContext(), builder);
            if (headers != null) {
                for (int i = 0; i < headers.size(); i++) {
                    builder.addHeader(headers.keyAt(i), headers.valueAt(i));
                }
            }
            if (isGet() == 1) {
                builder.url(url);
            }
            else {
                // For example, type 1 is deflated and length-prefixed, type 2 goes through
                // encrypt, and any other type is posted unchanged.
                byte[] encoded = encodeBody(body);
                RequestBody requestBody = RequestBody.create(OCTET_STREAM, encoded);
                builder.url(url).post(requestBody);
            }
            Request request = builder.build();
            Response response = null;
            try {
                response = OkHttpProvider.execute(client, request);
            } catch (Exception e) {
                e.toString();
                // On failure the response stays null, so the result is returned with only the
                // mapped status code and no body.
                applyErrorStatus(result, e);
            }
            if (response == null) {
                return result;
            }
            onResponse(response);
            int code = response.code();
            InputStream is = null;
            if (code == -1) {
                result.statusCode = -2;
            }
            else {
                result.statusCode = code;
            }
            // Only 2xx responses read a body; any other code is kept as the status, with body left
            // null.
            boolean success = code >= 200 && code < 300;
            if (success) {
                try {
                    ResponseBody body = response.body();
                    InputStream inputStream = body.byteStream();
                    CountingInputStream cis = new CountingInputStream(inputStream);
                    // A gzip Content-Encoding is unwrapped here, before readBody applies the
                    // type-specific decoding on top.
                    if (OkHttpProvider.isGzip(response)) {
                        is = new GZIPInputStream(cis);
                    } else {
                        is = cis;
                    }
                    // Any read or decode failure is swallowed, leaving body null while statusCode
                    // keeps the HTTP code.
                    byte[] bytes = readBody(is);
                    result.body = bytes;
                    response.close();
                } catch (Exception ignore) {

                } finally {
                    // Closes the outermost decoding stream whether or not reading succeeded.
                    org.toolkit.common.io.IoUtils.closeInput(is);
                }
            } else {
                response.close();
            }
            return result;
        }
        private byte[] readBody(InputStream fromStream) {
            if (fromStream == null) {
                return null;
            }
            // Type 1 replies are inflated, type 2 replies are gunzipped, and all other types are
            // read as raw bytes.
            switch (requestType) {
                case 1:
                    return IoUtils.inflate(fromStream);
                case 2:
                    return IoUtils.gunzip(fromStream);
                default:
                    return IoUtils.readBytes(fromStream);
            }
        }
        private void onResponse(Response response) {
        }

        private byte[] encodeBody(byte[] body) {
            if (body == null) {
                return null;
            } else {
                PayloadCodec compressor = new PayloadCodec(body);
                // Type 1 is raw-deflated, then given a two-byte length prefix; type 2 is passed to
                // encrypt with fixed arguments; other types return the bytes as given.
                switch (requestType) {
                    case 1:
                        compressor.compress().withLengthPrefix();
                        break;
                    case 2:
                        compressor.encrypt(5, 94);
                        break;
                    default:
                        return compressor.getData();
                }
                return compressor.getData();
            }
        }

        public static HttpResult runRequest(RequestTask task) {
            return task.doRequest();
        }
    }

    /**
     * Runs synchronously on the caller's thread and, unlike call, never consults the callbacks.
     */
    public HttpResult request(String url, byte[] body, int requestType, ArrayMap<String, String> headers) {
        RequestTask task = new RequestTask(url, body, requestType, headers);
        return RequestTask.runRequest(task);
    }

    private Context getContext() {
        return context;
    }

    private void applyErrorStatus(HttpResult result, Exception e) {
        // Each known failure type gets its own code from -10 to -17; an exception of any other
        // type leaves the status at -1.
        if (e instanceof SocketTimeoutException) {
            result.statusCode = -10;
        } else if (e instanceof UnknownHostException) {
            result.statusCode = -11;
        } else if (e instanceof UnknownServiceException) {
            result.statusCode = -12;
        } else if (e instanceof ProtocolException) {
            result.statusCode = -13;
        } else if (e instanceof SocketException) {
            result.statusCode = -14;
        } else if (e instanceof SSLException) {
            result.statusCode = -15;
        } else if (e instanceof StreamResetException) {
            result.statusCode = -16;
        } else if (e instanceof RouteException) {

            result.statusCode = -17;
        }
    }
}
