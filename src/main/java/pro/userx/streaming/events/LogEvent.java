/*
 * Stream event carrying a log text at a tick given by the caller.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent extends StreamEvent {

    private final String text;

    public LogEvent(long tick, String text) {
        super(StreamEventType.LOG, tick);
        this.text = text;
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = toJsonObject();
            // A null text leaves the key out, since org.json removes keys set to null.
            jsonObject.put("text", this.text);
            return jsonObject.toString();
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }
}
