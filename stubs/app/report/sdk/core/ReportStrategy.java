// Stand-in for the maker's crash report SDK (report.sdk.core, a wrapper of Tencent's Bugly that the first
// commit does not hold; Bugly's client sends to fixed hosts of its own that no setting redirects, so it is
// not started here): the report settings the app gives it.
package report.sdk.core;

public class ReportStrategy {
    String appChannel;
    String appVersion;
    boolean debug;

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
