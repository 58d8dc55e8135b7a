package com.instacart.library.truetime;

import android.content.Context;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

/**
 * Stand-in for TrueTime (com.github.instacart:truetime-android, not served), with the members the
 * recording SDK calls, under the short names it calls them by: c() builds, c(host) sets the NTP
 * host ("host" or "host:port"), b(ms) the connection timeout, a(Context) the cache (kept in
 * memory here), a(ms) the largest accepted server delay, d() clears the cached time, e() asks the
 * host. The SNTP exchange itself is commons-net's NTPUDPClient. isInitialized() and now() are
 * TrueTime's own names.
 */
public class TrueTime {

    private static final TrueTime INSTANCE = new TrueTime();
    private static volatile long offset;
    private static volatile boolean initialized;

    private String host;
    private int timeout = 30000;
    private long maxDelay = 750;

    public static TrueTime c() {
        return INSTANCE;
    }

    public synchronized TrueTime c(String ntpHost) {
        host = ntpHost;
        return this;
    }

    public synchronized TrueTime b(int timeoutMillis) {
        timeout = timeoutMillis;
        return this;
    }

    public TrueTime a(Context context) {
        return this;
    }

    public synchronized TrueTime a(int maxDelayMillis) {
        maxDelay = maxDelayMillis;
        return this;
    }

    public static void d() {
        initialized = false;
        offset = 0;
    }

    public synchronized void e() throws IOException {
        if (host == null) {
            throw new IllegalStateException("no NTP host");
        }
        int colon = host.lastIndexOf(':');
        String name = colon > 0 ? host.substring(0, colon) : host;
        int port = colon > 0 ? Integer.parseInt(host.substring(colon + 1)) : 123;
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(timeout);
        try {
            client.open();
            TimeInfo info = client.getTime(InetAddress.getByName(name), port);
            info.computeDetails();
            if (info.getOffset() == null || info.getDelay() == null || info.getDelay() > maxDelay) {
                throw new IOException("no usable answer from " + host);
            }
            offset = info.getOffset();
            initialized = true;
        } finally {
            client.close();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Date now() {
        return new Date(System.currentTimeMillis() + offset);
    }
}
