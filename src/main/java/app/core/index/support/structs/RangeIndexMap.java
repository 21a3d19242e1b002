package app.core.index.support.structs;

import android.util.SparseIntArray;

/**
 * Key-to-value index map (put, indexOfKey, valueAt).
 */
public class RangeIndexMap extends SparseIntArray {
}
