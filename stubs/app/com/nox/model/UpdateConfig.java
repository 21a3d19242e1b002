// Stand-in for the self-update SDK's (Nox's) config model, which no registry serves: one config record
// that the app's config loader (updater.config.ConfigFetcher) fetched, wrapped for the SDK.
package com.nox.model;

import org.dorravio.client.CloudRecordInfo;

public class UpdateConfig {
    private final CloudRecordInfo record;

    public UpdateConfig(CloudRecordInfo record) {
        this.record = record;
    }
}
