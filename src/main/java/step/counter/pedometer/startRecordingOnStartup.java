/*
 * Starts SensorServiceSteppFree after a boot, but only if the "startRecordingOnStartup" preference
 * is on. It defaults to false, so nothing starts until the user enables it.
 */
package step.counter.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class startRecordingOnStartup extends BroadcastReceiver {

    public static final String TAG = "LocationLoggerServiceManager";
    private SharedPreferences mSettings;
	boolean startRecordingOnStartup;

    @Override
    public void onReceive(final Context context, Intent intent) {
    	mSettings = PreferenceManager.getDefaultSharedPreferences(context);
    	startRecordingOnStartup = mSettings.getBoolean("startRecordingOnStartup", false);
    if(startRecordingOnStartup)
    {
        // The preference is read for every broadcast, but only BOOT_COMPLETED starts the service.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Intent startServiceIntent = new Intent(context, SensorServiceSteppFree.class);
            context.startService(startServiceIntent);
        }
    }
    }
}
