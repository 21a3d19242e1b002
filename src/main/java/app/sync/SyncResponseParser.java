/*
 * Turns a sync answer into stored state. parse wraps the body as a SyncResponse and returns -1 on
 * a nonzero status. Otherwise it saves the token, interval and adc settings. It then walks every
 * module, compares its version with the one the request reported, and sorts the entries of changed
 * modules into new, updated and removed lists, sending events for each module and entry. At the
 * end it passes new entries to RemoteConfig, loads experiments, saves module versions and values
 * through SyncRegistry, and broadcasts the module names and removals.
 */
package app.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.dorravio.task.base.ThrottledTask.Request;

@SuppressLint("LongLogTag")
public final class SyncResponseParser extends TaskResponseParser {
    public SyncResponseParser(Context context, Request request) {
        super(context, request);
    }

    /**
     * A nonzero status returns -1 before anything is saved. Otherwise settings, modules
     * and entries are stored and 0 is returned.
     */
    @Override
    public final Integer parse(ByteBuffer buffer) {
        SyncResponse response = SyncResponse.wrap(buffer);
        response.getStringField4();
        if (response.getStatus() != 0) {
            return -1;
        } else {
            short intervalMinutes = response.getIntervalMinutes();
            int adc = response.getAdc();
            int moduleCount = response.getModuleCount();
            long reportTime = response.getReportTime();
            String token = response.getToken();
            Bundle settings = new Bundle();
            // If the token field is absent, t is stored as null.
            settings.putString("t", token);
            // Minutes become milliseconds: 15 gives 15 * 60 * 1000 = 900000.
            settings.putLong("asit", (long) intervalMinutes * 60L * 1000L);
            settings.putInt("adc", adc);
            Context context = this.getContext();
            // Settings are saved before any module is read, so they persist even if later steps
            // fail.
            Prefs.putBundle(context, settings);
            // Every module is collected here, changed or not, so saveModules records the version
            // of each module in the answer.
            ArrayList modules = new ArrayList();
            ArrayList newEntries = new ArrayList();
            ArrayList updatedEntries = new ArrayList();
            HashSet moduleNames = new HashSet();
            // Keyed by module name, each value a list of StoredEntry.Removal. In this method the
            // map only reaches broadcastSyncState, and removed keys are not deleted from
            // SyncRegistry here.
            HashMap removals = new HashMap();
            // This single time stamps every entry of the scan and is also sent with the broadcast.
            long now = System.currentTimeMillis();
            int totalEntries = 0;
            StringBuilder summary = new StringBuilder();
            org.galsatia.interceptor.ConfigurableInterceptor params = this.getParams();
            // Without a ModuleVersionsRequest, knownVersions is null and every module counts as changed.
            ModuleVersionsRequest report = params instanceof ModuleVersionsRequest ? (ModuleVersionsRequest) params : null;
            // This is the map a ModuleVersionsRequest such as SyncRequest filled, holding 0 for
            // modules never stored.
            HashMap knownVersions = report != null ? report.moduleVersions : null;

            int moduleIndex;
            // With a module count of 0 the loop is skipped, yet the empty lists are still stored
            // and the broadcast still goes out.
            for (moduleIndex = 0; moduleIndex < moduleCount; ++moduleIndex) {
                ModuleTable moduleTable = response.getTableAt(moduleIndex);
                int entryCount = moduleTable.getSize();
                ModuleInfo module = new ModuleInfo(moduleTable);
                String moduleName = module.moduleName;
                Bundle event = new Bundle();
                event.putString("action_s", "AUM");
                event.putString("name_s", moduleName);
                // One AUM event goes out per module, before its entries, whether or not the module
                // changed.
                ReportLogger.sendIfEnabled(event);
                int version = module.version;
                boolean hasSeparator = false;
                Object missing = Boolean.FALSE;
                Object knownVersion;
                // With known versions {a=3}, module a at version 3 is unchanged, while a at 4, or
                // a module b absent from the map, counts as changed.
                if (knownVersions == null) {
                    knownVersion = missing;
                } else {
                    knownVersion = knownVersions.get(moduleName);
                    if (knownVersion == null) {
                        knownVersion = missing;
                    }
                }

                // Entries are only collected when the module version differs from the known one.
                boolean changed;
                // An absent key yields Boolean.FALSE, which fails the Integer test, so unknown
                // modules count as changed.
                if (knownVersion instanceof Integer && version == (Integer) knownVersion) {
                    changed = false;
                } else {
                    changed = true;
                }

                // moduleNames is a set, so a name sent twice counts once in the report and the
                // broadcast, while modules keeps both copies.
                moduleNames.add(moduleName);
                modules.add(module);
                // The separator goes only before the second and later names, giving "a=3|b=5".
                if (summary.length() > 0) {
                    hasSeparator = true;
                }

                if (hasSeparator) {
                    summary.append('|');
                }

                summary.append(moduleName);
                summary.append('=');
                summary.append(module.version);
                // The total includes entries of unchanged modules too.
                totalEntries += entryCount;

                for (int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
                    ConfigTable entryTable = moduleTable.getEntry(entryIndex);
                    StoredEntry entry = new StoredEntry(entryTable, moduleName, now);
                    int action;
                    // Unchanged modules add nothing to the lists. Action values other than -1, 0
                    // and 1 are ignored.
                    if (changed) {
                        action = entry.action;
                        switch (action) {
                            case -1:
                                // Removals are grouped per module name, and a module's list is
                                // created on first use.
                                ArrayList removed = (ArrayList) removals.get(moduleName);
                                if (removed == null) {
                                    removed = new ArrayList();
                                    removals.put(moduleName, removed);
                                }

                                // Only the key and value are carried over into the removal.
                                removed.add(new StoredEntry.Removal(entry.packageName, entry.data));
                                break;
                            case 0:
                                newEntries.add(entry);
                                break;
                            case 1:
                                updatedEntries.add(entry);
                        }
                    }

                    // Offering and the AMK event happen for every entry, whether its module
                    // changed or not.
                    boolean offered = org.dorravio.client.base.CloudCore.offer(entry.packageName);
                    // The result of offer decides whether reportUpdate runs, and it is also sent
                    // as the string true or false in flag_s.
                    if (offered) {
                        ReportLogger.reportUpdate(this.getRequest(), reportTime, module, entry);
                    }

                    // The AUM event was already sent, so the bundle is cleared and reused per
                    // entry.
                    event.clear();
                    event.putString("action_s", "AMK");
                    event.putString("name_s", entry.packageName);
                    event.putString("flag_s", String.valueOf(offered));
                    ReportLogger.sendIfEnabled(event);
                }
            }

            // Only the first 100 new entries go to the remote config.
            byte maxEntries = 100;
            int limit = newEntries.size();
            if (limit > 100) {
                limit = maxEntries;
            }
            // subList is a view, so 250 new entries pass only the first 100. putStored below still
            // receives all of them.
            RemoteConfig.putEntries(newEntries.subList(0, limit));
            // ItemListLoader reads the experiment vector of this same response.
            ItemListLoader.loadItems(response);
            // The report gets the summary string, the number of distinct modules and the entry
            // total across all modules.
            ReportLogger.reportAutoResult(this.getRequest(), summary.toString(), moduleNames.size(), totalEntries);
            // Modules are saved before new entries are stored and before updates are applied.
            SyncRegistry.saveModules(modules);
            Bundle flagged = new Bundle();
            flagged.putString("action_s", "AMI");
            // AMI is sent between saving module versions and storing new entries, and AI between
            // storing new entries and applying updates.
            ReportLogger.send(flagged, true);
            SyncRegistry.putStored(newEntries);
            flagged = new Bundle();
            flagged.putString("action_s", "AI");
            ReportLogger.send(flagged, true);
            SyncRegistry.updateStored(updatedEntries);
            // The broadcast runs last, after storage, carrying the module names, the scan time and
            // the removals per module.
            org.dorravio.client.base.CloudCore.broadcastSyncState(context, moduleNames, now, removals);
            return 0;
        }
    }
}
