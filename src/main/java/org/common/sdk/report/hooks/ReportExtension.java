/*
 * Hook that a part implements to add its own diagnostic values to the bundle sent with a crash
 * report.
 */
package org.common.sdk.report.hooks;

import android.content.Context;
import android.os.Bundle;

/**
 * Adds a part's own diagnostics to a crash report.
 */
public interface ReportExtension {
    void addDiagnostics(Bundle bundle, Context context);
}
