/*
 * Robolectric test of IndexRemapper's lookups. remapIndex6 sees the pair added by addRange5 but
 * remapIndex5 does not, and an unmapped key such as 4 comes back unchanged.
 */
package app.indexmap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexRemapperTest {

    @Test
    public void remapReadsItsOwnPairAndAMappedKeyWinsOverAMark() {
        IndexRemapper remapper = new IndexRemapper();
        remapper.addRange5(3, 8);
        assertEquals(8, remapper.remapIndex6(3));
        assertEquals(4, remapper.remapIndex6(4));
        assertEquals(3, remapper.remapIndex5(3));

        // A marked 4 reads -1, but a marked -2 reads back as -2. Once addRange13 maps 4 to 9, the
        // mapping wins over the mark.
        remapper.markIndex13(4);
        remapper.markIndex13(-2);
        assertEquals(-1, remapper.remapIndex1(4));
        assertEquals(-2, remapper.remapIndex1(-2));
        remapper.addRange13(4, 9);
        assertEquals(9, remapper.remapIndex1(4));
    }
}
