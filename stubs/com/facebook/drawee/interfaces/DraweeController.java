package com.facebook.drawee.interfaces;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

/**
 * Stand-in for Fresco's DraweeController (com.facebook.fresco:drawee): loads an image into the
 * hierarchy it is given.
 */
public interface DraweeController {
    void setHierarchy(GenericDraweeHierarchy hierarchy);
}
