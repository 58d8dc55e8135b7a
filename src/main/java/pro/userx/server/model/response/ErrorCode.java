/*
 * Reasons a server call failed: an inactive account, or any other error.
 */
package pro.userx.server.model.response;

public enum ErrorCode {
    ACCOUNT_INACTIVE,
    OTHER_ERROR
}
