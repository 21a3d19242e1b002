// Part of the host: Robolectric calls this before it creates the app's Application, so the server
// stand-ins already listen when the app's start talks to them, and the app starts as a new process.
package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class ServersPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Servers.startAll();
        AppProcess.reset();
    }
}
