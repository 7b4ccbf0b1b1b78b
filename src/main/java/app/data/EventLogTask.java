package app.data;

import com.google.mlkit.vision.barcode.internal.zzk;

/**
 * Sends the pending samples of one event type; queued by ScanTaskRunner on the ML Kit worker.
 */
public final class EventLogTask implements Runnable {
    public final EventLogger logger;
    public final EventKey key;
    public final zzk client;

    public EventLogTask(EventLogger logger, EventKey key, zzk client) {
        this.logger = logger;
        this.key = key;
        this.client = client;
    }

    @Override
    public void run() {
        // Flushing a key with no pending samples does nothing, so a second queued task is
        // harmless.
        this.logger.flush(this.key, this.client);
    }
}
