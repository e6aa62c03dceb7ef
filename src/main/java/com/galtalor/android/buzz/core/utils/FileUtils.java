/*
 * Reads and writes whole text files in the app's internal storage as UTF-8, through
 * Context.openFileInput and openFileOutput. Reading hides failures, while writing throws them.
 */
package com.galtalor.android.buzz.core.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Text files in the app's private storage.
 */
public class FileUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The content of the file, or "" when it is missing or unreadable.
     */
    public static String getContentFile(Context context, String fileName) {
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies chunks of up to 4096 bytes into out, so the file size need not be known; read
            // returns -1 at the end, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // All bytes are decoded at once, so a multi-byte UTF-8 character split across two
            // buffers stays whole.
            return new String(out.toByteArray(), UTF8);
        } catch (IOException e) {
            // FileNotFoundException is an IOException, so a missing file and a read error both
            // give "".
            return "";
        }
    }

    /**
     * Replaces the file's content with content.
     */
    public static void saveContentFile(Context context, String fileName, String content) throws IOException {
        // MODE_PRIVATE overwrites an existing file rather than appending to it; null content
        // writes an empty file.
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write((content == null ? "" : content).getBytes(UTF8));
        }
    }
}
