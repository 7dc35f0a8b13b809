package step.counter.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class StepCounterActivity extends Activity implements SensorEventListener {

	public static int versionMode = 0;

	/**
	 * The goals are static, so they are shared by every instance and are read by ShowValls as the
	 * progress maximums.
	 */
	public static int MetersGoal;
	public static int CalorieGoal;
	
	TextView Val1, Val2, Val3, Val4, Val1Bottom, Val2Bottom, Val3Bottom, Val4Bottom;
	
	int ValSelected1, ValSelected2, ValSelected3, ValSelected4;

	TextView steps, distance, mirSteps,MirrtextView2;

	float distanseMetre_from_service;

	float speed_max_from_service;
	float speed_step_m_max_from_service;
	float speed_from_service;
	float speed_step_m_from_service;
	float pace_from_service;
	float pace_bast_from_service;
	
	double calories_from_service;
	
	int time_in_motion_from_service;

	int stepsInt;

	AdvancedTextView advancedTextView;
	
	LinearLayout MainGraphlayout;

	ImageView s1, s2, s3, s4;
	Drawable s11, s21, s31, s41, s51, s61;

	Dialog dialog;

	boolean animation;
	int LeftTopPref,GoalPref,DisMetre;
	
	private boolean mIsMetric;
	private boolean mIsRunning;
	private boolean mQuitting = false;
	
	private HorizontalPager mPager;

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu is cleared and rebuilt on every prepare, so it follows the current pager
		// screen. Screen 2 gets the graph variant.
		menu.clear();
		// versionMode 1 selects the pro menus, and any other value selects the standard ones.
		if (versionMode != 1) {
			if (mPager.getCurrentScreen() == 2) {
				inflater.inflate(R.menu.menu1_graph, menu);
			}else{
				inflater.inflate(R.menu.menu1, menu);
			}
		} else {
			if (mPager.getCurrentScreen() == 2) {
				inflater.inflate(R.menu.menupro_graph, menu);
			}else{
				inflater.inflate(R.menu.menupro, menu);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
 
	/** When menu button option selected */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.pro:
			GetPRO();

			break;

		// Statistics leads to the same GetPRO() as the pro item.
		case R.id.statistics:
			GetPRO();
			break;
		case R.id.feedback:
			
			if (versionMode==1) {
				
				// The market: scheme needs a store app. If none can handle it,
				// ActivityNotFoundException falls back to the web address of the same package.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
			        		.parse("market://details?id=step.counter.pedometer.pro")));
				} catch (android.content.ActivityNotFoundException anfe) {
			        startActivity(new Intent(
					  		Intent.ACTION_VIEW,
					  		Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer.pro")));
					
				}
				
			}else{
				
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
			        		.parse("market://details?id=step.counter.pedometer")));
				} catch (android.content.ActivityNotFoundException anfe) {
			        startActivity(new Intent(
					  		Intent.ACTION_VIEW,
					  		Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer")));
					
				}
				
			}
			
			break;

		case R.id.options:
			Intent myIntent = new Intent(this, CustomPrefActivity.class);
			startActivity(myIntent);

			break;

		case R.id.calibration:
			// Calibration opens only while the counter is stopped. Otherwise the user gets a
			// toast.
			if (!mIsRunning) {
				Intent myIntent2 = new Intent(this, Calibration.class);
				startActivity(myIntent2);
			} else {
				Toast.makeText(this, R.string.for_better_result_stop_counter_first, Toast.LENGTH_LONG).show();
			}

			break;
		
		case R.id.quit:

			try {
				// This local dialog shadows the dialog field. The cancel button dismisses only
				// this instance.
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.question_ok_cancel);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				Button dialogButton = (Button) dialog.findViewById(R.id.button1);
				TextView mesaj = ((TextView) dialog.findViewById(R.id.textView1));
				mesaj.setText(getString(R.string.quit_mesage));
				dialogButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The extra message goes out only while the service reports pause, and
						// always before the second message.
						if (SensorServiceSteppFree.pause) {
							sendMessageToService(1, 1);
						}
						// The service is messaged before it is unbound, and unbound before it is
						// stopped. mQuitting is set before finish().
						sendMessageToService(1, 4);
						unbindStepService();
						stopStepService();
						mQuitting = true;
						finish();

					}
				});

				Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
				dialogButton2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						dialog.dismiss();

					}
				});

				dialog.show();
			} catch (Exception e) {
				Log.e("Error", "Cannot launch", e);

			}
			// dialog.show() returns at once, so Rate() runs as soon as the dialog appears, whether
			// or not the user confirms.
			Rate();
			break;
		case R.id.chart:
			
			// With animation on, the chart activity starts 520 ms later so the rotation can play
			// first. Without it, the activity starts immediately.
			if (animation) {
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_right);
				MainGraphlayout.startAnimation(anim);
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
				  @Override 
				  public void run() {
					  Intent myIntent = new Intent(StepCounterActivity.this, MainGraphHorisontal.class);
					  startActivity(myIntent);
				  }
				}, 520);
			} else {
				 Intent myIntent = new Intent(this, MainGraphHorisontal.class);
		            startActivity(myIntent);
			}

			break;

		}
		// Reports every item as handled, including IDs not matched above.
		return true;

	}
 
	/**
	 * Refreshes every on-screen value from the *_from_service fields and the static
	 * SensorServiceSteppFree values. It calls setText on views, so it must run on the UI thread.
	 */
	public void ShowValls() {
		
		int dist = 0;
		 
		// TypeMode 1 shows the step count and TypeMode 2 shows a timer. TypeMode 3 shows elevation
		// only when LeftTopPref is 1, and otherwise the step fields keep their previous text.
		if (SensorServiceSteppFree.TypeMode == 1) {
			steps.setText(stepsInt+""); 
			mirSteps.setText(stepsInt+""); 
		}else if (SensorServiceSteppFree.TypeMode == 2) {
			// TimeInTimeMode is split as seconds. For example, 3725 shows as 01:02:05. Hours wrap
			// at 24, so 90000 seconds shows as 01:00:00.
			int secondsStt = SensorServiceSteppFree.TimeInTimeMode % 60;
			int minutesStt = (SensorServiceSteppFree.TimeInTimeMode / 60) % 60;
			int hoursStt = (SensorServiceSteppFree.TimeInTimeMode / 3600) % 24;
			steps.setText((hoursStt < 10 ? "0" + hoursStt : hoursStt) + ":" + (minutesStt < 10 ? "0" + minutesStt : minutesStt) + ":"
					+ (secondsStt < 10 ? "0" + secondsStt : secondsStt));
			mirSteps.setText((hoursStt < 10 ? "0" + hoursStt : hoursStt) + ":" + (minutesStt < 10 ? "0" + minutesStt : minutesStt) + ":"
					+ (secondsStt < 10 ? "0" + secondsStt : secondsStt));
			
		}else if (SensorServiceSteppFree.TypeMode == 3) {
			setActive();
			if (LeftTopPref==1) {
				((TextView)findViewById(R.id.textViewTopLeft)).setText(getString(R.string.elevation));
				steps.setText(""+SensorServiceSteppFree.elevation);
				mirSteps.setText(""+SensorServiceSteppFree.elevation);
			}
		}
		// Whole metres, truncated, used by the metre and kilometre/mile displays below.
		dist = (int) distanseMetre_from_service;

		// In TypeMode 2 the distance field shows calories burned, and DisMetre is ignored. A
		// DisMetre value outside 0 to 2 leaves the field unchanged.
		if (SensorServiceSteppFree.TypeMode == 2) {
			distance.setText((int)SensorServiceSteppFree.CalorieBurnInTimeMode+"");
			MirrtextView2.setText((int)SensorServiceSteppFree.CalorieBurnInTimeMode+"");
		}else if (DisMetre == 1) {
			
			distance.setText(dist+"");
			MirrtextView2.setText(dist+"");
			
		}else if (DisMetre == 0) {
			if (mIsMetric) {
				// The value is cut to whole metres before dividing, so 1234.7 m is shown as 1.234
				// km.
				float tt = ((int) distanseMetre_from_service);
				tt = tt / 1000f;
				distance.setText(tt+"");
				MirrtextView2.setText(tt+"");
				
			}else{
				// Converts metres to thousandths of a mile, truncated, then to miles: 5000 m gives
				// 3107.5, cut to 3107, shown as 3.107.
				float rr=dist/1.609f;
				int rr1=(int) rr;
				rr=rr1/1000f;
				distance.setText(rr+"");
				MirrtextView2.setText(rr+"");
				
			}
		}else if (DisMetre == 2) {
			// Uses 0.9144 metres per yard, truncated: 100 m shows as 109.
			int tt = (int)(distanseMetre_from_service/0.9144f);
			distance.setText(tt+"");
			MirrtextView2.setText(tt+"");
		}

		// round to two decimals
		speed_max_from_service = SensorServiceSteppFree.mSpeedmax;
		// Scaling by 100 and casting truncates toward zero, so a max speed of 3.456 is shown as
		// 3.45 and a negative value moves toward zero.
		int speed_max_from_serviceInt=(int)(speed_max_from_service*100);
		speed_max_from_service=speed_max_from_serviceInt;
		speed_max_from_service=speed_max_from_service/100;
		
		speed_step_m_max_from_service = SensorServiceSteppFree.mSpeedstmmax;
		// The cast drops the fraction but the field stays a float, so the label reads like
		// "MAX:112.0".
		speed_step_m_max_from_service = (int)(speed_step_m_max_from_service);
		 
		pace_bast_from_service = SensorServiceSteppFree.bestpace;
		int pace_bast_from_serviceInt = (int)(pace_bast_from_service*100);
		pace_bast_from_service=pace_bast_from_serviceInt;
		pace_bast_from_service = pace_bast_from_service/100;
		
		
		// In TypeMode 2 only the calorie goal (GoalPref 2) updates the progress view. A distance
		// goal leaves it as it was.
		if (SensorServiceSteppFree.TypeMode == 2) {
			
			if (GoalPref == 2) {
			
				
				advancedTextView.setMaxValue(CalorieGoal);
				advancedTextView.setValue((int)SensorServiceSteppFree.CalorieBurnInTimeMode, getResources().getString(R.string.calorie));
				
			}
			
		}else{
		 
			if (GoalPref == 1) {
				
					
					// MetersGoal is the maximum in both branches, but the imperial branch passes
					// yards, so the same goal is measured against a larger number there.
					advancedTextView.setMaxValue(MetersGoal);
					if (mIsMetric) {
						advancedTextView.setValue((int) distanseMetre_from_service, getResources().getString(R.string.meters));
					} else {
						advancedTextView.setValue((int)(distanseMetre_from_service/0.9144f), getResources().getString(R.string.yard_short));
					}
					
			}else if (GoalPref == 2) {
		
				advancedTextView.setMaxValue(CalorieGoal);
				advancedTextView.setValue((int)calories_from_service, getResources().getString(R.string.calorie));
				
			}
		}
		
		// Each of the four slots picks its metric from ValSelectedN, 1 to 6. Any other value
		// leaves that slot's text and icon untouched. Icons are mapped 1 to s11, 2 to s21, 3 to
		// s31, 4 to s51, 5 to s61 and 6 to s41.
		if (ValSelected1==1) {
			Val1.setText(speed_from_service+"");

			if (mIsMetric) {
				Val1Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.km_h) + ")" + " MAX:" + speed_max_from_service);
			} else {
				Val1Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.mph) + ")" + " MAX:" + speed_max_from_service);
			}
			
			s1.setBackgroundDrawable(s11);
			
		}else if (ValSelected1==2) {
			
			if (mIsMetric) {
				Val1.setText(SensorServiceSteppFree.AvemSpeed+"");
			} else {
				Val1.setText(SensorServiceSteppFree.AvemSpeed+"");
			}

			if (mIsMetric) {
				Val1Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.km_h) + ")" );
			} else {
				Val1Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.mph) + ")" );
			}
			
			s1.setBackgroundDrawable(s21);

		}else if (ValSelected1==3) {
			Val1.setText((int) speed_step_m_from_service+"");

			Val1Bottom.setText(getString(R.string.speed) +"("+ getString(R.string.step_m) + ")" + " MAX:" + speed_step_m_max_from_service);
			
			s1.setBackgroundDrawable(s31);
			
		}else if (ValSelected1==4) {
			
			Val1.setText((int)calories_from_service+"");
			Val1Bottom.setText(getString(R.string.calorie));
			s1.setBackgroundDrawable(s51);
			
		}else if (ValSelected1==5) {
			// Time in motion shows only hours and minutes, and seconds are dropped: 3725 seconds
			// shows as 01:02. Hours also wrap at 24.
			int minutesStt = (time_in_motion_from_service / 60) % 60;
			int hoursStt = (time_in_motion_from_service / 3600) % 24;
			Val1.setText((hoursStt < 10 ? "0" + hoursStt : hoursStt) + ":" + (minutesStt < 10 ? "0" + minutesStt : minutesStt));
			Val1Bottom.setText(getString(R.string.time_in_motion));
			s1.setBackgroundDrawable(s61);
		}else if (ValSelected1==6) {
			// Pace is truncated to a whole number. Any pace below 1, including 0 when there is no
			// movement, shows the infinity string instead of a number.
			int tt = (int) pace_from_service;
			if (tt > 0) {
				Val1.setText(tt + "");
			} else {
				Val1.setText(getString(R.string.infinity));
			}

			if (mIsMetric) {
				Val1Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_km) + ") " +getString(R.string.best)+ (pace_bast_from_service) );
			} else {
				Val1Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_mile) + ") "+getString(R.string.best)+ (pace_bast_from_service));
			}
			
			s1.setBackgroundDrawable(s41);
		}
		if (ValSelected2==1) {
			Val2.setText(speed_from_service+"");
			if (mIsMetric) {
				Val2Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.km_h) + ")" + " MAX:" + speed_max_from_service);
			} else {
				Val2Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.mph) + ")" + " MAX:" + speed_max_from_service);
			}
			
			s2.setBackgroundDrawable(s11);
			
		}else if (ValSelected2==2) {
			
			if (mIsMetric) {
				Val2.setText(SensorServiceSteppFree.AvemSpeed+"");
			} else {
				Val2.setText(SensorServiceSteppFree.AvemSpeed+"");
			}
			
			if (mIsMetric) {
				Val2Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.km_h) + ")" );
			} else {
				Val2Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.mph) + ")" );
			}
			
			s2.setBackgroundDrawable(s21);

		}else if (ValSelected2==3) {
			
			Val2.setText((int)speed_step_m_from_service+"");
			Val2Bottom.setText(getString(R.string.speed) + "("  + getString(R.string.step_m )+ ")" + " MAX:" + speed_step_m_max_from_service);
			s2.setBackgroundDrawable(s31);
			
		}else if (ValSelected2==4) {
			Val2.setText((int)calories_from_service+"");
			Val2Bottom.setText(getString(R.string.calorie));
			s2.setBackgroundDrawable(s51);
			
		}else if (ValSelected2==5) {
			
			int minutesStt = (time_in_motion_from_service / 60) % 60;
			int hoursStt = (time_in_motion_from_service / 3600) % 24;
			Val2.setText((hoursStt < 10 ? "0" + hoursStt : hoursStt) + ":" + (minutesStt < 10 ? "0" + minutesStt : minutesStt));
			Val2Bottom.setText(getString(R.string.time_in_motion));
			s2.setBackgroundDrawable(s61);
		}else if (ValSelected2==6) {
			int tt = (int) pace_from_service;
			if (tt > 0) {
				Val2.setText(tt + "");
			} else {
				Val2.setText(getString(R.string.infinity));
			}

			if (mIsMetric) {
				Val2Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_km) + ") "+getString(R.string.best)+ (pace_bast_from_service) );
			} else {

				Val2Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_mile) + ") "+getString(R.string.best)+ (pace_bast_from_service));
			}
			
			s2.setBackgroundDrawable(s41);
		}
		
		if (ValSelected3==1) {
			Val3.setText(speed_from_service+"");
			if (mIsMetric) {
				Val3Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.km_h) + ")"  + " MAX:" + speed_max_from_service);
			} else {
				Val3Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.mph) + ")" + " MAX:" + speed_max_from_service);
			}
			
			s3.setBackgroundDrawable(s11);
			
		}else if (ValSelected3==2) {
			if (mIsMetric) {
				Val3.setText(SensorServiceSteppFree.AvemSpeed+"");
			} else {
				Val3.setText(SensorServiceSteppFree.AvemSpeed+"");
			}

			if (mIsMetric) {
				Val3Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.km_h) + ")" );
			} else {
				Val3Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.mph) + ")" );
			}
			
			s3.setBackgroundDrawable(s21);

		}else if (ValSelected3==3) {
			Val3.setText((int) speed_step_m_from_service+"");
			Val3Bottom.setText(getString(R.string.speed) + "("+ getString(R.string.step_m) + ")" + " MAX:" + speed_step_m_max_from_service);
			s3.setBackgroundDrawable(s31);
			
		}else if (ValSelected3==4) {
			Val3.setText((int) calories_from_service+"");
			Val3Bottom.setText(getString(R.string.calorie));
			s3.setBackgroundDrawable(s51);
			
		}else if (ValSelected3==5) {
			
			int minutesStt = (time_in_motion_from_service / 60) % 60;
			int hoursStt = (time_in_motion_from_service / 3600) % 24;
			Val3.setText((hoursStt < 10 ? "0" + hoursStt : hoursStt) + ":" + (minutesStt < 10 ? "0" + minutesStt : minutesStt));
			Val3Bottom.setText(getString(R.string.time_in_motion));
			s3.setBackgroundDrawable(s61);
		}else if (ValSelected3==6) {
			int tt = (int) pace_from_service;
			if (tt > 0) {
				Val3.setText(tt + "");
			} else {
				Val3.setText(getString(R.string.infinity));
			}

			if (mIsMetric) {
				Val3Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_km) + ") "+getString(R.string.best)+ (pace_bast_from_service) );
				
			} else {

				Val3Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_mile) + ") "+getString(R.string.best)+ (pace_bast_from_service));
			}
			
			s3.setBackgroundDrawable(s41);
		}
		
		if (ValSelected4==1) {
			Val4.setText(speed_from_service+"");
			if (mIsMetric) {
				Val4Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.km_h) + ")"  + " MAX:" + speed_max_from_service);
			} else {
				Val4Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.mph) + ")" + " MAX:" + speed_max_from_service);
			}
			
			s4.setBackgroundDrawable(s11);
			
		}else if (ValSelected4==2) {
			if (mIsMetric) {
				Val4.setText(SensorServiceSteppFree.AvemSpeed+"");
			} else {
				Val4.setText(SensorServiceSteppFree.AvemSpeed+"");
			}

			if (mIsMetric) {
				Val4Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.km_h) + ")" );
				
			} else {
				Val4Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.mph) + ")" );
			}
			
			s4.setBackgroundDrawable(s21);

		}else if (ValSelected4==3) {
			Val4.setText((int)speed_step_m_from_service+"");
			Val4Bottom.setText(getString(R.string.speed) +"("+ getString(R.string.step_m) + ")" + " MAX:" + speed_step_m_max_from_service);
			s4.setBackgroundDrawable(s31);
			
		}else if (ValSelected4==4) {
			Val4.setText((int)calories_from_service+"");
			Val4Bottom.setText(getString(R.string.calorie));
			s4.setBackgroundDrawable(s51);
			
		}else if (ValSelected4==5) {
			
			int minutesStt = (time_in_motion_from_service / 60) % 60;
			int hoursStt = (time_in_motion_from_service / 3600) % 24;
			Val4.setText((hoursStt < 10 ? "0" + hoursStt : hoursStt) + ":" + (minutesStt < 10 ? "0" + minutesStt : minutesStt));
			Val4Bottom.setText(getString(R.string.time_in_motion));
			s4.setBackgroundDrawable(s61);
			
		}else if (ValSelected4==6) {
			int tt = (int) pace_from_service;
			if (tt > 0) {
				Val4.setText(tt + "");
			} else {
				Val4.setText(getString(R.string.infinity));
			}

			if (mIsMetric) {
				Val4Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_km) + ") "+getString(R.string.best)+ (pace_bast_from_service));
			} else {

				Val4Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_mile) + ") "+getString(R.string.best)+ (pace_bast_from_service));
			}
			
			s4.setBackgroundDrawable(s41);
		}

	}
}
