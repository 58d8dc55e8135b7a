/*
 * Returns the straight-line pixel distance between two touch points, truncated to an int: (0,0) to
 * (3,4) gives 5.
 */
package userx;

import pro.userx.model.TouchPoint;

public class DistanceUtils {

    public static int pointDistance(final TouchPoint p1, final TouchPoint p2) {
        int x1 = p1.getX();
        int y1 = p1.getY();
        int x2 = p2.getX();
        int y2 = p2.getY();
        int dx = x2 - x1;
        int dy = y2 - y1;
        return (int) Math.sqrt(dx * dx + dy * dy);
    }
}
