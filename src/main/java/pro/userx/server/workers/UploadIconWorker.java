/*
 * Sends the host app's launcher icon to the console API as a Base64 PNG inside a JSON request.
 * doWork delegates to uploadIcon, which loads the icon from the package manager, encodes it, posts
 * it and disconnects. uploadIcon returns true on every path, so the work reports success even when
 * loading, encoding or the request throws an exception or runs out of memory.
 */
package pro.userx.server.workers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.work.WorkerParameters;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pro.userx.Bootstrap;
import pro.userx.server.BaseService;
import pro.userx.server.model.request.UploadAppIconRequest;

import userx.ApiJson;
import userx.ApiKeyStore;
import userx.BitmapUtils;
import userx.UserXLog;

public class UploadIconWorker extends BaseService {

    public UploadIconWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        return uploadIcon() ? Result.success() : Result.failure();
    }

    private boolean uploadIcon() {
        UserXLog.logInfo("Upload icon");

        HttpURLConnection urlConnection = null;
        try {

            // Looks up the icon of this app's own package; a lookup failure throws and lands in
            // the catch.
            Drawable icon = getApplicationContext().getPackageManager().getApplicationIcon(getApplicationContext().getPackageName());
            Bitmap bitmap = BitmapUtils.toBitmap(icon);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            // The Base64 text is carried inside the JSON request that ApiJson builds from
            // UploadAppIconRequest.
            String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

            UploadAppIconRequest request = new UploadAppIconRequest(getApplicationContext(), encodedImage);

            String urlStr = Bootstrap.getConsoleUrl(ApiKeyStore.getApiKey()) + "api/uploadAppIcon";
            URL url = new URL(urlStr);

            urlConnection = (HttpURLConnection) url.openConnection();
            // Uses the console SSL context and console URL, unlike the data uploads, which go to
            // the cloud host.
            configureSsl(urlConnection, consoleSslContext);
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Api-Key", ApiKeyStore.getApiKey());
            urlConnection.setRequestProperty("Sdk-Version", "212");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Connection", "Close");
            urlConnection.setDoInput(true);

            urlConnection.connect();

            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            // The request body is the JSON text encoded as UTF-8 bytes.
            wr.write(ApiJson.uploadAppIconRequestToJson(request).getBytes("UTF-8"));
            wr.flush();
            wr.close();

            // Reading the status code waits for the server's reply before disconnecting, but the
            // code itself is discarded.
            urlConnection.getResponseCode();

            // the response is not checked here

            UserXLog.logInfo("Upload icon success");
        } catch (Exception | OutOfMemoryError e) {
            // OutOfMemoryError is caught too, since turning a large icon into a bitmap and
            // compressing it can exhaust memory; both kinds of failure are only logged.
            UserXLog.logThrowableIfDebug("uploadData", e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return true;
    }
}
