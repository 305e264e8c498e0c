/*
 * Holds a slot's row, column, label, lock flag and count.
 */
package app.quiz;

public class SlotInfo {
    public int row, column;
    public String label;
    public boolean locked;
    public int count;
}
