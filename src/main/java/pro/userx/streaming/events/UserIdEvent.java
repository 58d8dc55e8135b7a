/*
 * Stream event recording the user id at the current Clock time.
 */
package pro.userx.streaming.events;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import userx.Clock;

public class UserIdEvent extends StreamEvent {

    private final String value;

    public UserIdEvent(String value) {
        super(StreamEventType.USER_ID, Clock.now());
        this.value = value;
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = toJsonObject();

            // A null or empty value leaves the key out, so the event then carries only type and
            // tick.
            if (!TextUtils.isEmpty(value)) {
                jsonObject.put("value", this.value);
            }

            return jsonObject.toString();

        } catch (JSONException e) {
            throw rethrow(e);
        }
    }
}
