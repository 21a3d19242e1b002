/*
 * Turns the raw bytes of an upload answer into the count the server reports, or an exception when
 * the answer is not a success. Text that is not valid JSON fails in the JSONObject constructor.
 */
package analytics.upload;

import android.content.Context;

import org.galsatia.parser.BaseParser;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads the server's answer to an upload, {"code":0,"count":n}: any other code means the batch was
 * not taken. The result is the number of entries taken.
 */
public class EventResponseParser extends BaseParser<Integer> {
    /**
     * Only the context reaches the base class; the batch argument is not kept.
     */
    public EventResponseParser(Context context, EventUploadData data) {
        super(context);
    }

    @Override
    public Integer parse(ByteBuffer buf) throws Exception {
        // Copies the bytes from the buffer's position to its limit, which leaves the buffer's
        // position at its limit.
        byte[] bytes = new byte[buf.remaining()];
        buf.get(bytes);
        JSONObject answer = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        // A missing code is read as -1, so an answer without a code is refused too. With code 0, a
        // missing count gives 0.
        int code = answer.optInt("code", -1);
        if (code != 0) {
            throw new IOException("upload refused, code " + code);
        }
        return answer.optInt("count");
    }
}
