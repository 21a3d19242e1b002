/*
 * Empty marker type that any event class can implement to be passed to onEvent.
 */
package com.ai.common.base.loading;

public interface LoadingEvent {
}
