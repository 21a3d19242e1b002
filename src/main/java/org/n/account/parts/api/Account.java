/*
 * An account as other modules read it: a nickname and its SupaNo value.
 */
package org.n.account.parts.api;

public interface Account {
    String getNickname();

    String getSupaNo();
}
