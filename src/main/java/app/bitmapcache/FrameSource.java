/*
 * Declares a frame-indexed source: frame count, intrinsic width, setFrame taking a Bitmap, and
 * bounds.
 */
package app.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface FrameSource {
    int getFrameCount();

    int getIntrinsicWidth();

    boolean setFrame(int frame, Bitmap bitmap);

    void setBounds(Rect bounds);
}
