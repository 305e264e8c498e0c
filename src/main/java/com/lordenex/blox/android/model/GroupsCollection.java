/*
 * Holds a named list of ShapesGroup objects with an integer percentage. The fields are public, so
 * they can be set directly as well as through the setters.
 */
package com.lordenex.blox.android.model;

import java.util.ArrayList;

public class GroupsCollection {
    public ArrayList<ShapesGroup> shapeGroups;
    public int percentage;
    public String name;



    public int getPercentage(){
        return percentage;
    }

    public void setPercentage(final int percentage){
        this.percentage = percentage;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }


    /**
     * Stores into shapeGroups, the same field that getShapesGroups returns.
     */
    public void setBlockGroups(final ArrayList<ShapesGroup> groups) {
        shapeGroups = groups;
    }

    public ArrayList<ShapesGroup> getShapesGroups() {
        return shapeGroups;
    }
}
