/*
 * A server answer whose data payload is untyped, together with an error code and an OK or ERR
 * status; only data and status have getters.
 */
package pro.userx.server.model.response;

public class BaseApiResponse {

    private final Object data;
    private final ErrorCode errorCode;
    private final Status status;

    public BaseApiResponse(Object data, ErrorCode errorCode, Status status) {
        this.data = data;
        this.errorCode = errorCode;
        this.status = status;
    }

    public Object getData() {
        return data;
    }

    public Status getStatus() {
        return status;
    }
}
