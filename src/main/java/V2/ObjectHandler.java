package V2;

/**
 * The encoder contract of another shaded copy (firebase ObjectEncoder.encode), with its one method
 * named fail.
 */
public interface ObjectHandler {
    /**
     * Takes the value to encode and the context it is written into.
     */
    void fail(Object value, Object context);
}
