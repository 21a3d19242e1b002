package updater.config;

/**
 * <p>This class provides access to a {@link ConfigLoader}. An instance could be constructed using a {@link Builder}.
 */
public class ConfigHandle {

    private Builder builder;


    /**
     * 从构建器的provider获取config loader
     */
    public ConfigLoader getConfig() {
        // The provider is asked on every call; DefaultProvider always returns the same
        // ConfigFetcher.
        return builder.provider.get();
    }

    private ConfigHandle(Builder builder) {
        if (builder == null) {
            throw new IllegalArgumentException("builder is null");
        }
        this.builder = builder;
    }

    /**
     * <p>The builder used to construct a {@link ConfigHandle} instance.
     *
     */
    public static class Builder {
        private ConfigLoader.Provider provider;

        /**
         * <p>Constructor for a {@link Builder} instance using the given provider.
         */
        public Builder(final ConfigLoader.Provider provider) {
            // A null provider is accepted here and fails with NullPointerException only when
            // getConfig is called.
            this.provider = provider;
        }

        /**
         * <p>Calling this method will construct a new instance of a {@link ConfigHandle}.
         *
         * @return a new instance of a {@link ConfigHandle}.
         */
        public ConfigHandle build() {
            return new ConfigHandle(this);
        }
    }

    /**
     * Provider used by default; every ConfigHandle built with it shares one ConfigFetcher.
     */
    public static final class DefaultProvider implements ConfigLoader.Provider {
        @Override
        public ConfigLoader get() {
            return getSingleton();
        }

        public ConfigFetcher getSingleton() {
            return ConfigFetcher.getInstance();
        }
    }
}
