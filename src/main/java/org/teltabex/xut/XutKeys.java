/*
 * Holds the preference key that getSwitch uses to read its stored level.
 */
package org.teltabex.xut;

import org.zenvenix.facade.util.StringDecoder;

public class XutKeys {

    public static final String CONFIG_KEY = StringDecoder.decode(new byte[]{});
}
