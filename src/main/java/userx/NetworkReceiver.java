/*
 * Reports the active network's type name on each connectivity broadcast. With no active network,
 * null goes to NetworkType.fromValue, and a null ConnectivityManager skips the report.
 */
package userx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import pro.userx.server.model.request.NetworkType;

public class NetworkReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context ctx, Intent intent) {
        ConnectivityManager conMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conMgr != null) {
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            StateReporter.onNetworkType(NetworkType.fromValue(activeNetwork == null ? null : activeNetwork.getTypeName()));
        }
    }
}
