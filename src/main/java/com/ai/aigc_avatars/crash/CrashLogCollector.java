/*
 * Keeps the last ten main-looper message log lines and, when a crash is reported, writes them and
 * a stack dump of every live thread into the crash record. It serves as the main Looper's Printer.
 * println adds timestamped lines to a shared static list, and report copies that list under the
 * same lock. report first switches looper logging off. It then stores the copied lines as
 * "mainLooperLog", followed by the thread count and the encoded dump. CrashSetup installs the
 * instance as the printer and registers it as a collector.
 */
package com.ai.aigc_avatars.crash;

import android.os.Looper;
import android.util.Printer;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.hera.crash.CrashCollector;
import org.hera.crash.CrashRecord;

public class CrashLogCollector extends CrashCollector implements Printer {

    // 最近 10 条主线程消息日志
    private static final ArrayList<String> recentLogs = new ArrayList<>();

    /**
     * Writes each thread as a header "#<id>,<name>" followed by one line per frame, each led by a
     * space. For example, thread 1 named "main" gives "#1,main" and then lines such as "
     * android.os.Looper.loop(...)". The text goes through an OutputStreamWriter with the platform
     * default charset.
     */
    public static byte[] encodeThreadDump(Map<Thread, StackTraceElement[]> threads) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
        Set<Map.Entry<Thread, StackTraceElement[]>> entries = threads.entrySet();
        for (Map.Entry<Thread, StackTraceElement[]> entry : entries) {
            Thread thread = entry.getKey();
            StringBuilder headerBuilder = new StringBuilder();
            headerBuilder.append("#").append(thread.getId()).append(",").append(thread.getName()).append("\n");
            writer.write(headerBuilder.toString());
            StackTraceElement[] stackTrace = entry.getValue();
            for (StackTraceElement stackTraceElement : stackTrace) {
                writer.write(" " + stackTraceElement + "\n");
            }
        }
        // The flush must come before toByteArray, or text still held in the BufferedWriter would
        // be missing from the returned bytes.
        writer.flush();
        byte[] bytes = outputStream.toByteArray();
        writer.close();
        return bytes;
    }

    @Override
    public void report(CrashRecord store, Thread crashThread, Throwable ex) {
        // 停止记录主线程消息日志
        Looper.getMainLooper().setMessageLogging(null);
        CrashRecord.DataStore dataStore = store.getConfig();
        // Main looper logging was switched off just above; a line the main thread is still
        // adding waits for the copy, as both hold the list's lock.
        StringBuilder stringBuilder = new StringBuilder();
        synchronized (recentLogs) {
            for (String log : recentLogs) {
                stringBuilder.append(log).append("\n");
            }
        }
        dataStore.putString("mainLooperLog", stringBuilder.toString());
        try {
            // A failure while dumping threads is printed and swallowed, so the looper log already
            // stored above stays in the record.
            Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
            dataStore.appendString("threadCount", String.valueOf(threads.size()));
            dataStore.writeBytes("threads", encodeThreadDump(threads));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void println(String line) {
        synchronized (recentLogs) {
            // Each entry is prefixed with the epoch time in milliseconds when the looper printed
            // it.
            recentLogs.add(System.currentTimeMillis() + " " + line);
            // Caps the buffer at ten: the eleventh add pushes the size to 11 and drops index 0,
            // which is the oldest line.
            if (recentLogs.size() > 10) {
                recentLogs.remove(0);
            }
        }
    }
}
