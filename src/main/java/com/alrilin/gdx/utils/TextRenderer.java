/*
 * Turns a string into a libGDX texture by laying it out with Android text classes, drawing it into
 * a bitmap and uploading that bitmap to OpenGL; it also scales sizes by screen density and builds
 * Fresco controllers for asset images. renderText and both scale methods read the context field,
 * so setContext must be called on the shared instance first. The typeface is picked from a style
 * name and the device type, and any other name is treated as a font asset path. createLabel,
 * render and renderTextScaled all go through renderText.
 */
package com.alrilin.gdx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.font.DeviceFlags;
import app.font.FontManager;
import app.utils.AppLogger;

import com.lordenex.mindpal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.alrilin.android.AlrilinApplication;

import java.io.UnsupportedEncodingException;

public class TextRenderer {
    /**
     * Chosen anew on each renderText call and read by that call's TextPaint initializer.
     */
    private Typeface typeface;
    private Context context;

    private static TextRenderer instance = new TextRenderer();

    private TextRenderer() {
    }

    public static TextRenderer getInstance() {
        return instance;
    }

    public static DraweeController loadImage(Context context, String asp, SimpleDraweeView imageView) {
        Uri uri = Uri.parse("asset:///" + asp);

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DraweeController imagePipeline = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();

        return imagePipeline;
    }

    // 指定サイズでテクスチャを作成.
    public com.badlogic.gdx.graphics.Texture renderText(String text, float fontSize, float scale, final int color, String font) {
        // FontManager converts the requested size and scale into the pixel text size used below.
        int _fontSize = FontManager.getInstance().getFontSize((int) fontSize, scale);

        typeface = null;

        // Tablets map style names to Avenir faces held by the application object; other devices
        // use Helvetica regular for "romanStyle" and Helvetica bold for the other listed styles.
        if (DeviceFlags.isTablet) {
            if (font.equals("gameLabelStyle")) {
                typeface = ((AlrilinApplication) context.getApplicationContext()).avenirMediumSecondary;
            } else if (font.equals("romanStyle")) {
                typeface = ((AlrilinApplication) context.getApplicationContext()).avenirRoman;
            } else if (font.equals("semiBoldStyle")) {
                typeface = ((AlrilinApplication) context.getApplicationContext()).avenirMediumSecondary;
            } else if (font.equals("gameLabelBoldStyle") || font.equals("gameLabelSuperBoldStyle")) {
                typeface = ((AlrilinApplication) context.getApplicationContext()).avenirHeavy;
            } else {
                if (font.equals("gameLabelExtraBoldStyle")) {
                    typeface = ((AlrilinApplication) context.getApplicationContext()).avenirBlack;
                }
            }
        } else {
            if (font.equals("romanStyle")) {
                typeface = ((AlrilinApplication) context.getApplicationContext()).helveticaRegular;
            } else if (font.equals("gameLabelStyle") || font.equals("semiBoldStyle") ||
                    font.equals("semiBoldStyle") || font.equals("gameLabelBoldStyle") ||
                    font.equals("gameLabelSuperBoldStyle") || font.equals("gameLabelExtraBoldStyle")) {
                typeface = ((AlrilinApplication) context.getApplicationContext()).helveticaBold;
            }
        }

        // A name matched by no style is loaded as a font file from the assets; createFromAsset
        // throws if no such asset exists.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), font);
        }

        getInstance().logDebug("TSize", text + "   *  " + _fontSize);

        try {
            // getBytes uses the platform default charset, and the bytes are decoded again as
            // UTF-8.
            text = new String(text.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Rect rc = new Rect();

        final int textSize = _fontSize;
        // The initializer runs during construction and captures color, textSize and the typeface
        // field as they are at this point.
        TextPaint paint = new TextPaint() {
            {
                setAntiAlias(true);
                setFilterBitmap(true);
                setDither(true);
                setStyle(Style.FILL);
                setColor(color);
                setTextSize(textSize);
                setTypeface(typeface);
            }
        };

        paint.getTextBounds(text, 0, text.length(), rc);

        // Using the measured width of the whole string as layout width keeps text without line
        // breaks on one line; explicit newlines still create extra lines.
        int lineWidth = (int) Math.ceil(paint.measureText(text));

        // Line spacing multiplier is 1.0 on tablets and 1.3 elsewhere, with 1 px added per line
        // and font padding included in the height.
        StaticLayout staticLayout = new StaticLayout(text, paint, lineWidth, Layout.Alignment.ALIGN_CENTER, DeviceFlags.isTablet ? 1.0f : 1.3f, 1, true);

        float widthL = 0.0f;

        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineWidth(i) > widthL) {
                widthL = staticLayout.getLineWidth(i);
            }
        }

        // One line: width is the widest layout line, truncated to int; several lines: width of the
        // tight glyph bounds from getTextBounds. Math.max keeps it at least 1, since a zero-width
        // bitmap cannot be created, e.g. for empty text.
        Bitmap textLayer = Bitmap.createBitmap(Math.max(1, staticLayout.getLineCount() == 1 ? (int) widthL : rc.width()), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textLayer);

        staticLayout.draw(canvas);

        // The texture is allocated at the bitmap's size and then filled by texImage2D through its
        // GL handle; these GL calls need a current OpenGL context.
        com.badlogic.gdx.graphics.Texture texture = new com.badlogic.gdx.graphics.Texture(textLayer.getWidth(), textLayer.getHeight(), com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureObjectHandle());
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, textLayer, 0);
        // Unbinding leaves no 2D texture bound after the upload.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // The pixels now live in the GL texture, so the bitmap's memory is released right away.
        textLayer.recycle();

        texture.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);

        return texture;
    }

    /**
     * Fixes scale at 1.0.
     */
    public com.badlogic.gdx.graphics.Texture renderTextScaled(String text, float fontSize, final int color, String font) {
        return renderText(text, fontSize, 1.0f, color, font);
    }

    /**
     * Picks a multiplier per density bucket, and densities not listed, such as 560, keep 1.0; when
     * R.bool.not_tablet is false, 0.1 is added. Example: 320 dpi with not_tablet false gives 0.9 +
     * 0.1 = 1.0, so 20 stays 20.
     */
    public float scaleSmall(float size) {
        int i = context.getResources().getDisplayMetrics().densityDpi;

        float multiplier = 1f;

        switch (i) {
            case 120: {
                multiplier = 0.35f;
                break;
            }
            case 160: {
                multiplier = 0.43f;
                break;
            }
            case 240: {
                multiplier = 0.6f;
                break;
            }
            case 320: {
                multiplier = 0.9f;
                break;
            }
            case 480: {
                multiplier = 1.0f;
                break;
            }
            case 640: {
                multiplier = 1.3f;
                break;
            }
        }

        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
            multiplier += 0.1f;
        }

        return size * multiplier;
    }

    /**
     * Same scheme as scaleSmall with other bucket values, a 560 dpi entry and a larger 0.45 boost
     * when not_tablet is false. Example: 480 dpi with not_tablet false gives 0.98 + 0.45 = 1.43,
     * so 10 becomes 14.3.
     */
    public float scaleLarge(float size) {
        int i = context.getResources().getDisplayMetrics().densityDpi;

        float multiplier = 1f;

        switch (i) {
            case 120: {
                multiplier = 0.35f;
                break;
            }
            case 160: {
                multiplier = 0.43f;
                break;
            }
            case 240: {
                multiplier = 0.75f;
                break;
            }
            case 320: {
                multiplier = 0.90f;
                break;
            }
            case 480: {
                multiplier = 0.98f;
                break;
            }
            case 560: {
                multiplier = 1.2f;
                break;
            }
            case 640: {
                multiplier = 1.1f;
                break;
            }
        }

        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
            multiplier += 0.45f;
        }

        return size * multiplier;
    }

    /**
     * Must be called before renderText, scaleSmall or scaleLarge, which read this field.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Messages are dropped unless the application reports itself as debuggable.
     */
    public void logDebug(String tag, String message) {
        if (AlrilinApplication.isDebuggable()) {
            AppLogger.debug(tag, message);
        }
    }

    /**
     * renderText under the names some screens use.
     */
    public com.badlogic.gdx.graphics.Texture createLabel(String text, float fontSize, float scale, int color, String font) {
        return renderText(text, fontSize, scale, color, font);
    }

    /**
     * Same as createLabel.
     */
    public com.badlogic.gdx.graphics.Texture render(String text, float fontSize, float scale, int color, String font) {
        return renderText(text, fontSize, scale, color, font);
    }
}
