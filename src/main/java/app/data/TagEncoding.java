package app.data;

/** How an int field is encoded. */
public enum TagEncoding {
    /**
     * Same names and order as Policy and ArgsFactory.
     */
    DEFAULT,
    SIGNED,
    FIXED
}
