/*
 * Draws each placed instance of the pedometer widget with one of five figures taken from static
 * fields of SensorServiceSteppFree, chosen by the shared Mode. update() broadcasts an update
 * intent back to this provider, and the base class turns it into onUpdate, which rebuilds the
 * views of every instance in that broadcast. A tap on the number sends a "Widget1" broadcast that
 * advances Mode and redraws. A tap elsewhere on the root opens StepCounterActivity.
 */
package step.counter.pedometer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class WidgetDefault1 extends AppWidgetProvider {
	public static int[] IDs;
	/**
	 * Only one Mode exists for all instances, so a tap on any widget switches every widget in the
	 * array passed to onUpdate. It lives only in memory and starts at 1 whenever the class is
	 * loaded anew.
	 */
	public static int Mode=1;
	/**
	 * Callers use this to push fresh figures. It does nothing when no instance is placed, because
	 * no broadcast is sent for an empty id array.
	 */
	public static void update(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context,
						WidgetDefault1.class));

		if (appWidgetIds.length > 0) {
			Intent intentUpdate = new Intent(context, WidgetDefault1.class);
			intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

			intentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
					appWidgetIds);

			context.sendBroadcast(intentUpdate);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int appWidgetIds[]) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Kept so a tap in onReceive can redraw the same instances; until onUpdate has run, IDs is
		// null and the tap asks the manager for them.
		IDs=appWidgetIds;
	    SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(context);
	    // The default of true keeps the rounded background until the user turns the setting off.
	    boolean widgetBackground = mSettings.getBoolean("widget_background", true);
		for (int appWidgetId : appWidgetIds) {
			AppWidgetProviderInfo info = appWidgetManager
					.getAppWidgetInfo(appWidgetId);
			int minHeight = info.minHeight;

				RemoteViews updateViews = new RemoteViews(
						context.getPackageName(), R.layout.widget_default1);
				if  (Mode==1)
				{
				updateViews.setCharSequence(R.id.widget_meters1, "setText",SensorServiceSteppFree.distanseMetreWidget + "");
				updateViews.setCharSequence(R.id.Bottom_TextView, "setText",context.getString(R.string.meters) + "");
				}
				else if  (Mode==2)
				{
				updateViews.setCharSequence(R.id.widget_meters1, "setText",SensorServiceSteppFree.CaloriesWidget + "");
				updateViews.setCharSequence(R.id.Bottom_TextView, "setText",context.getString(R.string.cal) + "");
				}else if  (Mode==3)
				{
					// Keeps two decimals by truncation, not rounding. For example, a speed of
					// 3.456 gives 345, and 345/100 shows 3.45.
					int mSpeed1 = (int)(SensorServiceSteppFree.publicmSpeed*100);
					float speedd = (float)mSpeed1/100;
					updateViews.setCharSequence(R.id.widget_meters1, "setText",speedd + "");
					updateViews.setCharSequence(R.id.Bottom_TextView, "setText",context.getString(R.string.speed) + "");
				}else if  (Mode==4)
				{
					// The cast drops the fraction, so a pace of 112.9 shows as 112.
					int Pace1 = (int) SensorServiceSteppFree.PublicPace;
					updateViews.setCharSequence(R.id.widget_meters1, "setText",Pace1 + "");
					updateViews.setCharSequence(R.id.Bottom_TextView, "setText",context.getString(R.string.pace) + "");
				}else if  (Mode==5)
				{
				updateViews.setCharSequence(R.id.widget_meters1, "setText",SensorServiceSteppFree.StepsToBReceiver + "");
				updateViews.setCharSequence(R.id.Bottom_TextView, "setText",context.getString(R.string.Steps) + "");
				}
				if(widgetBackground)
				{
					updateViews.setInt(R.id.widget_root1,"setBackgroundResource", R.drawable.round_corner_widget);
				}
				else
				{
					updateViews.setInt(R.id.widget_root1,"setBackgroundColor", Color.TRANSPARENT);
				}
				
				
					Intent intent = new Intent(context, StepCounterActivity.class);
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
			    // The widget id serves as the request code so that each instance gets its own
			    // launch PendingIntent.
			    PendingIntent piLaunchMainActivity = PendingIntent.getActivity(context, appWidgetId, intent, 0);
			    updateViews.setOnClickPendingIntent(R.id.widget_root1, piLaunchMainActivity);
				
				
				
				try
				{
					Intent intentClick = new Intent(context, WidgetDefault1.class);
					intentClick.setAction("Widget1");
					intentClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetId);
					// The child view widget_meters1 gets its own handler, so taps on the number
					// cycle the mode instead of opening the activity.
					PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intentClick, 0);

					// присваиваем обработчик нажатия на кнопку
					updateViews.setOnClickPendingIntent(R.id.widget_meters1, pIntent);
					}
					catch (Exception e) {
					}

				appWidgetManager.updateAppWidget(appWidgetId, updateViews);
		}
	}
	
	@Override
	public void onReceive(Context ctx, Intent intent)
	    {
	    	// Only tap broadcasts carry this action. Update and other system broadcasts skip this
	    	// block and reach super.onReceive, which dispatches them to onUpdate and the other
	    	// callbacks.
	    	if (intent.getAction().equals("Widget1"))
	    	{
	    		Bundle extras = intent.getExtras();
	    		// The tap intent always carries EXTRA_APPWIDGET_ID, so a missing bundle means the
	    		// broadcast did not come from a tap.
	    		if (extras != null)
	    		{
                // cycle through the five display modes
                Mode=Mode + 1;
                // Wraps 5 back to 1, so the modes run 1 through 5 and then repeat.
                if (Mode==6){Mode=1;}
                try
                {    
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
                if (IDs == null) IDs = appWidgetManager.getAppWidgetIds(new ComponentName(ctx, WidgetDefault1.class));
                onUpdate(ctx, appWidgetManager, IDs);

	    	}
                
                
                catch(Exception e){
					}
	    		}

	    } 
	    	super.onReceive(ctx, intent);
	    }    
}
