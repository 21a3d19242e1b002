/*
 * Checked exception pairing a numeric error code with a message; callbacks receive both through
 * onError.
 */
package org.ixtero.http.request;

public class ApiException extends Exception{

    private int errorCode;

    public ApiException(int code, String message){
        super(message);
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
