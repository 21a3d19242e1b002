package org.teltabex.xut.core;

import org.zenvenix.facade.util.StringDecoder;

public final class CoreKeys {

    public static final String CORE_KEY = StringDecoder.decode(new byte[]{
            });

    static {
        StringDecoder.decode(new byte[]{});
    }
}
