package com.ai.aigc_avatars.iap;

import android.content.Context;

public final class UserPrivacyStore {
    public static final UserPrivacyStore INSTANCE = new UserPrivacyStore();

    private UserPrivacyStore() { }

    /**
     * The file and the key share the name "UserPrivacy", and both methods must use the same pair.
     * Mode 0 is MODE_PRIVATE.
     */
    public final void setPrivacyAgreed(Context context) {
        String fileName = "UserPrivacy";

        context.getSharedPreferences(fileName, 0).edit().putBoolean("UserPrivacy", true).apply();
    }

    public final boolean isPrivacyAgreed(Context context) {
        String fileName = "UserPrivacy";

        // Reads false until setPrivacyAgreed has run. apply() writes to disk asynchronously but
        // updates the in-memory value at once.
        return context.getSharedPreferences(fileName, 0).getBoolean("UserPrivacy", false);
    }
}
