/*
 * Checked exception that carries only a plain detail message string.
 */
package org.n.account.core.exception;

public class PlainMessageException extends Exception {
	public PlainMessageException(String detailMessage) {
		super(detailMessage);
	}
}
