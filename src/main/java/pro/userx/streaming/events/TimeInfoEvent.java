/*
 * Stream event pairing the device time with an optional synced time at a given tick.
 */
package pro.userx.streaming.events;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeInfoEvent extends StreamEvent {

    private final long device;
    private final long synced;

    /**
     * The tick comes last here, after device and synced, unlike the other events.
     */
    public TimeInfoEvent(long device, long synced, long tick) {
        super(StreamEventType.TIME_INFO, tick);
        this.device = device;
        this.synced = synced;
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = toJsonObject();
            jsonObject.put("device", this.device);

            // synced is written only when it is positive; e.g. synced 0 gives just type, tick and
            // device.
            if (synced > 0) {
                jsonObject.put("synced", this.synced);
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }
}
