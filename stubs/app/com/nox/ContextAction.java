// Stand-in for the self-update SDK's (Nox's) action type, which no registry serves: an action run with a Context.
package com.nox;

public interface ContextAction {
    /** Returns whether the action was done. */
    boolean call(Object context);
}
