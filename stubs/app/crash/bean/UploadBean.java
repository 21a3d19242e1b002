// Stand-in for the hera crash SDK's upload hand-over (crash.bean, which the first commit does not hold):
// what the crash handler gives the crash prompt or the upload service; parcelled, the report travels
// as its built bytes.
package crash.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.report.CrashReport;

import java.io.IOException;

public class UploadBean implements Parcelable {
    public long watchdogConfig;
    public String reportSettings;
    public String appPackage;
    public String appVersionName;
    public String versionCode;
    public String buildInfo;
    public String channelId;
    public CrashReport crashReport;
    public long time = System.currentTimeMillis();
    private byte[] reportData;

    public UploadBean() {
    }

    private UploadBean(Parcel in) {
        watchdogConfig = in.readLong();
        reportSettings = in.readString();
        appPackage = in.readString();
        appVersionName = in.readString();
        versionCode = in.readString();
        buildInfo = in.readString();
        channelId = in.readString();
        time = in.readLong();
        reportData = in.createByteArray();
    }

    /** The report as uploaded: a zip of crash.log and the files the collectors added. */
    public byte[] getReportData() throws IOException {
        return crashReport != null ? crashReport.buildRecord(null).data : reportData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(watchdogConfig);
        dest.writeString(reportSettings);
        dest.writeString(appPackage);
        dest.writeString(appVersionName);
        dest.writeString(versionCode);
        dest.writeString(buildInfo);
        dest.writeString(channelId);
        dest.writeLong(time);
        try {
            dest.writeByteArray(getReportData());
        } catch (IOException e) {
            dest.writeByteArray(null);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UploadBean> CREATOR = new Creator<UploadBean>() {
        @Override
        public UploadBean createFromParcel(Parcel in) {
            return new UploadBean(in);
        }

        @Override
        public UploadBean[] newArray(int size) {
            return new UploadBean[size];
        }
    };
}
