// Stand-in for the hera crash SDK (org.hera.crash, the maker's, which the first commit does not hold beyond
// app.report): the members the app calls, doing the work with the app.report part.
package org.hera.crash;

/**
 * One of the parts the crash handler asks about a crash: whether to go on, then to add to the
 * report, then to finish.
 */
public interface CrashHandler {
    enum Action {CONTINUE, SKIP, EXIT}

    Action onCrash(Thread thread, Throwable ex);

    void report(CrashRecord report, Thread thread, Throwable ex);

    void finish();
}
