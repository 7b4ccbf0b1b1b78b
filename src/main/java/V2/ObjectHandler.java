package V2;

/**
 * The encoder contract of another shaded copy; its one method is named fail, and handle forwards
 * to it, so an ObjectHandler serves wherever a {@link component.ComponentFactory} is expected.
 */
public interface ObjectHandler extends component.ComponentFactory {
    void fail(Object value, Object context);

    @Override
    default void handle(Object value, Object context) {
        fail(value, context);
    }
}
