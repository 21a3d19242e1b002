/*
 * A pair of transforms, encode on E and decode on T; either may throw.
 */
package org.zenvenix.core.api.task;

public interface Converter<E, T> {
    E encode(E source) throws Exception;
    T decode(T source) throws Exception;
}
