package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * Stand-in for Fresco's entry point (com.facebook.fresco:fresco), whose native libraries do not
 * load on the JVM here. It hands out the stand-in image pipeline and controller builders;
 * initialize gives the pipeline the application context it reads local images with (the stand-in
 * SimpleDraweeView calls it too, so a view works without it).
 */
public class Fresco {
    private static ImagePipeline imagePipeline = new ImagePipeline(null);

    private Fresco() {
    }

    public static void initialize(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        imagePipeline = new ImagePipeline(appContext);
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder(imagePipeline);
    }

    public static ImagePipeline getImagePipeline() {
        return imagePipeline;
    }
}
