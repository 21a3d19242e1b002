/*
 * A static hook that takes a result type and its extras and does nothing with either.
 */
package com.ai.common.event;

import android.os.Bundle;

/**
 * Hands results given to AppContext's callback to the common module's listeners; no module of this
 * app listens, so a result ends here.
 */
public class ResultDispatcher {
    public static void dispatch(int resultType, Bundle extras) {
    }
}
