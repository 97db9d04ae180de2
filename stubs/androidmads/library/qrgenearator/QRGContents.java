// Stand-in for the QR generator library's QRGContents.
package androidmads.library.qrgenearator;

public final class QRGContents {
    private QRGContents() {
    }

    /**
     * Only TEXT is defined in this stub, unlike the library's Type, which also offers EMAIL,
     * PHONE, SMS, CONTACT and LOCATION.
     */
    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";

        private Type() {
        }
    }
}
