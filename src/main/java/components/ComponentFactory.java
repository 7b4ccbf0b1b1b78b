package components;

/**
 * The same encoder contract as {@link component.ComponentFactory}, under the name another shaded
 * copy uses.
 */
public interface ComponentFactory extends component.ComponentFactory {
}
