package org.obleren.permission;

/** Handed to a target's rationale or guide step. */
public interface PermissionGuideCallback {
}
