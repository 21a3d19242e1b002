/*
 * Sends account login requests and edits user state rows through a content provider. login builds
 * an HTTP request for the bind URL, with a body from RequestBodies, AccountParser as fetcher and
 * BaseResponseParser as hook, then executes it with the caller's callback. requestLogin is the
 * same call with autoRegister false. The static methods act on the rows at DbProvider's user
 * states URI: deleteAll removes them all, and resetUserStates sets rows in state 4 back to 0.
 */
package org.n.account.core.sync;

import android.content.ContentValues;
import android.content.Context;

import org.ixtero.http.request.HttpTaskFactory;
import org.zenvenix.core.api.task.Callback;
import org.zenvenix.core.api.task.RequestBuilder;
import org.n.account.core.data.DbProvider;
import org.n.account.core.request.BaseResponseParser;
import org.n.account.core.request.AccountParser;
import org.n.account.core.request.RequestBodies;

public class AccountRequest {
    /**
     * Held from the constructor and used to build every request and body.
     */
    Context context;

    public AccountRequest(Context context) {
        this.context = context;
    }

    /**
     * 删除管理账户数据
     *
     * @param context context
     */
    public static void deleteAll(Context context) {
        // With a null selection, every row at the user states URI is removed.
        context.getContentResolver()
                .delete(DbProvider.getUserStatesUri(context),
                        null,
                        null);
    }

    /**
     * 将处于注销状态(4)的用户状态重置为0
     *
     * @param context context
     */
    public static void resetUserStates(Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_states", 0);
        // Only rows whose user_states is exactly 4 change; rows in any other state keep their
        // value.
        context.getContentResolver()
                .update(DbProvider.getUserStatesUri(context),
                        contentValues, "user_states=4"
                        , null);
    }



    public void login(int loginType,
                      String token,
                      String authCode,
                      String mobile,
                      String nationCode,
                      String email,
                      String password,
                      boolean autoRegister,
                      Callback<UserInfo> callback){
        // A new builder is made for each call, so repeated logins share no request state.
        RequestBuilder builder = HttpTaskFactory
                .create(context)
                .getBuilder();
        builder.setUrl(RequestBodies.getBindUrl(context));
        builder.setMethod(17);
        builder.setBody(RequestBodies.buildLoginBody(context, loginType, token, authCode, mobile, nationCode, email, password, autoRegister));

        builder.setCallback(callback);
        builder.setFetcher(new AccountParser(context));

        builder.addHook(new BaseResponseParser(context));
        builder.build().execute();
    }


    public void requestLogin(int loginType,
                      String token,
                      String authCode,
                      String mobile,
                      String nationCode,
                      String email,
                      String password,
                      Callback<UserInfo> callback){
        // Forwards every argument unchanged and passes autoRegister as false.
        login(loginType, token, authCode, mobile, nationCode, email, password, false, callback);
    }
}
