package com.facebook.drawee.backends.pipeline;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.common.references.CloseableReference;

/**
 * Stand-in for Fresco's PipelineDraweeControllerBuilder (com.facebook.fresco:fresco). The
 * controller it builds fetches its request through the stand-in pipeline when it gets a
 * hierarchy and shows the bitmap there; a failed fetch leaves the view empty.
 */
public class PipelineDraweeControllerBuilder {
    private final ImagePipeline imagePipeline;
    private ImageRequest imageRequest;

    PipelineDraweeControllerBuilder(ImagePipeline imagePipeline) {
        this.imagePipeline = imagePipeline;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
        return this;
    }

    public DraweeController build() {
        final ImageRequest request = imageRequest;
        return hierarchy -> {
            if (hierarchy == null || request == null) return;
            // Runnable::run sets the image on whichever thread delivers the result; Fresco's
            // controller posts image updates to the UI thread.
            imagePipeline.fetchDecodedImage(request, null).subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    hierarchy.setImage(new BitmapDrawable(null, bitmap), 1f, true);
                }

                // Does nothing; Fresco's controller shows the hierarchy's failure state.
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                }
            }, Runnable::run);
        };
    }
}
