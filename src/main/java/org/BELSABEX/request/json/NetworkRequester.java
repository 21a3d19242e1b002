/*
 * Sends one HTTP request through the shared OkHttp client and turns the outcome into a Result with
 * a status or error code and, for 2xx, the body bytes. request() runs doRequest() on the caller's
 * thread, while call() also hands the Result to a listener looked up by URL. An integer mode picks
 * how PayloadEncoder encodes the outgoing body and which StreamUtil method reads the reply. Modes
 * 4 and 5 send no body.
 */
package org.BELSABEX.request.json;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.RequiresApi;

import java.io.FilterInputStream;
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

import org.zenvenix.facade.Sdk;
import org.toolkit.common.io.IoUtils;

public class NetworkRequester {

    private static NetworkRequester instance;

    /**
     * Double-checked lazy creation under the class lock; the first caller builds the single
     * instance.
     */
    public static NetworkRequester getInstance() {
        if (instance == null) {
            synchronized (NetworkRequester.class) {
                if (instance == null) {
                    instance = new NetworkRequester();
                    Sdk.getContext();
                }
            }
        }
        return instance;
    }

    public static final MediaType OCTET_STREAM = MediaType
            .parse("application/octet-stream");

    /**
     * code stays -1 when an exception matches no known type; otherwise it holds a negative error
     * code or the HTTP status.
     */
    public static class Result {
        public byte[] data;
        public int code = -1; // errorCode
    }

    public interface Listener {

        void onResult(Result result);
    }

    // maps a request exception to a negative error code
    private void classifyError(Result result, Exception e) {

        // Each branch assigns a distinct code from -10 to -17; any other exception type leaves the
        // code untouched, so a fresh Result keeps -1.
        if (e instanceof SocketTimeoutException) {
            result.code = -10;
        } else if (e instanceof UnknownHostException) {
            result.code = -11;
        } else if (e instanceof UnknownServiceException) {
            result.code = -12;
        } else if (e instanceof ProtocolException) {
            result.code = -13;
        } else if (e instanceof SocketException) {
            result.code = -14;
        } else if (e instanceof SSLException) {
            result.code = -15;
        } else if (e instanceof StreamResetException) {
            result.code = -16;
        } else if (e instanceof RouteException) {
            result.code = -17;
        }
    }

    private NetworkRequester() {
        Executors.newFixedThreadPool(8);
        // Listeners keyed by request URL; call() reads this map to pick who receives each Result.
        pendingListeners = new HashMap<String, Listener>();
    }

    private final HashMap<String, Listener> pendingListeners;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Result request(String url, byte[] body, int mode,
                          ArrayMap<String, String> header) {
        // Runs synchronously on the calling thread and notifies no listener, unlike call().
        return new RequestCallable(url, body, mode, header).doRequest();
    }

    /**
     * Holds one request. Mode 1 deflates the body with a length prefix and reads the reply with
     * inflateToBytes, mode 2 XOR-frames it and reads with gunzip, modes 4 and 5 send nothing, and
     * other modes pass the bytes unchanged.
     */
    private class RequestCallable implements Callable<Result> {
        private String url;
        private byte[] body;
        private int mode;
        private ArrayMap<String, String> headers;

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        RequestCallable(String url, byte[] body, int mode,
                        ArrayMap<String, String> header) {
            this.url = url;
            this.body = body;
            this.mode = mode;
            // Copies the caller's map, so later edits to it do not change the headers sent; a null
            // map adds no headers.
            if (header != null) {
                headers = new ArrayMap<String, String>(header);
            }
        }

        private byte[] readBody(InputStream in) {
            if (in == null) {
                return null;
            }
            switch (mode) {
                case 1:
                    return StreamUtil.inflateToBytes(in);
                case 2:
                    return StreamUtil.gunzip(in);
                default:
                    return StreamUtil.readFully(in);
            }
        }

        private byte[] encodeBody(byte[] plain) {
            if (plain == null) {
                return null;
            }
            PayloadEncoder payloadEncoder = new PayloadEncoder(plain);
            switch (mode) {
                case 1:
                    // Deflates first and then prefixes the length, so the two-byte prefix counts
                    // compressed bytes, not the plain input.
                    return payloadEncoder.deflate().prefixLength().getData();
                case 2:
                    // Frames the body with mode byte 5 after XOR-ing every byte with 94; this
                    // alters the body array held by this task.
                    return payloadEncoder.xorEncrypt(5, 94).getData();
                default:
                    return payloadEncoder.getData();
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public Result call() throws Exception {
            Result result;
            try {
                // Any exception escaping doRequest becomes a default Result with code -1 and null
                // data.
                result = doRequest();
            } catch (Exception e) {
                result = new Result();
            }
            Listener listener = null;
            if (!TextUtils.isEmpty(url)) {
                listener = pendingListeners.get(url);
            }
            if (listener != null) {
                listener.onResult(result);
            }
            return result;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        private Result doRequest() {
            Result result = new Result();


            OkHttpClient client = HttpClientFactory.getClient();

            Request.Builder build = new Request.Builder();

            if (headers != null) {
                for (int i = 0; i < headers.size(); i++) {
                    build.addHeader(headers.keyAt(i), headers.valueAt(i));
                }
            }

            // Modes 4 and 5 leave the builder without a body, so OkHttp sends GET; every other
            // mode posts an octet-stream body.
            if (isUrlOnlyMode() == 1) {
                build.url(url);
            } else {
                byte[] postbody = encodeBody(body);
                RequestBody requestBody = RequestBody.create(OCTET_STREAM,
                        postbody);
                build.url(url).post(requestBody);
            }

            Request request = build.build();
            Response resp = null;

                // On failure the exception is classified into result.code and resp stays null, so
                // the check below returns at once.
                try {
                    resp = HttpClientFactory.execute(client, request);
                } catch (Exception e) {
                    e.toString();
                    classifyError(result, e);
                }

            if (resp == null) {
                return result;
            }
            discardResponse(resp);

            int code = resp.code();

            // result.code keeps the raw HTTP status, with -1 remapped to -2 so it differs from the
            // unclassified-exception default.
            if (code == -1) {
                result.code = -2;
            } else {
                result.code = code;
            }

            // From here the local code only selects the branch below: 0 for 2xx, -5 otherwise. For
            // example, a 404 leaves result.code at 404 and data null.
            if (200 <= code && code < 300) {
                code = 0;
            } else {
                code = -5;
            }

            // The body is read only for 2xx; otherwise data stays null and the response is closed.
            if (code == 0) {
                FilterInputStream in = null;
                try {
                    ResponseBody respBody = resp.body();
                    // The stream is layered as counting, then GZIP when Content-Encoding is gzip,
                    // then readBody's mode-specific reader.
                    CountingInputStream countIn = new CountingInputStream(
                            respBody.byteStream());
                    if (HttpClientFactory.isGzipped(resp)) {
                        in = new GZIPInputStream(countIn);
                    } else {
                        in = countIn;
                    }
                    // If reading throws, the exception is swallowed, data stays null and
                    // result.code still holds the 2xx status; finally closes the stream either
                    // way.
                    result.data = readBody(in);
                    resp.close();
                } catch (Exception e) {
                } finally {
                    IoUtils.closeInput(in);
                }
            } else {
                resp.close();
            }
            return result;
        }

        private void discardResponse(Response resp) {
        }

        private int isUrlOnlyMode() {
            if (mode == 4 || mode == 5) {
                return 1;
            }
            return 0;
        }
    }
}
