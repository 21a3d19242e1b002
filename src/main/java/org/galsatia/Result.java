/*
 * A plain mutable holder: the fields are public so RequestExecutor can fill data and later lower
 * code to -3 on an object it already built.
 */
package org.galsatia;

/**
 * The outcome of one request. code 0 means the answer came and was parsed into data; the
 * executor's own failures are negative (-1 no answer, -2 an HTTP error status, -3 an unreadable
 * body). status is the HTTP status, 0 when none came.
 */
public class Result<T> {
    public int code;
    public int status;
    public T data;

    public Result(int code) {
        this.code = code;
    }

    /**
     * The Integer parameters unbox, so passing null throws NullPointerException.
     */
    public Result(Integer code, Integer status) {
        this.code = code;
        this.status = status;
    }
}
