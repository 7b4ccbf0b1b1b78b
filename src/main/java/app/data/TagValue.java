package app.data;

import java.lang.annotation.Annotation;

/**
 * Shared body of the field-tag annotation values (like firebase AtProtobuf's ProtobufImpl): a tag
 * number and an int encoding.
 */
public abstract class TagValue<E extends Enum<E>> implements Annotation {
    /**
     * Subclasses supply annotationType; tag and intEncoding fulfil the annotation members by name.
     */
    private final int tag;
    private final E intEncoding;

    protected TagValue(int tag, E intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    public int tag() {
        return this.tag;
    }

    public E intEncoding() {
        return this.intEncoding;
    }
}
