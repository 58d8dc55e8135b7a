/*
 * Stream event for a change to a user attribute, with its kind, name, value and the action
 * applied, at a tick given by the caller.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAttributeEvent extends StreamEvent {

    private final UserAttributeType attrType;
    private final String name;
    private final String value;
    private final UserAttributeAction action;

    public UserAttributeEvent(long tick,
                              UserAttributeType attrType,
                              String name,
                              String value,
                              UserAttributeAction action) {
        super(StreamEventType.USER_ATTRIBUTE, tick);
        this.attrType = attrType;
        this.name = name;
        this.value = value;
        this.action = action;
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = toJsonObject();

            // attrType and action must be non-null, while fromType and fromAction can return null;
            // passing such a null here throws NullPointerException from name().
            jsonObject.put("attrType", this.attrType.name());
            jsonObject.put("name", this.name);
            // A null value drops the key, as org.json removes keys set to null.
            jsonObject.put("value", this.value);
            jsonObject.put("action", this.action.name());
            return jsonObject.toString();
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }
}
