/*
 * Turns an input stream into a byte array in one of three ways: copying it as is, inflating raw
 * deflate data, or unpacking gzip data. Each method returns null on any exception instead of
 * throwing, so callers must check for null.
 */
package org.BELSABEX.request.json;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.toolkit.common.io.IoUtils;

public class StreamUtil {
    public static byte[] readFully(InputStream is){
        ByteArrayOutputStream bos = null;
        try {
            int count;
            // available() only sizes the starting buffer; the output grows as data is written.
            bos = new ByteArrayOutputStream(is.available());
            byte[] buffer = new byte[8000];

            // Stops at end of stream, where read returns -1.
            while((count = is.read(buffer)) > 0) {
                bos.write(buffer, 0, count);
            }

            bos.flush();
            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(null);
            IoUtils.closeQuietly(null);
            IoUtils.closeOutput(bos);
        }
    }

    public static byte[] inflateToBytes(InputStream in) {

        InflaterInputStream inflateIn = null;
        BufferedReader bufferedReader = null;
        try {
            // Inflater(true) expects raw deflate data with no zlib header or checksum.
            inflateIn = new InflaterInputStream(in, new Inflater(true));
            bufferedReader = new BufferedReader(new InputStreamReader(inflateIn));
            String line = "";
            StringBuilder buffer = new StringBuilder();
            // readLine strips line terminators, so the result is the text's lines joined with
            // nothing between them, re-encoded as UTF-8.
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString().getBytes("utf-8");
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(null);
            IoUtils.closeInput(inflateIn);
            IoUtils.closeReader(bufferedReader);
        }
    }

    public static byte[] gunzip(InputStream stream) {

        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            gzipInputStream = new GZIPInputStream(stream);
            // Only a starting capacity; the array grows as unpacked data is written.
            byteArrayOutputStream = new ByteArrayOutputStream(gzipInputStream.available());

            int readAmount = 0;
            byte[] buffer = new byte[1024];
            // Copies until read returns -1; a corrupt or truncated gzip stream throws, and the
            // method then returns null.
            while ((readAmount = gzipInputStream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, readAmount);
            }

            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeInput(gzipInputStream);
            IoUtils.closeOutput(byteArrayOutputStream);
        }
    }
}
