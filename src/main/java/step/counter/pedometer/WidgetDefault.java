/*
 * Runs a home-screen widget with two value slots and a goal progress bar, all read from static
 * fields of SensorServiceSteppFree. update broadcasts a standard widget update for every placed
 * instance, and the base class's onReceive hands that to onUpdate. onUpdate builds each instance's
 * views, draws the bar into a bitmap, and wires the taps. A tap on a slot sends a custom
 * broadcast, and onReceive moves that slot to its next value and redraws every instance. The slot
 * modes are static, so all instances share them and they start over when the process does.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RemoteViews;

public class WidgetDefault extends AppWidgetProvider {
	/**
	 * Sets what each slot shows: 1 meters, 2 calories, 3 speed, 4 pace, 5 steps. The values are
	 * not persisted, so a new process starts at 1 and 2.
	 */
	public static int ModeLeft = 1;
	public static int ModeRight = 2;
	/**
	 * These are the IDs from the last onUpdate in this process. onReceive redraws with them; after
	 * a restart of the process, before any onUpdate, it asks the manager for them.
	 */
	public static int[] IDs;
	
	/**
	 * Broadcasts only when at least one widget is placed. The intent carries all of their ids.
	 */
	public static void update(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, WidgetDefault.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds.length > 0) {
            Intent intent = new Intent(context, WidgetDefault.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            context.sendBroadcast(intent);
        }
    }
	
	@SuppressWarnings("static-access")
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        
        // Kept so onReceive can redraw after a tap without asking the manager again.
        IDs = appWidgetIds;
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(context);
		boolean widgetBackground = mSettings.getBoolean("widget_background", true);
		
				
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager winMan = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
			winMan.getDefaultDisplay().getMetrics(dm);
				
		
			for (int appWidgetId : appWidgetIds) {
		
				AppWidgetProviderInfo appInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
		
			    // The bar bitmap takes the provider's minimum width and a quarter of its minimum
			    // height.
			    int width = appInfo.minWidth;
			    int height = appInfo.minHeight/4;
				
        	RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_default);
		
		// A ModeLeft outside 1 to 5 leaves the slot text as the layout defines it.
		if(ModeLeft == 1) { remoteView.setCharSequence(R.id.widget_meters, "setText", ""+SensorServiceSteppFree.distanseMetreWidget);
							remoteView.setCharSequence(R.id.left_Bottom_TextView, "setText", ""+context.getString(R.string.meters));	}
		else {if(ModeLeft == 2) { remoteView.setCharSequence(R.id.widget_meters, "setText", ""+SensorServiceSteppFree.CaloriesWidget);
								remoteView.setCharSequence(R.id.left_Bottom_TextView, "setText", ""+context.getString(R.string.cal));	}
			else {if(ModeLeft == 3) { float widgetSpeed = (int) (SensorServiceSteppFree.publicmSpeed*100); widgetSpeed = widgetSpeed/100;
								remoteView.setCharSequence(R.id.widget_meters, "setText", ""+widgetSpeed);
								remoteView.setCharSequence(R.id.left_Bottom_TextView, "setText", ""+context.getString(R.string.speed));	}
			else {if(ModeLeft == 4) { remoteView.setCharSequence(R.id.widget_meters, "setText", ""+(int)SensorServiceSteppFree.PublicPace);
								remoteView.setCharSequence(R.id.left_Bottom_TextView, "setText", ""+context.getString(R.string.pace));		}
			else {if(ModeLeft == 5) { remoteView.setCharSequence(R.id.widget_meters, "setText", ""+(SensorServiceSteppFree.StepsToBReceiver));
								remoteView.setCharSequence(R.id.left_Bottom_TextView, "setText", ""+context.getString(R.string.Steps));		} // Steps
		}}}}
		
		// Uses the same value mapping as the left slot, driven by ModeRight.
		if(ModeRight == 1) { remoteView.setCharSequence(R.id.widget_cal, "setText", ""+SensorServiceSteppFree.distanseMetreWidget);
							remoteView.setCharSequence(R.id.right_Bottom_TextView, "setText", ""+context.getString(R.string.meters));	}
		else {if(ModeRight == 2) { remoteView.setCharSequence(R.id.widget_cal, "setText", ""+SensorServiceSteppFree.CaloriesWidget);
		remoteView.setCharSequence(R.id.right_Bottom_TextView, "setText", ""+context.getString(R.string.cal));	}
			else {if(ModeRight == 3) { float widgetSpeed = (int) (SensorServiceSteppFree.publicmSpeed*100); widgetSpeed = widgetSpeed/100;
								remoteView.setCharSequence(R.id.widget_cal, "setText", ""+widgetSpeed);
								remoteView.setCharSequence(R.id.right_Bottom_TextView, "setText", ""+context.getString(R.string.speed));	}
			else {if(ModeRight == 4) { remoteView.setCharSequence(R.id.widget_cal, "setText", ""+(int)SensorServiceSteppFree.PublicPace);
								remoteView.setCharSequence(R.id.right_Bottom_TextView, "setText", ""+context.getString(R.string.pace));		}
			else {if(ModeRight == 5) { remoteView.setCharSequence(R.id.widget_cal, "setText", ""+(SensorServiceSteppFree.StepsToBReceiver));
								remoteView.setCharSequence(R.id.right_Bottom_TextView, "setText", ""+context.getString(R.string.Steps));		}
 //Steps
		}}}}
		
				// goal progress bar: gray background, green filled part, percentage text
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				int [] colors = new int[3];
				 colors[0]=Color.argb(255, 102, 102, 102);
				 colors[1]=Color.argb(255, 17, 17, 17);
				 colors[2]=Color.argb(255, 85, 85, 85); //gray
		  		float [] positions = new float[3];
		  		positions[0]=0.0f;
		  		positions[1]=0.75f;
		  		positions[2]=1.0f;
					// The vertical gradient spans the bitmap's height, with colour stops at its
					// top, at three quarters, and at its bottom.
					LinearGradient shader = new LinearGradient(0, 0, 0, 0+height, colors, 
							positions, Shader.TileMode.CLAMP);
							RectF rectf;
							// The bar is 30 dp tall in pixels, and any part below the bitmap's
							// height is clipped.
							rectf = new RectF(0, 0, width, (int) (dm.density*30));
					
					Paint p = new Paint();
					p.setStyle(Paint.Style.FILL);
					p.setShader(shader);
					p.setAntiAlias(true);
					canvas.drawRoundRect(rectf, 2, 2, p);

			 // The same arrays are reused for the green gradient of the filled part, which is
			 // drawn over the gray background.
			 colors[0]=Color.argb(255, 23, 159, 31);
			 colors[1]=Color.argb(255, 0, 0, 0);
			 colors[2]=Color.argb(255, 23, 159, 31);
	  		
	  		positions[0]=0.0f;
	  		positions[1]=0.75f;
	  		positions[2]=1.0f;
					 shader = new LinearGradient(0, 0, 0, 0+height, colors, 
							positions, Shader.TileMode.CLAMP);
							// WidgetGoalPersent is treated as a fraction. For example, 0.4 of a
							// 200 px bitmap fills 80 px, and the label reads 40%.
							rectf = new RectF(0, 0, SensorServiceSteppFree.WidgetGoalPersent*(width), (int) (dm.density*30));
					
				    	p.setStyle(Paint.Style.FILL);
					    p.setShader(shader);
					    p.setAntiAlias(true);
					    canvas.drawRoundRect(rectf, 2, 2, p);
						
					    // Clearing the shader makes the text draw in solid white instead of the
					    // gradient.
					    p.setShader(null);
				        p.setStyle(Paint.Style.FILL);
						p.setColor(Color.parseColor("#ffffff"));
						// The text size and the baseline are both 80% of the bitmap height, and
						// the text starts one tenth of the width in from the left.
						p.setTextSize((int)(height*0.8));
						p.setAntiAlias(true);
						p.setTypeface(Typeface.MONOSPACE);
						canvas.drawText(context.getString(R.string.goal)+": "+ (int) (SensorServiceSteppFree.WidgetGoalPersent*100) + "%", width/10, (int)((height*0.8)), p);
						
						remoteView.setImageViewBitmap(R.id.widget_advanced_text_view, bitmap);
		
		if(widgetBackground == true) {
			remoteView.setInt(R.id.widget_root, "setBackgroundResource", R.drawable.round_corner_widget); } else {
		remoteView.setInt(R.id.widget_root, "setBackgroundColor", Color.TRANSPARENT);
		}
		
			Intent mainActivityIntent = new Intent(context, StepCounterActivity.class);
			mainActivityIntent.setAction(Intent.ACTION_MAIN);
			mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Using the widget id as the request code keeps each instance's launch PendingIntent
			// separate.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId , mainActivityIntent, 0);
		remoteView.setOnClickPendingIntent(R.id.widget_root, pendingIntent);
		
		
		// Extras do not make PendingIntents distinct, so every instance shares this left-tap
		// intent. onReceive redraws all instances anyway.
		try {
			Intent active = new Intent(context, WidgetDefault.class);
	        active.setAction("WidgetLeft2");
	        active.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, active, 0);
	        remoteView.setOnClickPendingIntent(R.id.left_Layout, actionPendingIntent);
		} catch (Exception e) {}
		
		try {
			Intent active = new Intent(context, WidgetDefault.class);
	        active.setAction("WidgetRight2");
	        active.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, active, 0);
	        remoteView.setOnClickPendingIntent(R.id.right_Layout, actionPendingIntent);
		} catch (Exception e) {}
		
        // This pushes the finished views to this one instance. The loop repeats the whole build
        // for each id.
        appWidgetManager.updateAppWidget(appWidgetId, remoteView);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        // Each left tap moves ModeLeft through 1 to 5 and wraps from 5 back to 1.
        if(action.equals("WidgetLeft2")) {
	        Bundle extras = intent.getExtras();
	        if(extras!=null) {
	            extras.getInt( AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	            ModeLeft++;
	            
	            if(ModeLeft == 6) { ModeLeft = 1; }
	            
	        	if (IDs == null) IDs = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetDefault.class));
	        	try { 
	        		// onUpdate is called directly with the stored ids, so every instance is
	        		// redrawn with the new mode, not only the one that was tapped.
	        		onUpdate(context, AppWidgetManager.getInstance(context), IDs); 
	        	} catch (Exception e) { }
        }
        }
        
        // Works like the left tap, but it cycles ModeRight.
        if(action.equals("WidgetRight2")) {
	        Bundle extras = intent.getExtras();
	        if(extras!=null) {
	            extras.getInt( AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	            ModeRight++;
	            
	            if(ModeRight == 6) { ModeRight = 1; }
	            	if (IDs == null) IDs = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetDefault.class));
	            	try { 
			        		onUpdate(context, AppWidgetManager.getInstance(context), IDs); 
			        	} catch (Exception e) { }
	        }
        }

            // This passes the standard widget broadcasts, such as the one update sends, on to
            // onUpdate and the other callbacks. The base class ignores the two custom tap actions.
            super.onReceive(context, intent);
        }
	}
