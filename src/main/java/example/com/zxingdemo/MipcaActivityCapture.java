/*
 * onResume asks CameraManager for one preview frame with decode as the callback; decode reads a QR
 * code from the whole frame, and on success returns its text and finishes, otherwise shows a hint
 * and asks for the next frame. onPause stops the preview.
 */
package example.com.zxingdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quadanix.mobileapp.R;

import example.com.zxingdemo.camera.CameraManager;

/**
 * The QR scanner: decodes the camera's preview frames until one holds a QR code, then returns its
 * text under "RESULT".
 */
public class MipcaActivityCapture extends Activity {

    private TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hint = new TextView(this);
        hint.setText(R.string.capture_hint);
        setContentView(hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraManager.get().requestPreviewFrame(this::decode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraManager.get().stopPreview();
    }

    private void decode(byte[] yuv, int width, int height) {
        // The whole frame is used, unmirrored; the source reads its first width times height bytes
        // as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("RESULT", text));
            finish();
        } catch (NotFoundException e) {
            hint.setText(R.string.capture_not_found);
            CameraManager.get().requestPreviewFrame(this::decode);
        } catch (ReaderException e) {
            hint.setText(R.string.capture_not_found);
            CameraManager.get().requestPreviewFrame(this::decode);
        }
    }
}
