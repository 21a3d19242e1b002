/*
 * Supplies a CommonConfig whose body is empty, so it relies entirely on what the CommonConfig
 * interface itself provides.
 */
package com.ai.aigc_avatars.common;

import com.ai.common.config.CommonConfig;

public class DefaultCommonConfig implements CommonConfig {
}
