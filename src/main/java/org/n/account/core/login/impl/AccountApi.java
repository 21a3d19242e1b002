/*
 * Builds and executes one HTTP request per public method, each through a fresh RequestBuilder from
 * HttpTaskFactory, with method code 17 and the stored Context. Each method takes its URL and body
 * from RequestBodies and passes the caller's Callback straight to the builder. It also sets a
 * fetcher that turns the response into the callback's type, plus hooks that differ per call.
 * Results reach the caller only through that Callback, since every method returns void. The class
 * holds no state besides the Context and imposes no order between calls.
 */
package org.n.account.core.login.impl;

import android.content.Context;
import android.text.TextUtils;

import org.ixtero.http.request.HttpTaskFactory;
import org.ixtero.http.request.JsonFetcher;
import org.zenvenix.core.api.task.Callback;
import org.zenvenix.core.api.task.RequestBuilder;
import org.n.account.core.AccountSdk;
import org.n.account.core.sync.Account;
import org.n.account.core.sync.UserInfo;
import org.n.account.core.request.AccountParser;
import org.n.account.core.request.AccountResponseParser;
import org.n.account.core.request.BaseResponseParser;
import org.n.account.core.request.CachedAccountParser;
import org.n.account.core.request.CookieRequestInterceptor;
import org.n.account.core.request.CookieResponseInterceptor;
import org.n.account.core.request.RequestBodies;
import org.n.account.core.login.cookie.CookieJsonParser;
import org.n.account.core.login.cookie.CookieResponseParser;
import org.n.account.core.login.cookie.CookieInterceptor;

public class AccountApi {

    /**
     * Used by every request: each method passes it to HttpTaskFactory.create, to RequestBodies and
     * to the fetcher and hook constructors, and nothing in this class reassigns it after the
     * constructor.
     */
    Context context;

    public AccountApi(Context context) {
        this.context = context;
    }

    /**
     * 登出帐号
     *
     * @param account  当前用户待登出的种子帐号
     */
    public void logout(Account account, Callback<String> callback) {
        // The account is handed only to the CookieRequestInterceptor hook, unlike the login calls,
        // which build that hook from the context alone; the body is the shared base body.
        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getLogoutUrl(context));
        builder.setMethod(17);
        builder.setBody(RequestBodies.buildBaseBody(context));
        builder.setCallback(callback);
        builder.setFetcher(new JsonFetcher(context));
        builder.addHook(new CookieRequestInterceptor(context, account));

        builder.build().execute();
    }

    /**
     * 注销帐号：服务端删除当前帐号
     */
    public void deregister(Account account, Callback<String> callback) {
        // Same request shape as logout, differing only in the URL taken from getDeregisterUrl.
        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getDeregisterUrl(context));
        builder.setMethod(17);
        builder.setBody(RequestBodies.buildBaseBody(context));
        builder.setCallback(callback);
        builder.setFetcher(new JsonFetcher(context));
        builder.addHook(new CookieRequestInterceptor(context, account));
        builder.build().execute();
    }

    /**
     * 使用帐号密码登录
     *
     * @param account  目标用户帐号
     * @param password 目标用户帐号的密码。
     */
    public void loginByAccount(String account, String password, final Callback<Account> callback) {
        // An empty or null account returns before any builder is made: the callback, if present,
        // gets -4113 with an empty message and no request goes out. A null callback is checked
        // only on this path and is otherwise passed to the builder as is.
        if (TextUtils.isEmpty(account)) { //只处理是空帐号登录
            if (null != callback) {
                callback.onError(-4113, "");
            }
            return;
        }

        // A null password is normalised to the empty string, so needKey reduces to one emptiness
        // test: null becomes "" and gives needKey false, while "abc" gives true.
        if (TextUtils.isEmpty(password)) {
            password = "";
        }
        final boolean needKey = !"".equals(password);
        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getApiUrl(context));
        builder.setMethod(17);
        builder.setBody(RequestBodies.buildAccessTokenBody(context, account, password));
        builder.setCallback(callback);
        // The number given to AccountResponseParser differs by call: 15 here, 3 for phone login,
        // 11 for checkAccount and 14 for refreshToken. fetchByTicket, registerAccount and
        // loginWithToken pass the caller's type instead.
        builder.setFetcher(new AccountResponseParser(context, 15));
        builder.addHook(new CookieRequestInterceptor(context));
        // BaseResponseParser is attached as a hook, not as the fetcher, and only when a non-empty
        // password was sent; an empty password yields a request with just the cookie hook.
        if (needKey) {
            builder.addHook(new BaseResponseParser(context));
        }

        builder.build().execute();
    }

    /**
     * Mirrors loginByAccount with the phone and code pair, the web access-token body and parser
     * type 3; the same -4113 early return and empty-code rule apply.
     */
    public void loginByPhone(String phone, String code, final Callback<Account> callback) {
        if (TextUtils.isEmpty(phone)) { //只处理是空帐号登录
            if (null != callback) {
                callback.onError(-4113, "");
            }
            return;
        }

        if (TextUtils.isEmpty(code)) {
            code = "";
        }
        final boolean needKey = !"".equals(code);
        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getApiUrl(context));
        builder.setMethod(17);
        builder.setBody(RequestBodies.buildAccessTokenBodyForWeb(context, phone, code));
        builder.setCallback(callback);
        builder.setFetcher(new AccountResponseParser(context, 3));
        builder.addHook(new CookieRequestInterceptor(context));
        if (needKey) {
            builder.addHook(new BaseResponseParser(context));
        }

        builder.build().execute();
    }

    /**
     * 使用票据换取登录信息
     */
    public void fetchByTicket(String ticket, int type, final Callback<Account> callback) {
        // Because an empty ticket returns early, BaseResponseParser is added below with no
        // condition; type feeds both the body builder and the parser.
        if (TextUtils.isEmpty(ticket)) { //只处理是空帐号登录
            if (null != callback) {
                callback.onError(-4113, "");
            }
            return;
        }

        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getApiUrl(context));
        builder.setMethod(17);
        builder.setBody(RequestBodies.buildVerifyCodeBody(context, ticket, type));
        builder.setCallback(callback);
        builder.setFetcher(new AccountResponseParser(context, type));
        builder.addHook(new CookieRequestInterceptor(context));
        builder.addHook(new BaseResponseParser(context));

        builder.build().execute();
    }

    /**
     * No input checks: every call sends the base body with the context-only cookie hook and parses
     * the reply into UserInfo via AccountParser.
     */
    public void fetchAccountInfo(Callback<UserInfo> callback) {
        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getAccountInfoUrl(context));
        builder.setMethod(17);
        builder.setBody(RequestBodies.buildBaseBody(context));
        builder.setCallback(callback);
        builder.setFetcher(new AccountParser(context));
        builder.addHook(new CookieRequestInterceptor(context));

        builder.build().execute();
    }

    /**
     * 账号注册接口
     */
    public void registerAccount(final String account, int api_type, String password, String verify, Callback<Account> callback) {
        // The SDK flag is read on each call and picks the fetcher: AccountResponseParser keyed by
        // api_type when enabled, otherwise CookieJsonParser. Unlike the login calls, no
        // CookieRequestInterceptor hook is added.
        boolean isSdkCodeEnabled = AccountSdk.isEnabled();

        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getApiUrl(context));
        builder.setMethod(17);
        builder.setBody(RequestBodies.buildMobileBody(context, api_type, account, password, verify));
        builder.setCallback(callback);
        builder.setFetcher(isSdkCodeEnabled ? new AccountResponseParser(context, api_type) : new CookieJsonParser(context));

        // Tested with equals rather than TextUtils.isEmpty, so a null password counts as non-empty
        // and still adds the hook; only the exact empty string skips it.
        if (!"".equals(password)) {
            builder.addHook(new BaseResponseParser(context));
        }

        builder.build().execute();
    }

    /**
     * 检测帐号（验证码登录接口使用）
     **/
    public void checkAccount(String account, Callback<Account> callback) {
        long currentTimeMillis = System.currentTimeMillis();
        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getApiUrl(context));
        builder.setMethod(17);
        builder.setBody(RequestBodies.buildDeviceKeyBody(context, account));
        builder.setCallback(callback);
        builder.setFetcher(new AccountResponseParser(context, 11));
        // There is no early return and no cookie hook here, so an empty account still sends a
        // request; only the BaseResponseParser hook depends on the account, and null again counts
        // as non-empty.
        if (!"".equals(account)) {
            builder.addHook(new BaseResponseParser(context));
        }

        builder.build().execute();
    }

    /**
     * 绑定其他帐号
     */
    public void bindAccount(final String account, int api_type, String verify, String captcha, Callback<Account> callback) {
        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getApiUrl(context));
        builder.setMethod(17);
        // verify and captcha fill the two positions that registerAccount fills with password and
        // verify, and the hook test below checks verify, the value in the password position.
        builder.setBody(RequestBodies.buildMobileBody(context, api_type, account, verify, captcha));
        builder.setCallback(callback);
        // Always CookieJsonParser here, with no SDK flag check and no cookie hook.
        builder.setFetcher(new CookieJsonParser(context));

        if (!"".equals(verify)) {
            builder.addHook(new BaseResponseParser(context));
        }

        builder.build().execute();
    }

    public void retrieveCookie(Callback<Account> callback) {
        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getRetrieveCookieUrl(context));
        builder.setMethod(17);
        builder.setBody(RequestBodies.buildBaseBody(context));
        builder.setCallback(callback);
        // The only method in this class that adds both CookieRequestInterceptor and
        // CookieResponseInterceptor, with CachedAccountParser as the fetcher.
        builder.setFetcher(new CachedAccountParser(context));
        builder.addHook(new CookieRequestInterceptor(context));
        builder.addHook(new CookieResponseInterceptor(context));

        builder.build().execute();
    }

    public void verifyCode(Account account, String code, boolean bind, int loginType, Callback<Account> callback) {
        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getVerifyCodeUrl(context));
        builder.setMethod(17);
        builder.setBody(RequestBodies.buildBindCodeBody(context, loginType, code, bind));
        builder.setCallback(callback);
        // The account reaches this request only through CookieInterceptor, a different hook class
        // from the CookieRequestInterceptor used elsewhere, and BaseResponseParser follows with no
        // condition.
        builder.setFetcher(new CookieResponseParser(context, loginType));
        builder.addHook(new CookieInterceptor(context, account)); //添加cookie
        builder.addHook(new BaseResponseParser(context));

        builder.build().execute();
    }

    public void loginWithToken(String token, boolean bind, int loginType, String keyNeed, Callback<Account> callback) {
        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getApiUrl(context));
        builder.setMethod(17);
        // keyNeed goes both into the body and into the hook test below, where a null value counts
        // as non-empty, as in registerAccount.
        builder.setBody(RequestBodies.buildTokenBody(context, loginType, token, bind, keyNeed));
        builder.setCallback(callback);
        builder.setFetcher(new AccountResponseParser(context, loginType));
        builder.addHook(new CookieRequestInterceptor(context));
        //如果keyNeed不为空，则添加
        if (!"".equals(keyNeed)) {
            builder.addHook(new BaseResponseParser(context));
        }

        builder.build().execute();
    }

    /**
     * 刷新AccessToken
     */
    public void refreshToken(String account, String refreshToken, final Callback<Account> callback) {
        // Same guard and normalisation as loginByAccount: an empty account gives -4113, and a null
        // refreshToken becomes "" and then leaves out BaseResponseParser; the parser type here is
        // 14.
        if (TextUtils.isEmpty(account)) { //只处理是空帐号登录
            if (null != callback) {
                callback.onError(-4113, "");
            }
            return;
        }

        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = "";
        }
        final boolean needKey = !"".equals(refreshToken);
        RequestBuilder builder = HttpTaskFactory.create(context).getBuilder();
        builder.setUrl(RequestBodies.getApiUrl(context));
        builder.setMethod(17);
        builder.setBody(RequestBodies.buildAuthCodeBody(context, account, refreshToken));
        builder.setCallback(callback);
        builder.setFetcher(new AccountResponseParser(context, 14));
        builder.addHook(new CookieRequestInterceptor(context));
        if (needKey) {
            builder.addHook(new BaseResponseParser(context));
        }

        builder.build().execute();
    }

}
