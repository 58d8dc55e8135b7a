/*
 * The getConfigs answer with its data typed as ClientConfigsResponse; data and errorCode are
 * public fields, and the status is read through getStatus.
 */
package pro.userx.server.model.response;

public class ClientConfigApiResponse {

    public final ClientConfigsResponse data;
    public final ErrorCode errorCode;
    private final Status status;

    public ClientConfigApiResponse(ClientConfigsResponse data, ErrorCode errorCode, Status status) {
        this.data = data;
        this.errorCode = errorCode;
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
