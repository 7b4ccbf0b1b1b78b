/*
 * Download callback that hands the finished file, with the list stored at construction, to
 * ModelManager.TaskHandler.Companion.b.
 */
package app.nav;

import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.ModelManager;

import java.io.File;
import java.util.List;

public final class ModelDownloadCallback implements FileDownloadTask.Callback {
    public final Object taskData;

    public ModelDownloadCallback(Object taskData) {
        this.taskData = taskData;
    }

    @Override
    public void onComplete(File file) {
        // taskData must be a List, or the cast throws.
        ModelManager.TaskHandler.Companion.b((List) this.taskData, file);
    }
}
