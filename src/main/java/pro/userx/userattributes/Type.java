package pro.userx.userattributes;

/**
 * The kinds of value a user attribute can carry: text, number, boolean or counter.
 */
public enum Type {
    STRING,
    NUMBER,
    BOOLEAN,
    COUNTER
}
