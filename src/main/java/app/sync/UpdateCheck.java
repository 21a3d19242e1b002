/*
 * Parses the update check's answer in two steps. readBody drops the leading short, then parse
 * decodes the remaining buffer as UTF-8 JSON with Gson into CloudRecord objects, saves them and
 * returns how many there were.
 */
package app.sync;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import okio.BufferedSource;

import org.dorravio.task.base.ThrottledTask;
import org.galsatia.parser.BaseParser;

/**
 * The manual update check's answer: a short, then a JSON array of update records, which are kept
 * in RecordStore. The result is their count.
 */
public final class UpdateCheck extends BaseParser<Integer> {
    public UpdateCheck(Context context, ThrottledTask.Request request) {
        // Unlike TaskResponseParser, this parser does not keep the request.
        super(context);
    }

    @Override
    protected void readBody(BufferedSource source) throws IOException {
        source.readShort();
    }

    @Override
    public Integer parse(ByteBuffer buf) {
        // Decoding runs from the buffer's position to its limit, so a JSON array of three records
        // returns 3.
        CloudRecord[] records = new Gson().fromJson(StandardCharsets.UTF_8.decode(buf).toString(), CloudRecord[].class);
        RecordStore.INSTANCE.save(records);
        return records.length;
    }
}
