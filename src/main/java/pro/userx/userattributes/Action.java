/*
 * What to do with an attribute's value: overwrite it, or step it up or down.
 */
package pro.userx.userattributes;

public enum Action {
    SET,
    INCREMENT,
    DECREMENT
}
