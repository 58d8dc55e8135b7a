/*
 * A request that carries the app icon as Base64 text, along with whatever BaseApiRequest takes
 * from the given Context.
 */
package pro.userx.server.model.request;

import android.content.Context;

public class UploadAppIconRequest extends BaseApiRequest {

    private final String iconBase64;

    public UploadAppIconRequest(Context context, String iconBase64) {
        super(context);
        this.iconBase64 = iconBase64;
    }

    public String getIconBase64() {
        return iconBase64;
    }
}
