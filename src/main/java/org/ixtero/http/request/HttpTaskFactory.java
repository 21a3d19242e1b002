/*
 * Returns a new HttpTask, bound to the application context, on each call.
 */
package org.ixtero.http.request;

import android.content.Context;

import org.zenvenix.core.api.task.RequestTask;

public class HttpTaskFactory {
    public static <T> RequestTask create(Context context){
        return new HttpTask(context);
    }
}
