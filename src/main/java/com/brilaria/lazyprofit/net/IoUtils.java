/*
 * Reads a stream fully into a byte array, either as is, as raw deflate text or as gzip. Each
 * method returns null instead of throwing when reading or decompressing fails.
 */
package com.brilaria.lazyprofit.net;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class IoUtils {

    /**
     * available() only sizes the first buffer. The loop ends when read reports no more bytes, and
     * any exception leads to the null at the end.
     */
    public static byte[] readBytes(InputStream ins) {
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream(ins.available());
            int len;
            byte[] temp = new byte[8000];
            while ((len = ins.read(temp)) > 0) {
                out.write(temp, 0, len);
            }
            out.flush();
            return out.toByteArray();
        } catch (Exception e) {
        } finally {
            org.toolkit.common.io.IoUtils.closeQuietly(null);
            org.toolkit.common.io.IoUtils.closeQuietly(null);
            org.toolkit.common.io.IoUtils.closeOutput(out);
        }
        return null;
    }

    public static byte[] inflate(InputStream inputStream) {
        InflaterInputStream zipInputStream = null;
        BufferedReader reader = null;
        try {
            // Inflater(true) expects raw deflate data with no zlib header or checksum.
            zipInputStream = new InflaterInputStream(inputStream, new Inflater(true));
            reader = new BufferedReader(new InputStreamReader(zipInputStream));
            StringBuilder sb = new StringBuilder();
            String tmp = null;
            // readLine strips line endings, so "a\nb" comes back as "ab". The text is decoded with
            // the platform default charset and then re-encoded as UTF-8.
            while ((tmp = reader.readLine()) != null) {
                sb.append(tmp);
            }
            return sb.toString().getBytes("utf-8");
        } catch (Exception e) {
            return null;
        } finally {
            org.toolkit.common.io.IoUtils.closeQuietly(null);
            org.toolkit.common.io.IoUtils.closeInput(zipInputStream);
            org.toolkit.common.io.IoUtils.closeReader(reader);
        }
    }


    /**
     * A failure partway through leaves bb null, so the bytes already read are discarded.
     */
    public static byte[] gunzip(InputStream inputStream) {
        byte[] bb = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream out = null;
        try {
            gzipInputStream = new GZIPInputStream(inputStream);
            out = new ByteArrayOutputStream(gzipInputStream.available());
            byte[] buffer = new byte[1024];
            int offset = -1;
            while ((offset = gzipInputStream.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, offset);
            }
            out.flush();
            bb = out.toByteArray();
        } catch (Exception e) {
        } finally {
            org.toolkit.common.io.IoUtils.closeInput(gzipInputStream);
            org.toolkit.common.io.IoUtils.closeOutput(out);
        }
        return bb;

    }

}
