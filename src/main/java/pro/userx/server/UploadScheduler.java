/*
 * Creates WorkManager jobs that upload app events, the app icon, or recorded data from a folder,
 * configured through the nested Builder. Each scheduleUpload call always queues the app-event job
 * when enabled. The icon or data job is queued only when the network suits the stored sending
 * method and the process-wide shouldContinue flag is true. The data job is a unique work item
 * under DATA_SERVICE_ID, and it is skipped while any work tagged with that name is running or
 * enqueued.
 */
package pro.userx.server;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import pro.userx.server.model.response.SendingMethod;
import pro.userx.server.workers.UploadAppEventWorker;
import pro.userx.server.workers.UploadDataWorker;
import pro.userx.server.workers.UploadIconWorker;

import userx.ApiKeyStore;
import userx.DisplayUtils;
import userx.UserXLog;

/**
 * This class is used to create the jobs that upload recorded data.
 */
public class UploadScheduler {

    private static final String TAG = "UploadService";
    private static final String DATA_SERVICE_ID = "DATA_SERVICE_ID";
    private static final String INITIATED_FOLDER_NAME_KEY = "INITIATED_FOLDER_NAME";
    private static final String ONLY_VIDEO = "ONLY_VIDEO";

    /**
     * Static, so one flag is shared by every scheduler in the process; while false, icon and data
     * uploads are skipped but app-event uploads still go out.
     */
    private final static AtomicBoolean shouldContinue = new AtomicBoolean(true);
    private final Context context;
    boolean iconsOnly = false;
    boolean appEventsEnabled = false;
    String folderName;
    boolean onlyVideo = false;

    private UploadScheduler(Builder builder) {
        this.context = builder.context;
        this.iconsOnly = builder.iconsOnly;
        this.appEventsEnabled = builder.appEventsEnabled;
        this.folderName = builder.folderName;
        this.onlyVideo = builder.onlyVideo;
    }

    /**
     * The folder name and the only-video flag travel to UploadDataWorker through these two input
     * keys.
     */
    private Data buildInputData(String folderName, boolean onlyVideo) {
        return new Data.Builder()
                .putString(INITIATED_FOLDER_NAME_KEY, folderName)
                .putBoolean(ONLY_VIDEO, onlyVideo)
                .build();
    }

    public static AtomicBoolean getShouldContinue() {
        return shouldContinue;
    }

    public static void setShouldContinue(boolean value) {
        shouldContinue.set(value);
        UserXLog.logInfoIfDebug(TAG, "setShouldContinue: " + value);
    }

    /**
     * This method checks whether any listed work with the given tag is running or enqueued.
     */
    private boolean hasPendingWork(final String tag) {
        // statuses.get() blocks the calling thread until WorkManager returns the list.
        final ListenableFuture<List<WorkInfo>> statuses = WorkManager.getInstance(context).getWorkInfosByTag(tag);
        try {
            boolean running = false;
            final List<WorkInfo> workInfoList = statuses.get();
            for (final WorkInfo workInfo : workInfoList) {
                final WorkInfo.State state = workInfo.getState();
                // Non-short-circuit OR accumulates across the list, so a single RUNNING or
                // ENQUEUED entry yields true and an empty list yields false. An execution or
                // interrupt failure also returns false, which lets a new data job be queued.
                running = running | state == WorkInfo.State.RUNNING;
                running = running | state == WorkInfo.State.ENQUEUED;
            }
            return running ;
        } catch (final ExecutionException e) {
            e.printStackTrace();
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tagged with DATA_SERVICE_ID so hasPendingWork can find it; starts after a 5 second delay.
     */
    private OneTimeWorkRequest createDataWorkRequest(String folderName, boolean onlyVideo){
        return new OneTimeWorkRequest.Builder(UploadDataWorker.class)
                .setInputData(buildInputData(folderName, onlyVideo))
                .setInitialDelay(5000, TimeUnit.MILLISECONDS)
                .addTag(DATA_SERVICE_ID)
                .build();
    }

    /**
     * Untagged and queued with plain enqueue, so every call that reaches it adds another app-event
     * job.
     */
    private OneTimeWorkRequest createAppEventWorkRequest(){
        return new OneTimeWorkRequest.Builder(UploadAppEventWorker.class)
                .setInitialDelay(3000, TimeUnit.MILLISECONDS)
                .build();
    }

    private OneTimeWorkRequest createIconWorkRequest(){
        return new OneTimeWorkRequest.Builder(UploadIconWorker.class)
                .setInitialDelay(3000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Synchronized so the pending-work check and the enqueue that follows do not interleave
     * between threads using this instance.
     */
    public synchronized void scheduleUpload() {

        final List<OneTimeWorkRequest> requests = new ArrayList<>();
        try {
            if (appEventsEnabled) {
                requests.add(createAppEventWorkRequest());
            }
            // Example: with a sending method other than ANY and no Wi-Fi, the icon and data jobs
            // are skipped, yet an enabled app-event job is still queued below.
            if ((ApiKeyStore.getSendingMethod() != SendingMethod.ANY && !DisplayUtils.isWifiConnected(context))
                    || !getShouldContinue().get()) {
                UserXLog.logInfoIfDebug(TAG, "skip upload 1");
            } else if (iconsOnly) {
                requests.add(createIconWorkRequest());
            } else {
                if (hasPendingWork(DATA_SERVICE_ID)) {
                    UserXLog.logInfoIfDebug(TAG, "skip upload 2");
                } else {
                    UserXLog.logInfoIfDebug(TAG, "enqueueUniqueWork");
                    OneTimeWorkRequest dataWorkRequest = createDataWorkRequest(folderName, onlyVideo);
                    // The unique name matches the tag that hasPendingWork checks; REPLACE lets
                    // this request supersede any existing work held under that name.
                    WorkManager.getInstance(context).enqueueUniqueWork(
                            DATA_SERVICE_ID,
                            ExistingWorkPolicy.REPLACE,
                            dataWorkRequest);
                }
            }
            if (requests.size() != 0) {
                WorkManager.getInstance(context).enqueue(requests);
            }
        } catch (final Exception | OutOfMemoryError e) {
            UserXLog.logThrowableIfDebug("uploadData onHandleIntent", e);
        }

    }

    /**
     * Fields default to false and null until a setter changes them; build copies them into a new
     * scheduler.
     */
    public static class Builder {
        boolean iconsOnly = false;
        boolean appEventsEnabled = false;
        String folderName;
        boolean onlyVideo = false;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder setIconsOnly(boolean iconsOnly) {
            this.iconsOnly = iconsOnly;
            return this;
        }

        public UploadScheduler build() {
            return new UploadScheduler(this);
        }


        /**
         * One-way switch: once called, there is no setter to clear the flag on this builder.
         */
        public Builder enableOnlyVideo() {
            this.onlyVideo = true;
            return this;
        }

    }
}
