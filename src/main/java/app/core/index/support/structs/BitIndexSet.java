package app.core.index.support.structs;

import java.util.BitSet;

/**
 * Set of marked indices (set, get).
 */
public class BitIndexSet extends BitSet {
}
