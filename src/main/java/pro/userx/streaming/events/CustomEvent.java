/*
 * Stream event for a named custom event with optional string parameters, using the caller's tick
 * unless that tick is 0.
 */
package pro.userx.streaming.events;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import userx.Clock;

public class CustomEvent extends StreamEvent {

    private final String name;
    private final Map<String, String> params;

    /**
     * Any non-zero tick, even a negative one, is kept as given; only 0 is replaced by the current
     * time.
     */
    public CustomEvent(long tick, String name, Map<String, String> params) {
        /*
        если тик не передан (0) - берём текущее время из Clock
         */
        super(StreamEventType.EVENT, (tick == 0) ? Clock.now() : tick);
        this.name = name;
        this.params = params;
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = toJsonObject();
            jsonObject.put("name", this.name);

            // The params become a nested JSON object built from the map, and a null or empty map
            // leaves the key out.
            if (params != null && !params.isEmpty()) {
                jsonObject.put("params", new JSONObject(this.params));
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }
}
