// Part of the host: Robolectric calls this before it creates the app's Application, so the sign-in
// server stand-in already listens when the app's start logs in a guest, and the app starts as a new process.
package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class ServersPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        accountserver.AccountServer.start(18082);
        AppProcess.reset();
    }
}
