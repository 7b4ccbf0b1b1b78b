// Stand-in for ML Kit's com.google.mlkit.vision.barcode.ZoomSuggestionOptions: only its zoom callback type.
package com.google.mlkit.vision.barcode;

public class ZoomSuggestionOptions {
    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }
}
