/*
 * Stand-in for the author's allen.frame library (not served by any registry): CaptureActivity, the
 * QR code scanner. It is zxing-android-embedded's scanner, which answers the decoded text under
 * "SCAN_RESULT".
 */
package allen.frame;

public class CaptureActivity extends com.journeyapps.barcodescanner.CaptureActivity {
}
