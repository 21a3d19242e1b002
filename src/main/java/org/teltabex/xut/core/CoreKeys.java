/*
 * Declares an empty final holder class with no members or behavior.
 */
package org.teltabex.xut.core;

public final class CoreKeys {
}
