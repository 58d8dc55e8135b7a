/*
 * Two lifecycle phases, RESUME and PAUSE, with no attached data.
 */
package pro.userx.model;

public enum ActivityPhase {
    RESUME,
    PAUSE
}
