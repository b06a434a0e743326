// Stand-in for the device camera behind the QR scanner: its "preview frame" is the image file named
// by the system property zxingdemo.camera.image, handed over as NV21 (luminance plane, then a
// neutral chroma plane) on the main thread, as a camera preview callback would. No image, no frame.
package example.com.zxingdemo.camera;

import android.os.Handler;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

public final class CameraManager {

    public interface PreviewCallback { void onPreviewFrame(byte[] nv21, int width, int height); }

    private static final CameraManager INSTANCE = new CameraManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static CameraManager get() { return INSTANCE; }

    public void requestPreviewFrame(PreviewCallback callback) {
        String path = System.getProperty("zxingdemo.camera.image");
        if (path == null) return;
        BufferedImage image;
        try {
            image = ImageIO.read(new File(path));
        } catch (IOException e) {
            return;
        }
        if (image == null) return;
        int w = image.getWidth(), h = image.getHeight();
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                int lum = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
                nv21[y * w + x] = (byte) lum;
            }
        }
        main.post(() -> callback.onPreviewFrame(nv21, w, h));
    }

    public void stopPreview() { main.removeCallbacksAndMessages(null); }
}
