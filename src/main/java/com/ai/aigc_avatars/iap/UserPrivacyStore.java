package com.ai.aigc_avatars.iap;

import android.content.Context;

public final class UserPrivacyStore {
    public static final UserPrivacyStore INSTANCE = new UserPrivacyStore();

    private UserPrivacyStore() { }

    /**
     * The file and the key share the name "UserPrivacy", and both methods must use the same pair.
     */
    public final void setPrivacyAgreed(Context context) {
        String fileName = "UserPrivacy";

        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean("UserPrivacy", true).apply();
    }

    public final boolean isPrivacyAgreed(Context context) {
        String fileName = "UserPrivacy";

        // Reads false until setPrivacyAgreed has run. apply() writes to disk asynchronously but
        // updates the in-memory value at once.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean("UserPrivacy", false);
    }
}
