/*
 * Orientation reported for the device: landscape only when the configuration says so, otherwise
 * portrait.
 */
package pro.userx.server.model.request;

public enum ScreenOrientation {
    PORTRAIT,
    LANDSCAPE
}
