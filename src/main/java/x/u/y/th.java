package x.u.y;

/**
 * Bridge to a native library; the class and method names are bound by JNI.
 */
public final class th {
    public static final th INSTANCE = new th();

    /**
     * Throws UnsatisfiedLinkError unless a loaded native library provides this method.
     */
    public final native String j(byte[] bytes);
}
