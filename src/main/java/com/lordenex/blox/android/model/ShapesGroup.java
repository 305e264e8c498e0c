/*
 * Holds a named list of Shape objects with canRotate and canRepeat flags, both false until set,
 * and a float percentage that has no accessor.
 */
package com.lordenex.blox.android.model;

import java.util.ArrayList;

public class ShapesGroup {
    public boolean canRotate = false;
    public boolean canRepeat = false;
    public ArrayList<Shape> shapes;
    public String name;
    public float percentage;

    public boolean canRepeat() {
        return canRepeat;
    }

    public boolean canRotate(){
        return canRotate;
    }

    public String getName(){
        return name;
    }

    public ArrayList<Shape> getShapes(){
        return shapes;
    }

    /**
     * Stores the list under shapes, which is what getShapes returns.
     */
    public void setBlocks(final ArrayList<Shape> blocks){
        this.shapes =blocks;
    }

    public void setCanRepeat(final boolean canRepeat){
        this.canRepeat = canRepeat;
    }

    public void setCanRotate(final boolean canRotate){
        this.canRotate = canRotate;
    }

    public void setName(final String name){
        this.name = name;
    }
}
