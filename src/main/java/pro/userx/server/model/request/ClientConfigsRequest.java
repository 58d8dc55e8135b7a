/*
 * Adds no fields to BaseApiRequest, so it carries just the shared device and app description under
 * its own type.
 */
package pro.userx.server.model.request;

import android.content.Context;

public class ClientConfigsRequest extends BaseApiRequest {

    public ClientConfigsRequest(Context context) {
        super(context);
    }
}
