package userx;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

import pro.userx.model.LabeledTick;

/**
 * Files of the recorded streams. Each stream is a folder streams/NAME (NAME: its start in millis)
 * with meta.stream, the events as JSON lines, and screens.bin, the frames: for each frame its
 * tick (8 bytes), its length (4 bytes) and its JPEG bytes.
 */
public class StreamStorage {

    private static final String META = "meta.stream";
    private static final String SCREENS = "screens.bin";

    private static File currentFile(String name) {
        File dir = new File(StreamingService.getCurrentStreamPath());
        dir.mkdirs();
        return new File(dir, name);
    }

    public static synchronized boolean writeEvent(String json) {
        try (OutputStream out = new FileOutputStream(currentFile(META), true)) {
            out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            UserXLog.logThrowableIfDebug("StreamStorage", e);
            return false;
        }
    }

    /**
     * Stores a frame unless it is the same picture as the previous one (same label). The label is
     * the CRC of the JPEG bytes; an IMAGE event marks the frame in the stream. Returns null when
     * nothing was stored.
     */
    public static synchronized LabeledTick saveImage(Bitmap bitmap, String previousLabel) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 70, jpeg)) {
            return null;
        }
        byte[] bytes = jpeg.toByteArray();
        CRC32 crc = new CRC32();
        crc.update(bytes);
        String label = Long.toHexString(crc.getValue());
        if (label.equals(previousLabel)) {
            return null;
        }
        long tick = Clock.now();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(currentFile(SCREENS), true))) {
            out.writeLong(tick);
            out.writeInt(bytes.length);
            out.write(bytes);
        } catch (IOException e) {
            UserXLog.logThrowableIfDebug("StreamStorage", e);
            return null;
        }
        LabeledTick labeledTick = new LabeledTick(tick, null, 0, label);
        StreamingService.pushImageEvent(labeledTick);
        return labeledTick;
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /**
     * Bytes held by all streams.
     */
    public static long getStorageSize() {
        return size(new File(StreamingService.getStreamsDir()));
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * The stream folders, oldest first; the url of each is its folder name.
     */
    public static List<Snapshot> listSnapshots() {
        String[] names = new File(StreamingService.getStreamsDir()).list();
        List<Snapshot> snapshots = new ArrayList<>();
        if (names == null) {
            return snapshots;
        }
        Arrays.sort(names);
        for (String name : names) {
            snapshots.add(new Snapshot(name, false, startMillis(name)));
        }
        return snapshots;
    }

    private static long startMillis(String name) {
        try {
            return Long.parseLong(name);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * A folder not named by its start time, or holding no file, cannot be sent.
     */
    public static boolean isInvalidFolder(String name) {
        String[] files = new File(StreamingService.getStreamPath(name)).list();
        return startMillis(name) < 0 || files == null || files.length == 0;
    }

    /**
     * The frames files go as images; each stream's events file is the session of its video.
     */
    public static StreamBatch createBatch(List<Snapshot> snapshots) {
        if (snapshots == null || snapshots.isEmpty()) {
            return null;
        }
        List<String> folders = new ArrayList<>();
        List<String> images = new ArrayList<>();
        List<Session> sessions = new ArrayList<>();
        for (Snapshot snapshot : snapshots) {
            String path = StreamingService.getStreamPath(snapshot.getUrl());
            folders.add(snapshot.getUrl());
            if (new File(path, SCREENS).exists()) {
                images.add(path + "/" + SCREENS);
            }
            if (new File(path, META).exists()) {
                sessions.add(new Session(new ArrayList<>(Collections.singletonList(path + "/" + META)), 0));
            }
        }
        return new StreamBatch(folders, images, new ArrayList<>(folders), sessions,
                snapshots.get(0).getTimestamp(), snapshots.get(snapshots.size() - 1).getTimestamp());
    }

    public static void writeTo(String file, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }
}
