/*
 * A shared action string so the sender and the receivers of the tag update agree on it.
 */
package org.teltabex.xut;

/**
 * Broadcast sent in the app's package when the user-tag job has saved new keywords.
 */
public final class TagBroadcasts {
    public static final String ACTION_TAGS_UPDATED = "org.teltabex.xut.action.TAGS_UPDATED";
}
