/*
 * Reads and writes small text files in app-private storage, and saves images or builds file paths
 * in a "Galtalor" folder under the public Pictures directory. savePictureGallery and
 * getGalleryFilename create that folder on demand in the same way. DownloadClipHelper uses
 * getGalleryFilename to choose where downloaded clips go.
 */
package com.galtalor.video.mylibraryvideo.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * File helpers for app-private text files and the public Pictures/Galtalor folder.
 */
public class FileUtils {

    /**
     * Lines are joined with no separators, so newlines are dropped: a file holding "a" and "b" on
     * two lines returns "ab". An IOException or OutOfMemoryError returns "", so a missing file
     * looks the same as an empty one.
     */
    public static String getContentFile(Context context, String filename){
        try (FileInputStream fIn = context.openFileInput(filename)) {

            InputStreamReader isr = new InputStreamReader(fIn);

            BufferedReader bufReader = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();

            String line;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ex) {
            Log.e("Buzz/FileUtils",  ex.toString() +"");
        }
         return "";

    }

    public static void saveContentFile(Context context, String filename, String data) throws IOException {
        // MODE_PRIVATE replaces any existing content, and getBytes uses the platform's default
        // charset.
        FileOutputStream outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
        outputStream.write(data.getBytes());
        outputStream.close();
    }


    public static void savePictureGallery(Context context, String filename, Bitmap picture) {

        // Create path for Save Image
        File picturesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // Files go in "Galtalor" under the public Pictures directory, which is created if absent.
        File folder = new File(picturesDir, "Galtalor");
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (success) {
            File file = new File(folder, filename);
            try {
                OutputStream fOutputStream = new FileOutputStream(file);
                picture.compress(Bitmap.CompressFormat.JPEG, 85, fOutputStream);

                fOutputStream.flush();
                fOutputStream.close();

                // The caller's bitmap is recycled after writing and cannot be drawn again.
                picture.recycle();

                // Scanning adds the new file to the media store so gallery apps can list it; the
                // completion callback ignores the result.
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only builds the path and does not create the file; returns null when the folder is missing
     * and mkdirs fails.
     */
    public static File getGalleryFilename(String filename) {
        File picturesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File folder = new File(picturesDir, "Galtalor");
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (success) {
            return new File(folder, filename);
        } else {
            return null;
        }
    }


}
