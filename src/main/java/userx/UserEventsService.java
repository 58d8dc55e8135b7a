/*
 * Buffers user events in a concurrent queue and writes them to the stream in order. A
 * session-start marker is pushed after the first event written since resetBackgroundFlag(). A
 * background event counter is kept alongside, which is only reset, incremented and read here.
 */
package userx;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import pro.userx.server.model.request.ClientParamsRequest;

public class UserEventsService {
    private static final AtomicInteger backgroundEventCount = new AtomicInteger(0);
    private static final AtomicBoolean backgroundSessionStarted = new AtomicBoolean(false);
    private static final ConcurrentLinkedQueue<ClientParamsRequest> pending = new ConcurrentLinkedQueue<>();

    /**
     * Holds an event that came while no activity was current, until the next flush().
     */
    public static void enqueue(ClientParamsRequest request) {
        pending.add(request);
    }

    /**
     * Writes the held events into the stream, oldest first.
     */
    public static void flush() {
        ClientParamsRequest request;
        // poll() removes each event as it is written, so every queued event is written once,
        // including ones added while flushing.
        while ((request = pending.poll()) != null) {
            writeBackgroundEvent(request);
        }
    }

    public static void resetBackgroundFlag() {
        backgroundSessionStarted.set(false);
    }

    public static void writeBackgroundEvent(ClientParamsRequest request) {
        UserXLog.logInfoIfDebug("UserEventsService", "write background event (name: " + request.getName() + ")");
        StreamingService.recordUserEvent(request.getName(), request.getParams());

        // compareAndSet lets exactly one caller push the session start per reset, even with
        // concurrent writers; the event itself is recorded before that marker.
        if (backgroundSessionStarted.compareAndSet(false, true)) {
            StreamingService.pushSessionStart();
        }
    }

    public static void resetEventCount() {
        backgroundEventCount.set(0);
    }

    public static int getBackgroundEventCount() {
        return backgroundEventCount.get();
    }

    public static void incrementEventCount() {
        backgroundEventCount.incrementAndGet();
    }
}
