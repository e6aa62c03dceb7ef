// Stand-in for the camera SDK's add-by-QR-code flow (the maker's library is not available): draws the payload as a
// grid of dots (the stand-in has no QR encoder, so it is not a scannable code) and waits until the controller
// reports that the camera read it.
package com.arcsoft.closeli.addcamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.arcsoft.closeli.qrcode.QRCodeInfo;

import java.nio.charset.StandardCharsets;

public class AddCameraByQrCodeTask {

    public interface IAddCameraByQrCodeCallback {
        void onGenerateBitmaps(IAddCameraByQrCodeController controller, Bitmap[] bitmaps);
    }

    public interface IAddCameraByQrCodeController {
        void onCameraScannedQrCode();
    }

    private static final int MODULES = 25;
    private final QRCodeInfo info;
    private final int width, height;
    private final IAddCameraByQrCodeCallback callback;
    private boolean scanned;

    public AddCameraByQrCodeTask(QRCodeInfo info, int width, int height, IAddCameraByQrCodeCallback callback) {
        this.info = info;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    /** Blocks up to 3 minutes; 0 once the code was scanned, 4097 for an empty payload, else 4099. */
    public AddCameraResult start() {
        byte[] payload = info.toString().getBytes(StandardCharsets.UTF_8);
        if (payload.length == 0 || width <= 0 || height <= 0) return new AddCameraResult(4097, null);
        callback.onGenerateBitmaps(new IAddCameraByQrCodeController() {
            @Override
            public void onCameraScannedQrCode() {
                synchronized (AddCameraByQrCodeTask.this) {
                    scanned = true;
                    AddCameraByQrCodeTask.this.notifyAll();
                }
            }
        }, new Bitmap[] { draw(payload) });
        try {
            synchronized (this) {
                if (!scanned) wait(180000);
            }
        } catch (InterruptedException ignore) {
        }
        synchronized (this) {
            return new AddCameraResult(scanned ? 0 : 4099, null);
        }
    }

    private Bitmap draw(byte[] payload) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        float cw = width / (float) MODULES, ch = height / (float) MODULES;
        for (int i = 0; i < MODULES * MODULES; i++) {
            if ((payload[(i / 8) % payload.length] >> (i % 8) & 1) != 0) {
                int x = i % MODULES, y = i / MODULES;
                canvas.drawRect(x * cw, y * ch, (x + 1) * cw, (y + 1) * ch, black);
            }
        }
        return bitmap;
    }
}
