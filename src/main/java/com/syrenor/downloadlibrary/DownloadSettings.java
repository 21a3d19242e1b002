/*
 * Mutable public fields: retry count, a timeout and a read timeout in seconds, parallel downloads
 * and cache count.
 */
package com.syrenor.downloadlibrary;

/**
 * The download engine's settings, read by DownloadConfig on every call; a change applies to the
 * next request. Each starts at DownloadConfig's default.
 */
public class DownloadSettings {
    public int retryCount = 3;
    public int timeoutSeconds = 60;
    public int readTimeoutSeconds = 60;
    public int maxConcurrency = 1;
    public int cacheCount = 10;
}
