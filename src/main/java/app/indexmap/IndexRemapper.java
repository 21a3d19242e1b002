/*
 * Keeps fourteen key-to-value tables and fourteen marked-index sets. The addRange and markIndex
 * methods fill them, and the overridden remapIndex methods read them. Each remapIndexN reads one
 * table and the set with the same number, but that number does not follow N: remapIndex1 reads
 * table and set 13, and remapIndex2 reads table and set 4. The fill methods do follow their own
 * number, so addRange13 and markIndex13 are what change the result of remapIndex1. A lookup sees
 * whatever was added before it, and no method here removes entries.
 */
package app.indexmap;

import app.core.index.support.structs.BitIndexSet;
import app.core.index.support.structs.RangeIndexMap;

/**
 * Holds fourteen independent index mappings. Each mapping pairs a key-to-value
 * map with a set of marked indices. A remap lookup returns the mapped value if
 * the key is present. Otherwise it returns -1 for a marked non-negative index,
 * and the index itself in all other cases.
 */
public class IndexRemapper extends IndexMapBase {

    /**
     * Key-to-value tables. Table K is written only by addRangeK and read only by the one
     * remapIndex method that pairs it with set K.
     */
    private final RangeIndexMap ranges1 = new RangeIndexMap();
    private final RangeIndexMap ranges2 = new RangeIndexMap();
    private final RangeIndexMap ranges3 = new RangeIndexMap();
    private final RangeIndexMap ranges4 = new RangeIndexMap();
    private final RangeIndexMap ranges5 = new RangeIndexMap();
    private final RangeIndexMap ranges6 = new RangeIndexMap();
    private final RangeIndexMap ranges7 = new RangeIndexMap();
    private final RangeIndexMap ranges8 = new RangeIndexMap();
    private final RangeIndexMap ranges9 = new RangeIndexMap();
    private final RangeIndexMap ranges10 = new RangeIndexMap();
    private final RangeIndexMap ranges11 = new RangeIndexMap();
    private final RangeIndexMap ranges12 = new RangeIndexMap();
    private final RangeIndexMap ranges13 = new RangeIndexMap();
    private final RangeIndexMap ranges14 = new RangeIndexMap();
    /**
     * Marked-index sets. Set K is written only by markIndexK, whose guard keeps negative indices
     * out of every set.
     */
    private final BitIndexSet bits1 = new BitIndexSet();
    private final BitIndexSet bits2 = new BitIndexSet();
    private final BitIndexSet bits3 = new BitIndexSet();
    private final BitIndexSet bits4 = new BitIndexSet();
    private final BitIndexSet bits5 = new BitIndexSet();
    private final BitIndexSet bits6 = new BitIndexSet();
    private final BitIndexSet bits7 = new BitIndexSet();
    private final BitIndexSet bits8 = new BitIndexSet();
    private final BitIndexSet bits9 = new BitIndexSet();
    private final BitIndexSet bits10 = new BitIndexSet();
    private final BitIndexSet bits11 = new BitIndexSet();
    private final BitIndexSet bits12 = new BitIndexSet();
    private final BitIndexSet bits13 = new BitIndexSet();
    private final BitIndexSet bits14 = new BitIndexSet();

    @Override
    public int remapIndex1(int index) {
        // Table 13 and set 13 back this lookup. A negative position from indexOfKey is treated as
        // an absent key.
        int mapped = ranges13.indexOfKey(index);
        if (mapped < 0) {
            // The index >= 0 test runs first, so a negative index never reaches get. For example,
            // with 5 marked and unmapped, 5 gives -1, 6 gives 6 and -3 gives -3.
            return index >= 0 && bits13.get(index) ? -1 : index;
        }
        // A present key wins over a mark: if 5 is both added as a key and marked, the stored value
        // is returned, not -1.
        return ranges13.valueAt(mapped);
    }

    public void markIndex7(int index) {
        // Negative indices are dropped, which matches the lookup's own >= 0 check. Set 7 is read
        // by remapIndex5, not by a method numbered 7.
        if (index < 0) {
            return;
        }
        bits7.set(index, true);
    }

    public void markIndex4(int index) {
        // Set 4 is read by remapIndex2.
        if (index < 0) {
            return;
        }
        bits4.set(index, true);
    }

    @Override
    public int remapIndex2(int index) {
        // Reads table 4 and set 4, so addRange4 and markIndex4 change its result.
        int mapped = ranges4.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits4.get(index) ? -1 : index;
        }
        return ranges4.valueAt(mapped);
    }

    public void addRange5(int start, int end) {
        // Stores end as the value for key start in table 5, which remapIndex6 reads. A later
        // lookup of start then returns end.
        ranges5.put(start, end);
    }

    @Override
    public int remapIndex3(int index) {
        // Reads table 10 and set 10.
        int mapped = ranges10.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits10.get(index) ? -1 : index;
        }
        return ranges10.valueAt(mapped);
    }

    @Override
    public int remapIndex4(int index) {
        // Reads table 3 and set 3.
        int mapped = ranges3.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits3.get(index) ? -1 : index;
        }
        return ranges3.valueAt(mapped);
    }

    @Override
    public int remapIndex5(int index) {
        // Reads table 7 and set 7.
        int mapped = ranges7.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits7.get(index) ? -1 : index;
        }
        return ranges7.valueAt(mapped);
    }

    public void addRange12(int start, int end) {
        // Table 12 is read by remapIndex7.
        ranges12.put(start, end);
    }

    @Override
    public int remapIndex6(int index) {
        // Reads table 5 and set 5.
        int mapped = ranges5.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits5.get(index) ? -1 : index;
        }
        return ranges5.valueAt(mapped);
    }

    public void addRange9(int start, int end) {
        // Table 9 is read by remapIndex11.
        ranges9.put(start, end);
    }

    public void markIndex13(int index) {
        // Set 13 is read by remapIndex1.
        if (index < 0) {
            return;
        }
        bits13.set(index, true);
    }

    public void addRange14(int start, int end) {
        // Table 14 is read by remapIndex9.
        ranges14.put(start, end);
    }

    public void addRange3(int start, int end) {
        // Table 3 is read by remapIndex4.
        ranges3.put(start, end);
    }

    public void markIndex12(int index) {
        // Set 12 is read by remapIndex7.
        if (index < 0) {
            return;
        }
        bits12.set(index, true);
    }

    public void addRange8(int start, int end) {
        // Table 8 is read by remapIndex14.
        ranges8.put(start, end);
    }

    @Override
    public int remapIndex7(int index) {
        // Reads table 12 and set 12.
        int mapped = ranges12.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits12.get(index) ? -1 : index;
        }
        return ranges12.valueAt(mapped);
    }

    @Override
    public int remapIndex8(int index) {
        // Reads table 6 and set 6.
        int mapped = ranges6.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits6.get(index) ? -1 : index;
        }
        return ranges6.valueAt(mapped);
    }

    public void markIndex9(int index) {
        // Set 9 is read by remapIndex11.
        if (index < 0) {
            return;
        }
        bits9.set(index, true);
    }

    public void markIndex14(int index) {
        // Set 14 is read by remapIndex9.
        if (index < 0) {
            return;
        }
        bits14.set(index, true);
    }

    @Override
    public int remapIndex9(int index) {
        // Reads table 14 and set 14.
        int mapped = ranges14.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits14.get(index) ? -1 : index;
        }
        return ranges14.valueAt(mapped);
    }

    public void addRange10(int start, int end) {
        // Table 10 is read by remapIndex3.
        ranges10.put(start, end);
    }

    @Override
    public int remapIndex10(int index) {
        // Reads table 1 and set 1.
        int mapped = ranges1.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits1.get(index) ? -1 : index;
        }
        return ranges1.valueAt(mapped);
    }

    public void markIndex2(int index) {
        // Set 2 is read by remapIndex12.
        if (index < 0) {
            return;
        }
        bits2.set(index, true);
    }

    public void markIndex11(int index) {
        // Set 11 is read by remapIndex13.
        if (index < 0) {
            return;
        }
        bits11.set(index, true);
    }

    @Override
    public int remapIndex11(int index) {
        // Reads table 9 and set 9.
        int mapped = ranges9.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits9.get(index) ? -1 : index;
        }
        return ranges9.valueAt(mapped);
    }

    public void addRange7(int start, int end) {
        // Table 7 is read by remapIndex5.
        ranges7.put(start, end);
    }

    public void addRange1(int start, int end) {
        // Table 1 is read by remapIndex10.
        ranges1.put(start, end);
    }

    public void markIndex10(int index) {
        // Set 10 is read by remapIndex3.
        if (index < 0) {
            return;
        }
        bits10.set(index, true);
    }

    public void addRange11(int start, int end) {
        // Table 11 is read by remapIndex13.
        ranges11.put(start, end);
    }

    @Override
    public int remapIndex12(int index) {
        // Reads table 2 and set 2.
        int mapped = ranges2.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits2.get(index) ? -1 : index;
        }
        return ranges2.valueAt(mapped);
    }

    public void markIndex5(int index) {
        // Set 5 is read by remapIndex6.
        if (index < 0) {
            return;
        }
        bits5.set(index, true);
    }

    public void markIndex6(int index) {
        // Set 6 is read by remapIndex8.
        if (index < 0) {
            return;
        }
        bits6.set(index, true);
    }

    public void addRange2(int start, int end) {
        // Table 2 is read by remapIndex12.
        ranges2.put(start, end);
    }

    public void addRange13(int start, int end) {
        // Table 13 is read by remapIndex1.
        ranges13.put(start, end);
    }

    public void markIndex3(int index) {
        // Set 3 is read by remapIndex4.
        if (index < 0) {
            return;
        }
        bits3.set(index, true);
    }

    public void markIndex1(int index) {
        // Set 1 is read by remapIndex10.
        if (index < 0) {
            return;
        }
        bits1.set(index, true);
    }

    public void markIndex8(int index) {
        // Set 8 is read by remapIndex14.
        if (index < 0) {
            return;
        }
        bits8.set(index, true);
    }

    public void addRange4(int start, int end) {
        // Table 4 is read by remapIndex2.
        ranges4.put(start, end);
    }

    public void addRange6(int start, int end) {
        // Table 6 is read by remapIndex8.
        ranges6.put(start, end);
    }

    @Override
    public int remapIndex13(int index) {
        // Reads table 11 and set 11.
        int mapped = ranges11.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits11.get(index) ? -1 : index;
        }
        return ranges11.valueAt(mapped);
    }

    @Override
    public int remapIndex14(int index) {
        // Reads table 8 and set 8. With this, each of the fourteen table-and-set pairs is read by
        // exactly one remapIndex method.
        int mapped = ranges8.indexOfKey(index);
        if (mapped < 0) {
            return index >= 0 && bits8.get(index) ? -1 : index;
        }
        return ranges8.valueAt(mapped);
    }

}
