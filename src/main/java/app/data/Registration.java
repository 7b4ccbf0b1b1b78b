package app.data;

/** A {@link Message} value built at run time. */
public final class Registration extends TagValue<Policy> implements Message {
    public Registration(int tag, Policy intEncoding) {
        super(tag, intEncoding);
    }

    @Override
    public Class<Message> annotationType() {
        // Reports Message, so the value acts as that annotation type.
        return Message.class;
    }
}
