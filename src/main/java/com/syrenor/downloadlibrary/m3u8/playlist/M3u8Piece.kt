package com.syrenor.downloadlibrary.m3u8.playlist

/**
 * One piece of an m3u8 playlist: its address (a url, or a local path once downloaded) and its
 * length in seconds.
 */
data class M3u8Piece(val url: String, val duration: Float)
