/*
 * A screen touch position with an optional tick, which toJson writes out as an object with keys x,
 * y and tick.
 */
package pro.userx.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Touch point on screen
 */
public class TouchPoint {

    // x - coordinate
    private int x;

    // y - coordinate
    private int y;

    /**
     * Stays 0 with the empty or two-argument constructor, and toJson still writes it.
     */
    private long tick;

    public TouchPoint() {

    }

    public TouchPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public TouchPoint(int x, int y, long tick) {
        this.x = x;
        this.y = y;
        this.tick = tick;
    }

    public long getTick() {
        return tick;
    }

    public void setTick(long tick) {
        this.tick = tick;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * JSONException comes from the JSONObject.put signature; the values written are ints and a
     * long.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("x", x);
        json.put("y", y);
        json.put("tick", tick);
        return json;
    }
}
