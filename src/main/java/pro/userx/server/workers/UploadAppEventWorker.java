/*
 * Background worker that finishes successfully at once, without reading its input data or sending
 * anything.
 */
package pro.userx.server.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import pro.userx.server.BaseService;

public class UploadAppEventWorker extends BaseService {

    public UploadAppEventWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        return Result.success();
    }
}
