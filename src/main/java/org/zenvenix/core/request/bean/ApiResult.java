/*
 * Immutable server response holding a code, a payload, a log id and a message. Equality and
 * hashing cover all four fields, and success means code 1.
 */
package org.zenvenix.core.request.bean;

import java.io.Serializable;
import java.util.Objects;

public final class ApiResult implements Serializable {
    private final Object data;
    private final int code;

    public final Object getData() {
        return this.data;
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * logId has no getter but takes part in equals, hashCode and toString.
     */
    private final String logId;
    private final String message;

    public final String getMessage() {
        return this.message;
    }

    /** Code 1 is the server's success code. */
    public final Boolean isSuccess() {
        return this.code == 1;
    }

    /**
     * No argument is checked; data, logId and message may be null.
     */
    public ApiResult(int code, Object data, String logId, String message) {
        this.code = code;
        this.data = data;
        this.logId = logId;
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApiResult)) {
            return false;
        }
        ApiResult other = (ApiResult) o;
        // The int code is compared first, before the object fields.
        if (this.code != other.code) {
            return false;
        }
        // Objects.equals treats two nulls as equal.
        if (!Objects.equals(this.data, other.data)) {
            return false;
        }
        if (!Objects.equals(this.logId, other.logId)) {
            return false;
        }
        if (!Objects.equals(this.message, other.message)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Standard 31-multiplier combination, a null field hashing as 0; e.g. code 1 with all three
        // field hashes 0 gives 1*31*31*31 = 29791.
        return (((((this.code * 31) + Objects.hashCode(this.data)) * 31) + Objects.hashCode(this.logId)) * 31) + Objects.hashCode(this.message);
    }

    public String toString() {
        // Prints all four fields, logId included.
        return "RedeemCodeBean(code=" + this.code + ", data=" + this.data + ", logId=" + this.logId + ", message=" + this.message + ')';
    }
}
