package app.data;

import java.lang.annotation.Annotation;

/**
 * Shared body of the field-tag annotation values (firebase AtProtobuf's ProtobufImpl) of every
 * shaded encoder copy: a tag number and an int encoding, compared and printed the way an
 * annotation is.
 */
public abstract class TagValue<E extends Enum<E>> implements Annotation {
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

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TagValue) || ((TagValue<?>) o).annotationType() != annotationType()) {
            return false;
        }
        TagValue<?> other = (TagValue<?>) o;
        return this.tag == other.tag && this.intEncoding.equals(other.intEncoding);
    }

    /** The annotation hash: for each member, (127 * name hash) ^ value hash, summed. */
    @Override
    public int hashCode() {
        return ((127 * "tag".hashCode()) ^ this.tag) + ((127 * "intEncoding".hashCode()) ^ this.intEncoding.hashCode());
    }

    @Override
    public String toString() {
        return "@" + annotationType().getName() + "(tag=" + this.tag + ", intEncoding=" + this.intEncoding + ')';
    }
}
