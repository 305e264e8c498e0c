package com.facebook.imagepipeline.common;

/** Stand-in for Fresco's request Priority (com.facebook.fresco:imagepipeline); the stand-in pipeline ignores it. */
public enum Priority {
    HIGH
}
