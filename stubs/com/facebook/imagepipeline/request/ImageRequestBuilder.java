package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.Priority;

/**
 * Stand-in for Fresco's ImageRequestBuilder (com.facebook.fresco:imagepipeline). A resource id
 * becomes a "res" URI with the id as its path, as in Fresco.
 */
public class ImageRequestBuilder {
    private final Uri sourceUri;
    private Priority priority;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public static ImageRequestBuilder newBuilderWithResourceId(int resId) {
        return new ImageRequestBuilder(new Uri.Builder().scheme("res").path(String.valueOf(resId)).build());
    }

    public ImageRequestBuilder setRequestPriority(Priority requestPriority) {
        this.priority = requestPriority;
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(sourceUri, priority);
    }
}
