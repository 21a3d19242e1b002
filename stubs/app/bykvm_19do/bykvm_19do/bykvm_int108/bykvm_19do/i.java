// Stand-in for the GroMore ad SDK's internals (obfuscated package bykvm_19do; the SDK is an ad
// service no registry serves): the device id (did) its server gives the install, here one random id
// per process, and the place the SDK hands it on to.
package bykvm_19do.bykvm_19do.bykvm_int108.bykvm_19do;

import java.util.UUID;

public final class i {
    private static final i INSTANCE = new i();
    private final String did = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
    private volatile String handedOn;

    // The did cache.
    public static i e() {
        return INSTANCE;
    }

    // The did's user.
    public static i j() {
        return INSTANCE;
    }

    public String c() {
        return did;
    }

    public void a(String did) {
        handedOn = did;
    }
}
