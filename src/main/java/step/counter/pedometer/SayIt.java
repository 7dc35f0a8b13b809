/*
 * Builds a spoken progress report as a queue of audio track names in
 * SensorServiceSteppFree.mTracks, where each name is the language prefix, a word or number, and
 * the extension. SayItNow sets the language from the device locale, loads the voice settings into
 * static fields through getPrefs, optionally vibrates, then picks an announcement by mode. The
 * full report is a chain: SayDistance, SayDuration, SaySpeed, SayAveSpeed, SayCalorie, SayPace,
 * SayLeftToGoal. Each method queues its part only when its setting allows, and then calls the next
 * method in any case. SayNumber turns integers into number tracks. Every Say* method reads the
 * shared static state, so SayItNow has to run first.
 */
package step.counter.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import java.util.Locale;

public class SayIt {
	private static final String TAG = "StepCounter";

	/**
	 * Set by SayItNow so the chained methods, which take no parameters, can pass a context to
	 * SayNumber.
	 */
	static Context context;
    /**
     * getPrefs refills these flags on every SayItNow call, and each one gates a single part of the
     * chained report.
     */
    static boolean checkBoxvoiceDistanceBool;
	static boolean checkBoxVoiceDurationBool;
	static boolean checkBoxVoiceSpeedBool;
	static boolean checkBoxVoiceAveSpeedBool;
	static boolean checkBoxVoiceCalorieBool;
	static boolean checkBoxVoicePaceBool;
	static boolean checkBoxLeftToGoalBool;
	static boolean checkBoxVibroBool;
	static int	   voiceVolumeInt;

	static boolean checkBoxSummaryBool;
	static boolean checkBoxeVentsSystemBool;
	/**
	 * SayLeftToGoal treats 1 as a distance goal in meters and any other value as a calorie goal.
	 */
	static int	   GoalPref;

	static int lengthmMusicPlaier;
	/**
	 * This is true only when the "units" preference is exactly "metric". A missing preference
	 * falls back to "imperial".
	 */
	static boolean mIsMetric;
	private static SharedPreferences mSettings;

	
	/**
	 * Prefix of every queued track name. It is recomputed on each SayItNow call, so a locale
	 * change applies to the next announcement.
	 */
	private static String lang = "en";
	/**
	 * Suffix appended after every queued track name.
	 */
	private static String extension = "";
	
	static int l=0;
	static int nom=0;
	
	/**
	 * ModeSay 1 queues the full report. Mode 4 queues the same report after a "summary" track.
	 * Modes 2 and 3 queue the GPS events only when the events setting is on. Any other value
	 * queues nothing, though the vibration still happens.
	 */
	public static	void SayItNow(Context ctx, int ModeSay) {
		// Only Russian, French, German and Spanish get their own prefix. Every other locale uses
		// "en".
		if (Locale.getDefault().getLanguage().equals("ru")) { lang = "ru"; }
		else { if (Locale.getDefault().getLanguage().equals("fr")) { lang = "fr"; }
		else { if (Locale.getDefault().getLanguage().equals("de")) { lang = "de"; }
		else { if (Locale.getDefault().getLanguage().equals("es")) { lang = "es"; }
		else { lang = "en"; }	}	}	}
		
		
		context = ctx;
		
		// This must run before any Say* method, because they read the static flags it sets.
		getPrefs(context);
			// The 2000 ms vibration happens for every mode, before anything is queued.
			if(checkBoxVibroBool) {
				Vibrator v = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(2000);
			}
		
				// each Say* method queues its tracks and then chains to the next one
				if(ModeSay == 1) { SayDistance();
				} else { if(ModeSay == 2 && checkBoxeVentsSystemBool) { SayGPSOK(); 
				} else { if(ModeSay == 3 && checkBoxeVentsSystemBool) { SayGPSLost();
				} else { if(ModeSay == 4) { 
					SensorServiceSteppFree.mTracks.add(lang+"summary"+extension);
					SayDistance(); }	}  	}  	}
	}
	
	
	//--------------------------
	public static void SayDistance() {
		// TypeMode 2 also skips speed, average speed, pace and goal progress, but it still lets
		// duration and calories through.
		if(checkBoxvoiceDistanceBool && SensorServiceSteppFree.TypeMode != 2) {
		
		SensorServiceSteppFree.mTracks.add(lang+"distance"+extension);
		if(mIsMetric) {

		// The distance is split into whole kilometres and the metre remainder. For example, 2345 m
		// in English queues "2", "kilometers", "3", "hundred", "45", "meters".
		int km=SensorServiceSteppFree.distanseMetreWidget/1000;
		if (km > 0) { 
			SayNumber(context,km);
			if(km == 1 ) { SensorServiceSteppFree.mTracks.add(lang+"kilometer"+extension); }
			else 
			{ SensorServiceSteppFree.mTracks.add(lang+"kilometers"+extension); }
		}
		int metres=SensorServiceSteppFree.distanseMetreWidget-km*1000;
		

		// The metre part is always spoken, even when it is zero, so 2000 m queues "2",
		// "kilometers", "0", "meters".
		SayNumber(context,metres);
		if(metres == 1 ) { SensorServiceSteppFree.mTracks.add(lang+"meter"+extension); }
		else { SensorServiceSteppFree.mTracks.add(lang+"meters"+extension); }
		
		} else {
////////////// mile distance say
		
		
		int mile = SensorServiceSteppFree.distanseMetreWidget / 1609;
		if (mile > 0) { 
			SayNumber(context,mile);
			if(mile == 1 ) { SensorServiceSteppFree.mTracks.add(lang+"mile"+extension); }
			else 
			{ SensorServiceSteppFree.mTracks.add(lang+"miles"+extension); }
		}
		// The remainder after whole miles (1609 m each) stays in metres. For example, 2000 m
		// queues "1", "mile", "391", "meters".
		int metres=SensorServiceSteppFree.distanseMetreWidget-mile*1609;
		
		

		SayNumber(context,metres);
		if(metres == 1 ) { SensorServiceSteppFree.mTracks.add(lang+"meter"+extension); }
		else { SensorServiceSteppFree.mTracks.add(lang+"meters"+extension); }
		}
		
		SayDuration();
		} else {	SayDuration();	}
	}
	public static void SayDuration() {
		if(checkBoxVoiceDurationBool) {
			SensorServiceSteppFree.mTracks.add(lang+"timeinmotion"+extension);
	    	// The elapsed time is in milliseconds. Minutes are taken modulo 60 and hours modulo
	    	// 24, so 5,400,000 ms becomes 1 hour 30 minutes, and a 25-hour session is spoken as 1
	    	// hour.
	    	int elapsedMinutes = (int) ((SensorServiceSteppFree.TimeInMotionToBReceiver / (1000 * 60)) % 60);
	        int elapsedHours = (int) ((SensorServiceSteppFree.TimeInMotionToBReceiver / (1000 * 60 * 60)) % 24);
    	    // Hours are left out when they are zero, but minutes are always spoken, including "0
    	    // minutes".
    	    if (elapsedHours > 0) {
    	    	SayNumber(context,elapsedHours);
       	    	if (elapsedHours == 1) { SensorServiceSteppFree.mTracks.add(lang+"hour"+extension); }
       	    	else { SensorServiceSteppFree.mTracks.add(lang+"hours"+extension); }
		    }
    	    SayNumber(context,elapsedMinutes);
       	    if (elapsedMinutes == 1) { SensorServiceSteppFree.mTracks.add(lang+"minute"+extension); }
       	    else { SensorServiceSteppFree.mTracks.add(lang+"minutes"+extension); }
			}
		SaySpeed();	}
	public static void SaySpeed() {
		if(checkBoxVoiceSpeedBool && SensorServiceSteppFree.TypeMode != 2) {
			SensorServiceSteppFree.mTracks.add(lang+"speed"+extension);
	    	float mSpeed2 = SensorServiceSteppFree.publicmSpeed;
			
	    	// Only the whole part goes through SayNumber here, and the fraction follows the
	    	// "point" track.
	    	SayNumber(context,(int)mSpeed2);
	
	    	// The speed is spoken as the whole part, "point", then the hundredths truncated to an
	    	// int. For example, 3.45 queues "3", "point", "45", and 3.0625 "3", "point", "0", "6".
	    	float mSpeed1 = mSpeed2 - (int)mSpeed2;
			SensorServiceSteppFree.mTracks.add(lang+"point"+extension);
	    	if ((int) (mSpeed1*100) > 0 && (int) (mSpeed1*100) < 10 && !lang.equals("ru")) { SensorServiceSteppFree.mTracks.add(lang+"0"+extension); }
	    	SayNumber(context,(int) (mSpeed1*100));
	    	// Russian adds a unit word after the fraction instead of the "0": "dec" when there are
	    	// no hundredths, "sot" otherwise.
	    	if (lang.equals("ru")) { if (mSpeed1*100.00f<1.00f) { SensorServiceSteppFree.mTracks.add(lang+"dec"+extension); }	else { SensorServiceSteppFree.mTracks.add(lang+"sot"+extension); } }

	    	// The unit track follows the metric setting. No unit conversion is done in this
	    	// method.
	    	if (mIsMetric) { SensorServiceSteppFree.mTracks.add(lang+"kph"+extension); } else { SensorServiceSteppFree.mTracks.add(lang+"mph"+extension); }
			}
	    	SayAveSpeed();		}
	   
	/**
	 * Uses the same spoken format as SaySpeed, but for the average speed, and after an "avg_speed"
	 * track.
	 */
	public static void SayAveSpeed() {
			if(checkBoxVoiceAveSpeedBool && SensorServiceSteppFree.TypeMode != 2) {
				float AvemSpeedK = SensorServiceSteppFree.AvemSpeed;
				SensorServiceSteppFree.mTracks.add(lang+"avg_speed"+extension);
				SayNumber(context, (int) AvemSpeedK);
				
				SensorServiceSteppFree.mTracks.add(lang+"point"+extension);
		    	float mSpeed1 = AvemSpeedK - (int)AvemSpeedK;
		    	if ((int) (mSpeed1*100) > 0 && (int) (mSpeed1*100) < 10 && !lang.equals("ru")) { SensorServiceSteppFree.mTracks.add(lang+"0"+extension); }
		    	SayNumber(context,(int) (mSpeed1*100));
		    	if (lang.equals("ru")) { if (mSpeed1*100.00f<1.00f) { SensorServiceSteppFree.mTracks.add(lang+"dec"+extension); }	else { SensorServiceSteppFree.mTracks.add(lang+"sot"+extension); } }
		    	if (mIsMetric) { SensorServiceSteppFree.mTracks.add(lang+"kph"+extension); } else { SensorServiceSteppFree.mTracks.add(lang+"mph"+extension); }
				}
		    	SayCalorie();		}

	/**
	 * Unlike the other parts, this has no introductory track: just the number, then "calories". It
	 * runs in every TypeMode.
	 */
	public static void SayCalorie() {
			if(checkBoxVoiceCalorieBool) {
				SayNumber(context, SensorServiceSteppFree.CaloriesWidget);

		    	SensorServiceSteppFree.mTracks.add(lang+"calories"+extension);
				}
		    	SayPace();		}
		   
	public static void SayPace() {
			if(checkBoxVoicePaceBool && SensorServiceSteppFree.TypeMode != 2) {
				// Pace is cut to a whole number before it is spoken, so 7.9 is spoken as 7.
				SayNumber(context, (int) SensorServiceSteppFree.PublicPace);
			
		    	if (mIsMetric) { SensorServiceSteppFree.mTracks.add(lang+"minpkm"+extension); } else { SensorServiceSteppFree.mTracks.add(lang+"minpmile"+extension); }
			}
				SayLeftToGoal();
		
		}

		/**
		 * The last link in the chain. The test is strict, so being exactly at the goal still
		 * queues "lefttogoal" followed by "0". In the else branch the remainder is never negative.
		 */
		public static void SayLeftToGoal() {
			if(checkBoxLeftToGoalBool && SensorServiceSteppFree.TypeMode != 2) {
					if(GoalPref == 1) { //Meters
						if(StepCounterActivity.MetersGoal < SensorServiceSteppFree.distanseMetreWidget) { SensorServiceSteppFree.mTracks.add(lang+"goalisachieved"+extension); //Goal is achieved
						} else {
							SensorServiceSteppFree.mTracks.add(lang+"lefttogoal"+extension); //Left to goal:
							SayNumber(context,StepCounterActivity.MetersGoal - SensorServiceSteppFree.distanseMetreWidget);
							SensorServiceSteppFree.mTracks.add(lang+"meters"+extension); // meters
						}
					} else { //Calories 
						if(StepCounterActivity.CalorieGoal < SensorServiceSteppFree.CaloriesWidget) { SensorServiceSteppFree.mTracks.add(lang+"goalisachieved"+extension); //Goal is achieved
						} else {
							SensorServiceSteppFree.mTracks.add(lang+"lefttogoal"+extension); //Left to goal:
							SayNumber(context,StepCounterActivity.CalorieGoal - SensorServiceSteppFree.CaloriesWidget);
							SensorServiceSteppFree.mTracks.add(lang+"calories"+extension); // calories
					}	}
					}
				}
		
		
		
		
		/**
		 * The events flag is checked here as well as in SayItNow, and the track is queued only
		 * when TypeMode is 3.
		 */
		public static void SayGPSOK() {
			if(checkBoxeVentsSystemBool && SensorServiceSteppFree.TypeMode == 3) {
					SensorServiceSteppFree.mTracks.add(lang+"gpsok"+extension); }
				}

		public static void SayGPSLost() {
			if(checkBoxeVentsSystemBool && SensorServiceSteppFree.TypeMode == 3) {
					SensorServiceSteppFree.mTracks.add(lang+"gpslost"+extension); }
				}


			/**
			 * Values up to 100 are one track, and that includes 0 and negative numbers. From 101
			 * to 999 the number splits into hundreds and a non-zero remainder. From 1000 to 100000
			 * it gets a thousands track, "thousand", the hundreds, then the remainder. Larger
			 * values queue nothing. For example, 12305 queues "12", "thousand", "3", "hundred",
			 * "5" in English, and "12", "thousand", "300", "5" in Russian.
			 */
			public static void SayNumber(Context context, int number) {
				if ((number <= 100)) {
					SensorServiceSteppFree.mTracks.add(lang+number+extension);
				} else { if ((number <= 999)) {
					// The remainder is always 0 to 99, and a value up to 100 is a single track, so
					// it needs no further splitting.
					int sotni = number/100;
					int desiatki = number - sotni*100;
					// Russian numbers use one combined hundreds track, such as the track for 300,
					// in place of a digit followed by "hundred".
					if (lang.equals("ru")) {
						SensorServiceSteppFree.mTracks.add(lang+sotni*100+extension);
						if (desiatki != 0) { SensorServiceSteppFree.mTracks.add(lang+desiatki+extension); }
					} else {
						SensorServiceSteppFree.mTracks.add(lang+sotni+extension);
						SensorServiceSteppFree.mTracks.add(lang+"hundred"+extension);
						if (desiatki != 0) { SensorServiceSteppFree.mTracks.add(lang+desiatki+extension); }
					}
				} else { if ((number <= 100000)) {
					if (lang.equals("ru")) {
						// The thousands count is queued as one track without further splitting,
						// which works because it is at most 100 in this branch.
						int tyschi = number/1000;
						int sotni = (number - tyschi*1000)/100;
						int desiatki = (number - tyschi*1000) - sotni*100;
						SensorServiceSteppFree.mTracks.add(lang+tyschi+extension);
						SensorServiceSteppFree.mTracks.add(lang+"thousand"+extension);
						
						if (sotni != 0) { SensorServiceSteppFree.mTracks.add(lang+sotni*100+extension); }
						if (desiatki != 0) { SensorServiceSteppFree.mTracks.add(lang+desiatki+extension); }
					} else {
						int tyschi = number/1000;
						int sotni = (number - tyschi*1000)/100;
						int desiatki = (number - tyschi*1000) - sotni*100;
						SensorServiceSteppFree.mTracks.add(lang+tyschi+extension);
						SensorServiceSteppFree.mTracks.add(lang+"thousand"+extension);
						if (sotni != 0) { 
							SensorServiceSteppFree.mTracks.add(lang+sotni+extension);
							SensorServiceSteppFree.mTracks.add(lang+"hundred"+extension);
						}
						if (desiatki != 0) { SensorServiceSteppFree.mTracks.add(lang+desiatki+extension); }
					}
					}}}
			}


/**
 * Any setting that is missing defaults to on. The voice volume defaults to 100, the goal type to
 * 1, and the units to imperial.
 */
public static void getPrefs(Context context) {
	
	mSettings = PreferenceManager.getDefaultSharedPreferences(context);
	checkBoxvoiceDistanceBool = mSettings.getBoolean("checkBoxvoiceDistanceBool", true);
	checkBoxVoiceDurationBool = mSettings.getBoolean("checkBoxVoiceDurationBool", true);
	checkBoxVoiceSpeedBool = mSettings.getBoolean("checkBoxVoiceSpeedBool", true);
	checkBoxVoiceAveSpeedBool = mSettings.getBoolean("checkBoxVoiceAveSpeedBool", true);
	checkBoxVoiceCalorieBool = mSettings.getBoolean("checkBoxVoiceCalorieBool", true);
	checkBoxVoicePaceBool = mSettings.getBoolean("checkBoxVoicePaceBool", true);
	checkBoxLeftToGoalBool = mSettings.getBoolean("checkBoxLeftToGoalBool", true);
	checkBoxVibroBool = mSettings.getBoolean("checkBoxVibroBool", true);
	voiceVolumeInt = mSettings.getInt("voiceVolumeInt", 100);
	
	checkBoxSummaryBool = mSettings.getBoolean("checkBoxSummaryBool", true);
	checkBoxeVentsSystemBool = mSettings.getBoolean("checkBoxeVentsSystemBool", true);
	GoalPref = mSettings.getInt("GoalPref", 1);
	mIsMetric = mSettings.getString("units", "imperial").equals("metric");

	}

}
