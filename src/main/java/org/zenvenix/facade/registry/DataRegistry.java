/*
 * Collects providers in a copy-on-write list, adding each one at most once.
 */
package org.zenvenix.facade.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Parts register here what they can report (e.g. the running experiments as JSON).
 */
public final class DataRegistry {
    private static final List<Provider> providers = new CopyOnWriteArrayList<>();

    private DataRegistry() {
    }

    public static void register(Provider provider) {
        // contains uses equals, so a provider that equals one already held is not added again.
        if (!providers.contains(provider)) {
            providers.add(provider);
        }
    }

    public interface Provider {
        /**
         * Returns the provider's report as text.
         */
        String provide();
    }
}
