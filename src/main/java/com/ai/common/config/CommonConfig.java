package com.ai.common.config;

/**
 * Start options of the common module; the app's DefaultCommonConfig takes every default.
 */
public interface CommonConfig {
}
