package app.registry;

/** How an int field is encoded. */
public enum ArgsFactory {
    /**
     * Same names and order as Policy and TagEncoding.
     */
    DEFAULT,
    SIGNED,
    FIXED
}
