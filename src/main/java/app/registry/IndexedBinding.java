package app.registry;

import app.data.TagValue;

/**
 * A field-tag value built at run time. One class serves both annotation types of this package,
 * {@link Binding} and {@link ComponentFactory}, which have the same members.
 */
public final class IndexedBinding extends TagValue<ArgsFactory> implements Binding, ComponentFactory {
    public IndexedBinding(int tag, ArgsFactory intEncoding) {
        super(tag, intEncoding);
    }

    @Override
    public Class<Binding> annotationType() {
        // Always reports Binding, even where the value stands for ComponentFactory.
        return Binding.class;
    }
}
