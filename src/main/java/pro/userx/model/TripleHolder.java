package pro.userx.model;

public class TripleHolder {

    private Object first = null;
    private Object second = null;
    private Object third = null;

    public TripleHolder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public Object getThird() {
        return third;
    }

    public Object getSecond() {
        return second;
    }

    public boolean isIncomplete() {
        return first == null || second == null || third == null;
    }
}
