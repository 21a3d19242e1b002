/*
 * Configuration that the tag manager keeps and hands to each user tag request.
 */
package org.teltabex.xut;

import org.zenvenix.facade.config.SdkConfig;

public interface TagConfig extends SdkConfig {

    String getExtra();

    String getChannel();

    boolean isEnabled();

    boolean isAllowed();

    String getBaseUrl();
}
