// Stand-in for the barcode scanner library's ZXingScannerView (only its result interface).
package me.dm7.barcodescanner.zxing;

import com.google.zxing.Result;

/**
 * Cannot be created or shown, unlike the library's scanner view, which is a camera preview view.
 */
public final class ZXingScannerView {
    private ZXingScannerView() {
    }

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }
}
