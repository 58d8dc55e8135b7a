/*
 * Stream event for a shown screen, stamped with the current Clock time. It carries the screen's
 * class name, an optional title, the screen type and whether the screen was reported manually.
 */
package pro.userx.streaming.events;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.server.model.request.DeviceScreenType;

import userx.Clock;

public class ScreenEvent extends StreamEvent {

    private final String className;
    private final String title;
    private final DeviceScreenType screenType;
    private final boolean manual;

    public ScreenEvent(String className, String title, DeviceScreenType screenType, boolean manual) {
        super(StreamEventType.SCREEN, Clock.now());
        this.className = className;
        this.title = title;
        this.screenType = screenType;
        this.manual = manual;
    }

    @Override
    public String toJson() {

        try {
            JSONObject jsonObject = toJsonObject();
            // className is always put, while title is skipped when it is null or empty.
            jsonObject.put("className", this.className);

            if (!TextUtils.isEmpty(title)) {
                jsonObject.put("title", this.title);
            }
            // screenType must be non-null, and the manual flag is written even when false.
            jsonObject.put("screenType", screenType.name());
            jsonObject.put("manual", manual);

            return jsonObject.toString();
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }
}
