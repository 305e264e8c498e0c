package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Stand-in for Fresco's SimpleDraweeView (com.facebook.fresco:fresco). The real Fresco needs its
 * native libraries, which do not load on the JVM this project runs on, so this is a plain
 * ImageView: an image given by URI or controller is decoded by the stand-in image pipeline (local
 * assets, resources, files and content only; network images stay empty), a resource is set
 * directly, and an aspect ratio above 0 sets the height from the measured width.
 */
public class SimpleDraweeView extends ImageView {
    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);
    private float aspectRatio;

    public SimpleDraweeView(Context context) {
        super(context);
        Fresco.initialize(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Fresco.initialize(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Fresco.initialize(context);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    /** Shows the controller's image; null clears the image. */
    public void setController(DraweeController draweeController) {
        if (draweeController == null) {
            setImageDrawable(null);
        } else {
            draweeController.setHierarchy(hierarchy);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(uri == null ? null : Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build())
                .build());
    }

    public void setActualImageResource(int resourceId) {
        setImageResource(resourceId);
    }

    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0 && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth() / aspectRatio));
        }
    }
}
