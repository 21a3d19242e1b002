/*
 * Unchecked exception that carries a numeric error code and a message; toString prints both, for
 * example DataException{errorCode:[404],errorMessage:[not found]}.
 */
package com.brilaria.lazyprofit.net;

import kotlin.jvm.internal.Intrinsics;

public final class DataException extends RuntimeException {

    public int errorCode;
    public String message;

    public DataException(int errorCode, String message) {
        // The one-argument constructor runs first and rejects a null message; on that path the
        // code stays 0.
        this(message);
        this.errorCode = errorCode;
    }

    public DataException(String message) {
        super();
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DataException{");
        sb.append("errorCode:[" + this.errorCode + ']');
        sb.append(",errorMessage:[" + this.message + ']');
        sb.append("}");
        return sb.toString();
    }
}
