// Stand-in for an R8 API-outline class placed in Apache Tika's org.apache.tika.pipes.async package: static
// reads of java.nio.file option constants (API 26) whose results the caller discards.
package org.apache.tika.pipes.async;

import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;

public final class a_2 {
    private a_2() {
    }

    public static OpenOption o() {
        return StandardOpenOption.CREATE;
    }

    public static OpenOption B() {
        return StandardOpenOption.TRUNCATE_EXISTING;
    }
}
