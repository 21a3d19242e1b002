/*
 * Read-only view over one stored CloudRecord. Each getter reads a single field of the wrapped
 * record at call time, so later changes to that record show through and nothing is cached.
 */
package org.dorravio.client;

import app.sync.CloudRecord;

public class CloudRecordInfo {
    /**
     * Set only by the constructor. If it is null, every getter throws NullPointerException.
     */
    private CloudRecord record;

    public CloudRecordInfo(CloudRecord cloudRecord) {
        this.record = cloudRecord;
    }

    public String getTag() {
        return this.record.tag;
    }

    public String getUpdateTime() {
        return this.record.updateTime;
    }

    public String getExtra() {
        return this.record.extra;
    }

    public String getStatus() {
        return this.record.status;
    }

    public String getCode() {
        return this.record.code;
    }

    public int getFlags() {
        return this.record.flags;
    }

    public String getType() {
        return this.record.type;
    }

    public String getName() {
        return this.record.name;
    }

    public String getSummary() {
        return this.record.summary;
    }

    public String getCreateTime() {
        return this.record.createTime;
    }

    public String getLabel() {
        return this.record.label;
    }

    public String getCategory() {
        return this.record.category;
    }

    public String getId() {
        return this.record.id;
    }

    public int getPriority() {
        return this.record.priority;
    }

    public String getDetail() {
        return this.record.detail;
    }

    public String getOwner() {
        return this.record.owner;
    }

    public String getSource() {
        return this.record.source;
    }

    public int getLevel() {
        return this.record.level;
    }

    public String getDescription() {
        return this.record.description;
    }
}
