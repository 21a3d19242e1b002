/*
 * Transforms a byte array through chained steps. Each step replaces data with its output and
 * returns this, so calls such as compress().withLengthPrefix() compose, and getData returns the
 * final bytes. An exception inside a step goes to onError, which does nothing, and data becomes
 * whatever had been written before the failure.
 */
package com.brilaria.lazyprofit.net;

import org.toolkit.common.io.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class PayloadCodec {
    public byte[] data;

    public PayloadCodec(byte[] data) {
        this.data = data;
    }

    public static void onError(Throwable th) {

    }

    public PayloadCodec compress() {
        // Level 9 is the strongest compression, and nowrap true gives raw deflate output with no
        // zlib header or checksum.
        Deflater deflater = new Deflater(9, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(baos, deflater);
        try {
            dos.write(this.data);
        } catch (Exception e2) {
            onError(e2);
        }
        try {
            // finish writes the remaining compressed bytes, so baos is complete when it is read
            // below.
            dos.finish();
            dos.flush();
        } catch (IOException e3) {
            onError(e3);
        } finally {
            IoUtils.closeOutput(dos);
            IoUtils.closeOutput(baos);
            // end frees the deflater's native memory, which closing the stream does not do for a
            // deflater passed in by the caller.
            deflater.end();
        }
        this.data = baos.toByteArray();
        return this;
    }

    public PayloadCodec withLengthPrefix() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // The length is written as an unsigned 16-bit big-endian value, so lengths above 65535
            // wrap; for example, 70000 is written as 4464.
            dos.writeShort(this.data.length & 65535);
            dos.write(this.data);
            dos.flush();
        } catch (Exception e2) {
            onError(e2);
        } finally {
            IoUtils.closeOutput(baos);
            IoUtils.closeOutput(dos);
        }
        this.data = baos.toByteArray();
        return this;
    }

    // Layout: version byte, data length, CRC32 of the XOR-masked data, masked data.
    public PayloadCodec encrypt(int version, int key) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // Only the low 8 bits of version are written, followed by a 4-byte big-endian length.
            dos.write(version);
            int length = this.data.length;
            dos.writeInt(length);
            for (int i = 0; i < length; i++) {
                // The mask is applied in place, so when encrypt is the first step it also alters
                // the array given to the constructor.
                this.data[i] = (byte) (this.data[i] ^ key);
            }
            CRC32 crc = new CRC32();
            crc.update(this.data);
            // The CRC32 value is cast to int and written as its low 32 bits.
            dos.writeInt((int) crc.getValue());
            dos.write(this.data);
            dos.flush();
        } catch (Exception e2) {
            onError(e2);
        } finally {
            IoUtils.closeOutput(baos);
            IoUtils.closeOutput(dos);
        }
        this.data = baos.toByteArray();
        return this;
    }

    public byte[] getData() {
        return this.data;
    }
}
