/*
 * Defines the login handler contract and a factory that maps a login type to a handler.
 * createHandler picks a host for the Context, then createFromProvider checks that the type is
 * allowed and builds the matching handler. The caller then drives that handler with login,
 * loginWithToken and onActivityResult, and results come back through a LoginListener.
 */
package org.n.account.core.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.n.account.core.exception.AccountException;
import org.n.account.core.login.task.AccountLoginTask;
import org.n.account.core.login.impl.BundleLoginTask;
import org.n.account.core.login.impl.LoginTask;
import org.n.account.core.login.impl.PhoneLoginHandler;
import org.n.account.core.login.impl.SessionLoginTask;
import org.n.account.core.login.impl.SimpleLoginTask;
import org.n.account.core.login.impl.BatchLoginTask;
import org.n.account.core.net.CursorUtils;

public interface LoginHandler {

    void login(Bundle extra, LoginListener listener);

    void loginWithToken(String token, LoginListener listener);

    void prepareLogin(LoginListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);


    class HandlerFactory {

        public static LoginHandler createFromProvider(ContextProvider provider, int loginType) throws AccountException {

            //检查该登录方式是否允许
            if (CursorUtils.isLoginTypeAllowed(loginType)) {
                // Types 3 and 15 both get a SessionLoginTask. An allowed type with no case here
                // falls through to the null return, so callers must check the result for null.
                switch (loginType) {
                    case 3:
                        return new SessionLoginTask(provider, loginType);
                    case 7:
                        return new AccountLoginTask(provider, loginType);
                    case 8:
                        return new PhoneLoginHandler(provider, loginType);
                    case 9:
                        return new BundleLoginTask(provider, loginType);
                    case 11:
                        return new BatchLoginTask(provider, loginType);
                    case 12:
                        return new SimpleLoginTask(provider, loginType);
                    case 14:
                        return new LoginTask(provider, loginType);
                    case 15:
                        return new SessionLoginTask(provider, loginType);
                }
            } else {
                // A disallowed type fails before any handler is built, and the type is passed as
                // the exception's code.
                throw new AccountException(loginType, "not allow login");
            }

            return null;
        }

        public static LoginHandler createHandler(Context context, int loginType) throws AccountException {
            // Type 11 gets a ContextHost, so any Context works for it. Every other type gets an
            // ActivityHost, whose cast throws ClassCastException if context is not an Activity.
            ContextProvider provider = loginType == 11 ?
                    new ContextHost(context) : new ActivityHost(context);
            return createFromProvider(provider, loginType);
        }
    }
}
