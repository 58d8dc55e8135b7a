/*
 * Holds three window-manager objects as untyped references; isIncomplete reports when any of them
 * is missing.
 */
package pro.userx.model;

public class WindowManagerState {

    private Object windowManager = null;
    private Object roots = null;
    private Object params = null;

    public WindowManagerState(Object windowManager, Object roots, Object params) {
        this.windowManager = windowManager;
        this.roots = roots;
        this.params = params;
    }

    public Object getParams() {
        return params;
    }

    public Object getRoots() {
        return roots;
    }

    /**
     * True if any of the three is null, for example when the roots were found but the params were
     * not.
     */
    public boolean isIncomplete() {
        return windowManager == null || roots == null || params == null;
    }
}
