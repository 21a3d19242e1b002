/*
 * A process-wide object that starts the remote-config sync once and then routes work through it:
 * triggers go to the SyncHandler on its own thread, lookups read app.sync.RemoteConfig, and sync
 * results reach the registered listeners. Listeners are stored with the keys they want, and an
 * empty list means all keys. offer marks a key as due, and broadcastSyncState later delivers each
 * marked key once with its stored value. Read counts of property files are reported as a bundle
 * through ReportLogger.
 */
package org.dorravio.client.base

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.HandlerThread
import app.sync.ConfigChangeReceiver
import app.sync.ExperimentManager
import app.sync.ForegroundTracker
import app.sync.RemoteConfig
import app.sync.ReportLogger
import app.sync.SyncHandler
import app.sync.SyncRegistry
import app.sync.SyncTrigger
import org.dorravio.client.CloudConfig
import org.dorravio.client.TokenInfo
import org.teltabex.xrg.RefreshBroadcasts
import org.teltabex.xut.TagBroadcasts
import org.zenvenix.facade.Sdk
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The remote-config client: holds the endpoints (TokenInfo), runs the sync handler with its tasks,
 * answers lookups from app.sync.RemoteConfig and tells listeners what a sync changed.
 */
object CloudCore {
    private var tokenInfo: TokenInfo? = null
    /**
     * The context of the last start; initialize returns early when called again with the same one.
     */
    private var started: Context? = null
    /**
     * Null until initialize runs, so triggers, fetches and update checks before that do nothing.
     */
    private var handler: SyncHandler? = null
    /**
     * Copy-on-write collections let listeners and keys be added while another thread iterates them
     * during delivery.
     */
    private val names = CopyOnWriteArraySet<String>()
    private val keyListeners = CopyOnWriteArrayList<Pair<CloudConfig.RemoteConfig, List<String>>>()
    private val stringListeners = CopyOnWriteArrayList<Pair<CloudConfig.StringListener, List<String>>>()
    /**
     * Keys that some listener waits for, added by offer and drained by broadcastSyncState.
     */
    private val offered = CopyOnWriteArraySet<String>()

    /** Starts the client once per application: the sync handler (its start-up pass syncs), the receivers and the experiments. */
    @JvmStatic
    @Synchronized
    fun initialize(info: TokenInfo) {
        // The context comes from Sdk rather than from the caller.
        val context = Sdk.getContext()
        if (started == context) return
        // @Synchronized keeps two threads from both passing the check above, and the first
        // TokenInfo is kept.
        started = context
        tokenInfo = info
        // Sync work runs on its own thread named cloud_sync, and the handler uses that thread's
        // looper.
        val thread = HandlerThread("cloud_sync").apply { start() }
        val syncHandler = SyncHandler(thread.looper, context)
        handler = syncHandler
        // The sync action is scoped to the package, so for package a.b it is
        // a.b.action.CLOUD_SYNC. Tag updates and refresh requests share the same receiver.
        val filter = IntentFilter(getNetworkAction())
        filter.addAction(TagBroadcasts.ACTION_TAGS_UPDATED)
        filter.addAction(RefreshBroadcasts.REFRESH_ACTION)
        // From API 33 the RECEIVER_NOT_EXPORTED flag keeps other apps' broadcasts from reaching
        // the receiver. Earlier versions take no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(ConfigChangeReceiver(syncHandler), filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(ConfigChangeReceiver(syncHandler), filter)
        }
        // The cast requires the Sdk context's applicationContext to be an Application.
        ForegroundTracker.register(context.applicationContext as Application)
        ExperimentManager.init()
    }

    /**
     * Started means a TokenInfo was given, which happens on the first initialize.
     */
    @JvmStatic
    fun isStarted(): Boolean = tokenInfo != null

    @JvmStatic
    fun getTokenInfo(): TokenInfo? = tokenInfo

    /** Broadcast (package-scoped) whose SyncTrigger extra asks the client to sync. */
    @JvmStatic
    fun getNetworkAction(): String = Sdk.getContext().packageName + ".action.CLOUD_SYNC"

    /** Module names the app asks the server for. */
    @JvmStatic
    fun addLowercaseNames(vararg moduleNames: String) = moduleNames.forEach { names.add(it.lowercase()) }

    /**
     * This is the live set, not a copy. It holds names already lowercased and without duplicates,
     * so Ads and ads are one entry.
     */
    @JvmStatic
    fun getNames(): Set<String> = names

    @JvmStatic
    fun postEvent(trigger: SyncTrigger) {
        // Before initialize the handler is null and the trigger is dropped.
        handler?.let { SyncHandler.postEvent(it, trigger) }
    }

    @JvmStatic
    fun dispatchEvent(trigger: SyncTrigger) {
        handler?.enqueue(trigger, false)
    }

    /**
     * forwardTimestamp passes the time since the config's timestamp as the maximum age, so a sync
     * starts when the last run came at or before that timestamp.
     */
    @JvmStatic
    fun fetch(maxAgeMillis: Long) {
        // Returns without syncing when there is no handler yet or no RemoteConfigFetcher among its
        // tasks.
        val fetcher = handler?.tasks?.firstOrNull { it is app.sync.RemoteConfigFetcher } ?: return
        // The age is measured from the fetcher's last run. With a last run 10 minutes ago, a
        // maximum age of 5 minutes syncs and one of 15 minutes does not.
        if (System.currentTimeMillis() - fetcher.lastRun() >= maxAgeMillis) dispatchEvent(SyncTrigger.MANUAL_SYNC)
    }

    /** A config of the given time exists: sync when the last sync is older. */
    @JvmStatic
    fun forwardTimestamp(timestamp: Long) = fetch(System.currentTimeMillis() - timestamp)

    /** The manual update check; its result reaches CloudClient.listenForResult. */
    @JvmStatic
    fun sendEnabledBroadcast(context: Context) {
        // Nothing is sent before initialize has stored a TokenInfo.
        if (isStarted()) handler?.sendEmptyMessage(4)
    }

    /** The access check changed the auth flag ("af"): its listeners hear it. */
    @JvmStatic
    fun dispatchUpdate() = broadcastText("af")

    /**
     * These getters pass the key and default through unchanged to app.sync.RemoteConfig.
     */
    @JvmStatic
    fun getStringValue(key: String, defaultValue: String?): String? = RemoteConfig.getString(key, defaultValue)

    @JvmStatic
    fun getIntValue(key: String, defaultValue: Int): Int = RemoteConfig.getInt(key, defaultValue)

    @JvmStatic
    fun getLongValue(key: String, defaultValue: Long): Long = RemoteConfig.getLong(key, defaultValue)

    @JvmStatic
    fun getStringValueOr(section: String, key: String, defaultValue: String?): String? =
        RemoteConfig.getPropertyOr(section, key, defaultValue)

    /** With no keys the listener hears every key. */
    @JvmStatic
    fun addKeyListener(listener: CloudConfig.RemoteConfig, vararg keys: String) {
        // Keys are copied into a list at registration. The same listener added twice is kept twice
        // and called twice.
        keyListeners.add(listener to keys.toList())
    }

    @JvmStatic
    fun addStringListener(listener: CloudConfig.StringListener, vararg keys: String) {
        stringListeners.add(listener to keys.toList())
    }

    /** True when a listener waits for the key; it hears it once the sync is stored. */
    @JvmStatic
    fun offer(key: String): Boolean {
        // A key is kept only when some listener would hear it, either one with no keys or one
        // naming this key. Otherwise the method returns false and stores nothing.
        if (keyListeners.none { it.second.isEmpty() || key in it.second }) return false
        // The set keeps one entry per key, so a key offered twice before a sync ends is still
        // delivered once.
        offered.add(key)
        return true
    }

    /** The end of a sync: applies the removals and tells the listeners of the keys offered. */
    @JvmStatic
    fun broadcastSyncState(context: Context, modules: HashSet<*>, time: Long, removals: HashMap<*, *>) {
        // Removals are applied before delivery, so the values listeners read come after removed
        // entries are dropped from SyncRegistry and RemoteConfig.
        for (list in removals.values) {
            // Each map value must be an ArrayList. Its element type goes unchecked here, so a
            // wrong element fails only when it is used.
            @Suppress("UNCHECKED_CAST")
            val removed = list as ArrayList<app.sync.StoredEntry>
            SyncRegistry.removeStored(removed)
            RemoteConfig.evictEntries(removed)
        }
        for (key in offered) {
            // The copy-on-write set iterates over a snapshot, so removing here is allowed. A key
            // offered during delivery stays for the next sync.
            offered.remove(key)
            // A key with no stored value is delivered as an empty string; offered key x with
            // nothing stored gives the map x to "".
            val values = mapOf(key to (SyncRegistry.fetch(key) ?: ""))
            // Every matching listener gets the same one-entry map.
            keyListeners.filter { it.second.isEmpty() || key in it.second }.forEach { it.first.onKeyChanged(key, values) }
        }
    }

    /** Tells the listeners of a file (or of all) that it changed. */
    @JvmStatic
    fun broadcastText(text: String) {
        // Matching works as for keys: a listener with no names hears every text, including the
        // "af" from dispatchUpdate.
        stringListeners.filter { it.second.isEmpty() || text in it.second }.forEach { it.first.onChanged(text) }
    }

    @JvmStatic
    fun broadcastTextIfEnabled(context: Context, text: String) {
        // Unlike broadcastText, nothing is delivered before initialize has stored a TokenInfo.
        if (isStarted()) broadcastText(text)
    }

    /** How often each ".prop" file was read since the last report. */
    @JvmStatic
    fun reportStatsMap(counts: HashMap<String, Int>) {
        val bundle = Bundle()
        bundle.putString("action_s", "PU")
        // Each file name becomes its own int entry beside action_s, so counts of a.prop 3 and
        // b.prop 1 give a bundle of three entries.
        counts.forEach { (name, count) -> bundle.putInt(name, count) }
        ReportLogger.sendIfEnabled(bundle)
    }

    /**
     * Sends the same report as reportStatsMap, under a second name.
     */
    @JvmStatic
    fun broadcastStatsMap(counts: HashMap<String, Int>) = reportStatsMap(counts)
}
