package chart;

/**
 * One value of a score chart with its label.
 */
public class ChartEntry {

    private final int value;
    private final String label;

    public ChartEntry(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
