/*
 * Uploads recorded stream folders to the cloud API as a background work request. doWork checks the
 * shared continue flag from UploadScheduler, deletes invalid folders, picks the folders up to the
 * one named in the input data, and calls uploadStreams again while it returns -1. uploadStreams
 * builds one StreamBatch, sends its image files in one request, then sends each session's video
 * files in its own request through uploadFiles. It deletes the batch folders once the server has
 * accepted them. uploadFiles streams the files as one POST body and deletes them only after an OK
 * reply.
 */
package pro.userx.server.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.WorkerParameters;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import pro.userx.Bootstrap;
import pro.userx.server.BaseService;
import pro.userx.server.UploadScheduler;
import pro.userx.server.model.response.BaseApiResponse;
import pro.userx.server.model.response.Status;
import pro.userx.server.model.response.UploadMetaApiResponse;

import userx.ApiJson;
import userx.ApiKeyStore;
import userx.DisplayUtils;
import userx.StreamingService;
import userx.Session;
import userx.Snapshot;
import userx.StreamBatch;
import userx.StreamStorage;
import userx.UserXLog;

public class UploadDataWorker extends BaseService {

    public UploadDataWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {

        // The flag is shared through UploadScheduler and read again before every attempt, so
        // clearing it stops the worker between attempts but not in the middle of a request.
        AtomicBoolean shouldContinue = UploadScheduler.getShouldContinue();
        if (shouldContinue == null || !shouldContinue.get()) {
            UserXLog.logInfoIfDebug("UploadDataWorker", "stop data uploading (immediately after doWork), reason: shouldContinue = false");
            return Result.success();
        }

        // Name of the folder that triggered this run; when it is absent or matches no folder,
        // every valid folder is sent.
        final String initiated = getInputData().getString("INITIATED_FOLDER_NAME");
        // When true, image files are skipped and only session videos are uploaded.
        final boolean onlyVideo = getInputData().getBoolean("ONLY_VIDEO", false);

        if (onlyVideo) {
            UserXLog.logInfoIfDebug("UploadDataWorker", "upload video only");
        }

        List<Snapshot> snapshots = StreamStorage.listSnapshots();

        List<Snapshot> snapshotsToSend = new ArrayList<>();
        // Folders that StreamStorage reports as invalid are removed from disk here and never
        // uploaded.
        for (Snapshot snapshot : snapshots) {
            final String folderName = snapshot.getUrl();
            if (StreamStorage.isInvalidFolder(folderName)) {
                StreamStorage.delete(StreamingService.getStreamPath(folderName));
            } else {
                snapshotsToSend.add(snapshot);
            }
        }

        List<Snapshot> realSnapshotsToSend = new ArrayList<>();
        // Takes the valid snapshots in listing order up to and including the initiating folder.
        // Example: valid folders A, B, C with initiated B gives A and B, and C waits for a later
        // run; with no match all three are taken.
        for (Snapshot snapshotSent : snapshotsToSend) {
            realSnapshotsToSend.add(snapshotSent);

            if (snapshotSent.getUrl().equals(initiated)) {
                break;
            }
        }

        if (realSnapshotsToSend.isEmpty()) {
            UserXLog.logInfoIfDebug("UploadDataWorker", "No data to upload");
        } else {

            UserXLog.logInfoIfDebug("UploadDataWorker", "Streams to upload: " + realSnapshotsToSend.size());

            int attempt = 0;

            int max = 5;
            // Allows up to five attempts, and only a -1 result counts as a failed attempt. The
            // status starts at 1 so the loop runs at least once, and 0 (sent) or 2 (sent, video
            // not allowed) ends it.
            int statusCode = 1;
            while (statusCode != 0 && statusCode != 2 && attempt < max) {

                if (!shouldContinue.get()) {
                    UserXLog.logInfoIfDebug("UploadDataWorker", "stop data uploading, reason: shouldContinue = false");
                    break;
                }

                try {
                    UserXLog.logInfoIfDebug("UploadDataWorker", "trying to upload data. attempts: " + attempt);
                    statusCode = uploadStreams(realSnapshotsToSend, onlyVideo);
                    // Example: results -1, -1, 0 make three calls and leave attempt at 2.
                    if (statusCode == -1) {
                        //пробуем ещё раз
                        attempt++;
                    }

                } catch (Exception e) {
                    // An exception thrown out of uploadStreams ends the retries at once instead of
                    // counting as an attempt.
                    UserXLog.logErrorWithCauseIfDebug("UploadDataWorker", "Unable to upload data!", e);
                    break;
                }
            }
        }

        // Every path reports success whatever the upload outcome, so retries happen only in the
        // loop above.
        return Result.success();
    }

    /**
     * @return 0 - потоки успешно отправлены;
     * 2 - загрузка видео не разрешена;
     * -1 - не удалось отправить потоки;
     */
    private int uploadStreams(List<Snapshot> snapshots, boolean onlyVideo) {

        // Without a batch there is nothing to send; -1 lets the caller try again, up to its
        // attempt limit.
        StreamBatch streamBatch = StreamStorage.createBatch(snapshots);
        if (streamBatch == null) {
            return -1;
        }

        // All stream names are joined by commas, e.g. names s1 and s2 give s1,s2, and sent as the
        // StreamName header of every request for this batch.
        String streamName = TextUtils.join(",", streamBatch.getNames());

        UserXLog.logInfoIfDebug("UploadDataWorker",
                "data to upload: "
                        + streamBatch.getNames() + " streams recorded from "
                        + streamBatch.getStartMillis() + " to "
                        + streamBatch.getEndMillis()
        );

        // Stays 0 when images are skipped (onlyVideo or no image paths), so the video step still
        // runs.
        int statusCode = 0;

        //upload images
        List<String> imageFiles = streamBatch.getPaths();

        if (!onlyVideo && !imageFiles.isEmpty()) {
            // All image paths go in a single request; a 2 result here means the server took the
            // images but does not allow video.
            String urlStr = Bootstrap.getCloudUrl(ApiKeyStore.getApiKey()) + "api/uploadSessionV2";
            statusCode = uploadFiles(
                    streamName,
                    urlStr,
                    imageFiles,
                    true
            );
        }

        // Videos are sent only after the images succeeded or were skipped, so a 2 from the image
        // step skips them.
        if (statusCode == 0) {
            List<Session> sessions = streamBatch.getSessions();
            if (!sessions.isEmpty()) {

                // Sends one request per session, with that session's tags as the file list, and
                // stops at the first failure, leaving later sessions unsent. These calls pass
                // isImages false, so they return only 0 or -1.
                for (Session session : sessions) {

                    String urlStr = Bootstrap.getCloudUrl(ApiKeyStore.getApiKey()) + "api/uploadVideo";
                    statusCode = uploadFiles(
                            streamName,
                            urlStr,
                            session.getTags(),
                            false
                    );

                    if (statusCode != 0) {
                        break;
                    }
                }

            }
        }


        // remove folders
        if (statusCode == 0 || statusCode == 2) {
            // Folders are removed only when the whole batch went through or video was refused. On
            // -1 they stay for the next attempt, though files already accepted by uploadFiles were
            // deleted one by one.
            for (String folder : streamBatch.getUrls()) {
                StreamStorage.delete(StreamingService.getStreamPath(folder));
            }
        }


        return statusCode;

    }


    /**
     * @return
     * 0 - файлы успешно загружены;
     * -1 - не удалось загрузить файлы;
     * 2 - файлы загружены, загрузка видео не разрешена;
     */
    private int uploadFiles(String streamName, String urlStr, List<String> files, boolean isImages) {

        // Stays -1 on every path, exceptions included, except an HTTP 200 whose parsed status is
        // OK.
        int statusCode = -1;

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlStr);

            urlConnection = (HttpURLConnection) url.openConnection();
            // Uses the cloud SSL context, while the icon upload uses the console one.
            configureSsl(urlConnection, cloudSslContext);

            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");

            // These headers tell the server which app, stream and device the body belongs to.
            urlConnection.setRequestProperty("Api-Key", ApiKeyStore.getApiKey());
            urlConnection.setRequestProperty("StreamName", streamName);
            urlConnection.setRequestProperty("AppPackage", getApplicationContext().getPackageName());

            urlConnection.setRequestProperty("OSName", "ANDROID");
            urlConnection.setRequestProperty("DeviceId", DisplayUtils.getDeviceId(getApplicationContext()));
            urlConnection.setRequestProperty("Sdk-Version", String.valueOf(212));

            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Connection", "Close");

            urlConnection.setDoInput(true);

            urlConnection.connect();
            OutputStream outputStream = urlConnection.getOutputStream();

            // Files are written back to back into one body in list order; an exception from
            // writeTo or the stream ends in the catch with -1.
            for (String file : files) {
                StreamStorage.writeTo(file, outputStream);
            }

            outputStream.flush();
            outputStream.close();

            int responseCode = urlConnection.getResponseCode();

            // Any status other than 200 is logged and yields -1.
            if (responseCode == 200) {
                JSONObject result = ApiJson.readJsonObject(urlConnection.getInputStream());
                BaseApiResponse baseApiResponse = ApiJson.parseUploadMetaResponse(result);
                if (baseApiResponse.getStatus() == Status.OK) {

                    int uploadResult = 0;

                    // Only the image upload can report that video is not allowed, and the response
                    // data must be non-null for that flag to be read.
                    if (isImages
                            && baseApiResponse.getData() != null
                            && !((UploadMetaApiResponse) baseApiResponse.getData()).isCanUploadVideo()) {
                        uploadResult = 2;
                    }

                    // Local files are deleted only after the server returned OK, so a failed
                    // request leaves them for a retry.
                    for (String file : files) {
                        StreamStorage.delete(file);
                    }

                    statusCode = uploadResult;

                } else {
                    UserXLog.logWarnIfDebug("UploadDataWorker", "Upload status != OK, response: " + result.toString());
                }


            } else {
                UserXLog.logError("Upload error " + responseCode);
            }

        } catch (Exception e) {
            UserXLog.logErrorWithCauseIfDebug("UploadDataWorker", "Unable to upload data!", e);
        } finally {
            if (urlConnection != null) {
                // Disconnects on every path, including failures before connect.
                urlConnection.disconnect();
            }
        }

        return statusCode;
    }


}
