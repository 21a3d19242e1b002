package app.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.util.FeatureGate;
import org.common.sdk.report.hooks.ReportExtension;

public final class DiagnosticsProvider implements ReportExtension {
    @Override
    @SuppressLint("LongLogTag")
    public final void addDiagnostics(Bundle bundle, Context context) {
        // Nothing is added without a bundle or when flag 1 is off. The directory lookups use
        // Sdk's context, not the one passed in.
        if (bundle != null && FeatureGate.isOpen(Sdk.getContext(), 1)) {
            bundle.putString("CV_s", "1.7.2");
            bundle.putInt("CS_AC_l", SyncRegistry.getRecordCount());
            Context appContext = Sdk.getContext();
            String[] files = AssetStore.getDir(appContext).list();
            int fileCount;
            // File.list returns null when the directory is missing or unreadable, so that counts
            // as zero files.
            if (files != null) {
                fileCount = files.length;
            } else {
                fileCount = 0;
            }
            bundle.putInt("CS_FC_l", fileCount);
        }
    }
}
