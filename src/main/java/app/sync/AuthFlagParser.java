/*
 * Parses a response buffer for auth flag and access code records, keeping the results in two
 * fields and pushing the flag into global settings. `parse` reads header values from an
 * `AccessCheckReader` in a fixed order, stops with -1 when the read code is non-zero, and
 * otherwise walks the records. Each flag record also triggers a `CloudCore` update. `readBody`
 * only consumes one short from the stream.
 */
package app.sync;

import android.content.Context;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

import okio.BufferedSource;

import org.dorravio.client.TokenInfo;
import org.dorravio.client.base.CloudCore;
import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.config.Settings;
import org.zenvenix.facade.util.DeviceSetup;
import org.galsatia.parser.BaseParser;

public final class AuthFlagParser extends BaseParser {
    /**
     * Stays -1 until a flag record is seen. It then becomes 1 only for the exact value "1", so
     * "true" or "01" give 0.
     */
    int authFlag = -1;
    String accessCode = "";

    @Override
    protected final void readBody(BufferedSource source) {
        try {
            // A null source throws through the Kotlin intrinsic. The following `throw null` is
            // never reached.
            if (source == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            source.readShort();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the read's checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final Object parse(ByteBuffer buf) {
        // The count is read before the code is checked, so a non-zero code still goes through
        // every header read.
        AccessCheckReader reader = AccessCheckReader.of(buf);
        reader.skipHeader();
        short readCode = reader.readCode();
        reader.skipSection();
        int readCount = reader.readCount();
        // A non-zero code returns -1 without touching the fields or `Settings`.
        if (readCode != 0) {
            return -1;
        }
        int i = 0;
        while (i < readCount) {
            ConfigRecord record = reader.getRecord(i);
            // "auth_flag" and "af" are handled alike. If several appear, the last one decides the
            // stored value, and each of them calls `dispatchUpdate` once.
            if ("auth_flag".equals(record.getName()) || "af".equals(record.getName())) {
                if ("1".equals(record.getValue())) {
                    this.authFlag = 1;
                    Settings.setEnabled(true);
                } else {
                    this.authFlag = 0;
                    Settings.setEnabled(false);
                }
                TokenInfo tokenInfo = CloudCore.getTokenInfo();
                // A null token yields null, which never equals `HALF_MODE`, so device setup is
                // skipped.
                if ((tokenInfo != null ? tokenInfo.getSecurityMode() : null) == TokenInfo.SecurityMode.HALF_MODE && Sdk.isLoggingEnabled()) {
                    DeviceSetup.init(Sdk.getContext());
                }
                CloudCore.dispatchUpdate();
            } else if ("ac".equals(record.getName())) {
                this.accessCode = record.getValue();
            }
            i++;
        }
        // Returns 0 even when no record matched.
        return 0;
    }

    public AuthFlagParser(Context context) {
        super(context);
    }
}
