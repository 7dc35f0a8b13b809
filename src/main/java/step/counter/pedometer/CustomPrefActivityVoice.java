/*
 * Lets the user switch feedback options on or off and set a volume percentage, a time value and a
 * distance value, all kept in the default SharedPreferences. onCreate first applies any stored
 * language choice to the locale. It then inflates the layout, reads every stored value with its
 * default and shows it in the checkboxes and value rows. It also copies two of the stored flags
 * into static fields of SensorServiceSteppFree. Each checkbox handler writes the box's current
 * state to its key with commit. The three value dialogs share one pattern: the drum picker is
 * seeded from the stored number, picker changes are mirrored into the text field, Enter in the
 * field moves the picker, and OK checks an upper limit before storing the number and updating the
 * row text.
 */
package step.counter.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import jp.garlevio.sys1.android.drumpicker.lib.PersentDrumPicker;
import jp.garlevio.sys1.android.drumpicker.lib.distanceDrumPicker;
import jp.garlevio.sys1.android.drumpicker.lib.timeMinDrumPicker;

/**
 * Settings screen for voice feedback. Each checkbox handler writes its own key as soon as it is
 * clicked, so there is no separate save step. The volume, time and distance rows each open a
 * dialog that pairs a drum picker with a text field.
 */
public class CustomPrefActivityVoice extends Activity {
	/**
	 * Default preferences, assigned in onCreate; every handler and dialog reads and writes through
	 * it, so none of them may run before onCreate has finished.
	 */
	private SharedPreferences mSettings;
	// CheckBox
	CheckBox checkBoxvoiceDistance;
	/**
	 * Each ...Bool field holds the stored state only long enough for onCreate to tick its
	 * checkbox; the click handlers read the checkbox itself and never update these fields.
	 */
	boolean checkBoxvoiceDistanceBool;
	CheckBox checkBoxVoiceDuration;
	boolean checkBoxVoiceDurationBool;
	CheckBox checkBoxVoiceSpeed;
	boolean checkBoxVoiceSpeedBool;
	CheckBox checkBoxVoiceAveSpeed;
	boolean checkBoxVoiceAveSpeedBool;

	CheckBox checkBoxVoiceCalorie;
	boolean checkBoxVoiceCalorieBool;

	CheckBox checkBoxVoicePace;
	boolean checkBoxVoicePaceBool;

	CheckBox checkBoxLeftToGoal;
	boolean checkBoxLeftToGoalBool;
	CheckBox checkBoxSummary;
	boolean checkBoxSummaryBool;
	CheckBox checkBoxVibro;
	boolean checkBoxVibroBool;
	CheckBox checkBoxeVentsSystem;
	boolean checkBoxeVentsSystemBool;

	/**
	 * Its ticked state comes from a static field of SensorServiceSteppFree rather than a field
	 * here, and onCreate reloads that static field from the stored key before using it.
	 */
	CheckBox checkBoxTime;

	/**
	 * Backed by the key spelled checkBoxdistanceBoot, the only toggle whose default is false.
	 */
	CheckBox checkBoxdistance;

	// TextView
	TextView voiceVolumeTextView;

	/**
	 * Shows the stored time value followed by the min1 string; timeClick rewrites it after a value
	 * is saved.
	 */
	TextView timeTextView;

	/**
	 * Shows the stored distance value followed by the kilometers or miles label chosen by
	 * mIsMetric.
	 */
	TextView distanceTextView;
	// int
	int voiceVolumeInt;

	/**
	 * Cached copies of the stored values; each dialog re-reads its value from preferences when it
	 * opens, so a change made elsewhere is picked up there.
	 */
	int timeInt;
	int distanceInt;
	// Unit System
	boolean mIsMetric;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Change Language
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Index of the chosen language; 0 skips the whole block and keeps the device locale.
		int language = preferences.getInt("selected_lang", 0);

		if (language != 0) {
			// Indexes 1 to 11 map to language codes; 4 and any index not listed, such as 12, fall
			// back to en. For example, 7 selects it.
			String languageToLoad = "en";

			if (language == 1) {
				languageToLoad = "cs";
			} else if (language == 2) {
				languageToLoad = "da";
			} else if (language == 3) {
				languageToLoad = "de";
			} else if (language == 4) {
				languageToLoad = "en";
			} else if (language == 5) {
				languageToLoad = "es";
			} else if (language == 6) {
				languageToLoad = "fr";
			} else if (language == 7) {
				languageToLoad = "it";
			} else if (language == 8) {
				languageToLoad = "nl";
			} else if (language == 9) {
				languageToLoad = "no";
			} else if (language == 10) {
				languageToLoad = "ru";
			} else if (language == 11) {
				languageToLoad = "sv";
			}

			Locale locale = new Locale(languageToLoad);
			// Both the JVM default locale and the base context resources are switched, so strings
			// looked up afterwards use the chosen language.
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}
		// Inflated only after the locale change, so the layout's strings already come from the
		// chosen language; inflating earlier would leave them in the device language.
		setContentView(R.layout.pref_voice);

		mSettings = PreferenceManager.getDefaultSharedPreferences(this);

		// Every toggle defaults to true when its key is absent, apart from checkBoxdistanceBoot
		// further down.
		checkBoxvoiceDistanceBool = mSettings.getBoolean(
				"checkBoxvoiceDistanceBool", true);
		checkBoxVoiceDurationBool = mSettings.getBoolean(
				"checkBoxVoiceDurationBool", true);
		checkBoxVoiceSpeedBool = mSettings.getBoolean("checkBoxVoiceSpeedBool",
				true);

		checkBoxVoiceAveSpeedBool = mSettings.getBoolean(
				"checkBoxVoiceAveSpeedBool", true);

		checkBoxVoiceCalorieBool = mSettings.getBoolean(
				"checkBoxVoiceCalorieBool", true);

		checkBoxVoicePaceBool = mSettings.getBoolean("checkBoxVoicePaceBool",
				true);

		checkBoxLeftToGoalBool = mSettings.getBoolean("checkBoxLeftToGoalBool",
				true);

		checkBoxVibroBool = mSettings.getBoolean("checkBoxVibroBool", true);

		// Defaults of 100, 15 and 1 match the ones the dialogs use when seeding their pickers;
		// change them together, or a fresh install shows one value in the row and another in the
		// picker.
		voiceVolumeInt = mSettings.getInt("voiceVolumeInt", 100);
		timeInt = mSettings.getInt("timeInt", 15);
		distanceInt = mSettings.getInt("distanceInt", 1);

		mIsMetric = mSettings.getString("units", "imperial").equals("metric");

		checkBoxSummaryBool = mSettings.getBoolean("checkBoxSummaryBool", true);

		checkBoxeVentsSystemBool = mSettings.getBoolean(
				"checkBoxeVentsSystemBool", true);

		// These two flags live as static fields on SensorServiceSteppFree, so loading them here
		// also sets what that class holds; the click handlers below update only the stored keys.
		SensorServiceSteppFree.checkBoxTimeBool = mSettings.getBoolean(
				"checkBoxTimeBool", true);
		SensorServiceSteppFree.checkBoxdistanceBoot = mSettings.getBoolean(
				"checkBoxdistanceBoot", false);

		// Each checkbox is ticked from the value just loaded; setChecked does not run the click
		// handlers, so nothing is written back here.
		checkBoxvoiceDistance = (CheckBox) findViewById(R.id.checkBoxvoiceDistance);
		checkBoxvoiceDistance.setChecked(checkBoxvoiceDistanceBool);

		checkBoxVoiceDuration = (CheckBox) findViewById(R.id.checkBoxVoiceDuration);
		checkBoxVoiceDuration.setChecked(checkBoxVoiceDurationBool);

		checkBoxVoiceSpeed = (CheckBox) findViewById(R.id.checkBoxVoiceSpeed);
		checkBoxVoiceSpeed.setChecked(checkBoxVoiceSpeedBool);

		checkBoxVoiceAveSpeed = (CheckBox) findViewById(R.id.checkBoxVoiceAveSpeed);
		checkBoxVoiceAveSpeed.setChecked(checkBoxVoiceAveSpeedBool);

		checkBoxVoiceCalorie = (CheckBox) findViewById(R.id.checkBoxVoiceCalorie);
		checkBoxVoiceCalorie.setChecked(checkBoxVoiceCalorieBool);

		checkBoxVoicePace = (CheckBox) findViewById(R.id.checkBoxVoicePace);
		checkBoxVoicePace.setChecked(checkBoxVoicePaceBool);

		checkBoxLeftToGoal = (CheckBox) findViewById(R.id.checkBoxLeftToGoal);
		checkBoxLeftToGoal.setChecked(checkBoxLeftToGoalBool);

		checkBoxVibro = (CheckBox) findViewById(R.id.checkvibro);
		checkBoxVibro.setChecked(checkBoxVibroBool);

		checkBoxSummary = (CheckBox) findViewById(R.id.checkBoxSummary);
		checkBoxSummary.setChecked(checkBoxSummaryBool);

		checkBoxeVentsSystem = (CheckBox) findViewById(R.id.checkBoxeVentsSystem);
		checkBoxeVentsSystem.setChecked(checkBoxeVentsSystemBool);

		checkBoxTime = (CheckBox) findViewById(R.id.checkBoxTime);
		checkBoxTime.setChecked(SensorServiceSteppFree.checkBoxTimeBool);

		checkBoxdistance = (CheckBox) findViewById(R.id.checkBoxdistance);
		checkBoxdistance
				.setChecked(SensorServiceSteppFree.checkBoxdistanceBoot);

		// TextView
		voiceVolumeTextView = (TextView) findViewById(R.id.voiceVolumeTextView);
		// The volume is shown as a bare percentage, e.g. a stored 100 becomes 100 %.
		voiceVolumeTextView.setText(voiceVolumeInt + " " + "%");

		timeTextView = (TextView) findViewById(R.id.timeTextView);
		timeTextView.setText(timeInt + " "
				+ getString(R.string.min1));

		distanceTextView = (TextView) findViewById(R.id.distanceTextView);

		// The same integer is labelled in kilometers or miles by the current unit setting; the
		// number itself is not converted.
		if (mIsMetric) {
			distanceTextView.setText(distanceInt + " "
					+ getString(R.string.kilometers_shot));
		} else {
			distanceTextView.setText(distanceInt + " "
					+ getString(R.string.miles));
		}
	}

	// distance
	public void voiceDistanceClick(View v) {
		// Runs after the click has toggled the box, so isChecked gives the new state, which commit
		// writes synchronously; the other checkbox handlers follow the same pattern, each with its
		// own key.
		if (checkBoxvoiceDistance.isChecked()) {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxvoiceDistanceBool", true);
			editor.commit();
		} else {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxvoiceDistanceBool", false);
			editor.commit();
		}
	}

	// voice Duration
	public void voiceCheckBoxDurationClick(View v) {
		if (checkBoxVoiceDuration.isChecked()) {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxVoiceDurationBool", true);
			editor.commit();
		} else {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxVoiceDurationBool", false);
			editor.commit();
		}
	}

	// voice Speed
	public void voiceCheckBoxSpeedClick(View v) {
		if (checkBoxVoiceSpeed.isChecked()) {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxVoiceSpeedBool", true);
			editor.commit();
		} else {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxVoiceSpeedBool", false);
			editor.commit();
		}
	}

	// voice Ave Speed
	public void voiceCheckBoxAveSpeedClick(View v) {
		if (checkBoxVoiceAveSpeed.isChecked()) {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxVoiceAveSpeedBool", true);
			editor.commit();
		} else {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxVoiceAveSpeedBool", false);
			editor.commit();
		}
	}

	// voice Calorie
	public void voiceCheckBoxCalorieClick(View v) {
		if (checkBoxVoiceCalorie.isChecked()) {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxVoiceCalorieBool", true);
			editor.commit();
		} else {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxVoiceCalorieBool", false);
			editor.commit();
		}
	}

	// voice Pace
	public void voiceCheckBoxPaceClick(View v) {
		if (checkBoxVoicePace.isChecked()) {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxVoicePaceBool", true);
			editor.commit();
		} else {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxVoicePaceBool", false);
			editor.commit();
		}
	}

	// voice Left To Goal
	public void voiceCheckBoxLeftToGoalClick(View v) {
		if (checkBoxLeftToGoal.isChecked()) {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxLeftToGoalBool", true);
			editor.commit();
		} else {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxLeftToGoalBool", false);
			editor.commit();
		}
	}

	// voice Vibro
	public void voiceCheckBoxVibroClick(View v) {
		// The key is checkBoxVibroBool while the layout id is checkvibro; renaming the key would
		// make onCreate fall back to its default instead of the stored value.
		if (checkBoxVibro.isChecked()) {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxVibroBool", true);
			editor.commit();
		} else {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxVibroBool", false);
			editor.commit();
		}
	}

	// voice Summary
	public void voiceCheckBoxSummaryClick(View v) {
		if (checkBoxSummary.isChecked()) {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxSummaryBool", true);
			editor.commit();
		} else {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxSummaryBool", false);
			editor.commit();
		}
	}

	// voice EventsSystem
	public void voiceCheckBoxEventsSystemClick(View v) {
		// Key spelled checkBoxeVentsSystemBool, the same spelling onCreate reads.
		if (checkBoxeVentsSystem.isChecked()) {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxeVentsSystemBool", true);
			editor.commit();
		} else {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxeVentsSystemBool", false);
			editor.commit();
		}
	}

	// Time CheckBox
	public void TimeCheckBoxClick(View v) {
		// Writes only the stored key; this handler does not touch
		// SensorServiceSteppFree.checkBoxTimeBool.
		if (checkBoxTime.isChecked()) {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxTimeBool", true);
			editor.commit();
		} else {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxTimeBool", false);
			editor.commit();
		}
	}

	// distance CheckBox
	public void distanceCheckBoxClick(View v) {
		// Writes the checkBoxdistanceBoot key only; SensorServiceSteppFree.checkBoxdistanceBoot is
		// not changed here.
		if (checkBoxdistance.isChecked()) {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxdistanceBoot", true);
			editor.commit();
		} else {
			final SharedPreferences.Editor editor = mSettings.edit();
			editor.putBoolean("checkBoxdistanceBoot", false);
			editor.commit();
		}
	}

	// voice Volume
	public void voiceVolumeClick(View v) {
		try {
			// A new dialog is built on every click, so nothing typed in an earlier one carries
			// over.
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.pref_persent);
			// Only the dialog layout's own background is drawn.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			final EditText editText1 = (EditText) dialog
					.findViewById(R.id.editText1);

			final PersentDrumPicker PersentPicker = (PersentDrumPicker) dialog
					.findViewById(R.id.PersentPicker);

			// The picker opens at the value last stored.
			voiceVolumeInt = mSettings.getInt("voiceVolumeInt", 100);
			PersentPicker.setPointOver(voiceVolumeInt);
			// Picker changes overwrite the text field, so whichever of the two the user touched
			// last holds the value OK will read.
			PersentPicker
					.setOnPersentChangedListener(new PersentDrumPicker.OnPersentChangedListener() {
						@Override
						public void onPersentChanged(int PointOver) {
							// Looked up again on the dialog; it is the same view as editText1
							// above.
							EditText editText1 = (EditText) dialog
									.findViewById(R.id.editText1);
							editText1.setText("" + PointOver);
						}
					});

			// Enter in the field pushes the typed number to the picker; other keys return false,
			// so ordinary typing still reaches the field.
			editText1.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean consumed = false;

					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

						PersentDrumPicker PersentPicker = (PersentDrumPicker) dialog
								.findViewById(R.id.PersentPicker);

						EditText editText1 = (EditText) dialog
								.findViewById(R.id.editText1);

						// An empty field becomes 0 before parsing, so Enter on nothing moves the
						// picker to 0.
						if (editText1.length() == 0) {
							editText1.setText("0");
						}

						String st = editText1.getText().toString().trim();
						double dl;
						// Text that is no number leaves the picker where it is.
						try {
							dl = Double.parseDouble(st);
						} catch (NumberFormatException e) {
							return true;
						}

						// The cast truncates toward zero: 42.9 moves the picker to 42.
						PersentPicker.setPointOver((int) dl);

						consumed = true;

					}
					return consumed;
				}
			});

			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					EditText editText1 = (EditText) dialog
							.findViewById(R.id.editText1);

					// A blank or all-space field is turned into 0 first, so OK on an empty field
					// stores 0.
					if (editText1.getText().toString().trim().length() == 0) {
						editText1.setText("0");
					}

					String st = editText1.getText().toString().trim();
					double dl;
					// Text that is no number, such as a lone ".", is refused like a value past the limit.
					try {
						dl = Double.parseDouble(st);
					} catch (NumberFormatException e) {
						editText1.setTextColor(Color.RED);
						return;
					}

					// The limit is checked on the truncated value: 100.9 becomes 100 and is
					// accepted, while 101 is refused by turning the text red and leaving the
					// dialog open for another try.
					if ((int) dl > 100) {
						editText1.setTextColor(Color.RED);
					} else {
						// The dialog is dismissed before storing; its field can still be read for
						// the parse below.
						dialog.dismiss();

						final SharedPreferences.Editor editor = mSettings
								.edit();

						if (editText1.getText().toString().trim().length() == 0) {

							editor.putInt("voiceVolumeInt", 0);
							editor.commit();
							voiceVolumeTextView.setText("0" + " " + "%");
						} else {
							// The text is parsed a second time and truncated again, so 75.6 is
							// stored as 75 and shown as 75 %.
							editor.putInt("voiceVolumeInt", (int) Double
									.parseDouble(editText1.getText().toString()
											.trim()));
							editor.commit();

							voiceVolumeTextView.setText((int) Double
									.parseDouble(editText1.getText().toString()
											.trim())
									+ " " + "%");
						}
					}
				}
			});

			// Cancel closes the dialog without storing; the next open reseeds the picker from the
			// stored value.
			Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
			// if button is clicked, close the custom dialog
			dialogButton1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			// Any exception while building or showing the dialog is logged here instead of ending
			// the activity.
			Log.e("Error", "Cannot launch", e);
		}

	}

	// time
	public void timeClick(View v) {
		// Same flow as voiceVolumeClick, with the time picker, the timeInt key, the min1 label and
		// an upper limit of 300.
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.pref_time_min);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			final EditText editText1 = (EditText) dialog
					.findViewById(R.id.editText1);

			final timeMinDrumPicker timeMinPicker = (timeMinDrumPicker) dialog
					.findViewById(R.id.timeMinPicker);

			// Seeded from the stored value with the same default of 15 that onCreate uses.
			timeInt = mSettings.getInt("timeInt", 15);
			timeMinPicker.setPointOver(timeInt);
			// Picker changes are mirrored into the text field, as in the volume dialog.
			timeMinPicker
					.setOntimeMinChangedListener(new timeMinDrumPicker.OntimeMinChangedListener() {
						@Override
						public void ontimeMinChanged(int PointOver) {
							EditText editText1 = (EditText) dialog
									.findViewById(R.id.editText1);
							editText1.setText("" + PointOver);
						}
					});

			editText1.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean consumed = false;

					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

						EditText editText1 = (EditText) dialog
								.findViewById(R.id.editText1);

						// An empty field becomes 0, so Enter on nothing moves the picker to 0.
						if (editText1.length() == 0) {
							editText1.setText("0");
						}

						String st = editText1.getText().toString().trim();
						double dl;
						// Text that is no number leaves the picker where it is.
						try {
							dl = Double.parseDouble(st);
						} catch (NumberFormatException e) {
							return true;
						}

						// Uses the captured picker; 12.7 typed here moves it to 12.
						timeMinPicker.setPointOver((int) dl);

						consumed = true;

					}
					return consumed;
				}
			});

			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					EditText editText1 = (EditText) dialog
							.findViewById(R.id.editText1);

					// A blank field is turned into 0, so OK on it stores 0.
					if (editText1.getText().toString().trim().length() == 0) {
						editText1.setText("0");
					}

					String st = editText1.getText().toString().trim();
					double dl;
					// Text that is no number, such as a lone ".", is refused like a value past the limit.
					try {
						dl = Double.parseDouble(st);
					} catch (NumberFormatException e) {
						editText1.setTextColor(Color.RED);
						return;
					}

					// Accepts up to 300 after truncation: 300.5 passes as 300, while 301 turns the
					// text red and keeps the dialog open.
					if ((int) dl > 300) {
						editText1.setTextColor(Color.RED);
					} else {
						dialog.dismiss();

						final SharedPreferences.Editor editor = mSettings
								.edit();

						if (editText1.getText().toString().trim().length() == 0) {
							editor.putInt("timeInt", 0);
							editor.commit();

							timeTextView.setText("0" + " "
									+ getString(R.string.min1));

						} else {

							// Stored as the truncated integer and shown with the min1 string, e.g.
							// 30.4 is stored as 30.
							editor.putInt("timeInt", (int) Double
									.parseDouble(editText1.getText().toString()
											.trim()));
							editor.commit();

							timeTextView.setText((int) Double
									.parseDouble(editText1.getText().toString()
											.trim())
									+ " "
									+ getString(R.string.min1));
						}
					}
				}
			});

			// Cancel closes without storing anything.
			Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
			// if button is clicked, close the custom dialog
			dialogButton1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			// Failures while building the dialog are logged and the screen stays as it was.
			Log.e("Error", "Cannot launch", e);
		}

	}

	// distance
	public void distanceClick(View v) {
		// Same flow again with the distance picker and the distanceInt key, plus a unit label
		// inside the dialog.
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.pref_distance);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			final EditText editText1 = (EditText) dialog
					.findViewById(R.id.editText1);

			// The dialog's own unit label, set once from mIsMetric before the picker is seeded.
			TextView TextView1 = (TextView) dialog.findViewById(R.id.textView1);

			final distanceDrumPicker distancePicker = (distanceDrumPicker) dialog
					.findViewById(R.id.distancePicker);

			if (mIsMetric) {
				TextView1.setText(getString(R.string.kilometers_shot));
			} else {
				TextView1.setText(getString(R.string.miles));
			}

			// Default 1 matches the one onCreate uses.
			distanceInt = mSettings.getInt("distanceInt", 1);
			distancePicker.setPointOver(distanceInt);
			distancePicker
					.setOndistanceChangedListener(new distanceDrumPicker.OndistanceChangedListener() {
						@Override
						public void ondistanceChanged(int PointOver) {
							EditText editText1 = (EditText) dialog
									.findViewById(R.id.editText1);
							editText1.setText("" + PointOver);
						}
					});

			// Enter pushes the typed number to the picker; other keys pass through.
			editText1.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean consumed = false;

					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

						EditText editText1 = (EditText) dialog
								.findViewById(R.id.editText1);

						if (editText1.length() == 0) {
							editText1.setText("0");
						}

						String st = editText1.getText().toString().trim();
						double dl;
						// Text that is no number leaves the picker where it is.
						try {
							dl = Double.parseDouble(st);
						} catch (NumberFormatException e) {
							return true;
						}

						// Truncated like the others: 2.5 moves the picker to 2.
						distancePicker.setPointOver((int) dl);

						consumed = true;

					}
					return consumed;
				}
			});

			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					EditText editText1 = (EditText) dialog
							.findViewById(R.id.editText1);

					// A blank field is turned into 0, so OK on it stores 0.
					if (editText1.getText().toString().trim().length() == 0) {
						editText1.setText("0");
					}

					String st = editText1.getText().toString().trim();
					double dl;
					// Text that is no number, such as a lone ".", is refused like a value past the limit.
					try {
						dl = Double.parseDouble(st);
					} catch (NumberFormatException e) {
						editText1.setTextColor(Color.RED);
						return;
					}

					// Same limit of 100 as the volume, applied to the truncated number whatever
					// the unit.
					if ((int) dl > 100) {
						editText1.setTextColor(Color.RED);
					} else {
						dialog.dismiss();

						final SharedPreferences.Editor editor = mSettings
								.edit();

						if (editText1.getText().toString().trim().length() == 0) {
							editor.putInt("distanceInt", 0);
							editor.commit();

							distanceTextView.setText("0" + " "
									+ getString(mIsMetric ? R.string.kilometers_shot : R.string.miles));

						} else {
							// The stored integer carries no unit; the label after it is picked
							// from mIsMetric when shown, so 5 appears with either the kilometers
							// or the miles string.
							editor.putInt("distanceInt", (int) Double
									.parseDouble(editText1.getText().toString()
											.trim()));
							editor.commit();

							distanceTextView.setText((int) Double
									.parseDouble(editText1.getText().toString()
											.trim())
									+ " "
									+ getString(mIsMetric ? R.string.kilometers_shot : R.string.miles));
						}
					}
				}
			});

			// Cancel closes without storing; the row keeps its old text.
			Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
			// if button is clicked, close the custom dialog
			dialogButton1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			// Failures while building the dialog are logged instead of ending the activity.
			Log.e("Error", "Cannot launch", e);
		}

	}
}
