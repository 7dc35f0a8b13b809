/*
 * Runs a timed accelerometer calibration. Each sensor event is reduced to one value, and the swing
 * between its latest minimum and maximum sets the height of a bar. During a recording window the
 * largest swing is kept. A one-second timer, started from the button handler and run on the UI
 * thread through a handler, counts down with beeps, opens the window and closes it. It then maps
 * the largest swing to a sensitivity, which is shown and, when large enough, saved to shared
 * preferences. The timer ticks, the button handler and the sensor callback share the tick
 * counters, the started flag and the single dialog field.
 */
package step.counter.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Calibration extends Activity implements SensorEventListener {

	private static final String TAG = "StepDetector";
	Sensor accelerometer;

	SensorManager sensorManager;

	/**
	 * Swing threshold for logging a step, in the same scaled units as diff. It is loaded from the
	 * "sensitivity" preference and overwritten by the calibration result.
	 */
	private float mLimit = 10;
	/**
	 * Only index 0 is read or written, because k is always 0 in onSensorChanged.
	 */
	private float mLastValues[] = new float[3 * 2];
	private float mScale[] = new float[2];
	private float mYOffset;

	private float mLastDirections[] = new float[3 * 2];
	/**
	 * Row 0 holds the latest minimum and row 1 the latest maximum of the averaged value.
	 */
	private float mLastExtremes[][] = {
			new float[3 * 2],
			new float[3 * 2]
	};
	private float mLastDiff[] = new float[3 * 2];
	private int mLastMatch = -1;
	
	Dialog dialog;

	View CalibrationView;
	Button CalibrationStart;
	TextView MaxVal,ResultOfCalibration;
	private Timer timer; 
	boolean isStarted=false;
	
	/**
	 * Largest swing seen while isStarted is true. It is reset to 0 on every start and every stop.
	 */
	private float MaxmLimit;
	private SharedPreferences mSettings;
	
	private PowerManager.WakeLock wakeLock;
	int powersettings;

	final Handler uiHandler = new Handler();
	/**
	 * Timer ticks since the run began. It doubles as the "countdown in progress" signal in
	 * CalibrationStartClick.
	 */
	int sekund = 0;
	/**
	 * Digit shown on the next countdown tick. It runs 5 down to 1 over ticks 1 to 5.
	 */
	int timeback = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int selected_lang = (prefs.getInt("selected_lang", 0));
		// Any value 1 to 11 picks a language code. Other non-zero values fall through with "en".
		if (selected_lang != 0) // 0 keeps the current locale
		{
			String languageToLoad = "en";

			// switch - przelaczenie na odpowiedni jezyk
			if (selected_lang == 1) {
				languageToLoad = "cs";
			} else if (selected_lang == 2) {
				languageToLoad = "da";
			} else if (selected_lang == 3) {
				languageToLoad = "de";
			} else if (selected_lang == 4) {
				languageToLoad = "en";
			} else if (selected_lang == 5) {
				languageToLoad = "es";
			} else if (selected_lang == 6) {
				languageToLoad = "fr";
			} else if (selected_lang == 7) {
				languageToLoad = "it";
			} else if (selected_lang == 8) {
				languageToLoad = "nl";
			} else if (selected_lang == 9) {
				languageToLoad = "no";
			} else if (selected_lang == 10) {
				languageToLoad = "ru";
			} else if (selected_lang == 11) {
				languageToLoad = "sv";
			}
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
		setContentView(R.layout.calibration);

		registerDetector();

		// These constants map readings onto a 480-unit scale centred at 240. mScale[1] is -240/60
		// = -4, so each m/s² of acceleration moves the value 4 units downward.
		mYOffset = ((480) * 0.5f);
		mScale[0] = -(480 * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
		mScale[1] = -(480 * 0.5f * (1.0f / (SensorManager.MAGNETIC_FIELD_EARTH_MAX)));

		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		// Float.valueOf throws if the stored sensitivity string is not numeric.
		mLimit = Float.valueOf(mSettings.getString("sensitivity", "10"));
		powersettings = mSettings.getInt("powersettings", 2);
		
		MaxVal = (TextView) findViewById(R.id.MaxVal);
		ResultOfCalibration = (TextView) findViewById(R.id.ResultOfCalibration);
		CalibrationStart = (Button) findViewById(R.id.button1);

		CalibrationView = (View) findViewById(R.id.CalibrationView);
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A dim-screen wake lock is held from creation until onDestroy releases it, so the screen
		// stays on during the run.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
		wakeLock.acquire();

		if (mSettings.getBoolean("ShowCalibrationHelp", true))
			ShowCalibrationHelp();

	}

	@Override
	protected void onDestroy() {
		unregisterDetector();
		wakeLock.release();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Sensor sensor = event.sensor;
		synchronized (this) {
			if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
			} else {
				// Only accelerometer events (j == 1) are processed. The scale applied is
				// mScale[1].
				int j = (sensor.getType() == Sensor.TYPE_ACCELEROMETER) ? 1 : 0;
				if (j == 1) {
					float vSum = 0;
					for (int i = 0; i < 3; i++) {
						// Example: values (0, 0, 9.81) give 240, 240 and 240 - 39.24 = 200.76.
						// Their average v is 680.76 / 3 ≈ 226.92.
						final float v = mYOffset + event.values[i] * mScale[j];
						vSum += v;
					}
					int k = 0;
					float v = vSum / 3;

					// Direction is +1 rising, -1 falling and 0 unchanged, relative to the previous
					// averaged value.
					float direction = (v > mLastValues[k] ? 1 : (v < mLastValues[k] ? -1 : 0));
					// A sign flip means the previous value was a turning point. It is stored as a
					// minimum when now rising, or as a maximum when now falling.
					if (direction == -mLastDirections[k]) {
						// Direction changed
						int extType = (direction > 0 ? 0 : 1); // minumum or
																// maximum?
						mLastExtremes[extType][k] = mLastValues[k];
						float diff = Math.abs(mLastExtremes[extType][k] - mLastExtremes[1 - extType][k]);
						// The bar is 40 wide and grows 10 pixels per unit of swing. For example,
						// diff 3 gives a height of 50.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 20 + (int) (diff * 10));
						CalibrationView.setLayoutParams(params);

						// Peaks count only inside the recording window (ticks 7 to 16), so motion
						// during the countdown is ignored.
						if (isStarted == true && MaxmLimit < diff) {
							MaxmLimit = diff;
							MaxVal.setText("" + (int) MaxmLimit);
						}

						if (diff > mLimit) {

							// A step needs this swing above two thirds of the previous swing, and
							// the previous swing above a third of this one. Example: previous 12
							// and current 15 pass both tests, since 15 > 8 and 12 > 5.
							boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k] * 2 / 3);
							boolean isPreviousLargeEnough = mLastDiff[k] > (diff / 3);
							boolean isNotContra = (mLastMatch != 1 - extType);

							if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough && isNotContra) {
								Log.i(TAG, "step");
							} else {
								mLastMatch = -1;
							}
						}
						mLastDiff[k] = diff;
					}
					mLastDirections[k] = direction;
					mLastValues[k] = v;
				}
			}
		}
	}

	private void registerDetector() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);

	}

	private void unregisterDetector() {
		sensorManager.unregisterListener(this);
	}

	public void CalibrationStartClick(View v) {
		// Stopping mid-run (countdown or recording) resets the countdown and the peak, so a restart
		// never resumes partway through.
		if (isStarted == true || sekund > 0) {
			if (timer != null)
				timer.cancel();
			if (dialog != null)
				dialog.dismiss();
			sekund=0;
			timeback=5;
			MaxmLimit=0;
			CalibrationStart.setText(getString(R.string.start));
			isStarted = false;
		} else {
			MaxmLimit=0;
			MaxVal.setText(""+(int) MaxmLimit);
			ResultOfCalibration.setText("");
			timer = new Timer();

			// Delay 0 and period 1000 ms give one tick per second. Posting each tick to uiHandler
			// runs the dialog, text and sound changes on the main thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {

							sekund++;
							if (sekund < 6) {
								if (dialog != null) {
									dialog.dismiss();
								}
								ShowStartDigit("" + timeback);
								// The digit is shown before it is decremented, so the ticks
								// display 5, 4, 3, 2, 1.
								timeback--;
								MediaPlayer mediaPlayer = MediaPlayer.create(Calibration.this, R.raw.beep2);
								mediaPlayer.start();
							} else if (sekund == 6) {
								if (dialog != null) {
									dialog.dismiss();
								}
								ShowStartDigit(getString(R.string.go));
								MediaPlayer mediaPlayer = MediaPlayer.create(Calibration.this, R.raw.beep1);
								mediaPlayer.start();
							} else if (sekund == 7) {
								if (dialog != null) {
									dialog.dismiss();
								}
								// Recording runs from tick 7 until tick 16 clears the flag, about
								// nine seconds.
								isStarted = true;
							} else if (sekund == 16) {
								if (dialog != null) {
									dialog.dismiss();
								}
								ShowStartDigit(getString(R.string.stop1));
								isStarted = false;
								MediaPlayer mediaPlayer = MediaPlayer.create(Calibration.this, R.raw.beep1);
								mediaPlayer.start();
								Vibrator v= (Vibrator) getSystemService(VIBRATOR_SERVICE);
								v.vibrate(1000);
							}

							// Tick 17 ends the run. It resets the counters exactly as a manual
							// stop does, so the next start counts down from 5 again.
							if (timer != null && sekund == 17) {
								timer.cancel();
								if (dialog != null) {
									dialog.dismiss();
								}
								sekund=0;
								timeback=5;
								CalibrationStart.setText(getString(R.string.start));
								ShowResultOfCalibration();
							}
						}
					});
				}
			}, 0, 1000);

			CalibrationStart.setText(getString(R.string.stop));

		}
	}

	private void ShowResultOfCalibration() {
		// An exact value of 1.9753 matches no branch here, and it still passes the save check
		// below.
		if(MaxmLimit<1.9753)
			ResultOfCalibration.setText("TO LOW");
		else if(MaxmLimit>1.9753 && MaxmLimit<=2.9630)
			ResultOfCalibration.setText(getString(R.string.you_recommend_to_set)+"\n"+getString(R.string.extra_high));
		else if(MaxmLimit>2.963 && MaxmLimit<=4.4444)
			ResultOfCalibration.setText(getString(R.string.you_recommend_to_set)+"\n"+getString(R.string.extra_high));
		else if(MaxmLimit>4.4444 && MaxmLimit<=6.6667)
			ResultOfCalibration.setText(getString(R.string.you_recommend_to_set)+"\n"+getString(R.string.very_high));
		else if(MaxmLimit>6.6667 && MaxmLimit<=10)
			ResultOfCalibration.setText(getString(R.string.you_recommend_to_set)+"\n"+getString(R.string.high));
		else if(MaxmLimit>10 && MaxmLimit<=15)
			ResultOfCalibration.setText(getString(R.string.you_recommend_to_set)+"\n"+getString(R.string.higher));
		else if(MaxmLimit>15 && MaxmLimit<=22.5)
			ResultOfCalibration.setText(getString(R.string.you_recommend_to_set)+"\n"+getString(R.string.medium));
		else if(MaxmLimit>22.5 && MaxmLimit<=33.75)
			ResultOfCalibration.setText(getString(R.string.you_recommend_to_set)+"\n"+getString(R.string.lower));
		else if(MaxmLimit>33.75 && MaxmLimit<=50.625)
			ResultOfCalibration.setText(getString(R.string.you_recommend_to_set)+"\n"+getString(R.string.low));
		else if(MaxmLimit>50.625)
			ResultOfCalibration.setText(getString(R.string.you_recommend_to_set)+"\n"+getString(R.string.very_low));	
		// The sensitivity named above: one band below the largest swing, extra high at the bottom.
		int selected_position=0;
		// Counts how many band edges the swing exceeds. Example: MaxmLimit 12 exceeds 4.4444,
		// 6.6667 and 10, so selected_position is 3 and mLimit becomes 6.6667, while the text above
		// shows "higher".
		for (float edge : new float[] {4.4444f, 6.6667f, 10f, 15f, 22.5f, 33.75f, 50.625f})
			if (MaxmLimit > edge) selected_position++;
		
		if(selected_position==0)
			mLimit=1.9753f;
		else if(selected_position==1)
			mLimit=2.9630f;
		else if(selected_position==2)
			mLimit=4.4444f;
		else if(selected_position==3)
			mLimit=6.6667f;
		else if(selected_position==4)
			mLimit=10f;
		else if(selected_position==5)
			mLimit=15f;
		else if(selected_position==6)
			mLimit=22.5f;
		else if(selected_position==7)
			mLimit=33.75f;
		else if(selected_position==8)
			mLimit=50.625f;
		// Below 1.9753 nothing is saved, and the previous sensitivity preference stays in place.
		if (MaxmLimit >= 1.9753)
			mSettings.edit().putString("sensitivity", "" + mLimit).putInt("sensitivityInt", selected_position).commit();
	}

	private void ShowStartDigit(String sec) {

		try {
			// Each call replaces the shared dialog field. Callers dismiss the old dialog first,
			// because afterwards nothing references it any more.
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.calibration_start_digits);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
			textView1.setText("" + sec);
			dialog.show();
		} catch (Exception ex) {
			Log.e("Error", "Cannot launch", ex);
		}
	}

	/**
	 * The help dialog also uses the shared dialog field. A countdown started while it is open
	 * dismisses it on the first tick.
	 */
	private void ShowCalibrationHelp() {
		try {
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.question_ok);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
			CheckBox checkBox1 = (CheckBox) dialog.findViewById(R.id.checkBox1);

			textView2.setText(getString(R.string.calibration_help));

			Button dialogButton1 = (Button) dialog.findViewById(R.id.button1);
			dialogButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			checkBox1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox checkBox1 = (CheckBox) dialog.findViewById(R.id.checkBox1);
					// A checked box stores false, so onCreate skips this help on later visits.
					// Unchecking it restores true.
					if (checkBox1.isChecked() == true) {
						SharedPreferences.Editor editor = mSettings.edit();
						editor.putBoolean("ShowCalibrationHelp", false);
						editor.commit();
					} else {
						SharedPreferences.Editor editor = mSettings.edit();
						editor.putBoolean("ShowCalibrationHelp", true);
						editor.commit();
					}
				}
			});

			dialog.show();
		} catch (Exception ex) {
			Log.e("Error", "Cannot launch", ex);
		}
	}

}
