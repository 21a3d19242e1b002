/*
 * Abstract callback that subclasses implement to receive an Android activity's result.
 */
package org.n.account.core.login.impl;

import android.content.Intent;

public abstract class ActivityResultHandler {
    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);
}
