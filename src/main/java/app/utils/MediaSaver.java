/*
 * Writes a bitmap into the shared image collection through MediaStore in three steps. It first
 * inserts a pending entry that carries the metadata, then streams the JPEG bytes into it, and
 * finally clears the pending flag. Two version helpers report whether the device runs exactly API
 * 29 or any release above API 28.
 */
package app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class MediaSaver {
    // True only on Android 10 (API 29)
    public static boolean isQ() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    }
    public static boolean isQOrLater() {
        // Greater than P (28) covers API 29 and every later level, unlike isQ, which matches 29
        // alone.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }
    // Saves the bitmap as a JPEG in the shared Pictures folder, named after the current time
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        // The "external_primary" volume name targets the device's primary shared storage volume.
        Uri contentUri = MediaStore.Images.Media.getContentUri("external_primary");
        // Used only as a path string: it becomes Pictures/SampleApp, and a separator is appended
        // when it is stored as the relative path.
        File outFile = new File(Environment.DIRECTORY_PICTURES, "SampleApp");
        long currentTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        // The enum's toString gives "JPEG", so the name reads <millis>.JPEG and the MIME type on
        // the next line becomes "image/JPEG".
        values.put(MediaStore.Images.Media.DISPLAY_NAME, currentTime + "." + Bitmap.CompressFormat.JPEG);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + Bitmap.CompressFormat.JPEG);
        values.put(MediaStore.Images.Media.DATE_ADDED, currentTime);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTime);
        // getByteCount is the in-memory pixel buffer size; for example, a 100×100 ARGB_8888 bitmap
        // gives 40,000.
        values.put(MediaStore.Images.Media.SIZE, bitmap.getByteCount());
        values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
        values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
        values.put(MediaStore.Images.Media.RELATIVE_PATH, outFile + File.separator);
        // A pending entry stays hidden from other apps while its bytes are still being written.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        Uri uri = context.getContentResolver().insert(contentUri, values);
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri, "w")) {
            // Quality 100 is the highest setting. The stream closes through try-with-resources
            // before the flag is cleared below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException e) {
            // On failure the pending entry is removed and null returned.
            e.printStackTrace();
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
        // Clear the pending flag so the image becomes visible to other apps
        values.clear();
        // The same ContentValues is reused after clear, so the update touches only IS_PENDING and
        // leaves the other metadata as inserted.
        values.put(MediaStore.Images.Media.IS_PENDING, 0);
        context.getContentResolver().update(uri, values, null, null);
        return uri;
    }
}
