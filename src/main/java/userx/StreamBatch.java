/*
 * Carries one batch of stream data: URL, path and name lists, the sessions involved, and a start
 * and end time in milliseconds. Values are fixed at construction. The lists are stored as passed,
 * so changes the caller makes to them show through the getters.
 */
package userx;

import java.util.List;

public class StreamBatch {

  private List<String> urls;

  private List<String> paths;

  private List<String> names;

  private List<Session> sessions;

  private long startMillis;

  private long endMillis;

  public StreamBatch(
      List<String> urls,
      List<String> paths,
      List<String> names,
      List<Session> sessions,
      long startMillis,
      long endMillis) {
    this.urls = urls;
    this.paths = paths;
    this.names = names;
    this.sessions = sessions;
    this.startMillis = startMillis;
    this.endMillis = endMillis;
  }

  public long getEndMillis() {
    return endMillis;
  }

  public List<Session> getSessions() {
    return sessions;
  }

  public List<String> getNames() {
    return names;
  }

  public long getStartMillis() {
    return startMillis;
  }

  public List<String> getUrls() {
    return urls;
  }

  public List<String> getPaths() {
    return paths;
  }
}
