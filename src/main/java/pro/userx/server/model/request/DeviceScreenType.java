/*
 * Tells whether a tracked screen is an Activity or a Fragment.
 */
package pro.userx.server.model.request;

public enum DeviceScreenType {
    ACTIVITY,
    FRAGMENT
}
