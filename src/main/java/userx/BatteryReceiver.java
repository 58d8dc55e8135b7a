/*
 * Handles a single battery broadcast: it unregisters itself first so later broadcasts are ignored,
 * converts the level to a percentage and reports it.
 */
package userx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class BatteryReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context ctx, Intent intent) {
        try {
            ctx.unregisterReceiver(this);
            int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int battery = -1;
            // Missing extras or a zero scale keep -1. Integer division truncates, so level 37 of
            // scale 50 gives 74.
            if (rawLevel >= 0 && scale > 0) battery = (rawLevel * 100) / scale;
            StateReporter.onBatteryLevel(battery);
        } catch (Throwable t) {
            SdkLog.logThrowableIfDebug("BatteryReceiver", t);
        }
    }
}
