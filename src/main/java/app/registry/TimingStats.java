/*
 * Keeps a running count, minimum and maximum of microsecond durations read from
 * elapsedRealtimeNanos. start() stamps startMicros and close() records the time since then, so a
 * try-with-resources block must call start() first. Every 50th sample calls TimingReport.report(),
 * and the statistics reset after 500 samples or after a gap of one second or more.
 */
package app.registry;

import android.os.SystemClock;

import java.io.Closeable;
import java.util.HashMap;

/**
 * Closeable class that times a piece of code.
 */
public class TimingStats implements Closeable {
	public static final HashMap instances = new HashMap<>();

	public int count;
	public long startMicros;
	public long lastTime;
	/**
	 * Integer limits as seeds let the first sample set both minimum and maximum.
	 */
	public long minValue = Integer.MAX_VALUE;
	public long maxValue = Integer.MIN_VALUE;

	public TimingStats(String tag) {}

	public void start() {
		this.startMicros = uptimeMicros();
	}

	public void record(long micros) {
		long currentTime = uptimeMicros();

		// Start over when more than a second passed since the previous sample
		if(lastTime != 0 && currentTime - lastTime >= 1_000_000) {
			count = 0;
			startMicros = 0;
			minValue = Integer.MAX_VALUE;
			maxValue = Integer.MIN_VALUE;
		}

		this.lastTime = currentTime;

		count++;
		minValue = Math.min(minValue, micros);
		maxValue = Math.max(maxValue, micros);

		// The 500th sample still reports, since 500 is a multiple of 50, before the reset that
		// follows.
		if(count%50 == 0) {
			TimingReport.report();
		}

		if(count%500 == 0) {
			count = 0;
			startMicros = 0;
			minValue = Integer.MAX_VALUE;
			maxValue = Integer.MIN_VALUE;
		}
	}

	public void recordSince(long sinceMicros) {
		record(uptimeMicros() - sinceMicros);
	}

	@Override
	public void close() {
		// A reset inside record also clears startMicros, so each close() needs a fresh start().
		if(startMicros == 0) throw new IllegalStateException("Did you forget to call start()?");
		recordSince(startMicros);
	}

	private static long uptimeMicros() {
		return SystemClock.elapsedRealtimeNanos()/1000;
	}
}
