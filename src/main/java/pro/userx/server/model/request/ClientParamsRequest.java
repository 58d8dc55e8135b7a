package pro.userx.server.model.request;

import java.util.HashMap;
import java.util.Map;

/**
 * A user event: its name and its string parameters. The three-string
 * form is an event with one parameter. The client id, value and extra are not sent.
 */
public class ClientParamsRequest {

    private final String name;
    private final Map<String, String> params;

    public ClientParamsRequest(String clientId, float value, Object extra, String name) {
        this(clientId, value, extra, name, null);
    }

    public ClientParamsRequest(String clientId, float value, Object extra, String name, HashMap<String, String> params) {
        this.name = name;
        this.params = params;
    }

    public ClientParamsRequest(String clientId, float value, Object extra, String name, String key, String keyValue) {
        this(clientId, value, extra, name, new HashMap<String, String>());
        params.put(key, keyValue);
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
