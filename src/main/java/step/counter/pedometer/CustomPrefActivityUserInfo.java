/*
 * Lets the user view and edit body data kept in the default SharedPreferences (body weight,
 * walking and running step length, sex, age and height) and shows a BMI computed from them.
 * onCreate must run first: it applies the chosen app language, loads preferences into fields and
 * finds the BMI view. Each public click method then builds its own dialog, in which a drum picker
 * and a text field mirror each other. The save button checks a limit, writes the value back and
 * calls CalculateBMI, which reads the fields heigh, age and mBodyWeight. Saved values are written
 * in kilograms and centimetres, and dialogs show pounds or inches when the units preference is not
 * "metric".
 */
package step.counter.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Locale;

import jp.garlevio.sys1.android.drumpicker.lib.AgeDrumPicker;
import jp.garlevio.sys1.android.drumpicker.lib.HeightDrumPicker;
import jp.garlevio.sys1.android.drumpicker.lib.SteplengthDrumPicker;
import jp.garlevio.sys1.android.drumpicker.lib.WeightDrumPicker;

public class CustomPrefActivityUserInfo extends Activity {
	/**
	 * Default preferences of the app, set in onCreate and used by every dialog, so no click
	 * handler may run before onCreate.
	 */
	private SharedPreferences mSettings;
	/**
	 * Body weight in kilograms as last loaded or saved; one of the three inputs CalculateBMI needs
	 * to be nonzero.
	 */
	float mBodyWeight;
	/**
	 * True when the "units" preference is "metric"; refreshed each time a dialog opens, and the
	 * dialog's save button decides on conversion from it.
	 */
	boolean mIsMetric;
	float mStepLength;
	float mLimit = 10.0f;
	int sensitivityInt;
	boolean animation;
	/**
	 * Age in whole years; 0 means not set, and CalculateBMI then shows no BMI.
	 */
	int age;
	/**
	 * Height in centimetres from the "heigh" preference; 0 means not set.
	 */
	float heigh;
	/**
	 * View that CalculateBMI writes the value and category into.
	 */
	TextView BMI;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A stored index of 0 keeps the device language; 1 to 11 pick a language code, and any
		// other value falls back to "en".
		int selected_lang = PreferenceManager
				.getDefaultSharedPreferences(this).getInt("selected_lang", 0);
		if (selected_lang != 0) {
			String languageToLoad = "en";
			if (selected_lang == 1)
				languageToLoad = "cs"; 
			else if (selected_lang == 2)
				languageToLoad = "da"; 
			else if (selected_lang == 3)
				languageToLoad = "de"; 
			else if (selected_lang == 4)
				languageToLoad = "en"; 
			else if (selected_lang == 5)
				languageToLoad = "es"; 
			else if (selected_lang == 6)
				languageToLoad = "fr"; 
			else if (selected_lang == 7)
				languageToLoad = "it"; 
			else if (selected_lang == 8)
				languageToLoad = "nl"; 
			else if (selected_lang == 9)
				languageToLoad = "no"; 
			else if (selected_lang == 10)
				languageToLoad = "ru"; 
			else if (selected_lang == 11)
				languageToLoad = "sv"; 
			
			// The locale becomes the process default and is pushed into the base context's
			// resources before setContentView, so the layout inflated below loads its strings in
			// that language.
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}

		setContentView(R.layout.pref_main_user_info);
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		// Preferences keep these numbers as strings, so they are parsed here; a missing key yields
		// the given default.
		mStepLength = Float.valueOf(mSettings.getString("step_length", "60"));
		mIsMetric = (mSettings.getString("units", "imperial")
				.equals("metric")) ? true : false;
		mBodyWeight = Float.valueOf(mSettings.getString("body_weight", "60")
				.trim());
		animation = mSettings.getBoolean("animation", true);
		age = mSettings.getInt("age", 0);
		// Parsed as double then narrowed to float; the default "0" marks height as unset.
		heigh = (float) Double.parseDouble(mSettings.getString("heigh", "0").trim());
		// The view must be found before CalculateBMI, which writes into it directly.
		BMI = (TextView) findViewById(R.id.textView7);
		CalculateBMI();
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	/**
	 * Opens the weight dialog. The picker holds the whole part through setPointOver and the
	 * fraction through setPointUnder; its change listener writes their sum into the text field,
	 * and Enter in the text field pushes the typed number back into the picker.
	 */
	public void bodyWeightClick(View v) {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.pref_body_weight);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			final EditText editText1 = (EditText) dialog
					.findViewById(R.id.editText1);
			TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
			final WeightDrumPicker picker = (WeightDrumPicker) dialog
					.findViewById(R.id.weightpicker);
			// Units are re-read on every open so a change made elsewhere is picked up. The save
			// handler and the conversion below rely on this field.
			mIsMetric = (mSettings.getString("units", "imperial")
					.equals("metric")) ? true : false;
			// Stored weight is in kilograms; for imperial it becomes pounds for display, e.g. 70
			// kg / 0.45359237 ≈ 154.32 lb, so the picker gets 154 and about 0.32.
			double mWeight = Double.parseDouble(mSettings.getString(
					"body_weight", "60").trim());
			if (mIsMetric == false) {
				if (mWeight != 0)
					mWeight = mWeight / 0.45359237;
			}
			picker.setPointOver((int) (mWeight));
			picker.setPointUnder((float) (mWeight - ((int) (mWeight))));

			// Fires when the picker turns; the text field then holds the sum, e.g. 154 and 0.5
			// give "154.5", which the save button reads.
			picker.setOnWeightChangedListener(new WeightDrumPicker.OnWeightChangedListener() {

				@Override
				public void onWeigthChanged(int PointOver, double PointUnder) {
					EditText editText1 = (EditText) dialog
							.findViewById(R.id.editText1);
					double mWeight = PointOver + PointUnder;
					editText1.setText(String.valueOf(mWeight));
				}
			});

			if (mIsMetric)
				textView1.setText("(" + getString(R.string.kilograms_short)
						+ ")");
			else
				textView1
						.setText("(" + getString(R.string.pounds_short) + ")");
			editText1.setText("" + mSettings.getString("body_weight", "60").trim());

			// Returning true on Enter consumes the key event; other keys return false and go on to
			// the field's normal handling.
			editText1.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent event) {
					boolean handled = false;
					// Enter pressed
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_ENTER) {
						final WeightDrumPicker picker = (WeightDrumPicker) dialog
								.findViewById(R.id.weightpicker);
						EditText editText1 = (EditText) dialog
								.findViewById(R.id.editText1);
						// An empty field becomes "0", so Enter moves the picker to zero.
						if(editText1.length()==0){
							editText1.setText("0");
						}
						// Text that is no number leaves the picker where it is.
						try {
							Double.parseDouble(editText1.getText().toString().trim());
						} catch (NumberFormatException e) {
							return true;
						}
						// The typed number is split like the stored one: 72.5 gives 72 as the
						// whole part and 0.5 as the fraction.
						picker.setPointOver((int)(Double.parseDouble(editText1.getText().toString().trim())));
						picker.setPointUnder((float)(Double.parseDouble(editText1.getText().toString().trim()) - ((int)(Double.parseDouble(editText1.getText().toString().trim())))));
						handled = true;
					}
					return handled;
				}
			});
			
			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					EditText editText1 = (EditText) dialog
							.findViewById(R.id.editText1);
					if (editText1.getText().toString().trim().length() == 0) {
						editText1.setText("0");
					}
					// Text that is no number, such as a lone ".", is refused like a value past the limit.
					try {
						Double.parseDouble(editText1.getText().toString().trim());
					} catch (NumberFormatException e) {
						editText1.setTextColor(Color.RED);
						return;
					}
					if (mIsMetric) {
						if (Double.parseDouble(editText1.getText().toString()
								.trim()) > 400) {
							editText1.setTextColor(Color.RED);
						} else {

							dialog.dismiss();
							SharedPreferences.Editor editor = mSettings.edit();
							if (editText1.getText().toString().trim().length() == 0) {
								editor.putString("body_weight", "0");
								editor.commit();
								mBodyWeight = 0;
							} else {
								editor.putString(
										"body_weight",
										""
												+ Double.parseDouble(editText1
														.getText().toString()
														.trim()));
								editor.commit();
								mBodyWeight = (float) Double
										.parseDouble(editText1.getText()
												.toString().trim());
							}
						}
					} else {
						// Both unit branches use the same 400 limit on the shown number, so in
						// pounds the limit is about 400 * 0.45359237 ≈ 181.4 kg.
						if (Double.parseDouble(editText1.getText().toString()
								.trim()) > 400) {
							editText1.setTextColor(Color.RED);
						} else {
							dialog.dismiss();
							SharedPreferences.Editor editor = mSettings.edit();
							if (editText1.getText().toString().trim().length() == 0) {
								editor.putString("body_weight", "0");
								editor.commit();
								mBodyWeight = 0;
							} else {
								// Pounds are turned back into kilograms before storing, e.g. 154
								// lb * 0.45359237 ≈ 69.85 kg, so mBodyWeight and the preference
								// stay metric.
								editor.putString(
										"body_weight",
										""
												+ ((Double.parseDouble(editText1
														.getText().toString()
														.trim()) * 0.45359237)));
								editor.commit();
								mBodyWeight = (float) (Double
										.parseDouble(editText1.getText()
												.toString().trim()) * 0.45359237);
							}
						}
					}
					// Runs on every press, also when the value was refused; then the BMI is only
					// redrawn from unchanged fields.
					CalculateBMI();
				}
			});
			Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
			// Cancel closes the dialog without touching the preferences or fields.
			dialogButton1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			// Any exception while building or showing the dialog is logged, and the user gets no
			// dialog.
			Log.e("Error", "Cannot launch", e);
		}
	}

	/**
	 * Opens a dialog with two pickers: walking length on weightpicker1 with editText1, running
	 * length on weightpicker2 with editText2. Both are stored in centimetres, under "step_length"
	 * (default 60) and "step_length_run" (default 90).
	 */
	public void StepLengthClick(View v) {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.pref_step_length);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			final EditText editText1 = (EditText) dialog
					.findViewById(R.id.editText1);
			final EditText editText2 = (EditText) dialog
					.findViewById(R.id.editText2);
			TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
			TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
			final SteplengthDrumPicker picker = (SteplengthDrumPicker) dialog
					.findViewById(R.id.weightpicker1);
			final SteplengthDrumPicker picker1 = (SteplengthDrumPicker) dialog
					.findViewById(R.id.weightpicker2);

			// Labels show centimetres or inches from the current units preference.
			mIsMetric = (mSettings.getString("units", "imperial")
					.equals("metric")) ? true : false;
			if (mIsMetric) {
				textView1.setText(getString(R.string.walk) + "("
						+ getString(R.string.centimeters_short) + "):");
				textView2.setText(getString(R.string.run) + "("
						+ getString(R.string.centimeters_short) + "):");
			} else {
				textView1.setText(getString(R.string.walk) + "("
						+ getString(R.string.inches_short) + "):");
				textView2.setText(getString(R.string.run) + "("
						+ getString(R.string.inches_short) + "):");
			}
			
			editText1.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent event) {
					boolean handled = false;
					// Enter pressed
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_ENTER) {
						final SteplengthDrumPicker picker = (SteplengthDrumPicker) dialog
								.findViewById(R.id.weightpicker1);
						EditText editText1 = (EditText) dialog
								.findViewById(R.id.editText1);
						if(editText1.length()==0){
							editText1.setText("0");
						}
						// Text that is no number leaves the picker where it is.
						try {
							Double.parseDouble(editText1.getText().toString().trim());
						} catch (NumberFormatException e) {
							return true;
						}
						picker.setPointOver((int)(Double.parseDouble(editText1.getText().toString().trim())));
						picker.setPointUnder((float)(Double.parseDouble(editText1.getText().toString().trim()) - ((int)(Double.parseDouble(editText1.getText().toString().trim())))));
						handled = true;
					}
					return handled;
				}
			});
			editText2.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent event) {
					boolean handled = false;
					// Enter pressed
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_ENTER) {
						final SteplengthDrumPicker picker1 = (SteplengthDrumPicker) dialog
								.findViewById(R.id.weightpicker2);
						EditText editText2 = (EditText) dialog
								.findViewById(R.id.editText2);
						if(editText2.length()==0){
							editText2.setText("0");
						}
						// Text that is no number leaves the picker where it is.
						try {
							Double.parseDouble(editText2.getText().toString().trim());
						} catch (NumberFormatException e) {
							return true;
						}
						picker1.setPointOver((int)(Double.parseDouble(editText2.getText().toString().trim())));
						picker1.setPointUnder((float)(Double.parseDouble(editText2.getText().toString().trim()) - ((int)(Double.parseDouble(editText2.getText().toString().trim())))));
						handled = true;
					}
					return handled;
				}
			});
			
			// For imperial, centimetres become inches: the default 60 cm gives 60 / 2.54 ≈ 23.62,
			// so the picker shows 23 and about 0.62.
			double mWalk = Double.parseDouble(mSettings.getString(
					"step_length", "60").trim());
			if (mIsMetric == false) {
				if (mWalk != 0)
					mWalk = mWalk / 2.54;
			}
			picker.setPointOver((int) mWalk);
			picker.setPointUnder((float) (mWalk - ((int) mWalk)));

			// Turning either picker rewrites only its own text field, so the two lengths never
			// affect each other.
			picker.setOnSteplengthChangedListener(new SteplengthDrumPicker.OnSteplengthChangedListener() {
				@Override
				public void onSteplengthChanged(int PointOver, double PointUnder) {
					EditText editText1 = (EditText) dialog
							.findViewById(R.id.editText1);
					double mLength = PointOver + PointUnder;
					editText1.setText(String.valueOf(mLength));
				}
			});

			// Running length is loaded the same way; its default of 90 cm is about 35.43 in.
			double mRun = Double.parseDouble(mSettings.getString(
					"step_length_run", "90").trim());
			if (mIsMetric == false) {
				if (mRun != 0)
					mRun = mRun / 2.54;
			}
			picker1.setPointOver((int) mRun);
			picker1.setPointUnder((float) (mRun - ((int) mRun)));

			picker1.setOnSteplengthChangedListener(new SteplengthDrumPicker.OnSteplengthChangedListener() {
				@Override
				public void onSteplengthChanged(int PointOver, double PointUnder) {
					EditText editText2 = (EditText) dialog
							.findViewById(R.id.editText2);
					double mLength = PointOver + PointUnder;
					editText2.setText(String.valueOf(mLength));
				}
			});

			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				// Each field is checked on its own against 300 in the shown unit: a field within
				// the limit is stored even when the other one is refused and turns red. The dialog
				// closes only when both fields are within the limit.
				public void onClick(View v) {

					EditText editText1 = (EditText) dialog
							.findViewById(R.id.editText1);
					EditText editText2 = (EditText) dialog
							.findViewById(R.id.editText2);

					SharedPreferences.Editor editor = mSettings.edit();

					if (editText1.getText().toString().trim().length() == 0) {
						editText1.setText("0");
					}
					if (editText2.getText().toString().trim().length() == 0) {
						editText2.setText("0");
					}

					// Text that is no number, such as a lone ".", is refused like a value past the limit.
					try {
						Double.parseDouble(editText1.getText().toString().trim());
					} catch (NumberFormatException e) {
						editText1.setTextColor(Color.RED);
						return;
					}
					// Both parse checks run before any write, so unreadable text in either field
					// saves neither value.
					try {
						Double.parseDouble(editText2.getText().toString().trim());
					} catch (NumberFormatException e) {
						editText2.setTextColor(Color.RED);
						return;
					}
					if (mIsMetric) {
						if (Double.parseDouble(editText1.getText().toString()
								.trim()) > 300) {
							editText1.setTextColor(Color.RED);
						} else {
							if (editText1.getText().toString().trim().length() == 0) {
								editor.putString("step_length", "0");
								editor.commit();
							} else {
								editor.putString(
										"step_length",
										""
												+ Double.parseDouble(editText1
														.getText().toString()
														.trim()));
								editor.commit();
							}
						}
						if (Double.parseDouble(editText2.getText().toString()
								.trim()) > 300) {
							editText2.setTextColor(Color.RED);
						} else {
							if (editText2.getText().toString().trim().length() == 0) {
								editor.putString("step_length_run", "0");
								editor.commit();
							} else {
								editor.putString(
										"step_length_run",
										""
												+ Double.parseDouble(editText2
														.getText().toString()
														.trim()));
								editor.commit();
							}
						}
						// Both values are read again to decide on closing; a refused field keeps
						// the dialog open for another try.
						if (Double.parseDouble(editText1.getText().toString()
								.trim()) <= 300
								&& Double.parseDouble(editText2.getText()
										.toString().trim()) <= 300) {
							dialog.dismiss();
						}

					} else {

						if (Double.parseDouble(editText1.getText().toString()
								.trim()) > 300) {
							editText1.setTextColor(Color.RED);
						} else {
							if (editText1.getText().toString().trim().length() == 0) {
								editor.putString("step_length", "0");
								editor.commit();
							} else {
								editor.putString(
										"step_length",
										""
												+ ((Double.parseDouble(editText1
														.getText().toString()
														.trim()) * 2.54)));
								// Inches are turned back into centimetres before storing, e.g. 24
								// in * 2.54 = 60.96 cm.
								editor.commit();
							}
						}
						if (Double.parseDouble(editText2.getText().toString()
								.trim()) > 300) {
							editText2.setTextColor(Color.RED);
						} else {
							if (editText2.getText().toString().trim().length() == 0) {
								editor.putString("step_length_run", "0");
								editor.commit();
							} else {
								editor.putString(
										"step_length_run",
										""
												+ ((Double.parseDouble(editText2
														.getText().toString()
														.trim()) * 2.54)));
								editor.commit();
							}
						}

						if (Double.parseDouble(editText1.getText().toString()
								.trim()) <= 300
								&& Double.parseDouble(editText2.getText()
										.toString().trim()) <= 300) {
							dialog.dismiss();
						}
					}
					// CalculateBMI does not read step lengths, so here it only redraws the BMI.
					CalculateBMI();
				}
			});
			Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
			dialogButton1.setOnClickListener(new View.OnClickListener() {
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
	 * Opens the sex dialog; the radio group starts on the stored choice, and on "male" when
	 * nothing is stored.
	 */
	public void sexClick(View v) {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.pref_sex);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			final RadioGroup radioButtonGroup = (RadioGroup) dialog
					.findViewById(R.id.radioButtonGroup);
			// set default selection
			boolean mIsMale = (mSettings.getString("sex", "male").equals("male")) ? true
					: false;
			if (mIsMale) {
				radioButtonGroup.check(R.id.radio1);
			} else {
				radioButtonGroup.check(R.id.radio2);
			}
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();

					// The choice is mapped by position in the group, not by id: the first child
					// saves "male", the second "female", and any other position leaves the
					// preference as it was.
					int radioButtonID = radioButtonGroup
							.getCheckedRadioButtonId();
					View radioButton = radioButtonGroup
							.findViewById(radioButtonID);
					int idx = radioButtonGroup.indexOfChild(radioButton);

					if (idx == 0) {
						SharedPreferences.Editor editor = mSettings.edit();
						editor.putString("sex", "male");
						editor.commit();
					} else if (idx == 1) {
						SharedPreferences.Editor editor = mSettings.edit();
						editor.putString("sex", "female");
						editor.commit();
					}
					// Sex is not part of the BMI formula, so this call only redraws it.
					CalculateBMI();
				}
			});
			Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
			dialogButton1.setOnClickListener(new View.OnClickListener() {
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
	 * Opens the age dialog. AgeDrumPicker takes only whole years, so the text field and picker
	 * exchange an int and any typed fraction is dropped.
	 */
	public void ageClick(View v) {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.pref_age);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			final EditText editText1 = (EditText) dialog
					.findViewById(R.id.editText1);

			final AgeDrumPicker picker = (AgeDrumPicker) dialog
					.findViewById(R.id.weightpicker);
			// Age is kept as an int preference, unlike the other values, which are strings.
			int mAge = mSettings.getInt("age", 0);
			picker.setPointOver(mAge);

			// Each turn of the picker writes the whole number of years into the text field.
			picker.setOnAgeChangedListener(new AgeDrumPicker.OnAgeChangedListener() {
				@Override
				public void onAgeChanged(int PointOver) {
					EditText editText1 = (EditText) dialog
							.findViewById(R.id.editText1);
					editText1.setText(""+PointOver);
				}
			});
			
			editText1.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent event) {
					boolean handled = false;
					// Enter pressed
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_ENTER) {
						final AgeDrumPicker picker = (AgeDrumPicker) dialog
								.findViewById(R.id.weightpicker);
						EditText editText1 = (EditText) dialog
								.findViewById(R.id.editText1);
						if(editText1.length()==0){
							editText1.setText("0");
						}
						// Text that is no number leaves the picker where it is.
						try {
							Double.parseDouble(editText1.getText().toString().trim());
						} catch (NumberFormatException e) {
							return true;
						}
						picker.setPointOver((int)(Double.parseDouble(editText1.getText().toString().trim())));
						handled = true;
					}
					return handled;
				}
			});
			
			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					EditText editText1 = (EditText) dialog
							.findViewById(R.id.editText1);
					if (editText1.getText().toString().trim().length() == 0) {
						editText1.setText("0");
					}
					// Text that is no number, such as a lone ".", is refused like a value past the limit.
					try {
						Double.parseDouble(editText1.getText().toString().trim());
					} catch (NumberFormatException e) {
						editText1.setTextColor(Color.RED);
						return;
					}
					// The typed number is truncated before the 120 limit check and before storing,
					// so "120.9" passes as 120 and "35.7" is saved as 35.
					if ((int) Double.parseDouble(editText1.getText().toString().trim()) > 120) {
						editText1.setTextColor(Color.RED);
					} else {
						dialog.dismiss();
						SharedPreferences.Editor editor = mSettings.edit();
						if (editText1.getText().toString().trim().length() == 0) {
							editor.putInt("age", 0);
							editor.commit();
							age = 0;
						} else {
							editor.putInt(
									"age", (int) Double.parseDouble(editText1
											.getText().toString().trim()));
							editor.commit();
							age = (int) Double.parseDouble(editText1.getText()
									.toString().trim());
						}
					}
					// Age only gates CalculateBMI: a stored 0 shows the no-data text.
					CalculateBMI();
				}
			});
			Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
			dialogButton1.setOnClickListener(new View.OnClickListener() {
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
	 * Opens the BMI help screen; the slide transition is used only when the "animation"
	 * preference, read in onCreate, is true.
	 */
	public void BMILinearLayoutClick(View v) {
		Intent i = new Intent(CustomPrefActivityUserInfo.this,
				HelpBMIActivity.class);
		startActivity(i);
		if (animation) {
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		}
	}
	
	/**
	 * Computes BMI as weight in kilograms over the square of height in metres, rounded to one
	 * decimal, and shows it with a category. If height, age or weight is 0, the no-data text is
	 * shown instead; age is only part of this check, not of the formula. Example: 70 kg and 175 cm
	 * give 70 / (1.75 * 1.75) ≈ 22.857, rounded to 22.9 and shown as normal.
	 */
	public void CalculateBMI() {
		double heigh = this.heigh;
		double weight = mBodyWeight;
		if (heigh != 0 && age != 0 && weight != 0) {
			double heighMeters = heigh / 100;
			double bmi = weight / (heighMeters * heighMeters);

			// Rounding happens before the category checks, so a raw 24.96 becomes 25.0 and is
			// shown as overweight, not normal.
			int bmi1 = (int) Math.round(bmi * 10);
			bmi = bmi1 / 10.0;

			// The four ranges do not overlap and together cover every value, so exactly one branch
			// sets the text; underweight and overweight share a colour.
			if (bmi < 18.5) {
				BMI.setTextColor(0xffff9900);
				BMI.setText(bmi + "\n" + getString(R.string.underweight));
			}

			if (bmi >= 18.5 && bmi < 25.0) {
				BMI.setTextColor(0xff00ff00);
				BMI.setText(bmi + "\n" + getString(R.string.normal));

			}

			if (bmi >= 25.0 && bmi < 30.0) {
				BMI.setTextColor(0xffff9900);
				BMI.setText(bmi + "\n" + getString(R.string.overweight));
			}

			if (bmi >= 30.0) {

				BMI.setTextColor(0xffff4000);
				BMI.setText(bmi + "\n" + getString(R.string.obese));
			}
		} else {
			BMI.setText(getString(R.string.NoData));
			BMI.setTextColor(0x80ff0000);
		}
	}
	
	/**
	 * Opens the height dialog. Height is stored in centimetres under "heigh"; the picker shows
	 * inches when the units preference is not metric.
	 */
	public void heighClick(View v) {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.pref_heigh);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			final EditText editText1 = (EditText) dialog
					.findViewById(R.id.editText1);
			TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
			mIsMetric = (mSettings.getString("units", "imperial")
					.equals("metric")) ? true : false;
			if (mIsMetric) {
				textView1.setText("(" + getString(R.string.centimeters_short)
						+ ")");
			} else
				textView1.setText("(" + getString(R.string.inches_short) + ")");
			final HeightDrumPicker picker = (HeightDrumPicker) dialog
					.findViewById(R.id.weightpicker);
			// For imperial, 177.8 cm / 2.54 = 70 in, so the picker gets 70 and a fraction of 0.
			double mHeigh = Double.parseDouble(mSettings.getString("heigh", "0").trim());
			if (mIsMetric == false) {
				if (mHeigh != 0)
					mHeigh = mHeigh / 2.54;
			}
			picker.setPointOver((int) mHeigh);
			picker.setPointUnder((float) (mHeigh - ((int) mHeigh)));

			// Each turn of the picker writes whole part plus fraction into the text field, which
			// the save button reads.
			picker.setOnHeighChangedListener(new HeightDrumPicker.OnHeighChangedListener() {
				@Override
				public void onHeighChanged(int PointOver, double PointUnder) {
					EditText editText1 = (EditText) dialog
							.findViewById(R.id.editText1);
					double mHeigh = PointOver + PointUnder;
					editText1.setText(String.valueOf(mHeigh));
				}
			});
			
			editText1.setText(mSettings.getString("heigh", "0").trim());
			
			editText1.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent event) {
					boolean handled = false;
					// Enter pressed
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_ENTER) {
						final HeightDrumPicker picker = (HeightDrumPicker) dialog
								.findViewById(R.id.weightpicker);
						EditText editText1 = (EditText) dialog
								.findViewById(R.id.editText1);
						if(editText1.length()==0){
							editText1.setText("0");
						}
						// Text that is no number leaves the picker where it is.
						try {
							Double.parseDouble(editText1.getText().toString().trim());
						} catch (NumberFormatException e) {
							return true;
						}
						// Unlike the weight dialog, Enter moves only the whole part of the picker;
						// its fraction stays where it was.
						picker.setPointOver((int)(Double.parseDouble(editText1.getText().toString().trim())));
						handled = true;
					}
					return handled;
				}
			});
			
			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				// Checks the typed value against 300 in the shown unit; over it, the text turns
				// red and the dialog stays open. Otherwise the value is stored in centimetres and
				// heigh is updated before the dialog closes.
				public void onClick(View v) {

					EditText editText1 = (EditText) dialog
							.findViewById(R.id.editText1);
					SharedPreferences.Editor editor = mSettings.edit();
					if (editText1.getText().toString().trim().length() == 0) {
						editText1.setText("0");
					}
					// Text that is no number, such as a lone ".", is refused like a value past the limit.
					try {
						Double.parseDouble(editText1.getText().toString().trim());
					} catch (NumberFormatException e) {
						editText1.setTextColor(Color.RED);
						return;
					}
					if (mIsMetric) {
						if (Double.parseDouble(editText1.getText().toString()
								.trim()) > 300) {
							editText1.setTextColor(Color.RED);
						} else {

							if (editText1.getText().toString().trim().length() == 0) {
								editor.putString("heigh", "0");
								editor.commit();
								heigh = 0;
							} else {
								editor.putString(
										"heigh",
										""
												+ Double.parseDouble(editText1
														.getText().toString()
														.trim()));
								editor.commit();
								heigh = (float) Double.parseDouble(editText1
										.getText().toString().trim());
							}
							dialog.dismiss();
						}
					} else {
						if (Double.parseDouble(editText1.getText().toString()
								.trim()) > 300) {
							editText1.setTextColor(Color.RED);
						} else {

							if (editText1.getText().toString().trim().length() == 0) {
								editor.putString("heigh", "0");
								editor.commit();
								heigh = 0;
							} else {
								// Inches become centimetres, e.g. 70 in * 2.54 = 177.8 cm.
								editor.putString("heigh", "" + ((Double.parseDouble(editText1.getText().toString().trim()) * 2.54)));
								editor.commit();
								heigh = (float) (Double.parseDouble(editText1.getText().toString().trim()) * 2.54);
							}
							dialog.dismiss();
						}
					}
					// The new height reaches CalculateBMI through the heigh field, not through the
					// preference.
					CalculateBMI();
				}
			});
			Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
			dialogButton1.setOnClickListener(new View.OnClickListener() {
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
