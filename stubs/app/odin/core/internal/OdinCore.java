// Stand-in for the maker's device-data collector SDK (odin.core, no registry serves it). setup runs the
// app's device probes once when the main thread is next free, keeps the record in odin.db (table d), and
// on a worker thread posts every kept record to the config source's data URL, deleting each one the
// server accepts (HTTP 200).
package odin.core.internal;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.elrotec.ConfigSource;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.database.entity.DatabaseHelper;
import app.device.probe.DeviceInfoProbe;
import proto.buffer.core.ProtoMessage;
import telemetry.core.collector.BaseCollector;

public final class OdinCore {

    public static void setup(Application application, Class<? extends ConfigSource> configSourceClass) {
        final ConfigSource source;
        try {
            source = configSourceClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("odin", "config source", e);
            return;
        }
        CollectorRegistry.set(source);
        new Handler(Looper.getMainLooper()).post(() -> {
            SQLiteDatabase db = new DatabaseHelper(application).getWritableDatabase();
            collect(application, db);
            new Thread(() -> upload(db, source), "odin").start();
        });
    }

    static void collect(Context context, SQLiteDatabase db) {
        ProtoMessage message = new ProtoMessage();
        int ref = new DeviceInfoProbe(context, new BaseCollector()).run(message);
        if (ref != 0) {
            message.finish(ref);
            ContentValues values = new ContentValues();
            values.put("d", message.sizedByteArray());
            values.put("t1", System.currentTimeMillis());
            values.put("t2", 22);
            db.insert("d", null, values);
        }
    }

    static void upload(SQLiteDatabase db, ConfigSource source) {
        try (Cursor cursor = db.query("d", new String[]{"_ID", "d"}, null, null, null, null, "_ID")) {
            while (cursor.moveToNext()) {
                if (post(source.getDataUrl(), cursor.getBlob(1))) {
                    db.delete("d", "_ID=?", new String[]{cursor.getString(0)});
                }
            }
        }
    }

    private static boolean post(String url, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            return code == 200;
        } catch (Exception e) {
            Log.w("odin", "upload to " + url + " failed: " + e);
            return false;
        }
    }
}
