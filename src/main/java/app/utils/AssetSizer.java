/*
 * Measures an image asset and turns its pixel size into scaled layout sizes, with smaller factors
 * for some tablet screen widths.
 */
package app.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.lordenex.mindpal.R;

import java.io.IOException;
import java.io.InputStream;

public class AssetSizer {

    /**
     * Returns (1, 1) when the asset can't be opened or decoded. Otherwise the width is pixelWidth
     * * baseScale / designWidth, the height keeps the image's aspect ratio, and both then take the
     * tablet factor and 0.55. Example: a 375x200 asset, baseScale 2, scales 1 on a phone gives w =
     * 750 / 750 = 1 and h = 200 / 375 ≈ 0.533, then about 0.55 by 0.293.
     */
    public static Pair<Float, Float> loadAssetSize(Context context, String assetFileName, float scaleX, float scaleY) {
        AssetManager assets = context.getAssets();
        Bitmap bitmap = null;
        InputStream istr = null;
        try {
            istr = assets.open(assetFileName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether decoding succeeded or failed.
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (bitmap == null) {
            return new Pair<>(1f, 1f);
        }

        // The int product is divided by a float, so the division is done in floating point and
        // keeps fractions.
        float scaleValue = (bitmap.getWidth() * AppConstants.baseScale) / AppConstants.designWidth;

        float w = scaleValue * 1f;
        float h = (bitmap.getHeight() / (float) bitmap.getWidth()) * scaleValue;

        // Applied only when the not_tablet resource is false; screen widths other than 800, 720 or
        // 600 keep the given factors. Example: at 720 with scale 1, the final factor is 0.71 *
        // 0.55 ≈ 0.39.
        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
           if (context.getResources().getInteger(R.integer.screen_width) == 800) {
               scaleX *= 0.85f;
               scaleY *= 0.85f;
            } else if (context.getResources().getInteger(R.integer.screen_width) == 720) {
                scaleX *= 0.71f;
                scaleY *= 0.71f;
            } else if (context.getResources().getInteger(R.integer.screen_width) == 600) {
                scaleX *= 0.85f;
                scaleY *= 0.85f;
            }
        }

        w *= (scaleX * 0.55f);
        h *= (scaleY * 0.55f);


        // The bitmap is decoded only to read its size, and it is freed before returning.
        bitmap.recycle();

        return new Pair<>(w, h);
    }
}
