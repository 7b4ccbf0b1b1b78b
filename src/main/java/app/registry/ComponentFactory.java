package app.registry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The field number and int encoding of an encoded field. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentFactory {
    int tag();

    /**
     * Fields that name no encoding get DEFAULT.
     */
    ArgsFactory intEncoding() default ArgsFactory.DEFAULT;
}
