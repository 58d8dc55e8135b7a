/*
 * Collapses attribute types into SIMPLE or COUNTER for the stream.
 */
package pro.userx.streaming.events;

import pro.userx.userattributes.Type;

public enum UserAttributeType {

    SIMPLE,
    COUNTER;

    /**
     * STRING, NUMBER and BOOLEAN all become SIMPLE; any other value, including null, gives null.
     */
    public static UserAttributeType fromType(Type type) {
        if (Type.STRING == type || Type.NUMBER == type || Type.BOOLEAN == type) {
            return SIMPLE;
        }

        if (Type.COUNTER == type) {
            return COUNTER;
        }

        return null;
    }

}
