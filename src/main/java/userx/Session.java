/*
 * Holds a list of tags and a running elapsed-time total that addElapsed increases.
 */
package userx;

import java.util.List;

public class Session {

    private List<String> tags;
    private long elapsed;

    public Session(List<String> tags, long elapsed) {
        this.tags = tags;
        this.elapsed = elapsed;
    }

    public List<String> getTags() {
        return tags;
    }

    public void addElapsed(long timeElapsed) {
        this.elapsed += timeElapsed;
    }

    public void addTag(String tag) {
        // Adds to the list passed to the constructor, so that list must be modifiable.
        this.tags.add(tag);
    }

    public long getElapsed() {
        return elapsed;
    }
}
