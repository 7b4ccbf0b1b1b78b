package app.io;

import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;

/**
 * Reads of the option constants the IO helper uses; the callers discard them.
 */
public final class OptionSetup {
    private OptionSetup() {
    }

    /**
     * Only returns the constant; it opens nothing and changes no state.
     */
    public static OpenOption prepare() {
        return StandardOpenOption.APPEND;
    }

    public static OpenOption prepareDefaults() {
        return LinkOption.NOFOLLOW_LINKS;
    }
}
