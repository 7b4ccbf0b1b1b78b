package app.registry;

import android.content.Context;

import app.data.SampleData;

/**
 * The Firelog transport listener. There is no Firelog transport in this app, so events are
 * dropped.
 */
public final class StatsListenerAdapter implements SampleListener {
    /**
     * The arguments are taken and ignored; the listener keeps no state.
     */
    public StatsListenerAdapter(Context context, LoggingOptions options) {
    }

    @Override
    public void onEvent(SampleData event) {
    }
}
