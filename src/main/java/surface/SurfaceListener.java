/*
 * Callback contract for SurfaceTexture and SurfaceHolder lifecycle events; onTextureDestroyed
 * returns a boolean, the other five return nothing.
 */
package surface;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public interface SurfaceListener {
    void onTextureSizeChanged(SurfaceTexture surface, int width, int height);
    void onHolderCreated(SurfaceHolder holder);
    void onHolderSizeChanged(SurfaceHolder holder, int format, int width, int height);
    boolean onTextureDestroyed(SurfaceTexture surface);
    void onTextureCreated(SurfaceTexture surface);
    void onHolderDestroyed(SurfaceHolder holder);
}
