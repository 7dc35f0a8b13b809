package step.counter.pedometer;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.google.android.gms.ads.AdView;
import java.text.SimpleDateFormat;
import java.util.Timer;

public class StepCounterActivity extends Activity implements SensorEventListener  {

	int LeftTopPref;
	int GoalPref;
	 private Runnable mTimer1;
	 private Runnable mTimer3;
	 private final Handler mHandler = new Handler();
	 private final Handler mHandler3 = new Handler();	
	public static int versionMode=0;
	int CurrentSplitTable=1;
	
	float mStepLength;
	int DisMetre;
	 ViewFlipper viewFlipperStart;
	 ViewFlipper viewFlipperGraph5min;
	 ViewFlipper viewSplitTable;
	 
	float DisTemp1;
	float DisTemp;
	 TextView distance;		 
	 TextView steps;

	 TextView BottSet1,BottSet2,BottSet3,BottSet6;
	 double paceunits;
	 float speedunitsGPS;
	 float speedunitsGPSPase;
	private SensorManager sensorManager;

	 TableLayout tlST;
	 TableLayout SplitTableLayout;
	 TableLayout SplitTableLayout1;
	 TextView mirSteps;

	 Button BtnAccelerometer;
	 Button BtnTime;		
	 Button BtnGPS;
	 LinearLayout ModeBG;
	 Button ModeIcon;		
	 LinearLayout LLVal1;
	 LinearLayout LLVal2;
	 LinearLayout LLVal3;
	 LinearLayout LLVal4;
	 View RootLayout;
	 private AdView mAdView;
	 private HorizontalPager mPager;
	 private Timer myTimer;
	 private Timer myTimer1;
	boolean activeHours;
	 public static int CalorieGoal;
	 public static int MetersGoal;
	float BodyWeight;
	int ValSelected1;
	int ValSelected2;
	int ValSelected3;
	int ValSelected4;
	 private boolean voiceFeedback;
	private boolean pauseFleshOn;
	Button PAUSERESUME;
	DBConnector mDBConnector;
	    myListAdapter mAdapter;
	    private void updateList() {
	     mAdapter.setArrayMyData(mDBConnector.selectAll());
	     mAdapter.notifyDataSetChanged();
	    }
		  /**
		   * Looks for SensorServiceSteppFree by class name among all running services, so the
		   * result reflects the process state rather than saved preferences.
		   */
		  private boolean isServiceRunning() {
			    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			        if (SensorServiceSteppFree.class.getName().equals(service.service.getClassName())) {
			            return true;
			        }
			    }
			    return false;
			}
	 @Override
	 protected void onResume() {
		 Log.i("StepCounter", "[ACTIVITY] onResume");
	    super.onResume();		
	    mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		mIsRunning = mSettings.getBoolean("service_running", false);
		// The flag read just above is only a fallback: the live service list always wins, so a
		// stale "service_running" value left by a crash cannot make the screen think the service
		// is running.
		mIsRunning=isServiceRunning();
		
		
		ValSelected1=mSettings.getInt("PValSelected1" , 1);
		ValSelected2=mSettings.getInt("PValSelected2" , 2);
		ValSelected3=mSettings.getInt("PValSelected3" , 3);
		ValSelected4=mSettings.getInt("PValSelected4" , 4);
		MetersGoal = mSettings.getInt("StepGoal", 5000);
		CalorieGoal = mSettings.getInt("CalorieGoal",500);	
		voiceFeedback = mSettings.getBoolean("voiceFeedback",false);
		checkBoxSummaryBool = mSettings.getBoolean("checkBoxSummaryBool",true);
		 DisMetre = mSettings.getInt("DisMetre", 1);
		 LeftTopPref= mSettings.getInt("LeftTopPref", 1);
		 GoalPref= mSettings.getInt("GoalPref", 1);
		// The weight is stored as a string preference, so a non-numeric value makes Float.valueOf
		// throw here. The same applies to the step lengths below.
		BodyWeight=Float.valueOf(mSettings.getString("body_weight", "60").trim());

		 viewFlipperGraph5min.setDisplayedChild(mSettings.getInt("Graph5minDisplayedChild", 0));
		 CurrentSplitTable=mSettings.getInt("CurrentSplitTable", 1);
		 animation = mSettings.getBoolean("animation", true);
		 activeHours = mSettings.getBoolean("activeHours", true);

	      // When no units preference exists, imperial is the default.
	      mIsMetric = mSettings.getString("units", "imperial").equals("metric");
	      if (mIsMetric)
	      {
	    	    BottSet1.setText(getString(R.string.speed)+"\n("+getString(R.string.km_h)+")");
	    	    BottSet2.setText(getString(R.string.average_speed)+"\n("+ getString(R.string.km_h)+")");
	    	    BottSet3.setText(getString(R.string.speed)+"\n("+getString(R.string.step_m)+")");
	    	    BottSet6.setText(getString(R.string.pace)+"\n("+ getString(R.string.min_km)+") ");

	    	      
	      }
	      else
	      {
	    	  	BottSet1.setText(getString(R.string.speed)+"\n("+ getString(R.string.mph)+")");
	    	    BottSet2.setText(getString(R.string.average_speed)+"\n("+ getString(R.string.mph)+")");
	    	    BottSet3.setText(getString(R.string.speed)+"\n("+getString(R.string.step_m)+")");
	    	    BottSet6.setText(getString(R.string.pace)+"\n("+ getString(R.string.min_km)+") ");
	    	  	      	  
	      }
	      
	      // TypeMode 1 counts steps, 2 tracks duration and 3 uses GPS. Any other value leaves the
	      // mode-specific labels and backgrounds unchanged.
	      SensorServiceSteppFree.TypeMode=mSettings.getInt("TypeMode", 1);
			if (SensorServiceSteppFree.TypeMode==1) 
			{					
				Resources res = this.getResources(); 
				Drawable BtnTypeNotCelect= res.getDrawable(R.drawable.btn_type_not_celect);
				Drawable BtnTypeCelect= res.getDrawable(R.drawable.btn_type_celect);
				Drawable Acc= res.getDrawable(R.drawable.gyro);
				
				BtnAccelerometer.setBackgroundDrawable(BtnTypeCelect);
				BtnTime.setBackgroundDrawable(BtnTypeNotCelect);
				BtnGPS.setBackgroundDrawable(BtnTypeNotCelect);
				
				ModeBG.setBackgroundDrawable(null);
				ModeIcon.setBackgroundDrawable(Acc);

				
				((TextView)findViewById(R.id.textViewTopLeft)).setText(getString(R.string.Steps));
				// DisMetre 1 means metres, 0 means km or miles depending on units, and 2 means
				// yards. Other values keep the current label.
				if (DisMetre==1)
				{
					((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+ getString(R.string.m)+")");
				}
				else if (DisMetre==0)
				{
					if (mIsMetric)
						((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+getString(R.string.kilometers_shot)+")");
					else
						((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+getString(R.string.miles)+")");
				}	
				else if (DisMetre==2)				
					((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+getString(R.string.yard_short)+")");
				
				
				Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg);				
				LLVal1.setBackgroundDrawable(drawable);

				Drawable drawable1 = res.getDrawable(R.drawable.bat_set_top_right_bg);				
				LLVal2.setBackgroundDrawable(drawable1);

				Drawable drawable2 = res.getDrawable(R.drawable.bat_set_bottom_left_bg);				
				LLVal3.setBackgroundDrawable(drawable2);

				Drawable drawable3 = res.getDrawable(R.drawable.bat_set_bottom_right_bg);				
				LLVal4.setBackgroundDrawable(drawable3);
			}
			else if (SensorServiceSteppFree.TypeMode==2) 
			{	
				Resources res = this.getResources(); 
				Drawable BtnTypeNotCelect= res.getDrawable(R.drawable.btn_type_not_celect);
				Drawable BtnTypeCelect= res.getDrawable(R.drawable.btn_type_celect);
				Drawable Time= res.getDrawable(R.drawable.time);
				BtnAccelerometer.setBackgroundDrawable(BtnTypeNotCelect);
				BtnTime.setBackgroundDrawable(BtnTypeCelect);
				BtnGPS.setBackgroundDrawable(BtnTypeNotCelect);
			
				
				ModeBG.setBackgroundDrawable(null);				
				ModeIcon.setBackgroundDrawable(Time);
				((TextView)findViewById(R.id.textViewTopLeft)).setText(getString(R.string.duration));
				((TextView)findViewById(R.id.textView7)).setText(getString(R.string.cal));
				steps.setText("00:00:00");
				mirSteps.setText("00:00:00");
				

				Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg_gray);				
				LLVal1.setBackgroundDrawable(drawable);

				Drawable drawable1 = res.getDrawable(R.drawable.bat_set_top_right_bg_gray);				
				LLVal2.setBackgroundDrawable(drawable1);

				Drawable drawable2 = res.getDrawable(R.drawable.bat_set_bottom_left_bg_gray);				
				LLVal3.setBackgroundDrawable(drawable2);

				Drawable drawable3 = res.getDrawable(R.drawable.bat_set_bottom_right_bg_gray);				
				LLVal4.setBackgroundDrawable(drawable3);
				if (mIsRunning && !SensorServiceSteppFree.pause) 
				{
				}
			
				
				if (SensorServiceSteppFree.pause) 
				{
					// Splits the elapsed seconds into h:m:s. Hours wrap at 24, e.g. 3725 s →
					// 01:02:05, and 90061 s → 01:01:01.
					int seconds=SensorServiceSteppFree.TimeInTimeMode % 60;
					int minutes=SensorServiceSteppFree.TimeInTimeMode / 60 % 60;
					int hours=SensorServiceSteppFree.TimeInTimeMode / 3600 % 24;
				
					// Values below 10 get a leading zero so each field always shows two digits.
					steps.setText(((hours<10)?"0"+hours:hours) + ":"+((minutes<10)?"0"+minutes:minutes) + ":"+((seconds<10)?"0"+seconds:seconds));
					mirSteps.setText(((hours<10)?"0"+hours:hours) + ":"+((minutes<10)?"0"+minutes:minutes) + ":"+((seconds<10)?"0"+seconds:seconds));
					
				}
			
			}
			else if (SensorServiceSteppFree.TypeMode==3)
			{	
				Resources res = this.getResources(); 
				Drawable BtnTypeNotCelect= res.getDrawable(R.drawable.btn_type_not_celect);
				Drawable BtnTypeCelect= res.getDrawable(R.drawable.btn_type_celect);
				Drawable Gps= res.getDrawable(R.drawable.gps);
				BtnAccelerometer.setBackgroundDrawable(BtnTypeNotCelect);
				BtnTime.setBackgroundDrawable(BtnTypeNotCelect);
				BtnGPS.setBackgroundDrawable(BtnTypeCelect);
				ModeIcon.setBackgroundDrawable(Gps);
				
				
				if (DisMetre==1)
				{
					((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+ getString(R.string.m)+")");
				}
				else if (DisMetre==0)
				{
					if (mIsMetric)
						((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+getString(R.string.kilometers_shot)+")");
					else
						((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+getString(R.string.miles)+")");
				}	
				else if (DisMetre==2)				
					((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+getString(R.string.yard_short)+")");

				
				// LeftTopPref 1 shows elevation, while 2 and 3 show total time and local time,
				// filled in by ShowGPSTime. Other values leave the field untouched.
				if (LeftTopPref==1){
					((TextView)findViewById(R.id.textViewTopLeft)).setText(getString(R.string.elevation));
					steps.setText(""+SensorServiceSteppFree.elevation);
					mirSteps.setText(""+SensorServiceSteppFree.elevation);
				}
				else if (LeftTopPref==2){
					((TextView)findViewById(R.id.textViewTopLeft)).setText(getString(R.string.total_time));
					ShowGPSTime();
				}
				else if (LeftTopPref==3){
					((TextView)findViewById(R.id.textViewTopLeft)).setText(getString(R.string.local_time));
					ShowGPSTime();
				}

				
				
				Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg);				
				LLVal1.setBackgroundDrawable(drawable);

				Drawable drawable1 = res.getDrawable(R.drawable.bat_set_top_right_bg);				
				LLVal2.setBackgroundDrawable(drawable1);

				Drawable drawable2 = res.getDrawable(R.drawable.bat_set_bottom_left_bg);				
				LLVal3.setBackgroundDrawable(drawable2);

				Drawable drawable3 = res.getDrawable(R.drawable.bat_set_bottom_right_bg);				
				LLVal4.setBackgroundDrawable(drawable3);
			}
			// Exercise type 0 uses the running step length (default 90). Every other value uses
			// the walking one (default 60).
			int IndexExerciseTypeAcc=mSettings.getInt("exercisetypeacc", 1);
			if (IndexExerciseTypeAcc==0)
			{
				mStepLength = Float.valueOf((mSettings.getString("step_length_run", "90")));
			}
			else
			{
				mStepLength = Float.valueOf((mSettings.getString("step_length", "60")));
			}

			
		      if (!mIsMetric)
		      {
		    	  // Step length is stored in centimetres, and imperial mode converts it to inches,
		    	  // e.g. 60 cm / 2.54 ≈ 23.6 in.
		    	  mStepLength =mStepLength / 2.54f;
	    	  
	    	  
		      }

		      // 0 follows the system date format, and 1–3 use fixed patterns. Any other value
		      // keeps the previous dateFormat.
		      int dateformatlInt=mSettings.getInt("dateformat", 0);
		      
		    		  
		                if(dateformatlInt==0){
		                	dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(this);
		                	
		                }else if(dateformatlInt==1){
		                	dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		                }else if(dateformatlInt==2){
		                	dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		                }else if(dateformatlInt==3){
		                	dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		                }
		 if (mIsMetric)
		 {
		     // This gives distance per step in kilometres: centimetres / 100000, e.g. 60 cm →
		     // 0.0006 km per step.
		     DisTemp1=mStepLength/100000f;
		     DisTemp=36f;	    	  
		     paceunits=1.666f;
		     // Converts GPS speed from m/s to km/h (×3.6). Pace in min/km is then 16.666666 /
		     // speed in m/s, e.g. 2.5 m/s → 6.67 min/km.
		     speedunitsGPS=3.6f;
		     speedunitsGPSPase=16.666666f;
		 }
		 else
		 {
		     // This gives distance per step in miles from inches, e.g. 23.6 / 63346 ≈ 0.000373 mi
		     // per step.
		     DisTemp1=mStepLength/63346f;
	    	  DisTemp=56.83f;
	    	  paceunits=1.055f;
	    	  // Converts m/s to mph (×2.2369363), e.g. 2.5 m/s ≈ 5.59 mph.
	    	  speedunitsGPS=2.2369363f;
	    	  speedunitsGPSPase=2.2369363f;	    	  
		 }
	    if (mIsRunning)
	    {
	    	bindStepService();
	    	viewFlipperStart.setDisplayedChild(2);
	    }
	    else
	    	viewFlipperStart.setDisplayedChild(1);
	    if (SensorServiceSteppFree.pause)
	    {
	    	PAUSERESUME.setText(R.string.resume);
	    	pauseFleshOn();
	    }

        ShowValls();
		showGraph5min();
		showGraph5min1();
		showGraph5min2();
		ShowDayBarGraph();
		// Refreshes graphs, split table and pause state every 5 seconds
		mTimer1 = new Runnable() {
	            @Override
	            public void run() {
	            	showGraph5min();
	            	showGraph5min1();
	            	showGraph5min2();
		              ShowDayBarGraph();
		             
		              if (SensorServiceSteppFree.TypeMode==3)
		              	setActive();
		              // The target table has to be picked before showSplitTable, because that
		              // method draws into whichever table tlST points to.
		              if (viewSplitTable.getDisplayedChild()==1){
		  			    tlST=SplitTableLayout1;
		              }
		  		    else{
		  			    tlST=SplitTableLayout;
		  		    }				
				    showSplitTable();
		              if (activeHours)
					 {	              
						    
					  		// pauseFleshOn tracks what the screen already shows, so the button
					  		// text, flashing and toast change only on a real pause or resume
					  		// transition, not on every 5-second tick.
					  		if (SensorServiceSteppFree.pause && pauseFleshOn==false)    					
					  		{
					  				PAUSERESUME.setText(R.string.resume);
					  				pauseFleshOn();
					  				Toast.makeText(StepCounterActivity.this, getString(R.string.pause_started), Toast.LENGTH_LONG).show();
					  		}
					  		else if (SensorServiceSteppFree.pause==false && pauseFleshOn)    					
					  		{	
					  				PAUSERESUME.setText(R.string.pause);
					  		        pauseFleshOff(); 
					  		      Toast.makeText(StepCounterActivity.this, getString(R.string.pause_stopped), Toast.LENGTH_LONG).show();
					  		}
					 }
				
		              // The runnable reschedules itself, so it loops until onPause removes it.
		              // Removing it there keeps it from outliving the activity or running twice
		              // after the next onResume.
		              mHandler.postDelayed(mTimer1, 5000);

	              
	              
	     }
	 };

	 // The first refresh comes 300 ms after resume. Later ones come every 5 s.
	 mHandler.postDelayed(mTimer1, 300);
		mTimer3 = new Runnable() {
            @Override
            public void run() {
            	ShowGPSTime();
		              
		              // The clock display is refreshed once per second. This loop is also stopped
		              // in onPause.
		              mHandler3.postDelayed(mTimer3, 1000);
		              
	              
	              
	     }
	 };

	 mHandler3.postDelayed(mTimer3, 1000);
				

		 
	    ShowMainGraph();
	    // This request goes out only if mService is already set. bindService connects
	    // asynchronously, so right after bindStepService the message may be dropped silently.
	    sendMessageToService(1, 2);

	    // The saved colour becomes the middle stop of a black-to-translucent vertical gradient.
	    // When no colour is saved, a green default is used.
	    int BackgroundSavedColor=mSettings.getInt("BackgroundColor", 0xFF179F1F);
	    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
	    		new int[] {0xFF000000, BackgroundSavedColor, 0x22000000});
	    RootLayout.setBackgroundDrawable(gd);
		
	     sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	    // The listener registered here must be unregistered in onPause, otherwise the activity
	    // keeps receiving accelerometer events while hidden.
	    sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);         	   

	    SetTimeModeIndex();
	    if (mAdView!=null) {
		  mAdView.resume();
		}
	 }
	 @Override
	 protected void onPause() {
			Log.i("StepCounter", "[ACTIVITY] onPause");

		  // commit writes synchronously, so these values are on disk before the next onResume
		  // reads them.
		  SharedPreferences.Editor editor1 = mSettings.edit();

          editor1.putInt("Graph5minDisplayedChild", viewFlipperGraph5min.getDisplayedChild());
          editor1.putInt("CurrentSplitTable", CurrentSplitTable);
          editor1.putInt("TypeMode", SensorServiceSteppFree.TypeMode);
		    editor1.commit();
		   
		    
	    	

			SharedPreferences.Editor editor4 = mSettings.edit();
	        editor4.putInt("PValSelected1", ValSelected1);
	        editor4.putInt("PValSelected2", ValSelected2);
	        editor4.putInt("PValSelected3", ValSelected3);
	        editor4.putInt("PValSelected4", ValSelected4);       
	        editor4.putInt("StepGoal", MetersGoal);
	        editor4.putInt("CalorieGoal", CalorieGoal);	        	    	        
			 // This is saved for reference only. onResume replaces it with the live service check.
			 editor4.putBoolean("service_running", mIsRunning);
		     editor4.putInt("DisMetre", DisMetre);
		     editor4.putInt("LeftTopPref", LeftTopPref);
		     editor4.putInt("GoalPref", GoalPref);
		    editor4.commit();

		    mHandler.removeCallbacks(mTimer1);	
		    mHandler3.removeCallbacks(mTimer3);	
		    if (myTimer!=null)
		    	myTimer.cancel();
		    if (myTimer1!=null)
		    	myTimer1.cancel();
		    	
			sensorManager.unregisterListener(this);
			// Unbinding is done only when running, to mirror onResume, which binds only in that
			// case.
			if(mIsRunning) {
	            // The state request has to go out before unbindStepService, because unbinding
	            // clears mIsBound and sendMessageToService then drops everything.
	            sendMessageToService(1, 2);
	            unbindStepService();
	        }
			
			WidgetDefault.update(this);
			WidgetDefault1.update(this);
			  super.onPause();
	 }
	 

		@Override
		public void onStart() {
		    super.onStart();
		    
		}
		 @Override
		 protected void onStop() {
		     Log.i("StepCounter", "[ACTIVITY] onStop");		    
		     super.onStop();
		 
		 }
	 @Override
	 protected void onDestroy() {
	     Log.i("StepCounter", "[ACTIVITY] onDestroy");
	     if (mAdView!=null) {
			  mAdView.destroy();
			}
	     super.onDestroy();
	 }
	 
	 
	 @Override
	 protected void onRestart() {
	     Log.i("StepCounter", "[ACTIVITY] onRestart");
	     super.onRestart();
	 }
	 
		
		// service stuff
	    Messenger mService = null;
	    boolean mIsBound;
	    private boolean mIsRunning;
	    private boolean checkBoxSummaryBool;
	   boolean animation;
		
		
		private SharedPreferences mSettings;
		SimpleDateFormat dateFormat;
	    private boolean mIsMetric;

	    // receives messages from the service
	    final Messenger mMessenger;
	
	
	    private ServiceConnection mConnection;

	    /**
	     * Sends message what=3 with arg1 and arg2 as given. It is silently skipped when not bound
	     * or when there is no service Messenger yet, and a RemoteException from a dead service is
	     * ignored.
	     */
	    private void sendMessageToService(int intvaluetosend, int Pause) {
            if (mIsBound) {
                if (mService != null) {
                    try {
			            Message msg = Message.obtain(null, 3, intvaluetosend, Pause);
                        msg.replyTo = mMessenger;
						mService.send(msg);
                    } catch (RemoteException e) {
                    }
                }
            }
        }
	    private void startStepService() {
	        if (!mIsRunning) {
	            Log.i("StepCounter", "[SERVICE] Start");
	            mIsRunning = true;
	            // The wake lock and startService happen only when no static WAKELOCK exists. If
	            // one is already held, mIsRunning still becomes true, but no new start request is
	            // sent.
	            if (SensorServiceSteppFree.WAKELOCK==null){
	            	PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
					SensorServiceSteppFree.WAKELOCK = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SensorServiceSteppFree.WL_TAG);
					SensorServiceSteppFree.WAKELOCK.acquire();
			        startService(new Intent(getApplicationContext(), SensorServiceSteppFree.class));
			        
	            }
	        }
	    }
	    private void bindStepService() {
	    	 Log.i("StepCounter", "[SERVICE] Bind");
			bindService(new Intent(this, SensorServiceSteppFree.class), mConnection, BIND_AUTO_CREATE);
			// mIsBound is set as soon as the bind is requested, before the connection arrives.
			// Senders must therefore also check mService for null.
			mIsBound = true;
		}

	    private void unbindStepService() {
			Log.i("StepCounter", "[SERVICE] Unbind");
	        if (mIsBound) {
	            // If we have received the service, and hence registered with it, then now is the time to unregister.
	            if (mService != null) {
                    try {
                        // Message what=2 carries our Messenger so the service can drop this client
                        // before the connection is torn down.
                        Message msg = Message.obtain(null, 2);
                        msg.replyTo = mMessenger;
						mService.send(msg);
                    } catch (RemoteException e) {
                        // There is nothing special we need to do if the service has crashed.
                    }
                }
	            // Detach our existing connection.
	            unbindService(mConnection);
	            mIsBound = false;
	        }
	    }


	    private void stopStepService() {
	        Log.i("StepCounter", "[SERVICE] Stop");
	        Log.i("StepCounter", "[SERVICE] stopService");
	        
	        stopService(new Intent(this, SensorServiceSteppFree.class));
	        
	        mIsRunning = false;
	    }
	
	   @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater(); 
	 
	       
	        // versionMode 1 selects the pro menus. Pager screen 2 gets the graph variant, and
	        // every other screen gets the default menu.
	        if (versionMode!=1)
	        {
		        switch (mPager.getCurrentScreen()) {
		        
	            case 2:
	            	inflater.inflate(R.menu.menu1_graph, menu);
		        	break;
		        default:
		    		inflater.inflate(R.menu.menu1, menu);			
		        }
		        
	        }
	        else
	        {
		        switch (mPager.getCurrentScreen()) {
	            case 2:
	            	inflater.inflate(R.menu.menupro_graph, menu);
		        	break;
		        default:
		    		inflater.inflate(R.menu.menupro, menu);			
		        }
	        }
	 
	        return true;
	    }
	}
