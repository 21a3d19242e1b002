package net.jalvovia;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class AttemptResponse
{
    private Response response;
    private int attempt;
    private int statusCode;
    private int contentLength;
    private String cachedBody = null;

    AttemptResponse(Response response, int attempt)
    {
        this.response = response;
        this.attempt = attempt;
        this.statusCode = response.code();
        ResponseBody body = this.response.body();

        // OkHttp reports -1 when the length is unknown, so this can be negative; 0 only means
        // there is no body object.
        if (body != null)
            contentLength = (int)body.contentLength();
        else
            contentLength = 0;
    }

    public int getContentLength() {
        return contentLength;
    }

    public int getAttempt() {
        return attempt;
    }

    // The body can only be read once, so it is kept after the first read
    public String getBody() throws IOException
    {
        if (cachedBody == null)
        {
            ResponseBody body = response.body();
            if (body != null)
                cachedBody = body.string();

            // An empty string marks the body as handled, so later calls return it without touching
            // the response again.
            if (cachedBody == null)
                cachedBody = "";
        }

        return cachedBody;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
