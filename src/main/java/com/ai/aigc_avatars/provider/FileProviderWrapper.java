/*
 * Routes provider requests to an AndroidX FileProvider that is attached on first use.
 */
package com.ai.aigc_avatars.provider;

import androidx.core.content.FileProvider;

public final class FileProviderWrapper extends DelegatingContentProvider {
    public FileProviderWrapper() {
        super(new FileProvider());
    }
}
