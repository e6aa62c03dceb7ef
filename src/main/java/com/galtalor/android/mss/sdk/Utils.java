/*
 * Static helpers for saving camera snapshots and downloads to shared storage. For a snapshot,
 * drawTimestamp can stamp a time on the bitmap using a format from createTimestampFormat.
 * createScreenshotFile picks a free name under Pictures/Galtalor, saveBitmapToFile writes the
 * image as JPEG, and showPhotoSavedNotification announces it. downloadFile hands a URI to the
 * system DownloadManager, targeting a per-type folder under Downloads.
 */
package com.galtalor.android.mss.sdk;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

class Utils {

    @Nullable
    static File createScreenshotFile(String fileName, String extension) {
        File rootDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);

        // Screenshots go to a "Galtalor" folder under the shared Pictures directory.
        File mediaDir = new File(rootDir, "Galtalor");
        // The name is chosen before the folder is created. In a folder that does not exist yet,
        // the first candidate is always free.
        File file = findAvailableFile(mediaDir, fileName, extension);
        if (mediaDir.exists() || mediaDir.mkdirs() && file != null) {
            return file;
        } else {
            return null;
        }
    }

    @Nullable
    private static File findAvailableFile(File dir, String name, String extension) {
        // Tries name plus extension, then name_1 through name_98. For example, with shot.jpg and
        // shot_1.jpg already taken, shot_2.jpg is returned. The extension is appended as given, so
        // it must include its dot. Returns null when all 99 names exist.
        for (int i = 0; i < 99; i++) {
            String suffix = i == 0 ? "" : "_" + String.valueOf(i);
            File file = new File(dir, name + suffix + extension);
            if (!file.exists()) {
                return file;
            }
        }
        return null;
    }

    static boolean saveBitmapToFile(@NonNull Context context, @NonNull Bitmap image, @NonNull File file, @Nullable MediaScannerConnection.OnScanCompletedListener onCompletedListener) {
        try {
            OutputStream os = new FileOutputStream(file);
            // Writes JPEG at quality 95. The compress result is not checked, so only an
            // IOException makes the method return false.
            image.compress(Bitmap.CompressFormat.JPEG, 95, os);
            os.flush();
            os.close();

            // Notify the media scanner, Make the photo accessible through the photo gallery
            MediaScannerConnection.scanFile(context, new String[] { file.getPath() }, null, onCompletedListener);
            return true;
        } catch (IOException ex) {
            GaltalorLog.errorWithThrowable("Utils", "Screenshot save error", ex);
            return false;
        }
    }

    static void showPhotoSavedNotification(@NonNull Context context, @NonNull String message,
                                           @NonNull Bitmap image, @NonNull Uri fileUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, fileUri);
        // The content intent opens the file URI in a viewer, with request code 0 and no flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
                new Intent(Intent.ACTION_VIEW, fileUri), 0);

        NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
        bps.setSummaryText(message);
        bps.bigPicture(image);
        // The notification id is fixed at 0, so each new saved-photo notification replaces the
        // previous one. Auto-cancel removes it once it is tapped.
        Notification notification = new android.support.v7.app.NotificationCompat.Builder(context).setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification).setStyle(bps)
                .setContentTitle(context.getString(R.string.BV_002_toast_photo_saved)).setContentIntent(pendingIntent)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
    }

    static void drawTimestamp(Bitmap photo, long timeStamp, SimpleDateFormat timestampFormat) {
        Canvas screen = new Canvas(photo);

        Paint textFrame = new Paint();
        textFrame.setColor(Color.WHITE);// Text Color
        textFrame.setAntiAlias(true);
        textFrame.setStyle(Paint.Style.FILL);

        // A text size of 25 is in bitmap pixels, not scaled for display density.
        textFrame.setTextSize(25);
        textFrame.setFakeBoldText(true);

        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.BLACK);
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        String captionStr = timestampFormat.format(timeStamp);

        Rect bounds = new Rect(0, 0, 0, 0);
        // getTextBounds measures relative to a baseline at y 0, so top is negative. Shifting right
        // by 10 and down by the text size moves the box under the text drawn below at (10,
        // textSize). For example, bounds (0,-18,120,5) at size 25 become (10,7,130,30).
        textFrame.getTextBounds(captionStr, 0, captionStr.length(), bounds);
        bounds.left += 10;// X position of Caption
        bounds.right += 10;// Length of the black strip
        bounds.top += textFrame.getTextSize();// Y position of Caption
        bounds.bottom += textFrame.getTextSize();// Thickness of the black strip

        screen.drawRect(bounds, rectPaint);
        screen.drawText(captionStr, 10, textFrame.getTextSize(), textFrame);
        screen.drawBitmap(photo, new Matrix(), null);
    }

    static void downloadFile(@NonNull Uri uri, @NonNull Context context, String type, String fileName) {
        createDownloadDirectory(type);
        DownloadManager.Request req = new DownloadManager.Request(uri);
        // The file lands in Downloads/type/fileName, inside the folder created just above.
        req.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, type + "/" + fileName);
        req.allowScanningByMediaScanner();
        // The system shows progress and keeps a notification after completion. enqueue returns at
        // once while the transfer runs in the background.
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(req);
    }

    private static void createDownloadDirectory(String type) {
        final File myDir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS) + File.separator + type);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
    }

    static SimpleDateFormat createTimestampFormat(@NonNull Context context, @NonNull CameraManagerFragment cameraManager,
                                                  @NonNull GaltalorVideoDevice camera) {
        final SimpleDateFormat timestampFormat;
        // Follows the device's 12/24-hour setting: HH.mm renders a time as 14.30 while hh.mma
        // renders it as 02.30PM, with the am/pm text taken from the camera manager's locale.
        if (DateFormat.is24HourFormat(context)) {
            timestampFormat = new SimpleDateFormat("dd-MM-yy HH.mm", cameraManager.getLocale());
        } else {
            timestampFormat = new SimpleDateFormat("dd-MM-yy hh.mma", cameraManager.getLocale());
        }
        // Force timestamp to be format for the camera time zone:
        timestampFormat.setTimeZone(camera.getTimeZone());
        return timestampFormat;
    }

}
