/*
 * Declares fourteen separate index-to-index mappings for a subclass to supply. Nothing here links
 * one mapping to another, and callers choose which one to apply.
 */
package app.indexmap;

/**
 * Fourteen index remappings; each turns an index into the one it stands for.
 */
public abstract class IndexMapBase {

    public abstract int remapIndex1(int index);

    public abstract int remapIndex2(int index);

    public abstract int remapIndex3(int index);

    public abstract int remapIndex4(int index);

    public abstract int remapIndex5(int index);

    public abstract int remapIndex6(int index);

    public abstract int remapIndex7(int index);

    public abstract int remapIndex8(int index);

    public abstract int remapIndex9(int index);

    public abstract int remapIndex10(int index);

    public abstract int remapIndex11(int index);

    public abstract int remapIndex12(int index);

    public abstract int remapIndex13(int index);

    public abstract int remapIndex14(int index);
}
