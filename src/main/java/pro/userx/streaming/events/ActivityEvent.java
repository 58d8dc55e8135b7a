/*
 * Stream event recording an activity's phase, serialized as the base type and tick plus the phase
 * and an optional id.
 */
package pro.userx.streaming.events;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.model.ActivityPhase;

public class ActivityEvent extends StreamEvent {

    private final String activityId;
    private final ActivityPhase phase;

    public ActivityEvent(long tick, String activityId, ActivityPhase phase) {
        super(StreamEventType.ACTIVITY, tick);
        this.activityId = activityId;
        this.phase = phase;
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = toJsonObject();

            // The id key is left out when the activity id is null or empty.
            if (!TextUtils.isEmpty(activityId)) {
                jsonObject.put("id", this.activityId);
            }

            // phase must be non-null; a null phase throws NullPointerException, which the
            // JSONException handler does not catch.
            jsonObject.put("phase", this.phase.name());

            return jsonObject.toString();

        } catch (JSONException e) {
            throw rethrow(e);
        }
    }
}
