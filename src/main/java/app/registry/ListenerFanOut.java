/*
 * Forwards each SampleData event to every SampleListener in a public list, which starts with one
 * StatsListenerAdapter built from the constructor arguments.
 */
package app.registry;

import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;

import app.data.SampleData;

public final class ListenerFanOut implements SampleListener {
	public ListenerFanOut(Context context, LoggingOptions loggingOptions) {
		Objects.requireNonNull(loggingOptions);
		listeners.add(new StatsListenerAdapter(context, loggingOptions));
	}

	/**
	 * Field initializers run before the constructor body, so the list already exists when the
	 * adapter is added.
	 */
	public final ArrayList<SampleListener> listeners = new ArrayList<>();

	@Override
	public void onEvent(SampleData event) {
		// Delivery follows insertion order; an exception from one listener skips the rest.
		for(var listener : listeners)listener.onEvent(event);
	}
}
