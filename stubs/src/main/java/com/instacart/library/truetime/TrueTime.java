/*
 * One shared instance: a successful initialize() sets the offset that now() adds to system time.
 * withSharedPreferencesCache does nothing here, while the library caches the result on disk.
 */
package com.instacart.library.truetime;

import android.content.Context;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

/**
 * Stand-in for TrueTime (com.github.instacart:truetime-android, not served), with the members the
 * recording SDK calls: the NTP host may be "host" or "host:port", the shared-preferences cache is
 * kept in memory here, and the SNTP exchange itself is commons-net's NTPUDPClient.
 */
public class TrueTime {

    private static final TrueTime INSTANCE = new TrueTime();
    private static volatile long offset;
    private static volatile boolean initialized;

    private String host;
    private int timeout = 30000;
    private long maxDelay = 750;

    public static TrueTime build() {
        return INSTANCE;
    }

    public synchronized TrueTime withNtpHost(String ntpHost) {
        host = ntpHost;
        return this;
    }

    public synchronized TrueTime withConnectionTimeout(int timeoutMillis) {
        timeout = timeoutMillis;
        return this;
    }

    public TrueTime withSharedPreferencesCache(Context context) {
        return this;
    }

    public synchronized TrueTime withServerResponseDelayMax(int maxDelayMillis) {
        maxDelay = maxDelayMillis;
        return this;
    }

    public static void clearCachedInfo() {
        initialized = false;
        offset = 0;
    }

    public synchronized void initialize() throws IOException {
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

    /**
     * Before a successful initialize() this returns plain system time (offset 0), whereas TrueTime
     * throws IllegalStateException.
     */
    public static Date now() {
        return new Date(System.currentTimeMillis() + offset);
    }
}
