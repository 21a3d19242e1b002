/*
 * Something that can send itself to analytics with a single report call.
 */
package com.brilaria.lazyprofit.analytics;

public interface Reportable {

    void report();
}
