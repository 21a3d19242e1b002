// Stand-in for the maker's runtime-integrity SDK (org.corelab.fornax, no registry serves it): answers
// from what the device reports itself.
package org.corelab.fornax

import android.os.Build
import android.os.Debug

class Fornax {
    companion object {
        // A debugger attached or a test-keys build counts as a tampered environment.
        fun isTamperedEnv(): Boolean = Debug.isDebuggerConnected() || Build.TAGS?.contains("test-keys") == true

        // The SDK's own checking process never runs here.
        fun isRunning(): Boolean = false
    }
}
