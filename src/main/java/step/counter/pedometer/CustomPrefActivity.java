/*
 * Settings screen for the step counter. onCreate applies the stored language, inflates the layout,
 * loads stored preferences into fields and checkboxes, and each click handler writes one setting
 * back to the default SharedPreferences with commit(). Multi-choice settings open a Dialog holding
 * a RadioGroup, pre-check the button that matches the stored value, and on OK turn the checked
 * child's position into a stored value. Units and calibration are refused while the
 * service_running flag read at creation is true, and animation and voice feedback are forced off
 * unless StepCounterActivity.versionMode is 1. A language change schedules a relaunch of this
 * activity through AlarmManager and then ends the process.
 */
package step.counter.pedometer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import java.util.Locale;
import java.util.Random;

import jp.garlevio.sys1.android.drumpicker.lib.TimeDrumPicker;

import step.counter.colorpicker.dialog.ColorPickerDialog;
import step.counter.colorpicker.dialog.ColorPickerDialog.OnAmbilWarnaListener;

public class CustomPrefActivity extends Activity {
	/**
	 * Bound in onCreate and read by the click handlers at tap time, when the box has already
	 * toggled, so each handler stores the new state.
	 */
	CheckBox animationCheckBox, showNotificationCheckBox, activeHoursCheckBox, startRecordingOnStartupCheckBox, checkBoxWidgetBackground;
	boolean animation, showNotification, activeHours, startRecordingOnStartup, widgetBackground;
	/**
	 * The active-hours times are loaded in onCreate and reloaded each time the dialog opens. The
	 * picker listeners overwrite them and OK stores them. BackgroundSavedColor is the starting
	 * colour handed to the picker.
	 */
	int mhourOfDayStart, mminuteStart, mhourOfDayEnd, mminuteEnd, BackgroundSavedColor; 
	LinearLayout BackgroundColor; 

	/**
	 * Step detection threshold, stored as a string under "sensitivity". The default 10 equals the
	 * value that sensitivityClick stores for index 4.
	 */
	float mLimit = 10; 
	float mBodyWeight;
	float mStepLength;
	boolean mIsMetric;
	/**
	 * Read once in onCreate from "service_running" and not refreshed while the screen stays open,
	 * so every gate that uses it reflects the state at creation.
	 */
	boolean mIsRunning;
	int sensitivityInt;
	int randIntNomApp;
	/**
	 * Tap counter for PassClick. It starts at 1 and is reset to 1 when the dialog opens.
	 */
	int numberClickPass = 1;
	ColorPickerDialog color_dialog;
	/**
	 * Used only by OfferPRO. The other dialogs use local finals that their listeners capture.
	 */
	Dialog dialog;
	private SharedPreferences mSettings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//////////////////lang/////////////////
	     int selected_lang = PreferenceManager.getDefaultSharedPreferences(this).getInt("selected_lang", 0);
	     // Index 0 keeps the device locale. Any other index replaces the JVM default locale and
	     // the base context's configuration.
	     if (selected_lang != 0) {
		    // The starting value "en" covers index 4 and any stored index above 11.
		    String languageToLoad = "en";
			if (selected_lang == 1) {
				languageToLoad = "cs";}
			else if (selected_lang == 2) {
				languageToLoad = "da";}
			else if (selected_lang == 3) {
				languageToLoad = "de";}
			else if (selected_lang == 4) {
				languageToLoad = "en";}
			else if (selected_lang == 5) {
				languageToLoad = "es";}
			else if (selected_lang == 6) {
				languageToLoad = "fr";}
			else if (selected_lang == 7) {
				languageToLoad = "it";}
			else if (selected_lang == 8) {
				languageToLoad = "nl";}
			else if (selected_lang == 9) {
				languageToLoad = "no";}
			else if (selected_lang == 10) {
				languageToLoad = "ru";}
			else if (selected_lang == 11) {
				languageToLoad = "sv";}
	         Locale locale = new Locale(languageToLoad); 
	         Locale.setDefault(locale); 
	         Configuration config = new Configuration(); 
	         config.locale = locale; 
	         // This runs before setContentView so that the inflated layout and the strings it
	         // loads come from the chosen locale's resources.
	         getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics()); 
	     }
		//////////////////lang/////////////////
		
		setContentView(R.layout.pref_main);

		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		// The value is written by sensitivityClick as ""+mLimit, for example "15.0", which
		// Float.valueOf reads back.
		mLimit = Float.valueOf((mSettings.getString("sensitivity", "10"))); 
		mStepLength = Float.valueOf((mSettings.getString("step_length", "20")));
		mIsMetric = mSettings.getString("units", "imperial").equals("metric");
		// The body weight is trimmed before parsing, so surrounding spaces in the stored text are
		// accepted.
		mBodyWeight = Float.valueOf(mSettings.getString("body_weight", "50").trim());
		sensitivityInt = mSettings.getInt("sensitivityInt", 5);
		showNotification = mSettings.getBoolean("showNotification", true);
		activeHours = mSettings.getBoolean("activeHours", true);
		startRecordingOnStartup = mSettings.getBoolean("startRecordingOnStartup",false);
		// This is a static field on the service class, so the stored voice-feedback flag is shared
		// with that class through this assignment.
		SensorServiceSteppFree.voiceFeedback = mSettings.getBoolean("voiceFeedback",false);
		animation = mSettings.getBoolean("animation", true);
		animationCheckBox = (CheckBox) findViewById(R.id.ChekBoxAnimation);
		animationCheckBox.setChecked(animation);
		showNotificationCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		showNotificationCheckBox.setChecked(showNotification);
		activeHoursCheckBox = (CheckBox) findViewById(R.id.checkBox2);
		activeHoursCheckBox.setChecked(activeHours);
		startRecordingOnStartupCheckBox = (CheckBox) findViewById(R.id.checkBox3);
		startRecordingOnStartupCheckBox.setChecked(startRecordingOnStartup);
		mhourOfDayStart = mSettings.getInt("hourOfDayStart", 21);
		mminuteStart = mSettings.getInt("minuteStart", 00);
		mhourOfDayEnd = mSettings.getInt("hourOfDayEnd", 6);
		mminuteEnd = mSettings.getInt("minuteEnd", 00);
		BackgroundSavedColor = mSettings.getInt("BackgroundColor", 0xFF179F1F);
		mIsRunning = mSettings.getBoolean("service_running", false);
		widgetBackground = mSettings.getBoolean("widget_background", true);
		checkBoxWidgetBackground = (CheckBox) findViewById(R.id.checkBoxWidgetBackground);
		checkBoxWidgetBackground.setChecked(widgetBackground);
		BackgroundColor = (LinearLayout) findViewById(R.id.BackgroundColor);
		
		// Unless versionMode is 1, each creation of this screen unchecks animation and commits
		// false for both animation and voiceFeedback, whatever was stored.
		if (StepCounterActivity.versionMode != 1){
			animationCheckBox.setChecked(false);
			Editor editor1 = mSettings.edit();
			editor1.putBoolean("animation", false);
			editor1.putBoolean("voiceFeedback", false);
			editor1.commit();}
		
		// The version label comes from the package's versionName. A NameNotFoundException is only
		// printed, which leaves the label as the layout sets it.
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			TextView t = (TextView) findViewById(R.id.VersionText);
			t.setText(getString(R.string.version) + " " + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	  public void onStart() {
		  super.onStart();
	  }

	    public void onStop() {
	        super.onStop();
	        
	    }
	    
	    /**
	     * Opens a two-choice dialog for metric or imperial units. The choice is saved only if the
	     * counter was not running when the screen was created.
	     */
	    public void unitsClick(View v) {
	        try {
	            final Dialog dialog = new Dialog(this);
	            dialog.setContentView(R.layout.pref_units);
	            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	            final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);
	            
	    		// Re-read on each open, so the dialog reflects the last saved choice rather than
	    		// the value loaded in onCreate.
	    		mIsMetric = mSettings.getString("units", "imperial").equals("metric");
	    		if (mIsMetric) {radioButtonGroup.check(R.id.radio1);}
	    		else {radioButtonGroup.check(R.id.radio2);};
	            
	            dialogButton.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                	// While running, OK shows a toast and leaves the dialog open without
	                	// saving.
	                	if (!mIsRunning){
	                		dialog.dismiss();
	                		int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
	                		View radioButton = radioButtonGroup.findViewById(radioButtonID);
	                		// The index is the checked button's position among the group's
	                		// children, so layout order gives the meaning: the first child is
	                		// metric and the second is imperial. Any other index writes nothing.
	                		int idx = radioButtonGroup.indexOfChild(radioButton);
	                		if (idx==0) 
	                		{
	                			Editor editor = mSettings.edit();
	                			editor.putString("units", "metric");
	                			editor.commit();
	                		} else if (idx==1) {
	                			Editor editor = mSettings.edit();
	                			editor.putString("units", "imperial");
	                			editor.commit();}
	                	} else {
	                		Toast.makeText(CustomPrefActivity.this, R.string.stop_counter_first,  Toast.LENGTH_LONG).show();
	                	}
	                }
	            });
	            Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
	            dialogButton1.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                    dialog.dismiss();
	                }
	            });

	            dialog.show();

	        } catch (Exception e) {
	            Log.e("Error", "Cannot launch", e);
	        }
	    }
	    
	    /**
	     * Lets the user pick one of nine sensitivity steps. Both the threshold and its step index
	     * are saved.
	     */
	    public void sensitivityClick(View v) {
	        try {
	            final Dialog dialog = new Dialog(this);
	            dialog.setContentView(R.layout.pref_sensitivity);
	            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	            final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);
	            
	    		// A stored index from 0 to 8 pre-checks radio1 to radio9. Any other stored value
	    		// leaves no button checked.
	    		sensitivityInt = mSettings.getInt("sensitivityInt", 4);
	    		if (sensitivityInt == 0) {radioButtonGroup.check(R.id.radio1);}
	    		else if (sensitivityInt == 1) {radioButtonGroup.check(R.id.radio2);}
	    		else if (sensitivityInt == 2) {radioButtonGroup.check(R.id.radio3);}
	    		else if (sensitivityInt == 3) {radioButtonGroup.check(R.id.radio4);}
	    		else if (sensitivityInt == 4) {radioButtonGroup.check(R.id.radio5);}
	    		else if (sensitivityInt == 5) {radioButtonGroup.check(R.id.radio6);}
	    		else if (sensitivityInt == 6) {radioButtonGroup.check(R.id.radio7);}
	    		else if (sensitivityInt == 7) {radioButtonGroup.check(R.id.radio8);}
	    		else if (sensitivityInt == 8) {radioButtonGroup.check(R.id.radio9);}
	            
	            dialogButton.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                		dialog.dismiss();
	                		int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
	                		View radioButton = radioButtonGroup.findViewById(radioButtonID);
	                		int idx = radioButtonGroup.indexOfChild(radioButton);
                			// Each threshold is 1.5 times the one before. Index 4 is 10, index 5
                			// is 10 × 1.5 = 15, index 3 is 10 / 1.5 ≈ 6.6667, index 0 is 10 / 1.5⁴
                			// ≈ 1.9753 and index 8 is 10 × 1.5⁴ = 50.625.
                			if (idx==0) 
	                		{mLimit = 1.9753f;}
	                		else if (idx==1)
	                		{mLimit = 2.9630f;}
	                		else if (idx==2) 
	                		{mLimit = 4.4444f;}
	                		else if (idx==3) 
	                		{mLimit = 6.6667f;}
	                		else if (idx==4) 
	                		{mLimit = 10.0f;}
	                		else if (idx==5) 
	                		{mLimit = 15.0000f;}
	                		else if (idx==6) 
	                		{mLimit = 22.5000f;}
	                		else if (idx==7) 
	                		{mLimit = 33.7500f;}
	                		else if (idx==8) 
	                		{mLimit = 50.6250f;}
	                			// The threshold and the index go in one commit, so the value
	                			// onCreate reads and the button the dialog pre-checks stay in
	                			// step. The threshold is stored as text, for example "22.5".
	                			Editor editor = mSettings.edit();
	                			editor.putString("sensitivity", ""+mLimit);
	                			editor.putInt("sensitivityInt", idx);
	                			editor.commit();
	                		}
	            });
	            Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
	            dialogButton1.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                    dialog.dismiss();
	                }
	            });

	            dialog.show();

	        } catch (Exception e) {
	            Log.e("Error", "Cannot launch", e);
	        }
	    }


	    /**
	     * Opens the user info screen.
	     */
	    public void userInfoClick(View v) {
			
			startActivity(new Intent(this, CustomPrefActivityUserInfo.class));
			// The slide transition is applied only when the animation preference is true, and it
			// counts as true when nothing has been stored.
			if (mSettings.getBoolean("animation", true)) {
				overridePendingTransition(R.anim.view_transition_in_left1,R.anim.view_transition_out_left1);} 
			}
	    
	    /**
	     * Stores the checkbox's new state directly as the notification flag.
	     */
	    public void showNotificationfoClick(View v) {
    		if (showNotificationCheckBox.isChecked()){
    			Editor editor = mSettings.edit();
    			editor.putBoolean("showNotification", true);
    			editor.commit();}
    		else {Editor editor = mSettings.edit();
    			editor.putBoolean("showNotification", false);
    			editor.commit();}
		}


	    /**
	     * Same pattern as the notification box, for the start-on-startup flag.
	     */
	    public void startOnOSartupClick(View v) {
	    	if (startRecordingOnStartupCheckBox.isChecked()){
	    		Editor editor = mSettings.edit();
	    		editor.putBoolean("startRecordingOnStartup", true);
	    		editor.commit();}
	    	else {Editor editor = mSettings.edit();
	    		editor.putBoolean("startRecordingOnStartup", false);
	    		editor.commit();}
		}	    
	    
	    public void ChekBoxAnimationClick(View v) {
	    	// Only when versionMode is 1 does the box's state get stored. Otherwise the OfferPRO
	    	// dialog is shown, the box is unchecked again and false is committed.
	    	if (StepCounterActivity.versionMode == 1){
	    		if (animationCheckBox.isChecked()){
	    			Editor editor = mSettings.edit();
	    			editor.putBoolean("animation", true);
	    			editor.commit();}
	    		else {Editor editor = mSettings.edit();
	    			editor.putBoolean("animation", false);
	    			editor.commit();}
	    	} else {
	    		OfferPRO();
	    		animationCheckBox.setChecked(false);
    			Editor editor = mSettings.edit();
    			editor.putBoolean("animation", false);
    			editor.commit();
	    	}
		}
	    
	    /**
	     * Shows a two-button dialog. The first button closes it, and the second closes it and
	     * opens a store listing.
	     */
	    public void OfferPRO() {
	        try {
	            dialog = new Dialog(this);
	            dialog.setContentView(R.layout.trial_period_offer_pro);
	            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	            Button dialogButton1 = (Button) dialog.findViewById(R.id.button1);
	            dialogButton1.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                    dialog.dismiss();
	                }
	            });
	            Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
	            dialogButton2.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                    dialog.dismiss();
	                    String appPackageName="market://details?id=step.counter.pedometer.pro"; 
	                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(appPackageName));
	                    // NO_HISTORY keeps the store activity out of the back stack once the user
	                    // leaves it.
	                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	                    startActivity(marketIntent);}
	            });

	            dialog.show();

	        } catch (Exception e) {
	            Log.e("Error", "Cannot launch", e);
	        }
	    }

	    /**
	     * Tries the market: scheme first. When no app handles it, ActivityNotFoundException falls
	     * through to the web URL, which a browser can open.
	     */
	    public void GetPRO(View v) {
	        try {
	            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=step.counter.pedometer.pro")));
	        } catch (android.content.ActivityNotFoundException anfe) {
	            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer.pro")));
	        }
	    }
	    
	    /**
	     * Calibration is refused with a toast while the counter was running at creation.
	     */
	    public void CalibrationClick(View v) {
	    	if (!mIsRunning){
	    		startActivity(new Intent(this, Calibration.class));}
	    	else {
	    		Toast.makeText(this, R.string.stop_counter_first,  Toast.LENGTH_LONG).show();
	    	}
	    }
	    
	    /**
	     * Uses the same market-then-web fallback as GetPRO, pointed at this package's own listing.
	     */
	    public void feedbackClick(View v) {
	        try {
	            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=step.counter.pedometer")));
	        } catch (android.content.ActivityNotFoundException anfe) {
	            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer")));
	        }
	    }

		/**
		 * Stores the checkbox's new state as the widget background flag.
		 */
		public void WidgetBackgroundClick(View v) {
			
			if (checkBoxWidgetBackground.isChecked()){
				Editor editor = mSettings.edit();
				editor.putBoolean("widget_background", true);
				editor.commit();}
			else {Editor editor = mSettings.edit();
				editor.putBoolean("widget_background", false);
				editor.commit();}
		}
		
		////////////////////operation level///////////////////////////
	    public void operationlevelClick(View v) {
	        // Stores the checked position, from 0 to 2, directly under "operationlevel". The
	        // default is 0, which pre-checks radio1.
	        try {
	            final Dialog dialog = new Dialog(this);
	            dialog.setContentView(R.layout.operation_level);
	            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	            final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);
	            
	            int operationlevelInt = mSettings.getInt("operationlevel", 0);
	    		if (operationlevelInt == 0) {radioButtonGroup.check(R.id.radio1);}
	    		else if (operationlevelInt == 1) {radioButtonGroup.check(R.id.radio2);}
	    		else if (operationlevelInt == 2) {radioButtonGroup.check(R.id.radio3);}
	            
	            dialogButton.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                		dialog.dismiss();
	                		int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
	                		View radioButton = radioButtonGroup.findViewById(radioButtonID);
	                		int idx = radioButtonGroup.indexOfChild(radioButton);
                			Editor editor = mSettings.edit();
                			// The raw index is stored, so reordering the layout's radio buttons
                			// would change the meaning of values that are already saved.
                			editor.putInt("operationlevel", idx);
                			editor.commit();
	                		}
	            });
	            Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
	            dialogButton1.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                    dialog.dismiss();
	                }
	            });

	            dialog.show();

	        } catch (Exception e) {
	            Log.e("Error", "Cannot launch", e);
	        }
	    }
	    //////////////////////////operation level//////////////////////////////
	    
	    ////////////////////date format///////////////////////////
	    public void dateFormatClick(View v) {
	        // Same pattern as operation level, with four options stored as indices 0 to 3 under
	        // "dateformat" and a default of 0.
	        try {
	            final Dialog dialog = new Dialog(this);
	            dialog.setContentView(R.layout.pref_date_format);
	            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	            final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);
	            
	            int dateformatInt = mSettings.getInt("dateformat", 0);
	    		if (dateformatInt == 0) {radioButtonGroup.check(R.id.radio1);}
	    		else if (dateformatInt == 1) {radioButtonGroup.check(R.id.radio2);}
	    		else if (dateformatInt == 2) {radioButtonGroup.check(R.id.radio3);}
	    		else if (dateformatInt == 3) {radioButtonGroup.check(R.id.radio4);}
	            
	            dialogButton.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                		dialog.dismiss();
	                		int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
	                		View radioButton = radioButtonGroup.findViewById(radioButtonID);
	                		int idx = radioButtonGroup.indexOfChild(radioButton);
                			Editor editor = mSettings.edit();
                			editor.putInt("dateformat", idx);
                			editor.commit();
	                		}
	            });
	            Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
	            dialogButton1.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                    dialog.dismiss();
	                }
	            });

	            dialog.show();

	        } catch (Exception e) {
	            Log.e("Error", "Cannot launch", e);
	        }
	    }
	    //////////////////////////date format//////////////////////////////

	    public void CountStartsAfterClick(View v) {
	        // Unlike the index-based dialogs, this one stores a count rather than the button
	        // position.
	        try {
	            final Dialog dialog = new Dialog(this);
	            dialog.setContentView(R.layout.pref_count_starts_after);
	            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	            final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);
	            
	            // The default is 1. Stored values 1, 4, 6, 8, 10 and 12 pre-check radio1 to
	            // radio6, and any other value leaves none checked.
	            int countstartsafterInt = mSettings.getInt("countstartsafter", 1);
	    		if (countstartsafterInt == 1) {radioButtonGroup.check(R.id.radio1);}
	    		else if (countstartsafterInt == 4) {radioButtonGroup.check(R.id.radio2);}
	    		else if (countstartsafterInt == 6) {radioButtonGroup.check(R.id.radio3);}
	    		else if (countstartsafterInt == 8) {radioButtonGroup.check(R.id.radio4);}
	    		else if (countstartsafterInt == 10) {radioButtonGroup.check(R.id.radio5);}
	    		else if (countstartsafterInt == 12) {radioButtonGroup.check(R.id.radio6);}
	            
	            dialogButton.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                		dialog.dismiss();
	                		int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
	                		View radioButton = radioButtonGroup.findViewById(radioButtonID);
	                		int idx = radioButtonGroup.indexOfChild(radioButton);
		        			Editor editor = mSettings.edit();
	                		// The position maps back to the same table, so index 2 stores 6. The
	                		// editor is made once, and commit happens only inside a matching
	                		// branch, so an index outside 0 to 5 writes nothing.
	                		if (idx == 0)
	                		{
	                			editor.putInt("countstartsafter", 1);
	                			editor.commit();
	                		} else if (idx == 1)
	                		{
	                			editor.putInt("countstartsafter", 4);
	                			editor.commit();
	                		} else if (idx == 2)
	                		{
	                			editor.putInt("countstartsafter", 6);
	                			editor.commit();
	                		} else if (idx == 3)
	                		{
	                			editor.putInt("countstartsafter", 8);
	                			editor.commit();
	                		} else if (idx == 4)
	                		{
	                			editor.putInt("countstartsafter", 10);
	                			editor.commit();
	                		} else if (idx == 5)
	                		{
	                			editor.putInt("countstartsafter", 12);
	                			editor.commit();
	                		}
	                		}
	            });
	            Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
	            dialogButton1.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                    dialog.dismiss();
	                }
	            });

	            dialog.show();

	        } catch (Exception e) {
	            Log.e("Error", "Cannot launch", e);
	        }
	    }
	    
	    /**
	     * Opens a colour picker that starts from the last saved background colour.
	     */
	    public void BackgroundColorClick(View v) {
	    	color_dialog = new ColorPickerDialog(this, this.BackgroundSavedColor, new OnAmbilWarnaListener() {
				@Override
				public void onOk(ColorPickerDialog dialog, int color) {
	    			Editor editor = mSettings.edit();
                	editor.putInt("BackgroundColor", color);
                	editor.commit();
                	// Updating the field makes the next picker open at the chosen colour. Cancel
                	// leaves both the preference and the field untouched.
                	BackgroundSavedColor = color;
				}
				@Override
				public void onCancel(ColorPickerDialog dialog) {
				}
	    	});
	    	color_dialog.show();
		}

	    /**
	     * Stores the flag from the checkbox and opens the time dialog only when it was just
	     * enabled.
	     */
	    public void activeHoursClick(View v) {
	    	if (activeHoursCheckBox.isChecked()){
	    		Editor editor = mSettings.edit();
	    		editor.putBoolean("activeHours", true);
	    		editor.commit();
    			activeHoursDialog();
	    	}
	    	else {Editor editor = mSettings.edit();
	    		editor.putBoolean("activeHours", false);
	    		editor.commit();}
    	}
		
	    /**
	     * Reopens the time dialog without changing the flag, and only while the box is checked.
	     */
	    public void activeHoursClick1(View v) {
	    	if (activeHoursCheckBox.isChecked()){
	    		activeHoursDialog(); 
	    	}
	    }
	    
	    /**
	     * Shows two time drums for the start and end of the pause window and saves them as four
	     * ints on OK.
	     */
	    public void activeHoursDialog() {
	        try {
	            final Dialog dialog = new Dialog(this);
	            dialog.setContentView(R.layout.pref_active_hours);
	            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	            // The pickers write these fields as they turn, so each open starts from the stored times.
	            mhourOfDayStart = mSettings.getInt("hourOfDayStart", 21);
	            mminuteStart = mSettings.getInt("minuteStart", 00);
	            mhourOfDayEnd = mSettings.getInt("hourOfDayEnd", 6);
	            mminuteEnd = mSettings.getInt("minuteEnd", 00);
	            final TimeDrumPicker dPicker1 = (TimeDrumPicker) dialog.findViewById(R.id.datepicker1); 
	            final TimeDrumPicker dPicker2 = (TimeDrumPicker) dialog.findViewById(R.id.datepicker2); 
	            dPicker1.setHour(mhourOfDayStart);
	            dPicker1.setMinitue(mminuteStart);
	            dPicker2.setHour(mhourOfDayEnd);
	            dPicker2.setMinitue(mminuteEnd);
	            // The listener writes the start fields at once, so those fields can differ from
	            // the stored values until OK or the next open.
	            dPicker1.setOnTimeChangedListener(new OnTimeChangedListener()
					{
						public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
						{
							TextView TextFromTo = (TextView) dialog.findViewById(R.id.textViewFromTo);
		                    mhourOfDayStart = hourOfDay;
		                    mminuteStart = minute;
		                    // The label shows both times zero-padded, for example 21:00 and 06:00
		                    // with the defaults. It reads the end fields too, so a change to
		                    // either drum shows the full pair.
		                    TextFromTo.setText(CustomPrefActivity.this.getString(R.string.pause_from) + " " + String.format("%02d:%02d", mhourOfDayStart, mminuteStart) + " " + 
		                    		CustomPrefActivity.this.getString(R.string.to) + " " + String.format("%02d:%02d", mhourOfDayEnd, mminuteEnd));
		                }
					});
	            dPicker2.setOnTimeChangedListener(new OnTimeChangedListener()
				{
					public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
					{
						TextView TextFromTo = (TextView) dialog.findViewById(R.id.textViewFromTo);
	                    mhourOfDayEnd = hourOfDay;
	                    mminuteEnd = minute;
	                    TextFromTo.setText(CustomPrefActivity.this.getString(R.string.pause_from) + " " + String.format("%02d:%02d", mhourOfDayStart, mminuteStart) + " " + 
	                    		CustomPrefActivity.this.getString(R.string.to) + " " + String.format("%02d:%02d", mhourOfDayEnd, mminuteEnd));
	                }
				});
	        
	            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	            dialogButton.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                	// Identical start and end times, such as 21:00 to 21:00, are refused with
	                	// a toast and the dialog stays open. Ranges that cross midnight, such as
	                	// 21:00 to 06:00, pass because only equality is checked.
	                	if (mhourOfDayStart==mhourOfDayEnd && mminuteStart==mminuteEnd) {
	                		Toast.makeText(CustomPrefActivity.this, CustomPrefActivity.this.getString(R.string.start_and_end_time),  Toast.LENGTH_LONG).show();
	                	} else {
	                		// All four values are written in one commit, so the start and end are
	                		// never stored half-updated.
	                		Editor editor = mSettings.edit();
	                		editor.putInt("hourOfDayStart", mhourOfDayStart);
	                		editor.putInt("minuteStart", mminuteStart);
	                		editor.putInt("hourOfDayEnd", mhourOfDayEnd);
	                		editor.putInt("minuteEnd", mminuteEnd);
	                		editor.commit();
	                		dialog.dismiss();
	                	}
	                }
	            });
	            // Cancel dismisses without storing. The fields keep the drum values, but the next
	            // open reloads them from the preferences.
	            Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
	            dialogButton1.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                    dialog.dismiss();
	                }
	            });

	            dialog.show();

	        } catch (Exception e) {
	            Log.e("Error", "Cannot launch", e);
	        }
	    }
	    
	    /**
	     * Accepts a click and does nothing.
	     */
	    public void emptyClick(View v) {
	    }
	    
	    ////////////////////power settings///////////////////////////
	    public void powerSettingsClick(View v) {
	        // Stores the checked position, from 0 to 2, under "powersettings".
	        try {
	            final Dialog dialog = new Dialog(this);
	            dialog.setContentView(R.layout.pref_power_settings);
	            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	            final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);
	            
	            // The default 1 pre-checks radio2.
	            int powersettingsInt = mSettings.getInt("powersettings", 1);
	    		if (powersettingsInt == 0) {radioButtonGroup.check(R.id.radio1);}
	    		else if (powersettingsInt == 1) {radioButtonGroup.check(R.id.radio2);}
	    		else if (powersettingsInt == 2) {radioButtonGroup.check(R.id.radio3);}
	            
	            dialogButton.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                		dialog.dismiss();
	                		int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
	                		View radioButton = radioButtonGroup.findViewById(radioButtonID);
	                		int idx = radioButtonGroup.indexOfChild(radioButton);
                			Editor editor = mSettings.edit();
                			editor.putInt("powersettings", idx);
                			editor.commit();
                			// The save happens either way. The toast appears only when the counter
                			// was running at creation.
                			if (mIsRunning) {
                				Toast.makeText(CustomPrefActivity.this, CustomPrefActivity.this.getString(R.string.changes_effect),  Toast.LENGTH_LONG).show();}
	                		}
	            });
	            Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
	            dialogButton1.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                    dialog.dismiss();
	                }
	            });

	            dialog.show();

	        } catch (Exception e) {
	            Log.e("Error", "Cannot launch", e);
	        }
	    }
	    //////////////////////////power settings//////////////////////////////

	    
public void ContactUsClick(View v) {
	        
	        // The "message/rfc822" type narrows the chooser to apps that send mail.
	        Intent i = new Intent(Intent.ACTION_SEND);
	        i.setType("message/rfc822");
	        // The recipient and subject depend on versionMode.
	        if (StepCounterActivity.versionMode == 1){
	        	i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"pro-support@stepcounter.example"});
	        	i.putExtra(Intent.EXTRA_SUBJECT, "PRO StepCounter 2.0");}
	        else {
	        	i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@stepcounter.example"});
	        	i.putExtra(Intent.EXTRA_SUBJECT, "StepCounter 2.0");
	        }    

	        i.putExtra(Intent.EXTRA_TEXT   , "Hello");
	        // If no app can handle the intent, the exception is swallowed and nothing happens.
	        try {
	            startActivity(Intent.createChooser(i, "Send mail..."));
	        } catch (android.content.ActivityNotFoundException anfe) {
	        }
	    
	}

/**
 * Hidden entry dialog reached by repeated taps. It shows a generated ID and accepts a numeric
 * entry checked against it.
 */
public void PassClick(View v) {
	// Taps are counted only when versionMode is 0. The counter starts at 1, so the ninth tap
	// reaches 10 and opens the dialog.
	if (StepCounterActivity.versionMode == 0) {
    	numberClickPass = numberClickPass+1;}
	if (numberClickPass == 10) {
    	numberClickPass = 1;
    	// A stored 0 means no ID exists yet. nextInt(899999) + 100000 gives a six-digit value from
    	// 100000 to 999998, which is saved so later opens show the same ID.
    	randIntNomApp = mSettings.getInt("randIntNomApp", 0);
    	if (randIntNomApp == 0)
    	{
    		Random myRand = new Random();
    		randIntNomApp = myRand.nextInt(899999) + 100000;
    		Editor editor = mSettings.edit();
    		editor.putInt("randIntNomApp", randIntNomApp);
    		editor.commit();
    	}
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.enter_pass);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            TextView textView1 = (TextView) dialog.findViewById(R.id.textViewNum);
            textView1.setText("Your ID: " + randIntNomApp);
            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
               public void onClick(View v) {
                	// The accepted entry is computed from the shown ID with integer arithmetic.
                	int ttt = randIntNomApp / 8 - 11111;
                	EditText editText1 = (EditText) dialog.findViewById(R.id.editText1);
                	// An empty field is replaced with "0" so the parse below always has digits.
                	if (editText1.getText().toString().trim().length() == 0) {editText1.setText("0");}
                	// A match commits "rassEntered" as true, closes the dialog and asks for a
                	// restart. A mismatch leaves the dialog open with no message.
                	if (ttt == Integer.valueOf(editText1.getText().toString()))
    	            {
                		Editor editor = mSettings.edit();
            			editor.putBoolean("rassEntered", true);
            			editor.commit();
            			dialog.dismiss();
            			Toast.makeText(CustomPrefActivity.this, "Password is correct, restart app",  Toast.LENGTH_LONG).show();
    	            }
                }
            });
            Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
            dialogButton1.setOnClickListener(new View.OnClickListener() {
                @Override
               public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {
            Log.e("Error", "Cannot launch", e);
        }
    }
}

    /**
     * Opens the voice settings screen, using the same animation check as userInfoClick.
     */
    public void voiceClick(View v) {
		startActivity(new Intent(this, CustomPrefActivityVoice.class));
		if (mSettings.getBoolean("animation", true)) {
			overridePendingTransition(R.anim.view_transition_in_left1,R.anim.view_transition_out_left1);} 
		}

    protected void onResume() {
    	// When StepCounterActivity.SmollScreen is 1, the background colour row is collapsed to
    	// zero width and height. It relies on BackgroundColor having been bound in onCreate.
    	if (StepCounterActivity.SmollScreen == 1){
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
    		BackgroundColor.setLayoutParams(params);}
		super.onResume();
		}    

    
	    /**
	     * Lets the user pick a language index and restarts the app so the new locale applies.
	     */
	    public void LangClick(View v) {
	        try {
	            final Dialog dialog = new Dialog(this);
	            dialog.setContentView(R.layout.pref_lang);
	            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	            final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);
	            
	            // Indices 0 to 11 pre-check radio1 to radio12, and they match the mapping in
	            // onCreate, where 0 keeps the device locale.
	            int langInt = mSettings.getInt("selected_lang", 0);
	    		if (langInt == 0) {radioButtonGroup.check(R.id.radio1);}
	    		else if (langInt == 1) {radioButtonGroup.check(R.id.radio2);}
	    		else if (langInt == 2) {radioButtonGroup.check(R.id.radio3);}
	    		else if (langInt == 3) {radioButtonGroup.check(R.id.radio4);}
	    		else if (langInt == 4) {radioButtonGroup.check(R.id.radio5);}
	    		else if (langInt == 5) {radioButtonGroup.check(R.id.radio6);}
	    		else if (langInt == 6) {radioButtonGroup.check(R.id.radio7);}
	    		else if (langInt == 7) {radioButtonGroup.check(R.id.radio8);}
	    		else if (langInt == 8) {radioButtonGroup.check(R.id.radio9);}
	    		else if (langInt == 9) {radioButtonGroup.check(R.id.radio10);}
	    		else if (langInt == 10) {radioButtonGroup.check(R.id.radio11);}
	    		else if (langInt == 11) {radioButtonGroup.check(R.id.radio12);}
	            
	            dialogButton.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                		dialog.dismiss();
	                		int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
	                		View radioButton = radioButtonGroup.findViewById(radioButtonID);
	                		int idx = radioButtonGroup.indexOfChild(radioButton);
	                		// The index is committed before the process ends, so the relaunched
	                		// onCreate reads the new value.
	                		Toast.makeText(CustomPrefActivity.this, CustomPrefActivity.this.getString(R.string.restart_app),  Toast.LENGTH_LONG).show();
                			Editor editor = mSettings.edit();
                			editor.putInt("selected_lang", idx);
                			editor.commit();
                			// schedule a relaunch of this activity, then kill the process so the new locale applies
                			PendingIntent intent = PendingIntent.getActivity(CustomPrefActivity.this, 0, new Intent(CustomPrefActivity.this.getIntent()), CustomPrefActivity.this.getIntent().getFlags());
                			AlarmManager manager = (AlarmManager) CustomPrefActivity.this.getSystemService(Context.ALARM_SERVICE);
                			// The alarm fires 300 ms after now with a copy of this activity's
                			// intent. System.exit below ends the process first, so the relaunch
                			// starts fresh and applies the locale in onCreate.
                			manager.set(AlarmManager.RTC, System.currentTimeMillis()+300, intent);
                	    	System.exit(2);
	                		}
	            });
	            Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
	            dialogButton1.setOnClickListener(new View.OnClickListener() {
	                @Override
	               public void onClick(View v) {
	                    dialog.dismiss();
	                }
	            });

	            dialog.show();

	        } catch (Exception e) {
	            Log.e("Error", "Cannot launch", e);
	        }
	    }

	}
