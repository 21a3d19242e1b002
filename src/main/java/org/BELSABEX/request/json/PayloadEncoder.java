/*
 * Wraps a byte array and rewrites it step by step. Each method replaces the held data and returns
 * this, so steps chain, as in deflate().prefixLength().getData(). Stream errors go to the no-op
 * ignore, so a failed step keeps whatever bytes were already written.
 */
package org.BELSABEX.request.json;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.toolkit.common.io.IoUtils;

public class PayloadEncoder {
    private byte[] data;

    public static void ignore(Throwable ignore) {
    }

    public PayloadEncoder(byte[] data) {
        this.data = data;
    }

    public PayloadEncoder deflate() {
        // Level 9 with nowrap true gives raw deflate output with no zlib header or checksum.
        Deflater deflater = new Deflater(9, true);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DeflaterOutputStream deo = new DeflaterOutputStream(outputStream, deflater);

        try {
            deo.write(this.data);
        } catch (Exception e) {
            ignore(e);
        }

        try {
            // finish() pushes out the remaining compressed data; without it the output would be
            // incomplete.
            deo.finish();
            deo.flush();
        } catch (IOException e) {
            ignore(e);
        } finally {
            IoUtils.closeQuietly(deo);
            IoUtils.closeQuietly(outputStream);
            deflater.end();
        }

        this.data = outputStream.toByteArray();
        return this;
    }

    public PayloadEncoder prefixLength() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(os);

        try {
            // Writes a big-endian two-byte length masked to 16 bits; for example, 70000 bytes
            // writes 4464.
            dataOutputStream.writeShort(this.data.length & '\uffff');
            dataOutputStream.write(this.data);
            dataOutputStream.flush();
        } catch (Exception e) {
            ignore(e);
        } finally {
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(dataOutputStream);
        }

        this.data = os.toByteArray();
        return this;
    }

    public PayloadEncoder xorEncrypt(int compressMode, int key) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);

        try {
            // The frame is one byte of compressMode (its low 8 bits), a four-byte big-endian
            // length, a four-byte CRC32 of the XOR-ed bytes, then those bytes.
            dataOutputStream.write(compressMode);
            int length = this.data.length;
            dataOutputStream.writeInt(length);

            int i;
            for (i = 0; i < length; i++) {
                // The XOR is done in place on the held array; for example, byte 0x41 with key 94
                // (0x5E) becomes 0x1F.
                this.data[i] = (byte) (this.data[i] ^ key);
            }

            CRC32 crc32 = new CRC32();
            crc32.update(this.data);
            // The cast keeps the CRC's low 32 bits, which writeInt writes big-endian.
            i = (int) crc32.getValue();
            dataOutputStream.writeInt(i);
            dataOutputStream.write(this.data);
            dataOutputStream.flush();
        } catch (Exception e) {
            ignore(e);
        } finally {
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(dataOutputStream);
        }

        this.data = outputStream.toByteArray();
        return this;
    }

    public byte[] getData() {
        return this.data;
    }
}
