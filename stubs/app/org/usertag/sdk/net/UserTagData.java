// Stand-in for the maker's user-tag SDK (org.usertag, no registry serves it): the user-tag server's
// answer.
package org.usertag.sdk.net;

import java.util.Map;

public class UserTagData {
    public String token;
    public int crc32;
    public Map<String, String> keywords;
    public String text;
}
