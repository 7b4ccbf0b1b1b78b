package app.data;

/** How an int field is encoded. */
public enum Policy {
    /**
     * Same names and order as TagEncoding and ArgsFactory.
     */
    DEFAULT,
    SIGNED,
    FIXED
}
