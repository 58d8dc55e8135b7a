/*
 * Immutable pair of a tick and a text label, both fixed at construction.
 */
package pro.userx.model;

public class LabeledTick {
    private final long tick;
    private final String label;

    public LabeledTick(long tick, String guid, long responseTime, String label) {
        this.tick = tick;
        this.label = label;
    }

    public long getTick() {
        return tick;
    }

    public String getLabel() {
        return label;
    }
}
