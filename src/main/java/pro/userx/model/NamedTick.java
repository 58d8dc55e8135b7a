package pro.userx.model;

public class NamedTick {

    private String name;

    private long startTick;

    private long endTick = -1;

    public NamedTick(String name, long startTick) {
        this.name = name;
        this.startTick = startTick;
    }

    public String getName() {
        return name;
    }

    public void setEndTick(long endTick) {
        this.endTick = endTick;
    }

    public long getStartTick() {
        return startTick;
    }

    public long getEndTick() {
        return endTick;
    }
}
