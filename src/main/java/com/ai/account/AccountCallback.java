/*
 * Declares a LoginBase subclass with only a package-private constructor, adding no members.
 */
package com.ai.account;

import org.n.account.core.login.LoginBase;

public final class AccountCallback extends LoginBase {

    AccountCallback() {
    }
}
