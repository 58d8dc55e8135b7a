/*
 * Three gesture kinds a touch can be classified as.
 */
package pro.userx.model;

public enum TouchKind {
    TAP, LONG_TAP, SWIPE
}
