// Stand-in for the maker's device-data collector SDK (odin.core, no registry serves it): holds the
// config source that the app hands to OdinCore.setup.
package odin.core.internal;

import org.elrotec.ConfigSource;

public final class CollectorRegistry {
    private static CollectorRegistry instance;
    private final ConfigSource configSource;

    CollectorRegistry(ConfigSource configSource) {
        this.configSource = configSource;
    }

    static void set(ConfigSource configSource) {
        instance = new CollectorRegistry(configSource);
    }

    // Null until OdinCore.setup has run.
    public static CollectorRegistry getInstance() {
        return instance;
    }

    public ConfigSource getConfigSource() {
        return configSource;
    }
}
