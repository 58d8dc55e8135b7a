/*
 * An ordered list of TouchPoints identified by trailId, with a finished flag. Equality and
 * hashCode use trailId only, so two trails with the same id match in sets and maps whatever their
 * points.
 */
package pro.userx.model;

import java.util.ArrayList;
import java.util.List;

public class TouchTrail {

    // Sequence of touch points
    private List<TouchPoint> points;

    // Trail id
    private int trailId;

    private boolean finished = false;

    /**
     * Leaves points null, so addPoint and getFirstPoint fail until setPoints supplies a list;
     * hasPoints and hasAtMostOnePoint accept null.
     */
    public TouchTrail() {
    }

    public TouchTrail(int trailId) {
        this.trailId = trailId;
        this.points = new ArrayList<TouchPoint>();
    }

    public TouchTrail(int trailId, TouchPoint point) {
        this.trailId = trailId;
        this.points = new ArrayList<TouchPoint>();
        this.points.add(point);
    }

    /**
     * Also throws on an empty list; check hasPoints first.
     */
    public TouchPoint getFirstPoint() {
        return points.get(0);
    }

    public void addPoint(int x, int y, long tick) {
        this.points.add(new TouchPoint(x, y, tick));
    }

    /**
     * Stores the caller's list as is, so later changes on either side are shared.
     */
    public void setPoints(List<TouchPoint> points) {
        this.points = points;
    }

    public void notifyFinished(boolean decided) {
    }

    public List<TouchPoint> getPoints() {
        return points;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean hasPoints() {
        return points != null && !points.isEmpty();
    }

    // Is finished
    public boolean isFinished() {
        return finished;
    }

    /**
     * @return true when there is no point list or it holds exactly one point
     */
    public boolean hasAtMostOnePoint() {
        return points == null || points.size() == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TouchTrail.class != o.getClass()) return false;

        TouchTrail trail = (TouchTrail) o;

        return trailId == trail.trailId;
    }

    @Override
    public int hashCode() {
        return trailId;
    }
}
