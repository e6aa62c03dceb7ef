// Stand-in for the camera SDK's add-by-QR-code flow (the maker's library is not available): draws the payload as a
// QR code (ZXing) and waits until the controller reports that the camera read it.
package com.arcsoft.closeli.addcamera;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.arcsoft.closeli.qrcode.QRCodeInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;

public class AddCameraByQrCodeTask {

    public interface IAddCameraByQrCodeCallback {
        void onGenerateBitmaps(IAddCameraByQrCodeController controller, Bitmap[] bitmaps);
    }

    public interface IAddCameraByQrCodeController {
        void onCameraScannedQrCode();
    }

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
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(new String(payload, StandardCharsets.UTF_8), BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) pixels[i] = code.get(i % width, i / width) ? Color.BLACK : Color.WHITE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
