/*
 * Worker that POSTs a JSON client-config request to the configs endpoint and stores the server's
 * answer in ApiKeyStore. The request goes to the base URL Bootstrap derives from the API key and
 * is secured with the console TLS context from BaseService. doWork first stamps the request time,
 * then runs the download. When the download succeeds and EventSink is initialized, it makes sure
 * recording and a tracking session are running. The worker reports success exactly when an HTTP
 * 200 body was read and parsed.
 */
package pro.userx.server;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import pro.userx.Bootstrap;
import pro.userx.server.model.request.ClientConfigsRequest;
import pro.userx.server.model.response.ClientConfigApiResponse;
import pro.userx.server.model.response.ErrorCode;
import pro.userx.server.model.response.Status;

import userx.ApiJson;
import userx.ApiKeyStore;
import userx.Clock;
import userx.DisplayUtils;
import userx.EventSink;
import userx.StreamingService;
import userx.TimerHelper;
import userx.UserXLog;

public class DownloadConfigsService extends BaseService {

    private static final String TAG = "DownloadConfigsService";
    private static final String MAIN_ERROR_TAG = "UserX";
    private static final String CONFIGS_ENDPOINT = "api/getConfigs";
    /**
     * Sent as the Sdk-Version header on every configs request.
     */
    private static final String SDK_VERSION = "212";
    private static final String UTF8 = "UTF-8";

    public DownloadConfigsService(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns true for any HTTP 200 whose body parses, even when the body carries an error code;
     * returns false for other HTTP codes, for any thrown Exception, and for OutOfMemoryError,
     * which is caught separately because it is not an Exception.
     */
    private boolean downloadConfigs() {
        UserXLog.logInfo("Download configs");
        HttpURLConnection connection = null;
        try {

            // CONFIGS_ENDPOINT is appended to the base URL as-is, with no separator added.
            connection = (HttpURLConnection) new URL(Bootstrap.getBaseUrl(ApiKeyStore.getApiKey()) +
                    CONFIGS_ENDPOINT).openConnection();
            // The socket factory has to be set before connect() below, or the console context
            // would not be used for the handshake.
            configureSsl(connection, consoleSslContext);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Api-Key", ApiKeyStore.getApiKey());
            connection.setRequestProperty("Sdk-Version", SDK_VERSION);
            connection.setDoOutput(true);
            connection.setRequestProperty("Connection", "Close");
            connection.setDoInput(true);

            connection.connect();

            // The body is written only after connect(); closing the stream before getResponseCode
            // completes the request so the status can be read.
            final DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

            final String request = ApiJson.requestToJson(new ClientConfigsRequest(getApplicationContext()));
            dos.write(request.getBytes(UTF8));
            dos.flush();
            dos.close();

            final int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                final JSONObject answer = ApiJson.readJsonObject(connection.getInputStream());

                final ClientConfigApiResponse response = ApiJson.parseClientConfigResponse(answer);
                // An OK status that marks the account as blocked is checked first. In that case
                // the block duration, the current time and the block marker are stored, and none
                // of the regular settings are applied.
                if (response.getStatus() == Status.OK && response.data.isBlocked()) {
                    UserXLog.logErrorAlways(MAIN_ERROR_TAG, answer.toString());
                    ApiKeyStore.setBlockingDuration(response.data.getBlockingDuration());
                    ApiKeyStore.setBlockedAt(Clock.now());
                    ApiKeyStore.setBlockMarker(DisplayUtils.readBlockMarker(getApplicationContext()));
                    UserXLog.logInfoIfDebug(TAG, "Download configs err, code: ACCOUNT_INACTIVE");
                } else if (response.getStatus() == Status.OK) {
                    ApiKeyStore.setAllowSaveVideo(response.data.allowSaveVideo);
                    ApiKeyStore.setFps(response.data.fps);
                    ApiKeyStore.setSendingMethod(response.data.sendingMethod);
                    ApiKeyStore.setCrashlyticsEnabled(response.data.crashlyticsEnabled);
                    ApiKeyStore.setGoogleAnalyticsEnabled(response.data.googleAnalyticsEnabled);
                    ApiKeyStore.setNeedToUploadAppIcon(response.data.needToUploadAppIcon);
                    ApiKeyStore.setAllowRecordSession(response.data.allowRecordSession);
                    ApiKeyStore.setManualVideoRecordEnabled(response.data.manualVideoRecordEnabled);
                    ApiKeyStore.setDebug(response.data.debug);
                    ApiKeyStore.setScreensCompareDisabled(response.data.screensCompareDisabled);
                    // A normal OK answer clears any earlier block by resetting its duration to 0.
                    ApiKeyStore.setBlockingDuration(0L);
                    ApiKeyStore.setAllowTriggerMode(response.data.isAllowTriggerMode());
                    UserXLog.logInfoIfDebug(TAG, "Download configs success, status: OK");
                } else if (response.errorCode == ErrorCode.ACCOUNT_INACTIVE && response.data != null) {
                    UserXLog.logErrorAlways(MAIN_ERROR_TAG, answer.toString());
                    ApiKeyStore.setBlockingDuration(response.data.getBlockingDuration());
                    ApiKeyStore.setBlockedAt(Clock.now());
                    ApiKeyStore.setBlockMarker(DisplayUtils.readBlockMarker(getApplicationContext()));
                    UserXLog.logInfoIfDebug(TAG, "Download configs err, code: ACCOUNT_INACTIVE");
                } else if (response.errorCode == ErrorCode.OTHER_ERROR) {
                    UserXLog.logErrorAlways(MAIN_ERROR_TAG, answer.toString());
                    UserXLog.logInfoIfDebug(TAG, "Download configs err, code: OTHER_ERROR");
                }

                UserXLog.logInfo("Download configs success");
                StreamingService.trace("DownloadConfigs: success");
                return true;
            } else {
                UserXLog.logInfoIfDebug(TAG, "Download configs err, code: " + code);
                StreamingService.trace("DownloadConfigs: err, code: " + code);
            }
        } catch (final Exception e) {
            UserXLog.logErrorWithCauseIfDebug(TAG, "Failed to parse response!", e);
            StreamingService.trace("DownloadConfigs: err, Failed to parse response! Msg:" + e.getMessage());
        } catch (final OutOfMemoryError err) {
            UserXLog.logErrorWithCauseIfDebug(TAG, "OutOfMemoryError!", err);
            StreamingService.trace("DownloadConfigs: err, OutOfMemoryError!");
        } finally {
            // Runs on every path, including after exceptions, so the connection is always released
            // once opened.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return false;
    }

    @NonNull
    @Override
    public Result doWork() {
        // Stamped before the attempt, so a failed download still counts as a request at this time.
        ApiKeyStore.setConfigsRequestTime(Clock.now());
        final boolean status = downloadConfigs();
        if (status && EventSink.isInitialized()) {
            final EventSink sink = EventSink.getInstance();
            // If the timer is already running, recording is restarted only when it is inactive.
            // Otherwise the timer is marked running and recording always starts.
            if (TimerHelper.isRunning()) {
                if (!sink.getSessionManager().isRecordingActive()) {
                    sink.prepareRecording();
                    sink.startRecording();
                }
            } else {
                TimerHelper.setRunning(true);
                sink.prepareRecording();
                sink.startRecording();
            }

            // Checked separately from recording, so a session starts whenever tracking is inactive
            // after a successful download.
            if (!sink.getSessionManager().isTrackingActive()) {
                sink.startSession();
            }
        }
        return status ? Result.success() : Result.failure();
    }
}
