/*
 * Holds five values set once in the constructor and exposes four of them through getters.
 * toString, hashCode and equals treat it as a value object over all five.
 */
package com.syrenor.downloadlibrary.m3u8;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable. Equality uses all five fields, including totalPieceNum, which has no getter.
 */
public final class M3u8Remark {

    private final String url;

    private final String downloadingPath;

    private final long downloadedBytes;

    private final int currentIndex;

    private final int totalPieceNum;

    public final String getDownloadingUrl() {
        return this.url;
    }

    public final String getDownloadingPath() {
        return this.downloadingPath;
    }

    public final long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * No argument is checked; null strings are stored as given and are treated as 0 by hashCode
     * and handled by the null-safe comparison in equals.
     */
    public M3u8Remark(String downloadingUrl, String downloadingPath, long downloadedByte, int currentIndex, int totalPieceNum) {
        this.url = downloadingUrl;
        this.downloadingPath = downloadingPath;
        this.downloadedBytes = downloadedByte;
        this.currentIndex = currentIndex;
        this.totalPieceNum = totalPieceNum;
    }

    public String toString() {
        // The labels downloadingUrl and downloadedByte stand for the url and downloadedBytes
        // fields.
        return "M3U8RemarkBean(downloadingUrl=" + this.url + ", downloadingPath=" + this.downloadingPath + ", downloadedByte=" + this.downloadedBytes + ", currentIndex=" + this.currentIndex + ", totalPieceNum=" + this.totalPieceNum + ")";
    }

    public int hashCode() {
        String url = this.url;
        // This is a 31-multiplier fold over the fields in declaration order, in which a null
        // string contributes 0.
        int result = (url != null ? url.hashCode() : 0) * 31;
        String path = this.downloadingPath;
        result = (result + (path != null ? path.hashCode() : 0)) * 31;
        long bytes = this.downloadedBytes;
        // The long is reduced to an int by XORing its high and low 32 bits, as Long.hashCode does;
        // for example, 5 gives 5, and 1L<<32 gives 1.
        return ((result + (int)(bytes ^ bytes >>> 32)) * 31 + this.currentIndex) * 31 + this.totalPieceNum;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof M3u8Remark) {
                M3u8Remark other = (M3u8Remark)o;
                // Strings use null-safe comparison and the three numbers use ==, covering the same
                // fields that are hashed so that equal objects hash alike.
                if (Intrinsics.areEqual(this.url, other.url) && Intrinsics.areEqual(this.downloadingPath, other.downloadingPath) && this.downloadedBytes == other.downloadedBytes && this.currentIndex == other.currentIndex && this.totalPieceNum == other.totalPieceNum) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
