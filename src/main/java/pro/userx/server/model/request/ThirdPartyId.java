/*
 * Keys for the third-party ids, which ApiKeyStore stores in one JSON object under each enum name.
 */
package pro.userx.server.model.request;

public enum ThirdPartyId {
    APPSFLYER
}
