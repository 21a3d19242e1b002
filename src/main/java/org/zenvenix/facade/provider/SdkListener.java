package org.zenvenix.facade.provider;

/**
 * The type of Sdk.getEventListener.
 */
public interface SdkListener {
}
