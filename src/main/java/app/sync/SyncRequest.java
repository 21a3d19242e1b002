/*
 * Builds the sync POST. The constructor snapshots the stored module versions and adds each name
 * from CloudCore.getNames() that is not yet known, at version 0, so new modules are requested from
 * scratch. prepareRequest then encodes the map into a FlatBuffers header and posts it behind a
 * leading short. UpdateCheckRequest reuses this body with another URL.
 */
package app.sync;

import android.content.Context;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.dorravio.task.base.ThrottledTask;
import org.dorravio.client.base.CloudCore;
import org.zenvenix.facade.Sdk;

/**
 * The sync request, posted to TokenInfo.getConfigUrl(): a short (1), then a FlatBuffers header of
 * the task's key (slot 0), the app's version code (1) and the modules (2), each module a table of
 * its name (0) and the version held (2).
 */
public class SyncRequest extends ModuleVersionsRequest {
    final ThrottledTask task;
    final ThrottledTask.Request request;

    public SyncRequest(Context context, ThrottledTask task, ThrottledTask.Request request) {
        this.task = task;
        this.request = request;
        // SyncResponseParser reads this map back from a ModuleVersionsRequest to tell changed
        // modules from unchanged ones.
        this.moduleVersions = SyncRegistry.getModuleVersions();
        for (String name : CloudCore.getNames()) {
            if (!moduleVersions.containsKey(name)) moduleVersions.put(name, 0);
        }
    }

    @Override
    protected String buildUrl() {
        return CloudCore.getTokenInfo().getConfigUrl();
    }

    @Override
    public void prepareRequest(Context context, Request.Builder builder) {
        super.prepareRequest(context, builder);
        FlatBufferBuilder fb = new FlatBufferBuilder();
        // Strings and module tables are built before the vector and the header, because
        // FlatBuffers cannot start a new object while another is under construction.
        int[] modules = new int[moduleVersions.size()];
        int i = 0;
        for (java.util.Map.Entry<String, Integer> module : moduleVersions.entrySet()) {
            modules[i++] = FbIntVectorWriter.writeModule(fb, fb.createString(module.getKey()), 0, module.getValue());
        }
        int vector = RecordWriter.writeIntVector(fb, modules);
        int key = fb.createString(task.getKey());
        fb.finish(HeaderWriter.writeHeader(fb, key, Sdk.getVersionCode(), vector));
        byte[] data = fb.sizedByteArray();
        // The buffer is two bytes longer than the FlatBuffers data to make room for the short.
        // ByteBuffer writes big-endian by default, so the body starts with the bytes 00 01.
        ByteBuffer body = ByteBuffer.allocate(data.length + 2).putShort((short) 1).put(data);
        builder.post(RequestBody.create(body.array()));
    }
}
