package org.n.account.core.login;

import org.n.account.core.sync.Account2;

public interface LoginListener {

	public void onPreLogin(int loginType);

	public void onLoginSuccess(Account2 session);

    void onLoginFailed(int code, String message);

	public void onPrepareFinish();

	void onPrePrepare(int loginType);


}
