package userx;

/**
 * Checks and cuts the names and values of user attributes.
 */
public class StringValidator {

    public static boolean isValid(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static String truncate(String value, int maxLength) {
        return value.length() > maxLength ? value.substring(0, maxLength) : value;
    }
}
