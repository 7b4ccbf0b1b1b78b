// Stand-in for the Facebook SDK's com.facebook.appevents.ml.ModelManager: only TaskHandler.Companion.b(slaves, file),
// a no-op here (no model is ever downloaded).
package com.facebook.appevents.ml;

import java.io.File;
import java.util.List;

public final class ModelManager {
    public static final class TaskHandler {
        public static final Companion Companion = new Companion();

        public static final class Companion {
            public final void b(List slaves, File file) {
            }
        }
    }
}
