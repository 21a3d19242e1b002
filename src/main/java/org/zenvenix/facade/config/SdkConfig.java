package org.zenvenix.facade.config;

/**
 * The common type of the SDKs' config objects.
 */
public interface SdkConfig {
}
