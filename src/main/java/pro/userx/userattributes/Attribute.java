package pro.userx.userattributes;

/**
 * One user attribute for UserX.pushUserAttributes: a named value with its type and what to do
 * with it (set it, or raise or lower a counter).
 */
public class Attribute {

    private final String name;
    private final Object value;
    private final Type type;
    private final Action action;

    public Attribute(String name, Object value, Type type, Action action) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public Type getType() {
        return type;
    }

    public Action getAction() {
        return action;
    }
}
