/*
 * A process-wide registry that maps request ids to whoever waits for that request's answer. It
 * also holds the intent extra keys that carry the id and the permissions.
 */
package org.obleren.permission;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Whoever waits for a request's answer, by request id: the caller's target, or the callback a
 * PermissionService client registered. PermissionActivity takes it when the system answers.
 */
public final class PermissionExtras {
    public static final String EXTRA_REQUEST_TIME = "org.obleren.permission.REQUEST_TIME";
    public static final String EXTRA_PERMISSIONS = "org.obleren.permission.PERMISSIONS";
    private static final PermissionExtras INSTANCE = new PermissionExtras();
    /**
     * The map is synchronized so that saves and takes from different threads don't corrupt it. A
     * second save under the same id replaces the earlier target.
     */
    private final Map<Long, Object> targets = Collections.synchronizedMap(new HashMap<>());

    public static PermissionExtras getInstance() {
        return INSTANCE;
    }

    public void saveTarget(long requestTime, Object target) {
        targets.put(requestTime, target);
    }

    /**
     * The entry is removed as it is returned, so each target is answered at most once. An unknown
     * id gives null.
     */
    Object takeTarget(long requestTime) {
        return targets.remove(requestTime);
    }
}
