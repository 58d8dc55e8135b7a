/*
 * Stream event for a crash, stamped with the current Clock time and serialized with its message,
 * stack trace and an optional external id.
 */
package pro.userx.streaming.events;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import userx.Clock;

public class CrashEvent extends StreamEvent {

    private final String message;
    private final String stackTrace;
    private final String externalId;

    public CrashEvent(String message, String stackTrace, String externalId) {
        super(StreamEventType.CRASH, Clock.now());
        this.message = message;
        this.stackTrace = stackTrace;
        this.externalId = externalId;
    }

    @Override
    public String toJson() {

        try {
            JSONObject jsonObject = toJsonObject();

            // org.json drops a key whose value is null, so a null message or stack trace leaves
            // that key out.
            jsonObject.put("message", this.message);
            jsonObject.put("stackTrace", this.stackTrace);

            // externalId is written only when it is non-empty.
            if (!TextUtils.isEmpty(externalId)) {
                jsonObject.put("externalId", this.externalId);
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }
}
