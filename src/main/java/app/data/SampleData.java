package app.data;

/**
 * A node holding one value and the next node; also the event object handed to sample listeners.
 */
public final class SampleData {
    public Object value;
    /**
     * Both fields are untyped, so readers must cast them.
     */
    public Object next;
}
