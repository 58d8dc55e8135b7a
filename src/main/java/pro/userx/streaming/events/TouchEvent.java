/*
 * Stream event for a touch gesture at a given tick, with its kind, touch points, the touched
 * view's class and title, two flags and the screen orientation. toJson turns each point into one
 * entry of a JSON array.
 */
package pro.userx.streaming.events;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.userx.model.TouchKind;
import pro.userx.model.TouchPoint;
import pro.userx.server.model.request.ScreenOrientation;

public class TouchEvent extends StreamEvent {

    private final TouchKind kind;
    private final List<TouchPoint> points;

    private final String viewClass;
    private final String viewTitle;
    private final boolean unresponsive;
    private final boolean insideDynamicList;
    private final ScreenOrientation screenOrientation;

    public TouchEvent(long tick,
                      TouchKind kind,
                      List<TouchPoint> points,
                      String viewClass,
                      String viewTitle,
                      boolean unresponsive,
                      boolean insideDynamicList,
                      ScreenOrientation screenOrientation) {

        super(StreamEventType.TOUCH, tick);

        this.kind = kind;
        // The list is kept by reference, not copied, so changes made to it before toJson are
        // serialized.
        this.points = points;

        this.viewClass = viewClass;
        this.viewTitle = viewTitle;
        this.unresponsive = unresponsive;
        this.insideDynamicList = insideDynamicList;
        this.screenOrientation = screenOrientation;
    }

    @Override
    public String toJson() {

        try {
            JSONObject jsonObject = toJsonObject();
            // kind, points and screenOrientation must be non-null; a null one throws
            // NullPointerException, which the JSONException handler does not catch.
            jsonObject.put("kind", this.kind.name());

            JSONArray pointsJson = new JSONArray();
            // Points keep their list order, and an empty list yields an empty points array rather
            // than no key.
            for (TouchPoint point : points) {
                pointsJson.put(point.toJson());
            }

            jsonObject.put("points", pointsJson);

            // View class and title are left out when null or empty, while both boolean flags are
            // always written.
            if (!TextUtils.isEmpty(viewClass)) {
                jsonObject.put("viewClass", this.viewClass);
            }

            if (!TextUtils.isEmpty(viewTitle)) {
                jsonObject.put("viewTitle", this.viewTitle);
            }

            jsonObject.put("unresponsive", unresponsive);
            jsonObject.put("insideDynamicList", insideDynamicList);
            jsonObject.put("screenOrientation", this.screenOrientation.name());

            return jsonObject.toString();
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }
}
