/*
 * The checked failure composeCookieWithSession throws, carrying the underlying cause.
 */
package org.n.account.parts.api;

public class AuthFailure extends Exception {
    public AuthFailure(Throwable cause) {
        super(cause);
    }
}
