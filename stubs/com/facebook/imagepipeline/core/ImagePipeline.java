package com.facebook.imagepipeline.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Stand-in for Fresco's ImagePipeline (com.facebook.fresco:imagepipeline), whose native decoders
 * do not load on the JVM here. It decodes local images with Android's BitmapFactory: "asset:///"
 * paths, "res" resource-id URIs, and file, content and android.resource URIs. Anything else
 * (network images) is not fetched: the data source fails.
 */
public class ImagePipeline {
    private final Context context;

    /** context reads the images when the caller passes none; null reads none. */
    public ImagePipeline(Context context) {
        this.context = context;
    }

    /** callerContext, when it is a Context, is used to read the image; else the initialized one. */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest imageRequest, Object callerContext) {
        final Context readContext = callerContext instanceof Context ? (Context) callerContext : context;
        final Uri uri = imageRequest.getSourceUri();
        return new DataSource<CloseableReference<CloseableImage>>() {
            private CloseableReference<CloseableImage> result;
            private boolean closed;

            @Override
            public CloseableReference<CloseableImage> getResult() {
                return result;
            }

            @Override
            public boolean close() {
                boolean wasClosed = closed;
                closed = true;
                if (result != null) {
                    result.close();
                    result = null;
                }
                return !wasClosed;
            }

            @Override
            public void subscribe(DataSubscriber<CloseableReference<CloseableImage>> subscriber, Executor executor) {
                executor.execute(() -> {
                    Bitmap bitmap = closed ? null : decode(readContext, uri);
                    if (bitmap == null) {
                        subscriber.onFailure(this);
                    } else {
                        result = CloseableReference.of(new CloseableImage(bitmap));
                        subscriber.onNewResult(this);
                    }
                });
            }
        };
    }

    private static Bitmap decode(Context context, Uri uri) {
        if (context == null || uri == null || uri.getScheme() == null) return null;
        try {
            switch (uri.getScheme()) {
                case "asset":
                    String path = uri.getPath();
                    try (InputStream in = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path)) {
                        return BitmapFactory.decodeStream(in);
                    }
                case "res":
                    return BitmapFactory.decodeResource(context.getResources(),
                            Integer.parseInt(uri.getPath().replace("/", "")));
                case ContentResolver.SCHEME_FILE:
                case ContentResolver.SCHEME_CONTENT:
                case ContentResolver.SCHEME_ANDROID_RESOURCE:
                    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                        return in == null ? null : BitmapFactory.decodeStream(in);
                    }
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
