/*
 * Declares a listener with two no-argument hooks, onOpen and onClose.
 */
package app.sync;

public interface Callbacks {
    void onOpen();

    void onClose();
}
