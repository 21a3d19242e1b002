/*
 * A value object holding the supa number, user name and avatar URL that AccountManager.getUserInfo
 * builds. toJson writes the keys "userSupa", "userName" and "avatarUrl" and drops any null field,
 * since JSONObject.put removes a key given null. equals compares all three fields null-safely,
 * while hashCode needs userSupa and userName to be non-null.
 */
package com.ai.account;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final /* data */ class UserInfo {
    private String userSupa;
    private String userName;
    private String avatarUrl;

    public UserInfo(String userSupa, String userName, String avatarUrl) {
        this.userSupa = userSupa;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
    }

    public final String toJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("userSupa", this.userSupa);
            jsonObj.put("userName", this.userName);
            jsonObj.put("avatarUrl", this.avatarUrl);
            return jsonObj.toString();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public String toString() {
        return "UserInfo(userSupa=" + this.userSupa + ", userName=" + this.userName + ", avatarUrl=" + this.avatarUrl + ")";
    }

    public int hashCode() {
        // Throws NullPointerException if userSupa or userName is null. The hash is (h(supa) * 31 +
        // h(name)) * 31 + h(avatar), and since "".hashCode() is 0, an empty avatar and a null
        // avatar hash alike while still being unequal.
        int result = this.userSupa.hashCode();
        result = result * 31 + this.userName.hashCode();
        String avatar = this.avatarUrl;
        return result * 31 + (avatar == null ? 0 : avatar.hashCode());
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UserInfo) {
                UserInfo info = (UserInfo)other;
                if (Intrinsics.areEqual(this.userSupa, info.userSupa) && Intrinsics.areEqual(this.userName, info.userName) && Intrinsics.areEqual(this.avatarUrl, info.avatarUrl)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
