package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

/**
 * Stand-in for Fresco's CloseableImage (com.facebook.fresco:imagepipeline): here always a decoded
 * static bitmap, as Fresco's CloseableStaticBitmap.
 */
public class CloseableImage {
    private Bitmap bitmap;

    public CloseableImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getUnderlyingBitmap() {
        return bitmap;
    }

    public void close() {
        bitmap = null;
    }
}
