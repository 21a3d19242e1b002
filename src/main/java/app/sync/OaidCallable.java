package app.sync;

import java.util.concurrent.Callable;

import org.ralrorex.mittmdid.help.MiitHelper;

// Requests the OAID in the background; the result is not used here.
final class OaidCallable<V> implements Callable {
    /**
     * Holds no state, so one shared instance serves every submission.
     */
    public static final OaidCallable INSTANCE = new OaidCallable<>();

    @Override
    public final Object call() {
        MiitHelper.getOAID();
        return null;
    }
}
