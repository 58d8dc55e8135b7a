/*
 * Names used in the stream for user attribute actions, mapped from the Action values.
 */
package pro.userx.streaming.events;

import pro.userx.userattributes.Action;

public enum UserAttributeAction {

    SET,
    INCR,
    DECR;

    /**
     * Maps SET, INCREMENT and DECREMENT one to one; any other value, including null, gives null.
     */
    public static UserAttributeAction fromAction(Action action) {
        if (Action.SET == action) {
            return SET;
        }

        if (Action.INCREMENT == action) {
            return INCR;
        }

        if (Action.DECREMENT == action) {
            return DECR;
        }

        return null;
    }

}
