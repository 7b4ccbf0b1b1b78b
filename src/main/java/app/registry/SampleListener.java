/*
 * Single-method callback for SampleData events, used by ListenerFanOut for fan-out.
 */
package app.registry;

import app.data.SampleData;

public interface SampleListener {
	void onEvent(SampleData event);
}
