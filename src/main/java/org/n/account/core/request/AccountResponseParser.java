/*
 * Builds an Account from a login or registration response and fills it in with session values held
 * in the SessionStore singleton. extractData takes the stored cookies and parses the "data"
 * object. It then adds the client random value and the server key that other classes in this
 * package put into the store. When no server key is stored, it falls back to the identity of the
 * locally saved account. Last, it broadcasts a register or a login action, chosen by the new-user
 * flag that parseAccount writes.
 */
package org.n.account.core.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.ixtero.http.request.ApiException;
import org.ixtero.http.request.JsonResultParser;
import org.json.JSONObject;
import org.n.account.core.data.AccountBroadcast;
import org.n.account.core.sync.Account;
import org.n.account.core.net.AccountFields;
import org.n.account.core.session.AccountSession;

public class AccountResponseParser extends JsonResultParser<Account> {
    /**
     * Login type passed to parseAccount, where it decides whether the access token is read.
     */
    int accountType;

    public AccountResponseParser(Context context, int type) {
        super(context);
        accountType = type;
    }

    /**
     * Returns null on any exception, such as a missing "data" object or "supa_no", or a servertime
     * cookie that is not a number; extractData then throws if AccountFields.isValid rejects the
     * result.
     */
    private Account parseAccount(Context context, JSONObject response, Map<String, String> cookies, int type) {
        try {

            Account account = new Account();

            JSONObject result = response.getJSONObject("data");
            String supaNo = result.getString("supa_no");
            String uid = result.optString("uid");
            // Only types 3, 9 and 14 keep the access token; type 15, for example, leaves it null
            // even when the response carries one.
            String accessToken = type != 3 && type != 9 && type != 14 ? null : result.optString("access_token");
            String nickname = result.optString("nickname");
            result.optInt("account_type");
            String avatarUrl = null;
            String bgUrl = null;

            if (type != 14) {
                result.optString("email");
            } else {
                TextUtils.isEmpty(result.optString("email"));
            }

            if (result.has("upic")) {
                avatarUrl = result.getString("upic");
            }
            if (result.has("")) {
                bgUrl = result.getString("");
            }
            if (result.has("")) {
                Integer.parseInt(result.getString(""));
            }

            account.supaNo = supaNo;
            account.uid = uid;
            account.nickname = nickname;
            account.pictureUrl = avatarUrl;
            account.bgPictureUrl = bgUrl;

            // Cookies come from SessionStore, filled when the response was read; without them
            // extraInfo, serverTime and vToken stay unset.
            if (cookies != null) {
                account.extraInfo = cookies.get("psu");
                String time = cookies.get("servertime");
                if (time != null) {
                    account.serverTime = Long.parseLong(time);
                }

                account.vToken = cookies.get("psf");
            }
            account.loginType = type;
            account.status = 4;
            account.sessionStatus = 1;

            account.accessToken = accessToken;
            // An absent new_user counts as 0, so the flag is false; it is stored so that
            // extractData can pick the broadcast.
            boolean newUser = result.optInt("new_user", 0) == 1;
            SessionStore.getInstance().setNewUser(newUser);

            return account;

        } catch (Exception e) {

            return null;
        }
    }

    @Override
    protected Account extractData(String json) throws ApiException {
        Map<String, String> cookies = SessionStore.getInstance().getCookies();
        Account account = parseAccount(appContext, this.json, cookies, accountType);
        String cver = SessionStore.getInstance().getClientCer();
        String serverCer = SessionStore.getInstance().getServerCer();
        // Checked before any session values are copied in; a rejection surfaces as ApiException
        // -4115.
        if (!AccountFields.isValid(account)) {
            throw new ApiException(-4115, "error parse account");
        }
        if (!TextUtils.isEmpty(cver)) {
            account.random = cver;
        }
        // With no server key stored for this response, the identity of the account already saved
        // is reused; if there is none, identity stays null.
        if (serverCer == null) {
            Account old = AccountSession.queryAccount(appContext);
            if (!(old == null || old.identity == null)) {
                serverCer = old.identity;
            }
        }
        account.identity = serverCer;
        if (SessionStore.getInstance().isNewUser()) {
            AccountBroadcast.send(appContext, "org.njord.account.action.REGISTER");
        } else {
            AccountBroadcast.send(appContext, "org.njord.account.action.LOGIN");
        }
        return account;
    }
}
