/*
 * The constructor discards its three arguments, so instances carry no state.
 */
package userx;

public class TimedLabel {

    public TimedLabel(long millis, final String label, String screenId) {
    }
}
