// Stand-in for Play Core's com.google.android.play.core.appupdate.AppUpdateManager, working like its
// FakeAppUpdateManager without the Play Store: it reports no update until told otherwise, starts no real flow (it
// announces the start; the host answers with an activity result) and pushes the install states the host gives it.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import tasks.BackgroundTask;

public class AppUpdateManager {
    private final String packageName;
    private final List<InstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int updateAvailability = 1;
    private volatile int availableVersionCode;
    private volatile int installStatus;
    private volatile boolean updateAllowed;
    /** Host hook: where a started flow is announced; none by default. */
    public volatile PrintStream out;

    AppUpdateManager(String packageName) {
        this.packageName = packageName;
    }

    public BackgroundTask<AppUpdateInfo> getAppUpdateInfo() {
        BackgroundTask<AppUpdateInfo> task = new BackgroundTask<>();
        task.setResult(new AppUpdateInfo(packageName, updateAvailability, availableVersionCode, installStatus,
                updateAllowed, updateAllowed));
        return task;
    }

    /** Returns false when the type is not allowed; otherwise only announces the start on out. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, Activity activity, AppUpdateOptions options,
            int requestCode) throws IntentSender.SendIntentException {
        if (!info.isUpdateTypeAllowed(options.appUpdateType())) {
            return false;
        }
        PrintStream stream = out;
        if (stream != null) {
            stream.println("update flow started: " + (options.appUpdateType() == 1 ? "immediate" : "flexible")
                    + ", request code " + requestCode);
        }
        return true;
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public BackgroundTask<Void> completeUpdate() {
        // Only resolves the task here, and nothing is installed or reported to listeners.
        BackgroundTask<Void> task = new BackgroundTask<>();
        task.setResult(null);
        return task;
    }

    /** Host hook: an update to availableVersionCode is available, for both update types. */
    public void setUpdateAvailable(int availableVersionCode) {
        this.availableVersionCode = availableVersionCode;
        updateAvailability = 2;
        updateAllowed = true;
    }

    /** Host hook: the install reaches this status (11 downloaded, 5 failed), reported to every listener. */
    public void pushInstallState(int status, int errorCode) {
        installStatus = status;
        InstallState state = new InstallState(status, errorCode);
        for (InstallStateUpdatedListener listener : listeners) {
            listener.onStateUpdate(state);
        }
    }
}
