/*
 * Empty abstract class with no members, so it declares nothing for subclasses to implement.
 */
package org.n.account.core.login;

public abstract class LoginBase {

}
