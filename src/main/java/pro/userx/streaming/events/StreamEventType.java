/*
 * Kinds of event a recorded stream can hold, from frames and touches to logs and crashes.
 */
package pro.userx.streaming.events;

public enum StreamEventType {
    ACTIVITY,
    CRASH,
    EVENT,
    DEVICE_INFO,
    IMAGE,
    LOG,
    SCREEN,
    SYSTEM,
    TIME_INFO,
    TOUCH,
    USER_ATTRIBUTE,
    USER_ID
}
