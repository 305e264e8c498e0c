/*
 * Holds a block grid with name, tag, percentage and index fields. getShape returns the grid with
 * its rows reversed, computed once and cached, and shapes order by percentage.
 */
package com.lordenex.blox.android.model;

public class Shape implements Comparable<Shape>{
    public int[][] shape;
    public int[][] shapeFlipped;
    public int percentage;
    public String name;
    public String blockTag;
    public int blockIndex;
    public int groupIndex;
    public int collectionIndex;


    /**
     * Only the row order is reversed, and the row arrays are shared. For example, {{1,0},{1,1}}
     * becomes {{1,1},{1,0}}, and editing a row changes both grids.
     */
    public int[][] flip(final int[][] shape) {
        final int [][] flipped = new int[shape.length][];
        for(int i = 0;i<shape.length;i++){
            flipped[i] = shape[shape.length-i-1];
        }
        return flipped;
    }

    public String getBlockTag() {
        return blockTag;
    }

    public String getName() {
        return name;
    }

    public int getPercentage() {
        return percentage;
    }

    /**
     * The result is cached in shapeFlipped. setShape does not clear that cache, so a later
     * setShape has no effect on getShape unless shapeFlipped is reset.
     */
    public int[][] getShape() {
        if(shapeFlipped == null) {
            shapeFlipped = flip(shape);
        }

        return shapeFlipped;
    }

    public void setBlockTag(final String blockTag) {
        this.blockTag = blockTag;
    }

    public void setName(final String name){
        this.name = name;
    }

    public void setPercentage(final int percentage){
        this.percentage = percentage;
    }

    public void setShape(final int[][] shape) {
        this.shape = shape;
    }

    @Override
    public int compareTo(Shape o) {
        // Sorts in ascending order of percentage. Integer.compare avoids the overflow that
        // subtracting the two values could cause.
        return Integer.compare(percentage,o.percentage);
    }
}
