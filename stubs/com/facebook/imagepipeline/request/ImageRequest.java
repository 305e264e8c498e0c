package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.Priority;

/** Stand-in for Fresco's ImageRequest (com.facebook.fresco:imagepipeline): the image's URI and priority. */
public class ImageRequest {
    private final Uri sourceUri;
    private final Priority priority;

    ImageRequest(Uri sourceUri, Priority priority) {
        this.sourceUri = sourceUri;
        this.priority = priority;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
