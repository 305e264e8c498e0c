/*
 * Declares a cache of bitmaps keyed by int frame number, handing each bitmap out wrapped in a
 * ResourceRef; implementations decide storage and eviction.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import app.references.ResourceRef;

public interface BitmapCache {

    void clear();

    ResourceRef<Bitmap> getBitmap(int frame);

    ResourceRef<Bitmap> createBitmap(int frame, int width, int height);

    void putBitmap(int frame, ResourceRef<Bitmap> bitmap, int type);

    void putBitmapAt(int frame, ResourceRef<Bitmap> bitmap, int maxWidth);

    boolean hasBitmap(int frame);

    ResourceRef<Bitmap> removeBitmap(int frame);
}
