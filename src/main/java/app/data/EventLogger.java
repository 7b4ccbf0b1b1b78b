package app.data;

import com.google.mlkit.vision.barcode.internal.zzk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects latency samples per event type (a MultiMap of callback to timestamps) and sends their
 * aggregate at most once per logging window. The maps are not thread-safe: ScanTaskRunner and
 * EventLogTask run on the one ML Kit worker thread.
 */
public final class EventLogger {
    /** The shortest time between two sends of one event type, in milliseconds. */
    public static final long LOG_WINDOW_MS = 30_000;

    public final HashMap pendingEvents = new HashMap();
    public final Map lastEventTimes = new HashMap();

    /** True when nothing was sent for the key yet, or the last send is more than the window ago. */
    public boolean shouldLog(EventKey key, long nowElapsed) {
        Long last = (Long) this.lastEventTimes.get(key);
        // Strictly greater: a send exactly 30 000 ms after the last one is still held back.
        return last == null || nowElapsed - last > LOG_WINDOW_MS;
    }

    /**
     * Sends the key's samples: for each callback, the sample count and the stats (average, then
     * the 0th, 25th, 50th, 75th and 100th percentile), turned into a log event by the client. The
     * samples are dropped afterwards.
     */
    public void flush(EventKey key, zzk client) {
        MultiMap samples = (MultiMap) this.pendingEvents.get(key);
        if (samples == null) {
            return;
        }
        for (Object callback : samples.map.keySet()) {
            // Copied so that sorting leaves the stored samples as they are.
            List<Long> values = new ArrayList<>((Collection<Long>) samples.map.get(callback));
            Collections.sort(values);
            // The average truncates: samples 10 and 11 give 10.
            long sum = 0;
            for (long value : values) {
                sum += value;
            }
            int n = values.size();
            long[] stats = {
                sum / n, percentile(values, 0), percentile(values, 25), percentile(values, 50),
                percentile(values, 75), percentile(values, 100)
            };
            // There is no log backend, so the event the client builds goes nowhere.
            client.build(callback, n, stats);
        }
        // Removed after the loop, so the key starts empty for its next window.
        this.pendingEvents.remove(key);
    }

    private static long percentile(List<Long> sorted, int percent) {
        int n = sorted.size();
        // Nearest rank. With 4 samples, 25 gives index ceil(1.0) - 1 = 0, 50 gives 1, 75 gives 2
        // and 100 gives 3. 0 gives -1, which is clamped to 0.
        return sorted.get(Math.max((int) Math.ceil(percent / 100.0 * n) - 1, 0));
    }
}
