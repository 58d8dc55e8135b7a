/*
 * Base class for the stream events here: it holds the event type and tick and builds the JSON
 * object that each subclass extends with its own keys before calling toString.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamEvent {

    private StreamEventType type;
    private long tick;

    public StreamEvent(StreamEventType type, long tick) {
        this.type = type;
        this.tick = tick;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        // The type enum is stored as an object, and JSONObject writes it through its string form
        // when serializing.
        json.put("type", this.type);
        json.put("tick", this.tick);
        return json;
    }

    // every event type overrides this
    public String toJson() {
        throw new NullPointerException();
    }

    // rethrows a checked exception without wrapping or declaring it
    @SuppressWarnings("unchecked")
    protected static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
