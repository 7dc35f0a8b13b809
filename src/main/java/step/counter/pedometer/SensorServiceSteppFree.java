/*
 * Counts activity in one of three modes picked by the static TypeMode: accelerometer step
 * detection, a one-second timer, or GPS fixes. Each mode accumulates steps, metres, calories, time
 * in motion, speed and pace, then pushes them to bound clients over Messenger and to widgets
 * through static fields. onCreate loads settings, starts a ten-second polling loop and restores
 * any saved session; onStartCommand runs BackgroundThread to build the sensor listener, goes
 * foreground, then registers the detector. Every update passes through sendMessageToUI, which also
 * saves the session to SharedPreferences or restores it from there. The poll keeps a rolling
 * activity log, switches pause at set times, writes hourly and daily totals to the database and
 * rolls the day at midnight.
 */
package step.counter.pedometer;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import step.counter.pedometer.entity.LocationP;

/**
 * Runs as a started and bound service at once; LocationListener is implemented so GPS fixes arrive
 * in onLocationChanged when TypeMode is 3.
 */
public class SensorServiceSteppFree extends Service implements LocationListener
{
	private final static String TAG = "StepCounter.StepService";
	/**
	 * Its run() only builds mySensorEventListener and then ends, so after the join in
	 * onStartCommand it is always TERMINATED and gets replaced on the next start.
	 */
	private BackgroundThread backGroundThread = null;
	/**
	 * Released and cleared in onDestroy when it is set; wakeLock below is the lock this class
	 * acquires itself.
	 */
	public static PowerManager.WakeLock WAKELOCK = null;
	public static String WL_TAG = "serial_port_wl_tag";
	Sensor accelerometer;
	SensorManager sensorManager;
	private NotificationManager mNM;
	boolean mIsRunning ; 
	/**
	 * Static and shared with other classes; true while the detector is unregistered and wakeLock
	 * released, flipped only by pause().
	 */
	public static boolean pause= false;
	// General settings

	private SharedPreferences mSettings;
	/**
	 * True only when the "units" preference equals "metric"; the default "imperial" makes it
	 * false.
	 */
	private boolean mIsMetric;
	/**
	 * Read in centimetres, then divided by 2.54 in imperial mode so it holds inches.
	 */
	float mStepLength;
	float mBodyWeight;
	/**
	 * The weight exactly as entered, before the imperial pound conversion; timer mode multiplies
	 * it by TimeModeIndex each second.
	 */
	float mBodyWeightKG;
	public static boolean voiceFeedback, checkBoxTimeBool ,checkBoxdistanceBoot;
	private MediaPlayer MusMediaplayer;
	int  lengthMusMediaplayer;
	/**
	 * timeInt is minutes between time cues, distanceInt whole kilometres or miles between distance
	 * cues, voiceVolumeInt a percentage scaled to 0..1 for MediaPlayer.
	 */
	int timeInt,distanceInt,voiceVolumeInt;
	MediaPlayer mediaPlayer;
	/**
	 * Names of raw resources queued to play in order; forwardTrack clears it once the last one
	 * finishes.
	 */
	public static ArrayList<String> mTracks;
	private int mCurrentTrack;
	private MediaPlayer mMediaPlayer;
	/**
	 * 0 selects SENSOR_DELAY_FASTEST, 1 GAME, 2 NORMAL, and any other value GAME.
	 */
	private int powersettings;
	/**
	 * Number of steps dropped after a gap of more than 3 s between steps before counting resumes.
	 */
	int countstartsafter;
	public static int TypeMode=1; // 1=autocount, 2=Timer, 3=Gps
	/**
	 * 200 acts as "no best yet": a pace only replaces it when lower and above 1.
	 */
	public static float bestpace=200;
	public static float AvemSpeed=0;
	public static List<LocationP> runPoints = new ArrayList<LocationP>();
	/**
	 * LastTime is the time of the last detected step or accepted fix; LastTimeSpeed opens the
	 * current three-step speed window.
	 */
	long LastTime, LastTimeSpeed;
	/**
	 * TimeInPause adds up the milliseconds between each PauseStartTime and the PauseEndTime that
	 * follows; TimeOfStart is the base of the minute count for time cues.
	 */
	public static long TimeInPause=0, PauseStartTime=0, PauseEndTime=0, TimeOfStart;
	/**
	 * These factors times body weight times step length give calories per step; RefreshPrefs
	 * divides metric products by 100000 (centimetres per km) and imperial ones by 63360 (inches
	 * per mile).
	 */
	private static double METRIC_RUNNING_FACTOR = 1.02784823;
	private static double IMPERIAL_RUNNING_FACTOR = 0.75031498;
	private static double METRIC_WALKING_FACTOR = 0.708;
	private static double IMPERIAL_WALKING_FACTOR = 0.517;
	private Timer timer = new Timer();
	public static boolean musicPlayerIsPlaying=false;
	
	private float mCalories = 0;
	/**
	 * Calories per kilogram per metre in GPS mode; at 60 kg running gives 0.001168 * 60 = 0.07008
	 * per metre.
	 */
	float Cal_mKgRunning =0.001168f ;
	float Cal_mKgWalking = 0.000476f ;
	float Cal_mKgBicycling = 0.000456f ;
	/**
	 * Filled by alarm() and cancelled in onDestroy when alarmManager is set.
	 */
	Intent intent1;
	PendingIntent pintent;
	AlarmManager alarmManager;


	/**
	 * Sends eight messages to each client per call: the step count in arg1 of a MSG_SET_INT_VALUE
	 * message, six values in Bundles keyed "str2" to "str7", and a string wrapping
	 * intvaluetosend1. The loop runs backwards so removing a dead client does not skip the next
	 * one.
	 */
	private void sendMessageToUI(int intvaluetosend, int longvaluetosend, float speedtosend, double Calories,
								 float mSpeedstmtosend, float pacetosend, float distanseMetre, int intvaluetosend1) {
		for (int i=mClients.size()-1; i>=0; i--) {
			try {
				// Send data as an Integer
				mClients.get(i).send(Message.obtain(null, MSG_SET_INT_VALUE, intvaluetosend, 0));

				// Seconds in motion travel as an int even though the message code calls them long
				// time.
				Bundle b1 = new Bundle();
				b1.putInt("str2", longvaluetosend);
				Message msg1 = Message.obtain(null, MSG_SET_LONG_TIME_IN_MOTION);
				msg1.setData(b1);
				mClients.get(i).send(msg1);

				Bundle b2 = new Bundle();
				b2.putFloat("str3", speedtosend);
				Message msg2 = Message.obtain(null, MSG_SET_FLOAT_SPEED);
				msg2.setData(b2);
				mClients.get(i).send(msg2);

				Bundle b3 = new Bundle();
				b3.putDouble("str4", Calories);
				Message msg3 = Message.obtain(null, MSG_SET_FLOAT_CALORIES);
				msg3.setData(b3);
				mClients.get(i).send(msg3);

				Bundle b4 = new Bundle();
				b4.putFloat("str5", mSpeedstmtosend);
				Message msg4 = Message.obtain(null, MSG_SET_FLOAT_SPEED_STEP_M);
				msg4.setData(b4);
				mClients.get(i).send(msg4);

				Bundle b5 = new Bundle();
				b5.putFloat("str6", pacetosend);
				Message msg5 = Message.obtain(null, MSG_SET_FLOAT_PACE);
				msg5.setData(b5);
				mClients.get(i).send(msg5);

				Bundle b6 = new Bundle();
				b6.putFloat("str7", distanseMetre);
				Message msg6 = Message.obtain(null, MSG_SET_DISTANSE_METRE);
				msg6.setData(b6);
				mClients.get(i).send(msg6);


				// Send data as a String
				Bundle b = new Bundle();
				// intvaluetosend1 sits between "ab" and "cd", so 1 becomes "ab1cd".
				b.putString("str1", "ab" + intvaluetosend1 + "cd");
				Message msg = Message.obtain(null, MSG_SET_STRING_VALUE);
				msg.setData(b);
				mClients.get(i).send(msg);

			} catch (RemoteException e) {
				// The client is dead. Remove it from the list; we are going
				// through the list from back to front so this is safe to do
				// inside the loop.
				mClients.remove(i);
			}
		}

		// Every update doubles as persistence. A zero distance while the stored distance is
		// positive is taken as a fresh start after a restart, so the stored session is loaded into
		// the fields; otherwise the fields are written out. reset() relies on this, so callers
		// that want a true reset clear the stored copy first.
		if (distanseMetre == 0 && mSettings.getFloat("PrefdistanseMetre", 0) > 0) {
			getSavedPfes();
		}
		else saveToPfes();

	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i(TAG, "[SERVICE] onCreate");
		// The offset is 240 and the factors negative, so a higher reading gives a lower value:
		// mScale[1] is -240 / 60 = -4, and the accelerometer path indexes mScale with 1, so each 1
		// m/s² moves the value by 4.
		mYOffset = 480 * 0.5f;
		mScale[0] = - (480 * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
		mScale[1] = - (480 * 0.5f * (1.0f / SensorManager.MAGNETIC_FIELD_EARTH_MAX));
		 // Created here too so onStartCommand always finds a thread whose state it can test.
		 if (backGroundThread == null) backGroundThread = new BackgroundThread();
		 // Must come first: it assigns mSettings, which reset() reads through sendMessageToUI, and
		 // it acquires the wake lock.
		 RefreshPrefs();
		 
        mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        if (showNotification) {
        }
         
        // Prepare for screen off
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Lets the detector be re-registered and the wake lock renewed when the screen turns off;
        // unregistered in onDestroy.
        registerReceiver(mReceiver, filter);
        
        // All three clocks start now, so the first step, fix or split is measured from service
        // creation.
        LastTimeSpeed = System.currentTimeMillis();
        LastTime = LastTimeSpeed;
		LastTimeSplitTable = LastTimeSpeed;
		SplitTableLastStep=0;
				
		// Built before the poll starts, as doServiceWork reads and writes it from its first run, 5
		// s later.
		mDBConnector = new DBConnector(this);
		pollForUpdates();
		
		// Because distance is zero at this point, reset() reloads any session saved before the
		// service was killed, so a sticky restart carries on from the stored totals.
		reset();

		// In GPS mode split slot 1 marks the service start; accelerometer mode stamps it on the
		// first counted step instead.
		if (TypeMode==3) SplitTable[1]= System.currentTimeMillis();
		
		mTracks = new ArrayList<String>();
		mCurrentTrack = 0;

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (backGroundThread == null) backGroundThread = new BackgroundThread();

		// A Thread cannot be started twice, so a finished one is replaced first, and the source it
		// started is stopped, or a second start would count twice. run() only builds the sensor
		// listener; registerDetector waits for it, or it would register no listener.
		if ( ( backGroundThread.getState() == Thread.State.NEW ) || ( backGroundThread.getState() == Thread.State.TERMINATED )) {
			if ( backGroundThread.getState() == Thread.State.TERMINATED ) { unregisterDetector(); backGroundThread = new BackgroundThread(); }
			backGroundThread.start();
			// Tapping the foreground notification opens StepCounterActivity.
			Intent notificationIntent = new Intent(this, StepCounterActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);

			Notification notification = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(getText(R.string.app_name))
					.setContentText(getText(R.string.notification_subtitle))
					.setContentIntent(pendingIntent).build();

			// Foreground status with id 1337 makes the process less likely to be killed while
			// counting.
			startForeground(1337, notification);

			try { backGroundThread.join(); } catch (InterruptedException e) { }
			registerDetector();
		}
		// START_STICKY makes the system recreate the service after a kill; onCreate then restores
		// the stored session.
		return START_STICKY;
	}

	/**
	 * Zeroes every counter of the session and the static values widgets and receivers read, then
	 * redraws both widgets and clears the stored copy.
	 */
	private void reset(){
		Steps = 0;
		MetersHour =0;
		mCalories = 0;
		TimeInMotion = 0;
		mSpeedmax =0;
		mSpeedstmmax=0;
		bestpace=200;
		distanseMetre =0;
		pace=0;
		mSpeedstm=0;
		mSpeed=0;
		AvemSpeed=0;
		TimeInTimeMode=0;
		CalorieBurnInTimeMode=0;
		PublicPace=0;
		LastDistanceInt=0;
		LastTimeInt=0;
      	// With distance zero this call reloads a positive stored session into the counters just
      	// zeroed; the lines below then clear only splits, the activity log, widget and pause
      	// values, and resetSavedPfes clears the stored copy until the next update writes it again.
      	sendMessageToUI(Steps, (int) (TimeInMotion / 1000),mSpeed,mCalories,mSpeedstm,pace,distanseMetre,1);

		// Slot 0 is never used; slots 1 to 99 hold split times.
		for (int a=1;a<100;a++) SplitTable[a]=0;
		// Slots 0 and 29 are left as they are; doServiceWork overwrites slot 29 and shifts every
		// slot down on each poll.
		for (int a=1;a<29;a++) ShotStepLog[a]=0;
		SplitTableLastStep=0;
		lastStep=0;
		// 10 matches neither digit 0 nor 5, so the first half-kilometre crossing always records a
		// split.
		lastDis5=10;
		lastDistanseMetre1ForGPSCalorie=0;

		CaloriesWidget= 0;
		distanseMetreWidget = 0;
		WidgetGoal = 0;
		WidgetGoalPersent = 0;
		
		TimeInPause = 0;
		PauseStartTime = 0;
		PauseEndTime = 0;

		WidgetDefault.update(this);
		WidgetDefault1.update(this);

		 //all gps
		runPoints.clear();
		// Time cues count whole minutes from this moment.
		TimeOfStart =  System.currentTimeMillis();

		resetSavedPfes();
		 
	}


	/**
	 * Runs on every update; commit() writes to disk before returning, once per step in
	 * accelerometer mode.
	 */
	private void saveToPfes(){
		SharedPreferences.Editor edit = mSettings.edit();
		edit.putInt	 ("PrefSteps", Steps);
		edit.putFloat("PrefStepsHour", MetersHour);
		edit.putFloat("PrefmCalories", mCalories);
		edit.putLong("PrefTimeInMotion", TimeInMotion);
		edit.putFloat("PrefmSpeedmax", mSpeedmax);
		edit.putFloat("PrefmSpeedstmmax", mSpeedstmmax);
		edit.putFloat("Prefbestpace", bestpace);
		edit.putFloat("PrefdistanseMetre", distanseMetre);
		edit.putFloat("Prefpace", pace);
		edit.putFloat("PrefmSpeedstm", mSpeedstm);
		edit.putFloat("PrefmSpeed", mSpeed);
		edit.putFloat("PrefAvemSpeed", AvemSpeed);
		edit.putInt	 ("PrefTimeInTimeMode", TimeInTimeMode);
		edit.putFloat("PrefCalorieBurnInTimeMode", CalorieBurnInTimeMode);
		edit.putFloat("PrefPublicPace", PublicPace);
		edit.putInt	 ("PrefLastDistanceInt", LastDistanceInt);
		edit.putInt	 ("PrefLastTimeInt", LastTimeInt);
		edit.putInt	 ("PrefSplitTableLastStep", SplitTableLastStep);
		edit.putInt	 ("PreflastDis5", lastDis5);
		edit.putInt ("PreflastDistanseMetre1ForGPSCalorie", lastDistanseMetre1ForGPSCalorie);

		edit.putInt	 ("PrefCaloriesWidget", CaloriesWidget);
		edit.putInt	 ("PrefdistanseMetreWidget", distanseMetreWidget);
		edit.putInt	 ("PrefWidgetGoal", WidgetGoal);
		edit.putFloat("PrefWidgetGoalPersent", WidgetGoalPersent);

		edit.putLong ("PrefTimeInPause", TimeInPause);
		edit.putLong ("PrefPauseStartTime", PauseStartTime);
		edit.putLong ("PrefPauseEndTime", PauseEndTime);
		// TimeOfStart is stored only once it has been set, so a zero never overwrites a saved
		// start.
		if (TimeOfStart > 0) edit.putLong ("PrefTimeOfStart", TimeOfStart);
		edit.commit();
	}

	/**
	 * Stores the same start values reset() uses, including the 200 best-pace and 10 half-kilometre
	 * sentinels, so a later restore yields a fresh session.
	 */
	private void resetSavedPfes(){
		SharedPreferences.Editor edit = mSettings.edit();
		edit.putInt("PrefSteps", 0);
		edit.putFloat("PrefStepsHour", 0);
		edit.putFloat("PrefmCalories",0);
		edit.putLong("PrefTimeInMotion", 0);
		edit.putFloat("PrefmSpeedmax", 0);
		edit.putFloat("PrefmSpeedstmmax", 0);
		edit.putFloat("Prefbestpace", 200);
		edit.putFloat("PrefdistanseMetre", 0);
		edit.putFloat("Prefpace", 0);
		edit.putFloat("PrefmSpeedstm", 0);
		edit.putFloat("PrefmSpeed", 0);
		edit.putFloat("PrefAvemSpeed", 0);
		edit.putInt("PrefTimeInTimeMode", 0);
		edit.putFloat("PrefCalorieBurnInTimeMode", 0);
		edit.putFloat("PrefPublicPace", 0);
		edit.putInt("PrefLastDistanceInt", 0);
		edit.putInt("PrefLastTimeInt", 0);
		edit.putInt("PrefSplitTableLastStep", 0);
		edit.putInt("PreflastDis5", 10);
		edit.putInt("PreflastDistanseMetre1ForGPSCalorie", 0);
		edit.putInt("PrefCaloriesWidget", 0);
		edit.putInt("PrefdistanseMetreWidget", 0);
		edit.putInt("PrefWidgetGoal", 0);
		edit.putFloat("PrefWidgetGoalPersent", 0);
		edit.putLong ("PrefTimeInPause", 0);
		edit.putLong ("PrefPauseStartTime", 0);
		edit.putLong ("PrefPauseEndTime", 0);
		edit.putFloat ("PrefTimeOfStart", 0);
		// Split slots are stored under keys "PrefSplitTable1" to "PrefSplitTable99".
		for (int a=1;a<100;a++) {
			edit.putLong( "PrefSplitTable"+a, 0);
		}
		edit.commit();
	}

	/**
	 * Every default matches the value resetSavedPfes stores, so a missing key and a cleared
	 * session restore alike.
	 */
	private void getSavedPfes(){
		Steps =  mSettings.getInt("PrefSteps", 0);
		MetersHour =  mSettings.getFloat("PrefStepsHour", 0);
		mCalories =  mSettings.getFloat("PrefmCalories", 0);
		TimeInMotion = mSettings.getLong("PrefTimeInMotion", 0);
		mSpeedmax =  mSettings.getFloat("PrefmSpeedmax", 0);
		mSpeedstmmax = mSettings.getFloat("PrefmSpeedstmmax", 0);
		bestpace = mSettings.getFloat("Prefbestpace", 200);
		distanseMetre = mSettings.getFloat("PrefdistanseMetre", 0);
		pace = mSettings.getFloat("Prefpace", 0);
		mSpeedstm = mSettings.getFloat("PrefmSpeedstm", 0);
		mSpeed = mSettings.getFloat("PrefmSpeed", 0);
		AvemSpeed = mSettings.getFloat("PrefAvemSpeed", 0);
		TimeInTimeMode = mSettings.getInt("PrefTimeInTimeMode", 0);
		CalorieBurnInTimeMode = mSettings.getFloat("PrefCalorieBurnInTimeMode", 0);
		PublicPace = mSettings.getFloat("PrefPublicPace", 0);
		LastDistanceInt = mSettings.getInt("PrefLastDistanceInt", 0);
		LastTimeInt = mSettings.getInt("PrefLastTimeInt", 0);
		SplitTableLastStep = mSettings.getInt("PrefSplitTableLastStep", 0);
		lastDis5 = mSettings.getInt("PreflastDis5", 10);
		lastDistanseMetre1ForGPSCalorie = mSettings.getInt("PreflastDistanseMetre1ForGPSCalorie", 0);

		CaloriesWidget= mSettings.getInt("PrefCaloriesWidget", 0);
		distanseMetreWidget =  mSettings.getInt("PrefdistanseMetreWidget", 0);
		WidgetGoal =  mSettings.getInt("PrefWidgetGoal", 0);
		WidgetGoalPersent = mSettings.getFloat("PrefWidgetGoalPersent", 0);

		TimeInPause = mSettings.getLong("PrefTimeInPause", 0);
		PauseStartTime = mSettings.getLong("PrefPauseStartTime", 0);
		PauseEndTime = mSettings.getLong("PrefPauseEndTime", 0);
		// The stored start is taken only when a start is already set in memory, which reset() does
		// before the first update.
		if (TimeOfStart > 0) TimeOfStart = mSettings.getLong ("PrefTimeOfStart", 0);

		// Restores split slots 1 to 99 from their per-slot keys; slot 0 is left untouched.
		for (int a=1;a<100;a++) {
			SplitTable[a] = mSettings.getLong( "PrefSplitTable"+a, 0);
		}
	}

	private Runnable mTimer1;
	/**
	 * Created with the service, so its Runnables run on the main thread, as do the callbacks that
	 * touch the same fields.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * The first doServiceWork runs 5 s after onCreate and each run queues the next 10 s later,
	 * until onDestroy removes mTimer1.
	 */
	private void pollForUpdates() {
		  mTimer1 = new Runnable() {
		   @Override
		   public void run() {
		    doServiceWork();
		    mHandler.postDelayed(mTimer1, 10000);
		   }
		  };
		  mHandler.postDelayed(mTimer1, 5000);
	 }
	/**
	 * Feeds the activity log, applies the scheduled pause window, stores hourly and daily totals
	 * and gives timed voice cues; called every 10 s by mTimer1.
	 */
	private void doServiceWork() {
		Log.i(TAG,"doServiceWork");

		if(TypeMode==1) {
			// Slot 29 gets the steps counted since the last poll, or metres in GPS mode; a drop,
			// as after a reset, is stored as 0 instead of a negative count.
			ShotStepLog[29] = (StepsToBReceiver - lastStep) > 0 ? (StepsToBReceiver - lastStep) : 0;
			lastStep = StepsToBReceiver;
		}
    	else if (TypeMode==3) {
			ShotStepLog[29] = ((int)distanseMetre - lastStep) > 0 ? ((int)distanseMetre - lastStep) : 0;
			lastStep = (int)distanseMetre;
		}
		// Shifts the log one slot toward index 0 and drops the oldest value; after the shift slot
		// 28 holds the newest 10 s interval, so the log spans about five minutes.
		for (int a=0;a<29;a++) { ShotStepLog [a]= ShotStepLog[a+1]; }


		  java.util.Calendar cal = new java.util.GregorianCalendar();
		  int newhour = cal.get( java.util.Calendar.HOUR_OF_DAY );
		  int newmin = cal.get( java.util.Calendar.MINUTE );
		  // A minute spans up to six polls; the pause-flag checks keep those repeats from
		  // switching back and forth. The defaults pause at 21:00 and resume at 06:00.
		  if (activeHours){
			  if((newhour==mhourOfDayStart)&&(newmin==mminuteStart)){
				  Log.i(TAG,"START PAUSE");
				  if (!pause) pause();
			  }
			  if((newhour==mhourOfDayEnd)&&(newmin==mminuteEnd)){
				  Log.i(TAG,"END PAUSE");
				  if (pause) pause();
			  }
		  }
		  // oldhour starts at 25, so the first poll at minute 0 always counts as a new hour; after
		  // that, the later polls in the same minute see the same hour and do nothing.
		  if((newmin==0)&&(oldhour!=newhour))
		  {
			if(newhour!=0){
				Log.i(TAG,"new hour");
				// Each day's row is keyed by today at 01:01:01.001, so every write for one
				// calendar day hits the same row.
				java.util.Calendar nowcal = java.util.Calendar.getInstance();
				nowcal.set(java.util.Calendar.YEAR, nowcal.get(java.util.Calendar.YEAR));
				nowcal.set(java.util.Calendar.MONTH, nowcal.get(java.util.Calendar.MONTH));
			    nowcal.set(java.util.Calendar.DAY_OF_MONTH, nowcal.get(java.util.Calendar.DAY_OF_MONTH));
			    nowcal.set(java.util.Calendar.HOUR_OF_DAY, 1);
			    nowcal.set(java.util.Calendar.MINUTE, 1);
			    nowcal.set(java.util.Calendar.SECOND, 1);
			    nowcal.set(java.util.Calendar.MILLISECOND, 1);

			    long date = nowcal.getTimeInMillis();
			    // The row is created empty on first use so the selectDate below has something to
			    // add to.
			    if(!mDBConnector.checkExist(date)){
			    	MyData md = new MyData(date);
			    	mDBConnector.insert(md);
			    }

			    MyData CarrentDate = mDBConnector.selectDate(date);
			    // MetersHour from the hour that just ended is added to column H<newhour>, so H5
			    // holds 04:00 to 05:00. The cast drops the fraction.
			    if (newhour==1) {mDBConnector.updateH1(date, (int)MetersHour+CarrentDate.getH1());} else
			    if (newhour==2) {mDBConnector.updateH2(date, (int)MetersHour+CarrentDate.getH2());} else
			    if (newhour==3) {mDBConnector.updateH3(date, (int)MetersHour+CarrentDate.getH3());} else
			    if (newhour==4) {mDBConnector.updateH4(date, (int)MetersHour+CarrentDate.getH4());} else
			    if (newhour==5) {mDBConnector.updateH5(date, (int)MetersHour+CarrentDate.getH5());} else
			    if (newhour==6) {mDBConnector.updateH6(date, (int)MetersHour+CarrentDate.getH6());} else
			    if (newhour==7) {mDBConnector.updateH7(date, (int)MetersHour+CarrentDate.getH7());} else
			    if (newhour==8) {mDBConnector.updateH8(date, (int)MetersHour+CarrentDate.getH8());} else
			    if (newhour==9) {mDBConnector.updateH9(date, (int)MetersHour+CarrentDate.getH9());} else
			    if (newhour==10) {mDBConnector.updateH10(date, (int)MetersHour+CarrentDate.getH10());} else
			    if (newhour==11) {mDBConnector.updateH11(date, (int)MetersHour+CarrentDate.getH11());} else
			    if (newhour==12) {mDBConnector.updateH12(date, (int)MetersHour+CarrentDate.getH12());} else
			    if (newhour==13) {mDBConnector.updateH13(date, (int)MetersHour+CarrentDate.getH13());} else
			    if (newhour==14) {mDBConnector.updateH14(date, (int)MetersHour+CarrentDate.getH14());} else
			    if (newhour==15) {mDBConnector.updateH15(date, (int)MetersHour+CarrentDate.getH15());} else
			    if (newhour==16) {mDBConnector.updateH16(date, (int)MetersHour+CarrentDate.getH16());} else
			    if (newhour==17) {mDBConnector.updateH17(date, (int)MetersHour+CarrentDate.getH17());} else
			    if (newhour==18) {mDBConnector.updateH18(date, (int)MetersHour+CarrentDate.getH18());} else
			    if (newhour==19) {mDBConnector.updateH19(date, (int)MetersHour+CarrentDate.getH19());} else
			    if (newhour==20) {mDBConnector.updateH20(date, (int)MetersHour+CarrentDate.getH20());} else
			    if (newhour==21) {mDBConnector.updateH21(date, (int)MetersHour+CarrentDate.getH21());} else
			    if (newhour==22) {mDBConnector.updateH22(date, (int)MetersHour+CarrentDate.getH22());} else
			    if (newhour==23) {mDBConnector.updateH23(date, (int)MetersHour+CarrentDate.getH23());}

			    // The hour just stored starts again from zero.
			    MetersHour = 0;
		
			} else {
				// At midnight the metres of the last hour go to H0 of yesterday's row, so H0 holds
				// 23:00 to 24:00 of that day.
				Log.i(TAG,"new date");
				java.util.Calendar nowcal = java.util.Calendar.getInstance();
				nowcal.set(java.util.Calendar.YEAR, nowcal.get(java.util.Calendar.YEAR));
				nowcal.set(java.util.Calendar.MONTH, nowcal.get(java.util.Calendar.MONTH));
			    nowcal.set(java.util.Calendar.DAY_OF_MONTH, nowcal.get(java.util.Calendar.DAY_OF_MONTH));
                nowcal.set(java.util.Calendar.HOUR_OF_DAY, 1);
                nowcal.set(java.util.Calendar.MINUTE, 1);
                nowcal.set(java.util.Calendar.SECOND, 1);
                nowcal.set(java.util.Calendar.MILLISECOND, 1);
			    nowcal.add(java.util.Calendar.DATE, -1);
			    long date = nowcal.getTimeInMillis();
			    if(!mDBConnector.checkExist(date)){
			    	MyData md = new MyData(date);
			    	mDBConnector.insert(md);
			    }
			    MyData CarrentDate = mDBConnector.selectDate(date);

			    mDBConnector.updateH0(date, (int)MetersHour+CarrentDate.getH0());

			    MetersHour = 0;

			    // Read again after the H0 update so the daily sum includes the last hour.
			    MyData CarrentDateAfterH0 = mDBConnector.selectDate(date);

			    // The daily distance is the sum of the 24 hourly columns, not the session's
			    // distanseMetre.
			    int summMetre = CarrentDateAfterH0.getH0()+
						CarrentDateAfterH0.getH1()+
							CarrentDateAfterH0.getH2()+
							CarrentDateAfterH0.getH3()+
							CarrentDateAfterH0.getH4()+
							CarrentDateAfterH0.getH5()+
							CarrentDateAfterH0.getH6()+
							CarrentDateAfterH0.getH7()+
							CarrentDateAfterH0.getH8()+
							CarrentDateAfterH0.getH9()+
							CarrentDateAfterH0.getH10()+
							CarrentDateAfterH0.getH11()+
							CarrentDateAfterH0.getH12()+
							CarrentDateAfterH0.getH13()+
							CarrentDateAfterH0.getH14()+
							CarrentDateAfterH0.getH15()+
							CarrentDateAfterH0.getH16()+
							CarrentDateAfterH0.getH17()+
							CarrentDateAfterH0.getH18()+
							CarrentDateAfterH0.getH19()+
							CarrentDateAfterH0.getH20()+
							CarrentDateAfterH0.getH21()+
							CarrentDateAfterH0.getH22()+
							CarrentDateAfterH0.getH23();

			    // Steps, calories and seconds in motion are added to what the row already holds.
			    // The session is then reset so the new day starts at zero; the saved copy is cleared
			    // first, or reset() would load the ended day back from it.
			    MyData md = new MyData(date,
						Steps + CarrentDateAfterH0.getStep(),
						(int) mCalories + CarrentDateAfterH0.getCalorie(),
						summMetre,
						(int) (TimeInMotion / 1000) + CarrentDateAfterH0.getTimeInMotion());
				mDBConnector.updateMidNight(md);

				resetSavedPfes();
				reset();
				 
			}
			 
			  // Marks this hour as handled for the remaining polls at minute 0.
			  oldhour = newhour;
		  }
		 
		 // Since && binds tighter than ||, cues are given in accelerometer mode, or in GPS mode
		 // only while an accurate fix is held.
		 if(voiceFeedback && checkBoxTimeBool ) {
			 if (TypeMode == 1 || TypeMode == 3 && GPSStatus == 3) {

				 // With timeInt 15 a cue plays at minutes 15, 30, 45 and so on; LastTimeInt keeps
				 // the six polls inside one minute from repeating it, and minute 0 is skipped
				 // because LastTimeInt also starts at 0.
				 int MinFromStart = (int) ((System.currentTimeMillis() - TimeOfStart) / 60000);

				 if (MinFromStart % timeInt == 0 && LastTimeInt != MinFromStart) {
					 SayIt.SayItNow(this, 1);
					 play();
					 LastTimeInt = MinFromStart;
				 }
			 }
		 }
	}
	@Override
	public void onDestroy() {
		Log.i(TAG, "[SERVICE] onDestroy");
		// Thread.yield is static and only hints the scheduler about the calling thread.
		BackgroundThread.yield();
		backGroundThread = null;

		unregisterReceiver(mReceiver);
		unregisterDetector();
		// Only released when held, since pause() has already let it go while paused.
		if (wakeLock.isHeld()) wakeLock.release();
		// Wakelock
		if (WAKELOCK != null) { WAKELOCK.release(); WAKELOCK = null; }
		

		mNM.cancel(R.string.app_name);
		
		if (timer != null){timer.cancel();}
		for (int a=1;a<100;a++) SplitTable[a]=0;
        
        if(alarmManager!= null){
            alarmManager.cancel(pintent);
        }
        // Both loops are stopped so no Runnable runs against the destroyed service.
        mHandler.removeCallbacks(mTimer1);
		mHandlerTimerMode.removeCallbacks(mTimerTimerMode);
		// Static, so it is set back to "no provider" for the next service instance.
		GPSStatus=1;

		// A deliberate stop discards the stored session, so the next start begins at zero.
		resetSavedPfes();

		super.onDestroy();
	}
	 
	/**
	 * Adds the session's steps, calories, metres and seconds in motion to today's row, and
	 * MetersHour to the column for the running hour: at 14:35 it goes to H15, in line with H15
	 * holding 14:00 to 15:00, and at 23:xx to H0.
	 */
	private void saveData(){
		java.util.Calendar nowcal = java.util.Calendar.getInstance();
		nowcal.set(java.util.Calendar.YEAR, nowcal.get(java.util.Calendar.YEAR));
		nowcal.set(java.util.Calendar.MONTH, nowcal.get(java.util.Calendar.MONTH));
	    nowcal.set(java.util.Calendar.DAY_OF_MONTH, nowcal.get(java.util.Calendar.DAY_OF_MONTH));
	    nowcal.set(java.util.Calendar.HOUR_OF_DAY, 1);
	    nowcal.set(java.util.Calendar.MINUTE, 1);
	    nowcal.set(java.util.Calendar.SECOND, 1);
	    nowcal.set(java.util.Calendar.MILLISECOND, 1);
	    long date = nowcal.getTimeInMillis();
	    if(!mDBConnector.checkExist(date)){
	    	MyData md = new MyData(date);
	    	mDBConnector.insert(md);
	    }

	    MyData CarrentDate = mDBConnector.selectDate(date);
	    MyData md = new MyData(date, Steps + CarrentDate.getStep(), (int) mCalories + CarrentDate.getCalorie(),
								   (int) distanseMetre + CarrentDate.getDistanse(),
								   (int) (TimeInMotion / 1000) + CarrentDate.getTimeInMotion());
	    mDBConnector.updateMidNight(md);

	    int newhour = java.util.Calendar.getInstance().get( java.util.Calendar.HOUR_OF_DAY );
	    if (newhour==0) {mDBConnector.updateH1(date, (int)MetersHour+CarrentDate.getH1());} else
	    if (newhour==1) {mDBConnector.updateH2(date, (int)MetersHour+CarrentDate.getH2());} else
	    if (newhour==2) {mDBConnector.updateH3(date, (int)MetersHour+CarrentDate.getH3());} else
	    if (newhour==3) {mDBConnector.updateH4(date, (int)MetersHour+CarrentDate.getH4());} else
	    if (newhour==4) {mDBConnector.updateH5(date, (int)MetersHour+CarrentDate.getH5());} else
	    if (newhour==5) {mDBConnector.updateH6(date, (int)MetersHour+CarrentDate.getH6());} else
	    if (newhour==6) {mDBConnector.updateH7(date, (int)MetersHour+CarrentDate.getH7());} else
	    if (newhour==7) {mDBConnector.updateH8(date, (int)MetersHour+CarrentDate.getH8());} else
	    if (newhour==8) {mDBConnector.updateH9(date, (int)MetersHour+CarrentDate.getH9());} else
	    if (newhour==9) {mDBConnector.updateH10(date, (int)MetersHour+CarrentDate.getH10());} else
	    if (newhour==10) {mDBConnector.updateH11(date, (int)MetersHour+CarrentDate.getH11());} else
	    if (newhour==11) {mDBConnector.updateH12(date, (int)MetersHour+CarrentDate.getH12());} else
	    if (newhour==12) {mDBConnector.updateH13(date, (int)MetersHour+CarrentDate.getH13());} else
	    if (newhour==13) {mDBConnector.updateH14(date, (int)MetersHour+CarrentDate.getH14());} else
	    if (newhour==14) {mDBConnector.updateH15(date, (int)MetersHour+CarrentDate.getH15());} else
	    if (newhour==15) {mDBConnector.updateH16(date, (int)MetersHour+CarrentDate.getH16());} else
	    if (newhour==16) {mDBConnector.updateH17(date, (int)MetersHour+CarrentDate.getH17());} else
	    if (newhour==17) {mDBConnector.updateH18(date, (int)MetersHour+CarrentDate.getH18());} else
	    if (newhour==18) {mDBConnector.updateH19(date, (int)MetersHour+CarrentDate.getH19());} else
	    if (newhour==19) {mDBConnector.updateH20(date, (int)MetersHour+CarrentDate.getH20());} else
	    if (newhour==20) {mDBConnector.updateH21(date, (int)MetersHour+CarrentDate.getH21());} else
	    if (newhour==21) {mDBConnector.updateH22(date, (int)MetersHour+CarrentDate.getH22());} else
	    if (newhour==22) {mDBConnector.updateH23(date, (int)MetersHour+CarrentDate.getH23());} else
	    if (newhour==23) {mDBConnector.updateH0(date, (int)MetersHour+CarrentDate.getH0());}
	}

	/**
	 * Only logs; work on start happens in onStartCommand.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "[SERVICE] onStart");
		super.onStart(intent, startId);
	}
	/**
	 * Starts the source picked by TypeMode; in accelerometer mode mySensorEventListener must
	 * already exist, which onStartCommand ensures by joining BackgroundThread first.
	 */
	private void registerDetector() {
		if(TypeMode==1) {
			Log.i(TAG, "registerDetector Accelerometer");
			// Start detecting
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// Faster delivery gives more samples per step for the peak detector at higher battery
			// cost.
			if(powersettings == 0)
				sensorManager.registerListener(mySensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
				else if (powersettings == 1)
			sensorManager.registerListener(mySensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
				else if (powersettings == 2)
			sensorManager.registerListener(mySensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
				else sensorManager.registerListener(mySensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);

        } else if(TypeMode==2) TimerMode();
		else if(TypeMode==3) {
			Log.i(TAG, "registerDetector GPS");
			// Requests GPS fixes with no minimum interval and a 10 m minimum move, only when the
			// system's allowed-providers setting is non-empty.
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if(!Settings.Secure.getString( getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED).equals(""))locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER,0,10,this);
			Log.i("service", "Started listening to location changes");
		}
	}



	private Runnable mTimerTimerMode;
	private final Handler mHandlerTimerMode = new Handler();
	/**
	 * Each tick runs doTimerModeWork and queues the next one a second later, until
	 * unregisterDetector or onDestroy removes the Runnable.
	 */
	private void TimerMode(){
		mTimerTimerMode = new Runnable() {
			@Override
			public void run() {
				doTimerModeWork();
				mHandlerTimerMode.postDelayed(mTimerTimerMode, 1000);
			}
		};
		mHandlerTimerMode.postDelayed(mTimerTimerMode, 1000);
	}
	/**
	 * Each call is one second of activity: calories grow by body weight times TimeModeIndex, so 60
	 * kg at 0.002 adds 0.12 per second.
	 */
	private void doTimerModeWork(){
		TimeInTimeMode++;
		TimeInMotionToBReceiver=TimeInTimeMode*1000;
		CalorieBurnInTimeMode+=mBodyWeightKG*TimeModeIndex;
		// The zeros make each tick either reload a positive stored session or save the current
		// fields, by the rule in sendMessageToUI.
		sendMessageToUI(0,0,0,0,0,0,0,1);
		CaloriesWidget=(int)CalorieBurnInTimeMode;
		// Calorie goal progress as a fraction, 0 when no goal is set.
		if (GoalPref==2) WidgetGoalPersent = WidgetGoal==0 ? 0 :CalorieBurnInTimeMode/WidgetGoal;
		WidgetDefault.update(this);

		if(voiceFeedback && checkBoxTimeBool) {
			// Minutes wrap every hour: 3725 s gives 62 minutes, so 2. With timeInt 15 a cue plays
			// at 15, 30, 45, then at 0 once the hour wraps.
			int MinFromStart=TimeInTimeMode/60%60;
			if (MinFromStart % timeInt == 0 && LastTimeInt!=MinFromStart) {
				SayIt.SayItNow(this, 1);
				play();
				LastTimeInt=MinFromStart;
			}
		}

	}
	
	
	/**
	 * Stops the source for the current TypeMode; in accelerometer mode sensorManager must have
	 * been set by registerDetector.
	 */
	private void unregisterDetector() {
		if(TypeMode==1) {
			Log.i(TAG, "unregisterDetector Accelerometer");
			sensorManager.unregisterListener(mySensorEventListener);
		} else
		if(TypeMode==2) {
			mHandlerTimerMode.removeCallbacks(mTimerTimerMode);
		}
		else if(TypeMode==3) {
			Log.i(TAG, "unregisterDetector GPS");
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			locationManager.removeUpdates(this);
		}
	}

	/**
	 * Only logs; the listener built in BackgroundThread has its own empty callback.
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		Log.i(TAG, "onAccuracyChanged");
	}
	
	private PowerManager.WakeLock wakeLock;
	/**
	 * Level 0 keeps only the CPU awake, 1 also keeps the screen dimly lit, 2 adds
	 * ACQUIRE_CAUSES_WAKEUP so acquiring turns the screen on; the flags are separate bits, so
	 * adding them equals OR.
	 */
	private void acquireWakeLock()
	        { 
		Log.i(TAG, "acquireWakeLock");
		// A reload of the settings comes here again: the lock held so far is let go first.
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
	            PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
	            int operationlevelInt = mSettings.getInt("operationlevel", 0);
	            int operationlevel=0;
	            if (operationlevelInt == 0) operationlevel = PowerManager.PARTIAL_WAKE_LOCK;
	            else if (operationlevelInt == 1) operationlevel = PowerManager.SCREEN_DIM_WAKE_LOCK;
	            else if (operationlevelInt == 2) operationlevel = PowerManager.SCREEN_DIM_WAKE_LOCK + PowerManager.ACQUIRE_CAUSES_WAKEUP;
	            else operationlevel = PowerManager.PARTIAL_WAKE_LOCK;
	        wakeLock = pm.newWakeLock(operationlevel, TAG);
		        wakeLock.acquire();
	    }

	@Override
	public IBinder onBind(Intent arg0) {
		// Clients talk to the service only through messages to IncomingHandler.
		return mMessenger.getBinder();
	}

	/**
	 * The delay gives a client re-binding time to register its Messenger before the current values
	 * are pushed.
	 */
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				sendMessageToUI(Steps, (int) (TimeInMotion / 1000), mSpeed, mCalories, mSpeedstm, pace, distanseMetre, 1);
			}
		}, 300);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind");
		// Returning true makes the system call onRebind when a client binds again.
		return true;
	}

	/**
	 * Toggles between counting and paused. Resuming re-registers the detector, acquires the wake
	 * lock and adds the pause length to TimeInPause: paused at 10:00:00 and resumed at 10:05:00
	 * adds 300000 ms.
	 */
	public void pause() {
		Log.d(TAG, "pause");
		if (pause) {
			registerDetector();
			acquireWakeLock();
			pause = false;
			PauseEndTime = System.currentTimeMillis();
			TimeInPause += PauseEndTime - PauseStartTime;
		} else if (!pause) {
			unregisterDetector();
			// Assumes the lock taken in RefreshPrefs is present.
			wakeLock.release();
			pause = true;
			PauseStartTime = System.currentTimeMillis();
		}
	}

	/**
	 * Sends a start intent to this service every 5 s from 5 s on; each one reaches onStartCommand,
	 * which finds the listener thread finished and so unregisters and re-registers the detector.
	 */
	public void alarm() {
		intent1 = new Intent(this, SensorServiceSteppFree.class);
		pintent = PendingIntent.getService(this, 0, intent1, 0);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, 5000, pintent);
	}
	
	/** Class for interacting with the main interface of the service. */

	public class StepBinder extends Binder {
		/**
		 * Hands out the service instance itself; onBind returns the Messenger binder instead.
		 */
		SensorServiceSteppFree getService() {
    		Log.i(TAG, "[SERVICE] StepBinder");
			return SensorServiceSteppFree.this;
        }
    }
    
	/**
	 * Command to the service to register a client, receiving callbacks
	 * from the service.  The Message's replyTo field must be a Messenger of
	 * the client where callbacks should be sent.
	 */
	static final int MSG_REGISTER_CLIENT = 1;
	 
	/**
	 * Command to the service to unregister a client, ot stop receiving callbacks
	 * from the service.  The Message's replyTo field must be a Messenger of
	 * the client as previously given with MSG_REGISTER_CLIENT.
	 */
	static final int MSG_UNREGISTER_CLIENT = 2;
	 
	/**
	 * Shares the value 1 with MSG_REGISTER_CLIENT.
	 */
	static final int MSG_INT_STEP = 1;

	/**
	 * Codes of the messages sent to clients; 3 also arrives from clients as a command.
	 */
	static final int MSG_SET_INT_VALUE = 3;
	static final int MSG_SET_STRING_VALUE = 4;
	static final int MSG_SET_LONG_TIME_IN_MOTION=5;
	static final int MSG_SET_FLOAT_SPEED=6;
	static final int MSG_SET_FLOAT_CALORIES=7;
	static final int MSG_SET_FLOAT_SPEED_STEP_M=8;
	static final int MSG_SET_FLOAT_PACE=9;
	static final int MSG_SET_DISTANSE_METRE=10;
	

	/**
	 * Handler of incoming messages from clients.
	 */
	@SuppressLint("HandlerLeak")
	class IncomingHandler extends Handler {

		/**
		 * Runs on the main thread, where the Messenger's handler was created, so commands touch
		 * service fields on the same thread as the timers.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REGISTER_CLIENT:
				// An ArrayList allows duplicates, so a client that registers twice gets every
				// message twice.
				mClients.add(msg.replyTo);
				break;
			case MSG_UNREGISTER_CLIENT:
				// Removes the first entry equal to replyTo.
				mClients.remove(msg.replyTo);
				break;
			// what == 3 (MSG_SET_INT_VALUE) is a command, picked by arg2. 1 toggles pause, 2
			// reloads settings, 3 resets the session (the stored copy first, or reset() would load
			// it back), 4 saves to the database and 5 plays queued tracks.
			case MSG_SET_INT_VALUE:
				if(msg.arg2==1) pause();
				if(msg.arg2==2) RefreshPrefs();
				if(msg.arg2==3) {resetSavedPfes(); reset();}
				if(msg.arg2==4) saveData();
				if(msg.arg2==5) play();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}


	/**
	 * Target we publish for clients to send messages to IncomingHandler.
	 */
 final Messenger mMessenger = new Messenger(new IncomingHandler());
 
 /**
  * Keeps track of all current registered clients.
  */
 ArrayList<Messenger> mClients = new ArrayList<Messenger>();

 Messenger mService = null;

 // Location
 private static final int MIN_ACCURACY = 15;
 /**
  * Position of the last accepted fix, stored into runPoints.
  */
 public double longitude, latitude,altitude;
 float distance;
 LocationManager locationManager;
 /**
  * Null until the first accurate fix, so that fix adds no distance.
  */
 private Location prevLocation=null;

	// Motion
    int Steps;
    /**
     * 1 means the provider is off or the service is gone, 2 means the provider is on without an
     * accurate fix, 3 means an accurate fix is held.
     */
    public static int GPSStatus = 1;
    int oldStep=0;
	/**
	 * Metres since the last hour boundary, added to the database and zeroed each hour.
	 */
	float MetersHour=0;
	long TimeInMotion = 1000;
	/**
	 * Step count or whole metres at the previous poll, the baseline for the next log slot.
	 */
	public static int lastStep=0;
	public static int[] ShotStepLog = new int[30];
	/**
	 * Slot 1 holds the start time, each later slot the time a further half kilometre was reached.
	 */
	public static long[] SplitTable = new long[100];
	
	/**
	 * Starts at 1, so the first speed window closes on the second counted step and later ones
	 * every three steps.
	 */
	int IntStepTemp=1;
	public static float publicmSpeed,mSpeedmax,mSpeedstmmax;
	float distanseMetre;
	float mSpeed = 0, mSpeedstm=0;
	float pace;
	float CaloriesPerStep, distemp, speedunits, paceunits;
	/**
	 * 1 compares distance with a metre goal, 2 compares calories with a calorie goal.
	 */
	int GoalPref;
	int tempSteps;
	/**
	 * 25 is not an hour, so the first top of the hour is always handled.
	 */
	private int oldhour = 25;
	
	//widget
	public static int CaloriesWidget, distanseMetreWidget, WidgetGoal;
	public static float WidgetGoalPersent;
	/**
	 * Last hundreds digit (0 or 5) that recorded a split; 10 means none yet.
	 */
	int lastDis5;
	/**
	 * Static copies read from outside the service; TimeInMotionToBReceiver is in milliseconds in
	 * every mode.
	 */
	public static int StepsToBReceiver; 
	public static long TimeInMotionToBReceiver; 
	public static int TimeInTimeMode; 
	public static float CalorieBurnInTimeMode, TimeModeIndex; 
	
	
	int mhourOfDayStart,mhourOfDayEnd;
	int mminuteStart, mminuteEnd;
	/**
	 * When activeHours is set, doServiceWork pauses at the start time and resumes at the end time.
	 */
	boolean activeHours,showNotification;
	DBConnector mDBConnector;
	public static float PublicPace;
	/**
	 * Extreme type of the last counted step, or -1 after a large swing failed the shape test; the
	 * detector uses it to require alternating peaks.
	 */
	private int mLastMatch = -1; 
	String DMStr; String DMStr1;
	
	 /**
	  * On screen off the accelerometer listener is registered anew unless paused.
	  */
	 private BroadcastReceiver mReceiver = new BroadcastReceiver() {
	     @Override
	     public void onReceive(Context context, Intent intent) {
	      if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
		
					if (TypeMode==1) 
						if (!pause) {
							unregisterDetector();		
							registerDetector();
						}

					// Level 2 wakes the screen only when acquired, so it is released and acquired
					// again when the screen goes off, if one is held (a pause lets it go).
					if(mSettings.getInt("operationlevel", 0)==2 && wakeLock.isHeld())
					{
						wakeLock.release();
						acquireWakeLock();
					}

	      } 
	     }
	 };

	//music
	boolean musicPlayerPause=false;

	//splitTable
	long LastTimeSplitTable;
	int SplitTableLastStep;

	/**
	 * Reloads every setting and the values derived from them, then takes a fresh wake lock; called
	 * from onCreate and by client command 2.
	 */
	public void RefreshPrefs() {
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		showNotification = mSettings.getBoolean("showNotification",true);
		// A lower value accepts smaller swings and so counts more steps.
		mLimit = Float.valueOf(mSettings.getString("sensitivity", "10"));
		mIsMetric = mSettings.getString("units", "imperial").equals("metric");
		// With 60 kg walking, 0.000476 * 60 = 0.02856 calories per metre; any value other than 0,
		// 1 or 2 keeps the previous rate.
		if(mSettings.getInt("exercisetypegps",0)==0)
			GPSCaloriesPerMeter = Cal_mKgRunning * Float.valueOf(mSettings.getString("body_weight", "60").trim());
		else
			 if (mSettings.getInt("exercisetypegps",0)==1)
			GPSCaloriesPerMeter = Cal_mKgWalking * Float.valueOf(mSettings.getString("body_weight", "60").trim());
		else
			if (mSettings.getInt("exercisetypegps",0)==2)
			GPSCaloriesPerMeter = Cal_mKgBicycling * Float.valueOf(mSettings.getString("body_weight", "60").trim());
		GoalPref = mSettings.getInt("GoalPref",1);//1-meters, 2-cal

		// The goal matches GoalPref: metres under "StepGoal", default 5000, or calories, default
		// 500.
		if (GoalPref==1) {WidgetGoal =  mSettings.getInt("StepGoal", 5000);}
		else if (GoalPref==2) {WidgetGoal=  mSettings.getInt("CalorieGoal", 500);}
		// 0 is running with the running step length (default 90 cm), 1 walking with the normal
		// length (default 60 cm), 2 running with the normal length.
		if(mSettings.getInt("exercisetypeacc",1)==0)
		{
			mIsRunning = true;
			mStepLength = Float.valueOf(mSettings.getString("step_length_run", "90"));
		}
		else if (mSettings.getInt("exercisetypeacc",1)==1)
		{
			mIsRunning = false;
			mStepLength = Float.valueOf(mSettings.getString("step_length", "60"));
		}
		else if (mSettings.getInt("exercisetypeacc",1)==2)
		{
			mIsRunning = true;
			mStepLength = Float.valueOf(mSettings.getString("step_length", "60"));
		}
		// 60 cm becomes 23.62 in.
		if (!mIsMetric) mStepLength /= 2.54f;
		mBodyWeight = Float.valueOf(mSettings.getString("body_weight", "60").trim());
		mBodyWeightKG = mBodyWeight;
		// The pound value feeds the imperial calorie formula: 60 becomes 132.28.
		if (!mIsMetric) mBodyWeight /= .45359236f;
		// Metric units: 36 turns centimetres per millisecond into km/h, so 60 cm in 500 ms is 4.32
		// km/h; 3.6 turns m/s into km/h; 1.666 turns ms per cm into minutes per km; 50/3 over m/s
		// gives minutes per km. At 60 kg and 60 cm walking a step is 0.708 * 60 * 60 / 100000 =
		// 0.0255 calories.
		if (mIsMetric) {
			distemp=1;
			speedunits=36.0f;
			speedunitsGPS=3.6f;
			paceunits=1.666f;
			CaloriesPerStep=(float) ((mIsRunning ? METRIC_RUNNING_FACTOR : METRIC_WALKING_FACTOR) * mBodyWeight * mStepLength / 100000);
			speedunitsGPSPase=50f/3f;
		} else {
			// Imperial units: 56.83 turns inches per millisecond into mph, 2.2369363 turns m/s
			// into mph, 1.055 turns ms per inch into minutes per mile, and 26.8224 over m/s gives
			// minutes per mile.
			distemp=2.54f;
			speedunits=56.83f;
			speedunitsGPS=2.2369363f;
			paceunits=1.055f;
			speedunitsGPSPase=134112f/5000f;
			CaloriesPerStep=(float) ((mIsRunning ? IMPERIAL_RUNNING_FACTOR : IMPERIAL_WALKING_FACTOR)  * mBodyWeight * mStepLength / 63360);
		}
		powersettings = mSettings.getInt("powersettings", 1);
		countstartsafter =  mSettings.getInt("countstartsafter", 1);


		// Runs on every reload, so a changed "operationlevel" takes effect at once.
		acquireWakeLock();
		// The default window pauses counting from 21:00 to 06:00.
		mhourOfDayStart =  mSettings.getInt("hourOfDayStart", 21);
		mminuteStart =  mSettings.getInt("minuteStart", 0);
		mhourOfDayEnd =  mSettings.getInt("hourOfDayEnd", 6);
		mminuteEnd =  mSettings.getInt("minuteEnd", 0);
		activeHours =  mSettings.getBoolean("activeHours",true);

		voiceFeedback =  mSettings.getBoolean("voiceFeedback",false);
		checkBoxTimeBool =  mSettings.getBoolean("checkBoxTimeBool",true);
		checkBoxdistanceBoot =  mSettings.getBoolean("checkBoxdistanceBoot",false);
		timeInt = mSettings.getInt("timeInt", 15);
		distanceInt = mSettings.getInt("distanceInt", 1);
		voiceVolumeInt =  mSettings.getInt("voiceVolumeInt", 100);

	}
	float GPSCaloriesPerMeter;
	/**
	 * Stores only latitude and longitude; the other LocationP fields are 0.
	 */
	private void SaveLocation(){
		LocationP loc = new LocationP
				(
						0,
						0,
						0,
						0,
						latitude,
						longitude,
						0
				);
		runPoints.add(loc);
	}
	float speedunitsGPSPase, speedunitsGPS;
  /**
   * LastDistanceInt is the last whole km or mile announced, LastTimeInt the last minute announced.
   */
  int LastDistanceInt,LastTimeInt;
  public static int elevation;
	/**
	 * Whole metres already charged with calories in GPS mode.
	 */
	int lastDistanseMetre1ForGPSCalorie;
  @Override
  public void onLocationChanged(Location newLocation) {
		// A fix less accurate than 15 m is dropped without moving prevLocation, demoting the
		// status to 2 and announcing the loss if a fix was held.
		if(newLocation.getAccuracy()>MIN_ACCURACY)
		{
			if(voiceFeedback && GPSStatus==3) { SayIt.SayItNow(this,3); play();}
			GPSStatus=2;
			sendMessageToUI(
					Steps,
					(int) (TimeInMotion / 1000),
					mSpeed,mCalories,mSpeedstm,pace,distanseMetre,1
			);
			Log.i(TAG, "accuracy too low: " + newLocation.getAccuracy());
		} else {
			// Distance grows only when there is an earlier fix and the receiver reports movement.
			if (prevLocation!=null && newLocation.getSpeed()>0) {
				distance = newLocation.distanceTo(prevLocation);
				distanseMetre += distance;
				MetersHour+=distance;
				
				// The long division runs before the float conversion, so the seconds are whole.
				float secondsSinceFix=((System.currentTimeMillis()-LastTime)/1000);
				// Time counts as motion when the pace since the last fix beats 0.1 m/s: 12 m in 10
				// s is 1.2 and counts.
				if( (distance/secondsSinceFix>0.1f)) TimeInMotion += System.currentTimeMillis()-LastTime;
				LastTime = System.currentTimeMillis();
			}	
					// Metres over seconds plus one, so zero seconds cannot divide by zero, then
					// cut to two decimals: 4.3267 becomes 4.32.
					AvemSpeed=distanseMetre/((TimeInMotion/1000)+1)*speedunitsGPS;  
					AvemSpeed=(int)(AvemSpeed*100);
					AvemSpeed=AvemSpeed/100;
					if(voiceFeedback && GPSStatus!=3) { SayIt.SayItNow(this,2);  play();}
					GPSStatus=3;
					
					latitude = newLocation.getLatitude();
			  	      longitude = newLocation.getLongitude();
			  	      altitude = newLocation.getAltitude();

					// Reads the hundreds digit of the whole metres: 1530 gives "5", 2012 gives
					// "0", and under 100 m no digit matches. A split is stored in the first empty
					// slot when the digit turns 5 or 0, so at 500 m, 1000 m and so on; setting a
					// to 100 ends the search.
					DMStr = ""+(int)distanseMetre;
					if (DMStr.length()>=3) DMStr1 = DMStr.substring ( DMStr.length()-3, DMStr.length()-2 );
					else DMStr1 = "000";
					if (DMStr1.equals("5")&&lastDis5!=5) {for (int a=1;a<100;a++) if (SplitTable[a]==0){SplitTable[a]=System.currentTimeMillis();a=100;} lastDis5=5;}
					if (DMStr1.equals("0")&&lastDis5!=0) {for (int a=1;a<100;a++) if (SplitTable[a]==0){SplitTable[a]=System.currentTimeMillis();a=100;} lastDis5=0;}

					{
					// GPS mode has no steps or cadence, so both are reported as 0.
					Steps=0;
					mSpeedstm=0;
					mSpeed= newLocation.getSpeed() ;
					elevation = (int)newLocation.getAltitude();
					// Computed from m/s before conversion: 2.5 m/s gives 16.667 / 2.5 = 6.67
					// minutes per km.
					pace = mSpeed > 0.1 ? speedunitsGPSPase/mSpeed: 0;
					
					if (bestpace>pace && pace > 1){bestpace=pace;}
					mSpeed*=speedunitsGPS;
					if(mSpeedmax<mSpeed){mSpeedmax=mSpeed;}
					// Rounded down to 10 m for widgets and the UI: 1234.7 m becomes 1230.
					int distanseMetre1 = (int)(distanseMetre/10);
					distanseMetre1=distanseMetre1*10;

					// Each newly reached whole metre is charged once: 25 more metres at 0.07008
					// adds 1.752 calories.
					if (lastDistanseMetre1ForGPSCalorie!=(int)distanseMetre) {mCalories+=GPSCaloriesPerMeter*((int)distanseMetre-lastDistanseMetre1ForGPSCalorie);	
					lastDistanseMetre1ForGPSCalorie=(int)distanseMetre;}

					if (GoalPref==1) WidgetGoalPersent = WidgetGoal==0 ? 0 :distanseMetre/WidgetGoal;
					else if (GoalPref==2) WidgetGoalPersent = WidgetGoal==0 ? 0 :mCalories/WidgetGoal;

					distanseMetreWidget=distanseMetre1;
					CaloriesWidget=(int)mCalories;
					TimeInMotionToBReceiver=TimeInMotion;
					publicmSpeed=mSpeed;
					PublicPace=pace;

					 // Whole kilometres, or 1609 m per mile, decide the cue: with distanceInt 2
					 // cues play at 2, 4, 6; LastDistanceInt stops repeats, and 0 is skipped
					 // because it starts at 0.
					 if(voiceFeedback && checkBoxdistanceBoot) {
						 if (mIsMetric) {
							 if ((int) (distanseMetre / 1000) % distanceInt == 0 && LastDistanceInt != (int) (distanseMetre / 1000)) {
								 SayIt.SayItNow(this, 1);
								 play();
								 LastDistanceInt = (int) (distanseMetre / 1000);
							 }
						 } else if ((int) (distanseMetre / 1609) % distanceInt == 0 && LastDistanceInt != (int) (distanseMetre / 1609)) {
							 SayIt.SayItNow(this, 1);
							 play();
							 LastDistanceInt = (int) (distanseMetre / 1609);
						 }
					 }
					//Send data to the receiver
					sendMessageToUI(Steps,(int) (TimeInMotion / 1000),mSpeed,mCalories,mSpeedstm,pace,distanseMetre1,1);
					
					WidgetDefault.update(this);
					WidgetDefault1.update(this);
					
					}

		    // Only accurate fixes move the reference point and enter runPoints.
		    prevLocation = newLocation;
		    SaveLocation();
		}


	}

	@Override
	public void onProviderDisabled(String provider) {
		// A disabled provider means no GPS at all.
		GPSStatus=1; 
		sendMessageToUI(
				Steps,
				(int) (TimeInMotion / 1000),
				mSpeed,mCalories,mSpeedstm,pace,distanseMetre,1
		);
	}
	@Override
	public void onProviderEnabled(String provider) {
		// Enabled but without a fix until an accurate location arrives.
		GPSStatus=2;
		sendMessageToUI(
				Steps,
				(int) (TimeInMotion / 1000),
				mSpeed,mCalories,mSpeedstm,pace,distanseMetre,1
		);
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Any status change drops the held fix back to 2, so the loss cue plays first when a fix
		// was held.
		if(voiceFeedback && GPSStatus==3) { SayIt.SayItNow(this,3); play();}
		if ( status == android.location.LocationProvider.OUT_OF_SERVICE  ) {
		    GPSStatus=2;Log.d("util","GPS service not available");
		} else if ( android.location.LocationProvider.TEMPORARILY_UNAVAILABLE == status ) {
		    GPSStatus=2; Log.d("util","GPS service temporariliy not available");
		}else if ( android.location.LocationProvider.AVAILABLE == status ) {
		    GPSStatus=2; Log.d("util","Service is back and running");
		} 
		else GPSStatus=2;
		sendMessageToUI(
				Steps,
				(int) (TimeInMotion / 1000),
				mSpeed,mCalories,mSpeedstm,pace,distanseMetre,1
		);
     }
     
		/**
		 * If other audio is playing it is asked to pause and musicPlayerPause records that, so
		 * forwardTrack can resume it after the queue ends.
		 */
		private void play() {
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// stop music player plyaing in other app if there is one
	        if (mAudioManager.isMusicActive()) {
	            Intent i = new Intent("com.android.music.musicservicecommand");
	            i.putExtra("command", "pause");
	            sendBroadcast(i);
	            musicPlayerPause=true;
	        }
	        if (mTracks.size()!= 0) {
				playTrack(mTracks.get(0));
			}


	    }
		/**
		 * The resource name comes from mTracks at mCurrentTrack; the argument is not read. A name
		 * that resolves to no raw resource gives id 0 and nothing plays.
		 */
		private void playTrack(String track) {
			  int trackResId=0;
			  try {
	        	trackResId = getResources().getIdentifier(mTracks.get(mCurrentTrack), "raw", getPackageName());} 
	        		catch (Exception e) {Log.e(TAG, mTracks.get(mCurrentTrack) + " - " + "err1:" +e.getMessage());}
	        if (trackResId!=0) 
			  try {
				  Log.i(TAG, "[SERVICE] playTrack - "+mTracks.get(mCurrentTrack));
				  musicPlayerIsPlaying=true;
				  Uri path = Uri.parse("android.resource://"+getPackageName()+"/" + trackResId);
				  // A failure here is caught below, which frees the player and forgets the pause
				  // of other audio.
				  mediaPlayer = MediaPlayer.create(this, path);
				  // 100 maps to full volume 1.0, 50 to 0.5.
				  mediaPlayer.setVolume(voiceVolumeInt/100f,voiceVolumeInt/100f);
				  mediaPlayer.start();
			      // Each finished track starts the next through forwardTrack, which chains the
			      // queue.
			      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		             public void onCompletion(MediaPlayer arg0) {
		            	 forwardTrack();
		             }
		         });
			  
			  } catch (Exception e) { Log.e(TAG, mTracks.get(mCurrentTrack) + " - " + "err:" +e.getMessage());
				  if (mediaPlayer != null) mediaPlayer.release();
				  mediaPlayer = null;
				  musicPlayerPause = false;
			  }
	    }

		// the media player has completed playing the track so start playing
	    // the next one
	    private void forwardTrack() {
	    	// Advances through the queue; past its end it clears the queue, frees the player and
	    	// resumes other audio if play() paused it.
	    	mCurrentTrack ++;
	        if (mCurrentTrack < mTracks.size()) {
	        	mediaPlayer.release();
	            playTrack(mTracks.get(mCurrentTrack));
	        } else {
	        	this.mTracks.clear();
	        	mCurrentTrack = 0;
				musicPlayerIsPlaying=false;
	            mediaPlayer.release();
	            mediaPlayer = null;
	            if (musicPlayerPause) {
	            	Intent i = new Intent("com.android.music.musicservicecommand.togglepause");
	                sendBroadcast(i);
	                musicPlayerPause= false;
	        	}
	        }
	    }

	// creates the accelerometer listener that detects steps
		class BackgroundThread extends Thread {

			/**
			 * Only builds the listener, so the thread ends at once; without a Handler,
			 * registerListener delivers the callbacks on the main thread.
			 */
			public void run() {
                    mySensorEventListener = new SensorEventListener() {
				@Override
				public void onAccuracyChanged(Sensor arg0, int arg1) {
				}
				@Override
				public void onSensorChanged(SensorEvent event) {
			    Sensor sensor = event.sensor;
			    // Only accelerometer events get past this point, as j is 1 only for them.
			    if (sensor.getType() != Sensor.TYPE_ORIENTATION) {
			    int j = (sensor.getType() == Sensor.TYPE_ACCELEROMETER) ? 1 : 0;
			    if (j == 1) {
			        float vSum = 0;
			        for (int i=0 ; i<3 ; i++) {
			            // The three axes are mapped and averaged: at rest with (0, 0, 9.81) that
			            // gives (240 + 240 + 200.76) / 3 = 226.92.
			            final float v = mYOffset + event.values[i] * mScale[j];
			            vSum += v;
			        }
			        int k = 0;
			        float v = vSum / 3;
			
			        // -1, 0 or 1 compared with the previous value; a reversal of direction marks
			        // the previous value as an extreme.
			        float direction = (v > mLastValues[k] ? 1 : (v < mLastValues[k] ? -1 : 0));
			        if (direction == - mLastDirections[k]) {
			            // Direction changed
			            int extType = (direction > 0 ? 0 : 1); // minumum or maximum?
			            mLastExtremes[extType][k] = mLastValues[k];
			            // The swing is the gap between the latest minimum and maximum.
			            float diff = Math.abs(mLastExtremes[extType][k] - mLastExtremes[1 - extType][k]);
			
			            // The default limit of 10 at a factor of 4 means an averaged swing of more
			            // than 2.5 m/s².
			            if (diff > mLimit) {
			                		                
			                // A step needs a swing of at least two thirds of the last one, a last
			                // swing of more than a third of this one, and not the opposite extreme
			                // type from the last counted step: swings of 12 then 15 pass, as 15 >
			                // 8 and 12 > 5.
			                boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k]*2/3);
			                boolean isPreviousLargeEnough = mLastDiff[k] > (diff/3);
			                boolean isNotContra = (mLastMatch != 1 - extType);
			                
			                if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough && isNotContra) {
			                            Log.i(TAG, "step");
										// A step within 3 s of the last adds the gap to time in
										// motion; a longer gap starts a warm-up, and with the
										// default countstartsafter of 1 the first step after it is
										// dropped.
										if ((LastTime+3000)>System.currentTimeMillis())
			                            TimeInMotion+=System.currentTimeMillis()-LastTime;
			                            else StartOfSteps=true;
			            				LastTime = System.currentTimeMillis();
			                            if(StartOfSteps) {tempSteps++;if(tempSteps==countstartsafter){tempSteps=0;StartOfSteps=false;}}
			                            else {
						                    Steps++;
		
						                    // MetersHour and distanseMetre grow in metres in both
						                    // unit systems. Imperial divides mStepLength by 2.54
						                    // and distemp multiplies it back: 60 cm gives 23.62 in
						                    // * 2.54 / 100 = 0.6 m.
						                    MetersHour+=distemp* mStepLength/100; 
						                    // Uses the per-step value from RefreshPrefs, so weight
						                    // and step length changes apply from the next step.
						                    mCalories +=CaloriesPerStep;
						                    
						                   
						                    IntStepTemp++;
						            		// The average step time over the window drives speed,
						            		// cadence and pace: 1500 ms for three steps gives 500
						            		// ms, so 60 cm gives 60 * 36 / 500 = 4.32 km/h, 120
						            		// steps per minute and 500 / 60 * 1.666 = 13.88
						            		// minutes per km; a pace of 200 or more is reported as
						            		// 0.
						            		if (IntStepTemp==3) { float TimeForStep= (LastTime-LastTimeSpeed)/3;  
						            		mSpeed=mStepLength * speedunits/TimeForStep;
						            		LastTimeSpeed=LastTime;
						            		IntStepTemp=0;
						            		mSpeedstm = 60000/TimeForStep; 
						            		
						            		pace= (TimeForStep/(mStepLength))*paceunits < 200 ? (TimeForStep/(mStepLength))*paceunits : 0;
						            		
						            		}
						            		
						                    distanseMetre+=distemp* mStepLength/100; 
						                    
						                    // Same averaging and two-decimal cut as in GPS mode,
						                    // on metres and seconds.
						                    AvemSpeed=distanseMetre/((TimeInMotion/1000)+1)*speedunitsGPS;  
						                    AvemSpeed=(int)(AvemSpeed*100);
						                    AvemSpeed=AvemSpeed/100;
		
						                    // The first counted step of a session stamps split
						                    // slot 1.
						                    if (Steps==1)SplitTable[1]=System.currentTimeMillis();
	
		           		 					// Same half-kilometre split rule as onLocationChanged.
		           		 					DMStr = ""+(int)distanseMetre;
		           		 					if (DMStr.length()>=3) DMStr1 = DMStr.substring ( DMStr.length()-3, DMStr.length()-2 );
		           		 					else DMStr1 = "000";
											if (DMStr1.equals("5")&&lastDis5!=5) {for (int a=1;a<100;a++) if (SplitTable[a]==0){SplitTable[a]=System.currentTimeMillis();a=100;} lastDis5=5;}

											if (DMStr1.equals("0")&&lastDis5!=0) {for (int a=1;a<100;a++) if (SplitTable[a]==0){SplitTable[a]=System.currentTimeMillis();a=100;} lastDis5=0;}
					
											if (mSpeedmax<mSpeed) {mSpeedmax=mSpeed;}
											if (mSpeedstmmax<mSpeedstm) {mSpeedstmmax=mSpeedstm;}
						                    if (bestpace>pace && pace > 1){bestpace=pace;}
		
											if (GoalPref==1) WidgetGoalPersent = WidgetGoal==0 ? 0 :  distanseMetre/WidgetGoal;
											else if (GoalPref==2) WidgetGoalPersent = WidgetGoal==0 ? 0 :mCalories/WidgetGoal;

		           		 					// Copies for widgets and other readers, refreshed on
		           		 					// each counted step.
		           		 					StepsToBReceiver=Steps;
		           		 					TimeInMotionToBReceiver=TimeInMotion;
		               		            distanseMetreWidget=(int)distanseMetre;
		               		            CaloriesWidget=(int)mCalories;
		               		            
		               		            publicmSpeed=mSpeed;
		               		            PublicPace=pace;


										 if(voiceFeedback && checkBoxdistanceBoot) {
											 if (mIsMetric) {
												 if ((int) (distanseMetre / 1000) % distanceInt == 0 && LastDistanceInt != (int) (distanseMetre / 1000)) {
													 SayIt.SayItNow(SensorServiceSteppFree.this, 1);
													 play();
													 LastDistanceInt = (int) (distanseMetre / 1000);
												 }
											 } else if ((int) (distanseMetre / 1609) % distanceInt == 0 && LastDistanceInt != (int) (distanseMetre / 1609)) {
												 SayIt.SayItNow(SensorServiceSteppFree.this, 1);
												 play();
												 LastDistanceInt = (int) (distanseMetre / 1609);
											 }
										 }
			
			        				  // Sent on every step, which also saves the session to
			        				  // preferences each time.
			        				  sendMessageToUI(Steps,(int) (TimeInMotion / 1000),mSpeed,mCalories,mSpeedstm,pace,distanseMetre,1);
			        				  WidgetDefault.update(SensorServiceSteppFree.this);
			        				  WidgetDefault1.update(SensorServiceSteppFree.this);
			                     // Set only for counted steps, not for warm-up steps, so warm-up
			                     // steps do not constrain the next extreme type.
			                     mLastMatch = extType;
			            	}		            
			                   }
			                else {
			                    mLastMatch = -1;
			                }
			            }
			            // Kept at every reversal, even small ones, so the next swing is compared
			            // with the latest swing of any size.
			            mLastDiff[k] = diff;
			        }
			        mLastDirections[k] = direction;
			        mLastValues[k] = v;
			    }
			    }
				}
                };
                
    				}

}
    
    /**
     * Null until BackgroundThread runs; the accelerometer cannot be registered before then.
     */
    SensorEventListener mySensorEventListener;
    private float mYOffset;
    private float[] mScale = new float[2];
    	
    /**
     * Replaced by the "sensitivity" preference in RefreshPrefs.
     */
    private float mLimit = 10;
    /**
     * Sized for six channels, but k is always 0, so only index 0 is used.
     */
    private float   mLastValues[] = new float[3*2];
    private float   mLastDirections[] = new float[3*2];
    private float   mLastExtremes[][] = { new float[3*2], new float[3*2] };
    private float   mLastDiff[] = new float[3*2];
    /**
     * Set after a gap of more than 3 s between steps, cleared once the warm-up steps have passed.
     */
    private boolean StartOfSteps = false;

}
