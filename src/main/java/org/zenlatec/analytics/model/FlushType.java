/*
 * A single-value enum, so AUTO is the only flush mode the code can name.
 */
package org.zenlatec.analytics.model;

/**
 * How an event is flushed: AUTO uploads soon after it is logged (when online).
 */
public enum FlushType {
    AUTO
}
