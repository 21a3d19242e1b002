/*
 * Holds a user's id and nickname, built from a JSON object or restored from a Parcel. fromJson
 * reads "nickname" and "uid". writeToParcel and the Parcel constructor must use the same field
 * order: nickname, then userId.
 */
package org.n.account.core.sync;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class UserInfo implements Parcelable, Cloneable {

    public int userId;
    public String nickname;

    public UserInfo() {
    }

    public static UserInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        UserInfo info = new UserInfo();

        info.nickname = jsonObject.optString("nickname");
        try {
            // uid is read as text, so "42" gives 42. A missing or non-numeric uid makes parseInt
            // throw, and userId stays 0.
            info.userId = Integer.parseInt(jsonObject.optString("uid"));
        } catch (Exception ignore) {
        }

        return info;
    }

    @Override
    public UserInfo clone() {
        UserInfo cloned = null;
        try {
            // Object.clone makes a field-by-field copy, so the nickname String is shared between
            // the two objects.
            cloned = (UserInfo) super.clone();
        } catch (CloneNotSupportedException ignore) {
        }
        return cloned;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor; swapping these two lines would
        // misread both fields.
        dest.writeString(this.nickname);
        dest.writeInt(this.userId);
    }

    protected UserInfo(Parcel in) {
        this.nickname = in.readString();
        this.userId = in.readInt();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
