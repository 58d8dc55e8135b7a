/*
 * Stand-in for the recording SDK's servers (not the real service), on this machine:
 *   POST api/getConfigs       -> always refuses: the SDK's licence answer ACCOUNT_INACTIVE, blocked for a day
 *   POST api/uploadAppIcon, api/uploadSessionV2, api/uploadVideo
 *                             -> stores what it receives (in memory, and as files in a folder if given);
 *                                uploadSessionV2 lets the videos follow (canUploadVideo)
 *   UDP (optional)            -> an SNTP server answering with this machine's clock, for the SDK's time sync
 * The SDK's `userx.server_url` setting (system property or string userx_server_url) points at baseUrl(), its
 * `userx.time_host` at timeHost(). Start: java -cp target/classes standin.userx.UserXServerStandIn [port] [folder]
 */
package standin.userx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserXServerStandIn {

    public static final long BLOCKING_DURATION = 24 * 60 * 60 * 1000L;

    /** One request as received. */
    public static final class Upload {
        public final String path;
        public final String apiKey;
        public final String streamName;
        public final byte[] body;

        Upload(String path, String apiKey, String streamName, byte[] body) {
            this.path = path;
            this.apiKey = apiKey;
            this.streamName = streamName;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final File folder;
    private DatagramSocket timeSocket;
    public final List<Upload> received = Collections.synchronizedList(new ArrayList<>());

    public UserXServerStandIn(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        if (timeSocket != null) {
            timeSocket.close();
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Upload> received(String path) {
        List<Upload> result = new ArrayList<>();
        synchronized (received) {
            for (Upload upload : received) {
                if (upload.path.equals(path)) {
                    result.add(upload);
                }
            }
        }
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Upload upload = new Upload(path, exchange.getRequestHeaders().getFirst("Api-Key"),
                exchange.getRequestHeaders().getFirst("StreamName"), body);
        received.add(upload);
        switch (path) {
            case "api/getConfigs":
                json(exchange, "{\"status\":\"ERR\",\"errorCode\":\"ACCOUNT_INACTIVE\","
                        + "\"data\":{\"blocked\":true,\"blockingDuration\":" + BLOCKING_DURATION + "}}");
                break;
            case "api/uploadSessionV2":
                store(upload);
                json(exchange, "{\"status\":\"OK\",\"data\":{\"canUploadVideo\":true}}");
                break;
            case "api/uploadVideo":
            case "api/uploadAppIcon":
                store(upload);
                json(exchange, "{\"status\":\"OK\"}");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
        }
    }

    private void store(Upload upload) throws IOException {
        if (folder != null) {
            folder.mkdirs();
            String name = received.size() + "-" + upload.path.replace('/', '_')
                    + (upload.streamName == null ? "" : "-" + upload.streamName.replace(',', '_')) + ".bin";
            Files.write(new File(folder, name).toPath(), upload.body);
        }
    }

    private static void json(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Starts the SNTP server on a free loopback port; returns "127.0.0.1:port".
     */
    public String startTimeServer() throws IOException {
        timeSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread thread = new Thread(this::serveTime, "userx-sntp");
        thread.setDaemon(true);
        thread.start();
        return timeHost();
    }

    public String timeHost() {
        return "127.0.0.1:" + timeSocket.getLocalPort();
    }

    private void serveTime() {
        byte[] buffer = new byte[48];
        while (!timeSocket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                timeSocket.receive(request);
                TimeStamp received = TimeStamp.getCurrentTime();
                NtpV3Impl question = new NtpV3Impl();
                question.setDatagramPacket(request);
                NtpV3Impl answer = new NtpV3Impl();
                answer.setMode(NtpV3Packet.MODE_SERVER);
                answer.setVersion(NtpV3Packet.VERSION_3);
                answer.setStratum(1);
                answer.setReferenceId(0x4C4F434C); // "LOCL"
                answer.setOriginateTimeStamp(question.getTransmitTimeStamp());
                answer.setReceiveTimeStamp(received);
                answer.setReferenceTime(received);
                answer.setTransmitTime(TimeStamp.getCurrentTime());
                DatagramPacket reply = answer.getDatagramPacket();
                reply.setAddress(request.getAddress());
                reply.setPort(request.getPort());
                timeSocket.send(reply);
            } catch (IOException e) {
                // socket closed or a bad packet: go on until closed
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        UserXServerStandIn standIn = new UserXServerStandIn(port, args.length > 1 ? new File(args[1]) : null);
        standIn.start();
        System.out.println("UserX stand-in at " + standIn.baseUrl());
    }
}
