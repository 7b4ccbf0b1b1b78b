package channel;

import io.flutter.plugin.common.MethodChannel;

/** Holds a channel result so that a posted task can answer it later. */
public final class ResultHolder {
    /**
     * A channel result should be answered only once; the holder only carries it.
     */
    public final MethodChannel.Result result;

    public ResultHolder(MethodChannel.Result result) {
        this.result = result;
    }
}
