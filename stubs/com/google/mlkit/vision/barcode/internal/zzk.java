// Stand-in for ML Kit barcode's internal com.google.mlkit.vision.barcode.internal.zzk, the client that turns
// aggregated latency stats into a log event. There is no log backend here, so it builds nothing.
package com.google.mlkit.vision.barcode.internal;

public class zzk {
    public Object build(Object callbackKey, int count, Object stats) {
        return null;
    }
}
