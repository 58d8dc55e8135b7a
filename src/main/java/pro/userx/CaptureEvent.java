/*
 * Immutable queue entry with two shapes. Touch entries are built from a kind, path and target, and
 * are stamped with userx.Clock.now() at construction. Type-and-time entries take their time from
 * the caller and have no touch data.
 */
package pro.userx;

import pro.userx.model.TouchKind;
import pro.userx.model.TouchTarget;
import pro.userx.model.TouchTrail;

/**
 * An entry of the touch and capture queues: a finished gesture, or a request to redraw.
 */
public class CaptureEvent {

    private final CaptureEventType type;
    private final long timestamp;
    private final TouchKind touchKind;
    private final TouchTrail path;
    private final TouchTarget target;

    public CaptureEvent(CaptureEventType type, TouchKind touchKind, TouchTrail path, TouchTarget target) {
        this.type = type;
        this.timestamp = userx.Clock.now();
        this.touchKind = touchKind;
        this.path = path;
        this.target = target;
    }

    /**
     * Leaves the touch kind, path and target null, so the three touch getters return null for
     * entries built here.
     */
    public CaptureEvent(CaptureEventType type, long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
        this.touchKind = null;
        this.path = null;
        this.target = null;
    }

    public CaptureEventType getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public TouchKind getTouchKind() {
        return touchKind;
    }

    public TouchTrail getPath() {
        return path;
    }

    public TouchTarget getTarget() {
        return target;
    }
}
