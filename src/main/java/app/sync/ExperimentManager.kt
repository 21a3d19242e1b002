/*
 * Keeps the app's experiment entries in one shared in-memory set, fills it from ExperimentStore on
 * a background dispatcher, and guards every write to it by locking the set itself. Most readers
 * work on snapshot copies, but the copies hold the same ConfigEntry objects, so flag changes made
 * on a snapshot show up in the shared set. Changes travel as package-scoped broadcasts (begin,
 * reload, finish) that ExperimentReceiver routes back into this object once init has registered
 * it. updateExperiments merges a fresh list into the set, saves it and fires reload and finish
 * broadcasts. JsonProvider hands the active entries to DataRegistry as JSON.
 */
package app.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.zenvenix.facade.Sdk
import org.zenvenix.facade.registry.DataRegistry

object ExperimentManager {
    /**
     * Shared state for the whole object. getExperiments returns it without a copy, so any code
     * that uses it must synchronize on it.
     */
    private val experiments: HashSet<ConfigEntry> = HashSet()

    fun getExperimentJson(): String? {
        return buildExperimentJson()
    }

    /**
     * Starting is a two-step handshake: this only broadcasts begin for entries that are idle,
     * tagged with key and not expired. The receiver then calls beginExperiment to enable each one.
     * Example: an entry tagged {"a","b"} with key "b" gets a broadcast if it is disabled and
     * unexpired.
     */
    fun startMatchingExperiments(key: String) {
        val experimentList = getExperimentList()
        val filteredList: MutableList<ConfigEntry> = mutableListOf()
        for (experiment in experimentList) {
            if (!experiment.enabled &&
                experiment.tags.contains(key) &&
                !experiment.isExpired
            ) {
                filteredList.add(experiment)
            }
        }
        for (experiment in filteredList) {
            // Marking each entry unsaved lets the debuggable-build save in beginExperiment pick it
            // up.
            experiment.persistent = false
        }
        for (experiment in filteredList) {
            val intent = Intent("action_experiment_begin")
            intent.setPackage(Sdk.getContext().packageName)
            intent.putExtra("ext_fid", experiment.namespace)
            intent.putExtra("ext_lid", experiment.lid)
            intent.putExtra("ext_vid", experiment.variant)
            // A failed send is swallowed, so the remaining entries still get their broadcasts.
            try {
                Sdk.getContext().sendBroadcast(intent)
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * This is asynchronous and returns before the reload completes. The store load runs while the
     * lock is held, so other readers wait for it.
     */
    fun reloadExperiments() {
        if (!Sdk.isDebuggable()) {
            GlobalScope.launch(DeviceInfo.dispatcher()) {
                synchronized(experiments) {
                    experiments.clear()
                    experiments.addAll(ExperimentStore.loadAll())
                }
            }
        }
    }

    /**
     * This counts matching entries whether or not they are enabled.
     */
    fun hasRunningExperiment(key: String): Boolean {
        val experimentList = getExperimentList()
        return experimentList.any { entry ->
            entry.tags.contains(key) && !entry.isExpired
        }
    }

    /**
     * If any id is null, nothing happens. The match must be disabled and equal on all three ids,
     * and find takes the first such entry in the set's unordered iteration.
     */
    fun beginExperiment(fid: String?, lid: String?, vid: String?) {
        if (fid == null || lid == null || vid == null) return

        val experimentList = getExperimentList()

        val experiment = experimentList.find {
            !it.enabled && it.namespace == fid && it.lid == lid && it.variant == vid
        }
        if (experiment != null) {
            experiment.persistent = false
            experiment.enabled = true
        }
        if (Sdk.isDebuggable()) {
            // Persist every enabled entry that is not stored yet
            val filtered = experimentList.filter { it.enabled && !it.persistent }
            GlobalScope.launch(DeviceInfo.dispatcher()) {
                if (ExperimentStore.saveEntries(filtered, true)) {
                    // Entries are flagged as stored only when the save reports success.
                    filtered.forEach { it.persistent = true }
                }
            }
            // The begin event is reported only in debuggable builds.
            reportEvent(fid, lid, vid, "begin")
        }
    }

    /**
     * Copies under the lock so callers can iterate without holding it.
     */
    private fun getExperimentList(): HashSet<ConfigEntry> {
        val experimentList = HashSet<ConfigEntry>()
        synchronized(experiments) {
            experimentList.addAll(experiments)
        }
        return experimentList
    }

    /**
     * Building the JSON has a side effect: enabled entries that have expired are finished first.
     * Returns null when nothing is active. Example: with A enabled and live, B enabled and
     * expired, and C disabled, B is finished and the result holds only A's fid, lid and vid.
     */
    private fun buildExperimentJson(): String? {
        val experimentList = getExperimentList()
        val elapsedEntries: MutableList<ConfigEntry> = mutableListOf()
        for (experiment in experimentList) {
            if (experiment.enabled && experiment.isExpired) {
                elapsedEntries.add(experiment)
            }
        }
        for (experiment in elapsedEntries) {
            sendFinishBroadcast(experiment)
        }
        val activeList: MutableList<ConfigEntry> = mutableListOf()
        for (experiment in experimentList) {
            if (experiment.enabled && !experiment.isExpired) {
                activeList.add(experiment)
            }
        }
        if (activeList.isEmpty()) {
            return null
        }
        val jsonArray = JSONArray()
        for (experiment in activeList) {
            val obj = JSONObject()
            obj.put("fid", experiment.namespace)
            obj.put("lid", experiment.lid)
            obj.put("vid", experiment.variant)
            jsonArray.put(obj)
        }
        return jsonArray.toString()
    }

    private fun reportEvent(fid: String, lid: String, vid: String, action: String) {
        val bundle = Bundle()
        bundle.putString("action_s", action)
        bundle.putString("fid_s", fid)
        bundle.putString("lid_s", lid)
        bundle.putString("vid_s", vid)
        // Every report shares the same event name and numeric code, and the bundle carries the
        // action and the three ids.
        Sdk.forwardEvent(ReportLogger.getEventName(), 84017269, bundle)
    }

    /**
     * Until the background load finishes, readers see an empty or partial set. Broadcasts are
     * handled only after registration here.
     */
    fun init() {
        Sdk.getContext().apply {
            val filter = IntentFilter()
            filter.addAction("action_experiment_begin")
            filter.addAction("act_exper_data_reload")
            filter.addAction("action_experiment_finish")
            // On API 33 and above, RECEIVER_NOT_EXPORTED limits delivery to this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(ExperimentReceiver(), filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                // Before API 33 only senders holding this app's signature permission reach it.
                registerReceiver(ExperimentReceiver(), filter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
            }
            DataRegistry.register(JsonProvider)
            GlobalScope.launch(DeviceInfo.dispatcher()) {
                synchronized(experiments) {
                    // The load adds to the set rather than replacing it, so entries already placed
                    // there by other calls are kept.
                    experiments.addAll(ExperimentStore.loadAll())
                }
            }
        }
    }

    /**
     * The entry is disabled and reported locally before broadcasting. The receiver's finish branch
     * then evicts its tags and, in debuggable builds, updates the store.
     */
    private fun sendFinishBroadcast(experiment: ConfigEntry) {
        experiment.enabled = false
        experiment.persistent = false
        reportEvent(
            experiment.namespace,
            experiment.lid,
            experiment.variant,
            "finish"
        )
        val intent = Intent("action_experiment_finish")
        intent.setPackage(Sdk.getContext().packageName)
        intent.putExtra("ext_fid", experiment.namespace)
        intent.putExtra("ext_lid", experiment.lid)
        intent.putExtra("ext_vid", experiment.variant)
        try {
            Sdk.getContext().sendBroadcast(intent)
        } catch (ignored: Throwable) {
        }
    }

    fun getExperiments(): HashSet<ConfigEntry> {
        return experiments
    }

    /**
     * Maps each of the three registered actions onto the matching method of ExperimentManager.
     */
    class ExperimentReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                "action_experiment_begin" -> {
                    beginExperiment(
                        intent.getStringExtra("ext_fid"),
                        intent.getStringExtra("ext_lid"),
                        intent.getStringExtra("ext_vid")
                    )
                }
                "act_exper_data_reload" -> {
                    reloadExperiments()
                }
                "action_experiment_finish" -> {
                    val fid = intent.getStringExtra("ext_fid")
                    val lid = intent.getStringExtra("ext_lid")
                    val vid = intent.getStringExtra("ext_vid")
                    // Takes a snapshot under the same lock that the rest of the object uses.
                    val experimentList = getExperiments().let {
                        val result = HashSet<ConfigEntry>()
                        synchronized(it) {
                            result.addAll(it)
                        }
                        result
                    }
                    // A missing extra reads as null and matches only a null field.
                    val finishedExperiment = experimentList.find {
                        fid == it.namespace && lid == it.lid && vid == it.variant
                    }
                    if (finishedExperiment != null) {
                        finishedExperiment.persistent = false
                        finishedExperiment.enabled = false
                        // Tags are evicted in all builds, while the store is touched only in
                        // debuggable builds.
                        RemoteConfig.evictKeys(finishedExperiment.tags)
                    }
                    if (finishedExperiment != null && Sdk.isDebuggable()) {
                        GlobalScope.launch(DeviceInfo.dispatcher()) {
                            ExperimentStore.saveEntries(
                                listOf(finishedExperiment), false
                            )
                            ExperimentStore.removeTags(finishedExperiment.tags)
                        }
                    }
                }
            }
        }
    }

    /**
     * Merges an incoming list into the set, and modifies the caller's list in place, which ends up
     * holding the merged result. Example: set {A,B} with incoming [B',C], where B' equals B but
     * has a new expiresAt. Sizes match, then A's removal marks a change, B takes the new expiry, C
     * is added, both are saved, and A is finished if it was enabled.
     */
    fun updateExperiments(experimentList: ArrayList<ConfigEntry>) {
        // oldSet stays unchanged so that removed entries can be found at the end.
        val oldSet = HashSet<ConfigEntry>()
        val currentSet = HashSet<ConfigEntry>()
        synchronized(experiments) {
            oldSet.addAll(experiments)
            currentSet.addAll(experiments)
        }
        var hasChanges = currentSet.size != experimentList.size
        val removedEntries = currentSet.subtract(experimentList)

        if (currentSet.removeAll(removedEntries)) {
            hasChanges = true
        }
        for (entry in currentSet) {
            // Survivors are exactly the entries that also appear in experimentList, so this lookup
            // depends on ConfigEntry equality. The existing object keeps its enabled and
            // persistent flags, and only its expiry and tags are refreshed.
            val newEntry = experimentList[experimentList.indexOf(entry)]

            // 分两步：先判断，再赋值，避免 || 短路导致第二个属性不赋值
            val timestampChanged = entry.expiresAt != newEntry.expiresAt
            if (timestampChanged) {
                entry.expiresAt = newEntry.expiresAt
            }

            val tagsChanged = entry.tags != newEntry.tags
            if (tagsChanged) {
                entry.tags = newEntry.tags
            }

            if (timestampChanged || tagsChanged) {
                hasChanges = true
            }
        }
        // What is left in the incoming list are the newly added entries
        experimentList.removeAll(currentSet)
        for (experiment in experimentList) {
            // Only new entries whose sourceType converts to 1 start at once. Others wait for
            // startMatchingExperiments or a begin broadcast.
            if (experiment.sourceType.toInt() == 1) {
                experiment.enabled = true
                reportEvent(
                    experiment.namespace,
                    experiment.lid,
                    experiment.variant,
                    "begin"
                )
            }
        }
        if (currentSet.addAll(experimentList)) {
            hasChanges = true
        }

        experimentList.clear()
        experimentList.addAll(currentSet)
        // Unlike the other store writes, this save runs on the caller's thread.
        if (ExperimentStore.saveAll(experimentList)) {
            for (entry in experimentList) {
                entry.persistent = true
            }
        }

        if (hasChanges) {
            val intent = Intent("act_exper_data_reload")
            intent.setPackage(Sdk.getContext().packageName)
            try {
                Sdk.getContext().sendBroadcast(intent)
            } catch (ignored: Throwable) {
            }
            // Any removal has already set hasChanges, so removed entries that were enabled always
            // get a finish broadcast.
            val finishedEntries = oldSet.subtract(currentSet)
            for (entry in finishedEntries.filter { it.enabled }) {
                sendFinishBroadcast(entry)
            }
        }
        // The shared set is replaced only at this point, so changes made to it by other threads
        // since the snapshot at the top do not survive.
        synchronized(experiments) {
            experiments.clear()
            experiments.addAll(currentSet)
        }
    }

    /**
     * Registered in init. Each provide call can also finish expired entries through
     * buildExperimentJson.
     */
    object JsonProvider : DataRegistry.Provider {
        override fun provide(): String? {
            return getExperimentJson()
        }
    }
}
