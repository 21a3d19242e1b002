/*
 * Reads session fields from an Account with null checks. getToken, getPsu and getPsf return
 * identity, extraInfo and random only when sessionStatus is 1, and null otherwise. getCurrentToken
 * applies the same rule to the account stored in AccountSession.
 */
package org.n.account.core.net;

import android.content.Context;
import android.text.TextUtils;

import org.n.account.core.sync.Account;
import org.n.account.core.session.AccountSession;

public class AccountFields {

    public static String getToken(Account account) {
        return account != null && account.sessionStatus == 1 ? account.identity : null;
    }

    public static boolean isAnonymous(Account account) {
        // True only for status 4 with a non-empty extraInfo; a null account is never anonymous.
        if (account == null) return false;
        if (account.status != 4) return false;
        return !TextUtils.isEmpty(account.extraInfo);
    }

    /** A parsed account is usable once it has its account number. */
    public static boolean isValid(Account account) {
        return account != null && !TextUtils.isEmpty(account.supaNo);
    }

    public static String getPsu(Account account) {
        return account != null && account.sessionStatus == 1 ? account.extraInfo : null;
    }

    public static String getCurrentToken(Context context) {
        return getToken(AccountSession.queryAccount(context));
    }

    public static String getPsf(Account account) {
        return account != null && account.sessionStatus == 1 ? account.random : null;
    }
}
