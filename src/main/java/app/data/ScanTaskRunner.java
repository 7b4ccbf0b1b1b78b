/*
 * Records a pending callback and its timestamp under an event key in the shared EventLogger's
 * pendingEvents map. Then, if the logger allows logging for that key at the current time, it
 * stamps the key in lastEventTimes and hands an EventLogTask to ML Kit's worker thread executor.
 */
package app.data;

import android.os.SystemClock;

import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.vision.barcode.internal.zzk;

import java.util.HashMap;

public final class ScanTaskRunner implements Runnable {
    public final zzk client;
    public final EventKey key;
    public final EventLogger tracker;
    public final long timestamp;
    public final Callback callback;

    public ScanTaskRunner(EventLogger eventLogger, EventKey eventKey, Callback callback, long timestamp, zzk client) {
        this.tracker = eventLogger;
        this.key = eventKey;
        this.callback = callback;
        this.timestamp = timestamp;
        this.client = client;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EventLogger eventLogger = this.tracker;
        EventKey eventKey = this.key;
        HashMap map = eventLogger.pendingEvents;
        // Buckets are created lazily the first time a key is seen; each callback maps to the
        // timestamp given at construction.
        if (!map.containsKey(eventKey)) {
            map.put(eventKey, new MultiMap());
        }
        ((MultiMap) map.get(eventKey)).put(this.callback, Long.valueOf(this.timestamp));
        // elapsedRealtime counts milliseconds since boot and does not jump with wall-clock
        // changes.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (eventLogger.shouldLog(eventKey, elapsedRealtime)) {
            // The time is stored before the task is queued, so a later run for the same key is
            // judged against this moment.
            eventLogger.lastEventTimes.put(eventKey, elapsedRealtime);
            MLTaskExecutor.workerThreadExecutor().execute(new EventLogTask(eventLogger, eventKey, this.client));
        }
    }
}
