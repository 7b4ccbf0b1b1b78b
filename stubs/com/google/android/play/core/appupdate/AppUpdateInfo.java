// Stand-in for Play Core's com.google.android.play.core.appupdate.AppUpdateInfo: what the fake manager reports.
package com.google.android.play.core.appupdate;

import java.util.Collections;
import java.util.Set;

public final class AppUpdateInfo {
    private final String packageName;
    private final int updateAvailability;
    private final int availableVersionCode;
    private final int installStatus;
    private final boolean immediateAllowed;
    private final boolean flexibleAllowed;

    public AppUpdateInfo(String packageName, int updateAvailability, int availableVersionCode, int installStatus,
            boolean immediateAllowed, boolean flexibleAllowed) {
        this.packageName = packageName;
        this.updateAvailability = updateAvailability;
        this.availableVersionCode = availableVersionCode;
        this.installStatus = installStatus;
        this.immediateAllowed = immediateAllowed;
        this.flexibleAllowed = flexibleAllowed;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    /** Type 1 is immediate, 0 flexible. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return appUpdateType == 1 ? immediateAllowed : appUpdateType == 0 && flexibleAllowed;
    }

    /**
     * Always an empty set here, whereas Play Core reports which preconditions block the requested
     * update type.
     */
    public Set<Integer> getFailedUpdatePreconditions(AppUpdateOptions options) {
        return Collections.emptySet();
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int installStatus() {
        return installStatus;
    }

    public String packageName() {
        return packageName;
    }

    /**
     * Always null here, whereas Play Core gives the days since the update became available, or
     * null when unknown.
     */
    public Integer clientVersionStalenessDays() {
        return null;
    }

    public int updatePriority() {
        return 0;
    }
}
