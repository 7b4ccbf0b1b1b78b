/*
 * Class initialization runs these setup calls first, then builds a shared zero-length OpenOption
 * array for calls needing no options.
 */
package app.io;

import java.nio.file.OpenOption;

/**
 * Empty {@link OpenOption} array.
 */
public abstract class IoConstants {

    public static final OpenOption[] EMPTY_OPTIONS;

    static {
        org.apache.tika.pipes.async.a_2.o();
        org.apache.tika.pipes.async.a_2.B();
        org.apache.tika.pipes.async.a_2.o();
        OptionSetup.prepare();
        OptionSetup.prepareDefaults();
        EMPTY_OPTIONS = new OpenOption[0];
    }
}
