/*
 * Base for login handlers: both login and prepareLogin end in the subclass's executeLogin, so a
 * subclass supplies only that step and can store login input before calling super.login.
 */
package org.n.account.core.login;

import android.content.Intent;
import android.os.Bundle;

import org.n.account.core.AccountSdk;

public abstract class BaseLoginHandler implements LoginHandler {

    protected ContextProvider contextProvider;
    protected int loginType;

    public BaseLoginHandler(ContextProvider contextProvider, int loginType) {
        this.contextProvider = contextProvider;
        this.loginType = loginType;
        if (AccountSdk.getStore() != null) {
            new Bundle();
        }
    }

    @Override
    public void login(Bundle bundle, LoginListener listener) {
            // The bundle is not read here, and the prepare step receives only the listener, so a
            // subclass that needs the bundle must store it before calling super.login.
            prepareLogin(listener);
    }

    @Override
    public void loginWithToken(String token, LoginListener listener) {
    }

    @Override
    public void prepareLogin(LoginListener listener) {
        executeLogin(listener);
    }

    protected abstract void executeLogin(LoginListener listener);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
    }


}
