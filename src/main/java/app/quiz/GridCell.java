package app.quiz;

import com.badlogic.gdx.graphics.Color;

/**
 * One cell of the safe-path grid as the path generator lays it out; SafePathScreen copies each
 * into a SafePathView when it builds the board.
 */
public class GridCell {
    public int column;
    public int row;
    public int variant;
    public int slotA;
    public int slotB;
    public float scale;
    public Color savedColor;
    public boolean armed;
    public boolean highlighted;
    public boolean selected;
    public boolean visited;
    public boolean blocked;
    public boolean gridDirty;
    public boolean locked;
    public boolean marked;
    public boolean hasCustomColor;
    public boolean onPath;
    public boolean completed;
    public boolean active;
    public boolean hasEndpointA;
    public boolean hasEndpointB;
    public boolean hidden;
}
