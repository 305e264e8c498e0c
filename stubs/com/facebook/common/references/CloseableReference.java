package com.facebook.common.references;

import com.facebook.imagepipeline.image.CloseableImage;

/** Stand-in for Fresco's CloseableReference (com.facebook.fresco:fbcore): a reference to a decoded image. */
public final class CloseableReference<T extends CloseableImage> {
    private T value;

    private CloseableReference(T value) {
        this.value = value;
    }

    public static <T extends CloseableImage> CloseableReference<T> of(T value) {
        return new CloseableReference<>(value);
    }

    public T get() {
        return value;
    }

    /**
     * No reference count here: close frees the image at once, unlike Fresco.
     */
    public void close() {
        if (value != null) {
            value.close();
            value = null;
        }
    }
}
