/*
 * Checked exception carrying an integer error code and a message, both printed by toString().
 */
package org.BELSABEX.request.json;

public final class DataException extends Exception {
    private int errorCode;
    private String errorMessage;

    @Override
    public String toString() {
        return "DataException{errorCode:[" + errorCode + "],errorMessage:[" + errorMessage + "]" + '}';
    }

    /**
     * Leaves errorCode at its default of 0.
     */
    public DataException(String message) {
        this.errorMessage = message;
    }

    public DataException(int errCode, String msg) {
        this(msg);
        this.errorCode = errCode;
    }
}
