/*
 * Receives login progress events: the start and finish of the prepare step, the start of the
 * login, then success with an Account or failure with a code.
 */
package org.n.account.core.login;

import org.n.account.core.sync.Account;

public interface LoginListener {

	public void onPreLogin(int loginType);

	public void onLoginSuccess(Account session);

    void onLoginFailed(int code, String message);

	public void onPrepareFinish();

	void onPrePrepare(int loginType);


}
