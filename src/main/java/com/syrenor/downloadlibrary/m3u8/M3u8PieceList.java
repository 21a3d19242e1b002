/*
 * Wraps a list of M3u8Piece entries as a value object, with equality and hash code delegating to
 * the list. A null list hashes to 0. The list is stored and returned as given, so callers share
 * the same instance.
 */
package com.syrenor.downloadlibrary.m3u8;

import kotlin.jvm.internal.Intrinsics;

import com.syrenor.downloadlibrary.m3u8.playlist.M3u8Piece;

import java.util.List;

public final class M3u8PieceList  {

    private final List<M3u8Piece> pieces;

    public M3u8PieceList(List<M3u8Piece> pieceList) {
        this.pieces = pieceList;
    }

    public final List<M3u8Piece> getPieces() {
        return this.pieces;
    }

    public String toString() {
        return "M3U8ListBean(pieceList=" + this.pieces + ")";
    }

    public int hashCode() {
        List<M3u8Piece> list = this.pieces;
        return list != null ? list.hashCode() : 0;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof M3u8PieceList) {
                M3u8PieceList other = (M3u8PieceList)o;
                // Intrinsics.areEqual is a null-safe equals, so two wrappers holding null lists
                // compare equal.
                if (Intrinsics.areEqual(this.pieces, other.pieces)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
