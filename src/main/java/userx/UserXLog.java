package userx;

/**
 * The SDK's log under the name most of its classes use; every method is SdkLog's.
 */
public class UserXLog extends SdkLog {
}
