// Stand-in for the maker's user-tag SDK (org.usertag, no registry serves it): reads the user-tag
// server's JSON answer {token, crc32, keywords{name: value}, text}.
package org.usertag.sdk.net;

import android.content.Context;

import org.galsatia.parser.BaseParser;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

public class UserTagParser extends BaseParser<UserTagData> {

    public UserTagParser(Context context) {
        super(context);
    }

    @Override
    public UserTagData parse(ByteBuffer buf) throws Exception {
        JSONObject json = new JSONObject(StandardCharsets.UTF_8.decode(buf).toString());
        UserTagData data = new UserTagData();
        data.token = json.optString("token", null);
        data.crc32 = json.optInt("crc32");
        data.text = json.optString("text", null);
        data.keywords = new HashMap<>();
        JSONObject keywords = json.optJSONObject("keywords");
        if (keywords != null) {
            for (Iterator<String> keys = keywords.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.keywords.put(key, keywords.getString(key));
            }
        }
        return data;
    }
}
