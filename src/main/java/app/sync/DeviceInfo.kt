/*
 * Returns Dispatchers.IO, the coroutine pool meant for blocking disk and network calls.
 */
package app.sync

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Where the experiment store's disk work runs. */
object DeviceInfo {
    @JvmStatic
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
