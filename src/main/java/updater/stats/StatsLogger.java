/*
 * Passes an updater event to Sdk.forwardEvent, tagged with the source name "updater" and carrying
 * its event id and Bundle unchanged.
 */
package updater.stats;

import android.os.Bundle;

import org.zenvenix.facade.Sdk;

/**
 * Hands the updater's statistics events to the app's event forwarding.
 */
public class StatsLogger {

    /**
     * immediate asks for the event to be sent without waiting for a batch; the forwarder decides.
     */
    public static void log(int eventId, Bundle event, boolean immediate) {
        Sdk.forwardEvent("updater", eventId, event);
    }
}
