/*
 * Records a named start tick plus a duration filled in later through setDuration.
 */
package pro.userx.model;

public class NamedTick {

    private String name;

    private long startTick;

    /**
     * -1 means no duration has been set yet.
     */
    private long duration = -1;

    public NamedTick(String name, long startTick) {
        this.name = name;
        this.startTick = startTick;
    }

    public String getName() {
        return name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartTick() {
        return startTick;
    }

    public long getDuration() {
        return duration;
    }
}
