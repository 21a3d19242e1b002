// Stand-in for the maker's user-tag SDK (org.usertag, no registry serves it): asks the user-tag server
// (the TagConfig's base URL) for this install's keywords, sending the token of the last answer.
package org.usertag.sdk.net;

import android.content.Context;

import org.galsatia.interceptor.BaseHttpInterceptor;
import org.homeplanet.sharedpref.SharedPref;
import org.homeplanet.identity.DeviceIdentity;
import org.json.JSONException;
import org.json.JSONObject;
import org.teltabex.xut.TagConfig;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UserTagRequest extends BaseHttpInterceptor {
    private final Context context;
    private final TagConfig config;

    public UserTagRequest(Context context, TagConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    protected String buildUrl() {
        return config.getBaseUrl();
    }

    @Override
    public void prepareRequest(Context context, Request.Builder builder) {
        super.prepareRequest(context, builder);
        JSONObject body = new JSONObject();
        try {
            body.put("package", this.context.getPackageName());
            body.put("clientId", DeviceIdentity.getClientId(this.context));
            body.put("channel", config.getChannel());
            body.put("token", SharedPref.getString(this.context, "loki_zc_pref", "n_token", null));
        } catch (JSONException ignored) {
        }
        builder.post(RequestBody.create(body.toString(), MediaType.parse("application/json")));
    }
}
