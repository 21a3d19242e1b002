/*
 * Copies a module table's fields at construction; the version is the int in slot 2, which
 * ModuleTable exposes as getCount.
 */
package app.sync;

/**
 * A synced module's name, version and publish time.
 */
public final class ModuleInfo {
    public final String moduleName;
    public final int version;
    public final long timestamp;

    public ModuleInfo(ModuleTable table) {
        this.moduleName = table.getName();
        this.version = table.getCount();
        this.timestamp = table.getTimestamp();
    }
}
