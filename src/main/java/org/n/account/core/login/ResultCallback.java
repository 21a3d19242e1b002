/*
 * Callback that receives a request code with its result data as a Bundle.
 */
package org.n.account.core.login;

import android.os.Bundle;

public interface ResultCallback {

	public void onResult(int requestCode, Bundle data);
}
