/*
 * Tags each CaptureEvent so that consumers know whether its touch fields are filled in.
 */
package pro.userx;

public enum CaptureEventType {
    TOUCH,
    REDRAW
}
