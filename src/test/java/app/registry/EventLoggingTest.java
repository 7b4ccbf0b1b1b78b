/*
 * Tests the event logging helpers. ScanTaskRunner batches events through EventLogger,
 * LoggingOptions has equality and text, ListenerFanOut delivers events, and TimingStats keeps
 * sample windows. Logging work runs on ML Kit's worker thread executor, so runOnWorker queues
 * tasks there and waits for them. The Robolectric shadow clock is moved forward to cross the time
 * windows.
 */
package app.registry;

import static org.junit.Assert.*;

import android.content.Context;
import app.data.*;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.vision.barcode.internal.zzk;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class EventLoggingTest {
    /**
     * Each round queues a latch countdown behind the tasks and waits up to five seconds for it,
     * failing the test if the worker never reaches it.
     */
    static void runOnWorker(Runnable... tasks) throws Exception {
        for (Runnable task : tasks) MLTaskExecutor.workerThreadExecutor().execute(task);
        for (int round = 0; round < 2; round++) { // a second round also drains the tasks the first queued
            CountDownLatch done = new CountDownLatch(1);
            MLTaskExecutor.workerThreadExecutor().execute(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void loggingAndTiming() throws Exception {
        EventLogger logger = new EventLogger();
        EventKey key = new EventKey("scan");
        Callback callback = new Callback() { };
        List<Object[]> sent = new CopyOnWriteArrayList<>();
        zzk client = new zzk() {
            @Override public Object build(Object cb, int count, Object stats) { sent.add(new Object[]{cb, count, stats}); return null; }
        };
        // Three scans under one key, with 5, 7 and 1, produce a single send carrying count 3 and
        // the stats array below, and the send clears the key's pending entry.
        runOnWorker(new ScanTaskRunner(logger, key, callback, 5, client), new ScanTaskRunner(logger, key, callback, 7, client),
            new ScanTaskRunner(logger, key, callback, 1, client));
        assertEquals(1, sent.size());
        assertEquals(3, sent.get(0)[1]);
        assertArrayEquals(new long[]{4, 1, 1, 5, 7, 7}, (long[]) sent.get(0)[2]);
        assertTrue(logger.pendingEvents.isEmpty());
        // One more event soon after stays pending instead of being sent.
        runOnWorker(new ScanTaskRunner(logger, key, callback, 9, client));
        assertEquals(1, sent.size());
        assertTrue(logger.pendingEvents.containsKey(key));
        // With the clock moved 31 seconds on, the next event flushes the pending key, which makes
        // a second send.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        runOnWorker(new ScanTaskRunner(logger, key, callback, 9, client));
        assertEquals(2, sent.size());

        LoggingOptions options = new LoggingOptions();
        assertEquals(options, new LoggingOptions());
        assertEquals(1269983555, options.hashCode());
        assertTrue(options.toString().startsWith("MLKitLoggingOptions{libraryName=vision-common"));
        Context context = RuntimeEnvironment.getApplication();
        // The constructor rejects null options with a NullPointerException.
        assertThrows(NullPointerException.class, () -> new ListenerFanOut(context, null));
        ListenerFanOut fanOut = new ListenerFanOut(context, options);
        List<SampleData> got = new ArrayList<>();
        fanOut.listeners.add(got::add);
        SampleData event = new SampleData();
        fanOut.onEvent(event);
        assertEquals(Collections.singletonList(event), got);

        TimingStats timing = new TimingStats("t");
        // Closing before start throws; after start, close records the elapsed 3 ms as 3000, so
        // samples are in microseconds.
        assertEquals("Did you forget to call start()?", assertThrows(IllegalStateException.class, timing::close).getMessage());
        timing.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(3));
        timing.close();
        assertEquals(1, timing.count);
        assertEquals(3000, timing.minValue);
        // Samples taken at the same instant build up until the count reaches 499.
        for (int i = 0; i < 498; i++) timing.record(10);
        assertEquals(499, timing.count);
        timing.record(10);
        assertEquals(0, timing.count); // the 500th sample starts over
        timing.record(20);
        // After the reset, 20 is recorded, then the gap makes 40 the only sample counted and the
        // new minimum.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        timing.record(40);
        assertEquals(1, timing.count); // a second's gap starts over
        assertEquals(40, timing.minValue);
        // Closing the shared placeholder must not throw.
        UnusedTagTimer.placeholder.close();
    }
}
