// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanner: only close().
package com.google.mlkit.vision.barcode;

public interface BarcodeScanner {
    void close();
}
