package app.data;

/** A {@link FieldTag} value built at run time. */
public final class FieldTagValue extends TagValue<TagEncoding> implements FieldTag {
    public FieldTagValue(int tag, TagEncoding intEncoding) {
        super(tag, intEncoding);
    }

    @Override
    public Class<FieldTag> annotationType() {
        // Makes the value report itself as a FieldTag annotation.
        return FieldTag.class;
    }
}
