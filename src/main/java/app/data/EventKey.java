package app.data;

/**
 * The event type samples are grouped under; keys with the same name are the same key.
 */
public final class EventKey {
    public final String name;

    /**
     * name must be non-null, since equals and hashCode dereference it.
     */
    public EventKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EventKey && ((EventKey) o).name.equals(this.name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }
}
