// Stand-ins for the servers the app talks to (the maker's servers can't be had here): each listens on
// 127.0.0.1 at the port the app's settings name, and is started once per JVM, before the app starts.
package host;

public final class Servers {
    private static boolean started;

    private Servers() {
    }

    public static synchronized void startAll() {
        if (started) return;
        started = true;
        uploadserver.UploadServer.start();
        accountserver.AccountServer.start(18082);
        configserver.ConfigServer.start();
        updateserver.UpdateServer.start();
        downloadserver.DownloadServer.start();
        deviceserver.DeviceServer.start();
        iapserver.IapServer.start();
    }
}
