/*
 * Stream event marking a captured image at a given tick, together with the screen orientation.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.server.model.request.ScreenOrientation;

public class ImageEvent extends StreamEvent {

    private final ScreenOrientation screenOrientation;

    public ImageEvent(long tick, ScreenOrientation screenOrientation) {
        super(StreamEventType.IMAGE, tick);
        this.screenOrientation = screenOrientation;
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = toJsonObject();
            // The orientation must be non-null; its enum name is written, and a null value throws
            // NullPointerException outside the JSONException handler.
            jsonObject.put("screenOrientation", screenOrientation.name());
            return jsonObject.toString();
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }
}
