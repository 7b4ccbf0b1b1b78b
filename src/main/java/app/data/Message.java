package app.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The field number and int encoding of an encoded field. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Message {
    /**
     * Fields that name no encoding get DEFAULT.
     */
    int tag();

    Policy intEncoding() default Policy.DEFAULT;
}
