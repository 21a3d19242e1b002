/*
 * Checked exception with a message, caught around login handler setup.
 */
package org.n.account.core.exception;

public class AccountException extends Exception{
	
	public AccountException(int errorCode,String message){
		super(message);
	}
}
