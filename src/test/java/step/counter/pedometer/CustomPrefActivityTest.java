/*
 * Checks the options screen end to end under Robolectric. Each test stores some preferences, opens
 * CustomPrefActivity, clicks its rows, check boxes and dialogs, then reads back the default shared
 * preferences, the started activities and, in one test, a running service and the main screen's
 * background. setUp and tearDown set and reset static fields of StepCounterActivity and
 * SensorServiceSteppFree, because static state stays set from one test to the next. The helpers
 * carry the steps the tests repeat.
 */
package step.counter.pedometer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ComponentName;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import java.security.Permission;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The options screen: its check boxes, its dialogs and where each stores its choice. */
@RunWith(RobolectricTestRunner.class)
public class CustomPrefActivityTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		StepCounterActivity.versionMode = 1; // some settings are PRO-only
	}

	@After
	public void tearDown() {
		// Restores the static values the app and the tests may have changed, so a later test
		// starts from them.
		StepCounterActivity.versionMode = 0;
		SensorServiceSteppFree.TypeMode = 1;
		SensorServiceSteppFree.pause = false;
		SensorServiceSteppFree.WAKELOCK = null;
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views are ready to
	 * click.
	 */
	private static CustomPrefActivity open() {
		return Robolectric.buildActivity(CustomPrefActivity.class).setup().get();
	}

	private static boolean checked(CustomPrefActivity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	/** Opens the dialog of a row, checks the radio shown, picks another and presses OK (or Cancel). */
	private static void choose(CustomPrefActivity a, int row, int shown, int pick, int button) {
		Ui.click(a, row);
		Dialog d = Ui.dialog();
		// The radio checked on opening shows the value stored now, not a default.
		assertEquals(shown, ((RadioGroup) d.findViewById(R.id.radioButtonGroup)).getCheckedRadioButtonId());
		d.findViewById(pick).performClick();
		d.findViewById(button).performClick();
		// Whether OK or Cancel was pressed, the dialog must have closed.
		assertFalse(d.isShowing());
	}

	@Test
	public void optionsScreenShowsTheStoredValuesAndTheVersion() {
		// Trace: showNotification false leaves checkBox1 off, activeHours false leaves checkBox2
		// off, startRecordingOnStartup true turns checkBox3 on, and widget_background false turns
		// its box off. Animation is not stored and shows on.
		prefs.edit().putBoolean("showNotification", false).putBoolean("startRecordingOnStartup", true)
				.putBoolean("widget_background", false).putBoolean("activeHours", false).commit();
		StepCounterActivity main = Robolectric.buildActivity(StepCounterActivity.class).setup().get();
		assertTrue(shadowOf(main).clickMenuItem(R.id.options));
		// The menu starts the options screen by intent; the test builds the activity from that
		// same intent.
		Intent options = shadowOf(app).getNextStartedActivity();
		assertEquals(CustomPrefActivity.class.getName(), options.getComponent().getClassName());
		CustomPrefActivity a = Robolectric.buildActivity(CustomPrefActivity.class, options).setup().get();
		assertFalse(checked(a, R.id.checkBox1));
		assertFalse(checked(a, R.id.checkBox2));
		assertTrue(checked(a, R.id.checkBox3));
		assertFalse(checked(a, R.id.checkBoxWidgetBackground));
		assertTrue(checked(a, R.id.ChekBoxAnimation));
		assertEquals("Version 1.0", ((TextView) a.findViewById(R.id.VersionText)).getText().toString());
		// Each row title and the activity its click must start, checked one by one against the
		// next started activity.
		Object[][] rows = {{R.string.user_info, CustomPrefActivityUserInfo.class},
				{R.string.voice_coach, CustomPrefActivityVoice.class}, {R.string.calibration, Calibration.class}};
		for (Object[] row : rows) {
			Ui.click(a, (Integer) row[0]);
			assertEquals(((Class<?>) row[1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void choiceDialogsShowTheStoredChoiceOkStoresTheNewOneCancelNothing() {
		// The stored values and the radio each opens on: imperial shows radio2, sensitivityInt 2
		// radio3, dateformat 0 radio1, countstartsafter 8 radio4, operationlevel 1 radio2,
		// powersettings 0 radio1.
		prefs.edit().putString("units", "imperial").putInt("sensitivityInt", 2).putInt("dateformat", 0)
				.putInt("countstartsafter", 8).putInt("operationlevel", 1).putInt("powersettings", 0).commit();
		CustomPrefActivity a = open();
		int ok = R.id.button1;
		choose(a, R.string.units_setting_title, R.id.radio2, R.id.radio1, ok);
		choose(a, R.string.sensitivity_setting_title, R.id.radio3, R.id.radio7, ok);
		choose(a, R.string.date_format, R.id.radio1, R.id.radio4, ok);
		choose(a, R.string.count_starts_after_title, R.id.radio4, R.id.radio6, ok);
		choose(a, R.string.operation_level_setting, R.id.radio2, R.id.radio3, ok);
		choose(a, R.string.power_settings_mode_title, R.id.radio1, R.id.radio2, ok);
		// OK stored the picks: radio1 gives metric, radio7 gives sensitivityInt 6 with the string
		// 22.5, radio4 dateformat 3, radio6 countstartsafter 12, radio3 operationlevel 2 and
		// radio2 powersettings 1.
		assertEquals("metric", prefs.getString("units", null));
		assertEquals("22.5", prefs.getString("sensitivity", null));
		assertEquals(6, prefs.getInt("sensitivityInt", -1));
		assertEquals(3, prefs.getInt("dateformat", -1));
		assertEquals(12, prefs.getInt("countstartsafter", -1));
		assertEquals(2, prefs.getInt("operationlevel", -1));
		assertEquals(1, prefs.getInt("powersettings", -1));

		// A copy of every stored value; after the Cancel round the whole map must be unchanged.
		Map<String, ?> before = new HashMap<String, Object>(prefs.getAll());
		int cancel = R.id.button2;
		// Each dialog now opens on the choice OK just stored, such as radio1 for metric.
		choose(a, R.string.units_setting_title, R.id.radio1, R.id.radio2, cancel);
		choose(a, R.string.sensitivity_setting_title, R.id.radio7, R.id.radio1, cancel);
		choose(a, R.string.date_format, R.id.radio4, R.id.radio2, cancel);
		choose(a, R.string.count_starts_after_title, R.id.radio6, R.id.radio1, cancel);
		choose(a, R.string.operation_level_setting, R.id.radio3, R.id.radio1, cancel);
		choose(a, R.string.power_settings_mode_title, R.id.radio2, R.id.radio3, cancel);
		assertEquals(before, prefs.getAll());

	}

	/** Refuses the process's end, so that the test goes on after the app calls System.exit. */
	@DoNotInstrument
	static class NoExit extends SecurityManager {
		/**
		 * Allows every other check, so installing and removing this manager and the rest of the
		 * test still run.
		 */
		@Override public void checkPermission(Permission perm) {}
		/**
		 * Turns System.exit into an exception whose message carries the status, for the test to
		 * catch.
		 */
		@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
	}

	@Test
	public void backOnTheMainScreenTheRunningCountAndTheBackgroundTakeTheNewSettings() {
		prefs.edit().putBoolean("activeHours", false).commit();
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<StepCounterActivity> main = Robolectric.buildActivity(StepCounterActivity.class).setup();
		ServiceController<SensorServiceSteppFree> service = Robolectric.buildService(SensorServiceSteppFree.class);
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as Android does
		// Binding to the service returns this instance's binder, so the main screen talks to the
		// same object the test inspects.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SensorServiceSteppFree.class), service.get().onBind(null));
		main.get().findViewById(R.id.button1).performClick(); // Start
		// Runs the start intent the activity sent, creating the service and calling
		// onStartCommand.
		service.withIntent(shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, SensorServiceSteppFree.class);
		// ActivityManager now lists the service as running.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		Ui.idle();
		// Before any countstartsafter is stored, the service holds 1.
		assertEquals(1, service.get().countstartsafter);

		shadowOf(main.get()).clickMenuItem(R.id.options);
		// Paused as when the options screen covers it; resume below runs what returning does.
		main.pause();
		CustomPrefActivity a = Robolectric.buildActivity(CustomPrefActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The dialog opens on radio1; picking radio3 leads to 6 in the service after resume.
		choose(a, R.string.count_starts_after_title, R.id.radio1, R.id.radio3, R.id.button1);
		a.findViewById(R.id.BackgroundColor).performClick();
		AlertDialog d = (AlertDialog) Ui.dialog();
		// A DOWN touch at (5, 1) on the hue view picks a new colour, which OK stores under
		// BackgroundColor.
		d.findViewById(R.id.ambilwarna_viewHue).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
		int picked = prefs.getInt("BackgroundColor", 0);

		main.resume();
		Ui.idle();
		assertEquals(6, service.get().countstartsafter);
		// The picked colour becomes the middle one of the root layout's three gradient colours.
		assertArrayEquals(new int[] {0xFF000000, picked, 0x22000000},
				((GradientDrawable) main.get().findViewById(R.id.RootLayout).getBackground()).getColors());
		// Ends the service created above.
		service.destroy();
	}

	@Test
	public void aNewLanguageShowsTheNextTimeAScreenOpens() {
		// Saved and restored in finally, so a locale set during the test does not reach other
		// tests.
		Locale locale = Locale.getDefault();
		try {
			CustomPrefActivity a = open();
			Ui.click(a, R.string.app_lang);
			Dialog d = Ui.dialog();
			// With no selected_lang stored, radio1 is checked.
			assertEquals(R.id.radio1, ((RadioGroup) d.findViewById(R.id.radioButtonGroup)).getCheckedRadioButtonId());
			d.findViewById(R.id.radio4).performClick(); // Deutsch
			// OK schedules a relaunch and ends the process: keep the test's process alive.
			System.setSecurityManager(new NoExit());
			try {
				d.findViewById(R.id.button1).performClick();
				fail("the app did not end its process");
			} catch (SecurityException e) {
				// The exit status 2 arrives in the message NoExit builds.
				assertEquals("exit 2", e.getMessage());
			} finally {
				// Removed in finally, so System.exit behaves as usual for the rest of the run.
				System.setSecurityManager(null);
			}
			// radio4 is stored as index 3.
			assertEquals(3, prefs.getInt("selected_lang", 0));
			assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

			// A screen opened after the choice shows its labels in German.
			CustomPrefActivity b = open();
			assertEquals("Benachrichtigung zeigen", ((CheckBox) b.findViewById(R.id.checkBox1)).getText().toString());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void activeHoursBoxAndDialogStoreThePauseWindow() {
		prefs.edit().putBoolean("activeHours", false).commit();
		CustomPrefActivity a = open();
		CheckBox box = a.findViewById(R.id.checkBox2);
		// Checking the box stores true and opens the window dialog.
		box.performClick();
		assertTrue(prefs.getBoolean("activeHours", false));
		Dialog d = Ui.dialog();
		TextView fromTo = d.findViewById(R.id.textViewFromTo);
		// With no times stored, the window runs from 21:00 to 06:00.
		assertEquals("Pause from 21:00 to 06:00", fromTo.getText().toString());
		Ui.tapDrum(d.findViewById(R.id.datepicker1), 0.25f, 1);  // hours: 21 -> 22
		Ui.tapDrum(d.findViewById(R.id.datepicker2), 0.75f, 1);  // minutes: 00 -> 01
		Ui.tapDrum(d.findViewById(R.id.datepicker2), 0.25f, -1); // hours: 06 -> 05
		assertEquals("Pause from 22:00 to 05:01", fromTo.getText().toString());
		d.findViewById(R.id.button1).performClick();
		assertFalse(d.isShowing());
		// OK stores the window as four ints: the hours and minutes of start and end.
		assertEquals(22, prefs.getInt("hourOfDayStart", -1));
		assertEquals(0, prefs.getInt("minuteStart", -1));
		assertEquals(5, prefs.getInt("hourOfDayEnd", -1));
		assertEquals(1, prefs.getInt("minuteEnd", -1));

		// Unchecking stores false.
		box.performClick();
		assertFalse(prefs.getBoolean("activeHours", true));
	}

	@Test
	public void checkBoxesStoreTheirKeys() {
		CustomPrefActivity a = open();
		// One click flips each box from its shown state; the stored values show that checkBox1,
		// animation and widget background started on and checkBox3 off.
		for (int id : new int[] {R.id.checkBox1, R.id.checkBox3, R.id.ChekBoxAnimation, R.id.checkBoxWidgetBackground}) {
			a.findViewById(id).performClick();
		}
		assertFalse(prefs.getBoolean("showNotification", true));
		assertTrue(prefs.getBoolean("startRecordingOnStartup", false));
		assertFalse(prefs.getBoolean("animation", true));
		assertFalse(prefs.getBoolean("widget_background", true));
		a.findViewById(R.id.ChekBoxAnimation).performClick();
		assertTrue(prefs.getBoolean("animation", false));
	}

	private static int colorOf(Dialog d, int id) {
		// Reads a swatch's ColorDrawable colour: ambilwarna_warnaLama shows the colour stored when
		// the dialog opened, ambilwarna_warnaBaru the one being picked.
		return ((ColorDrawable) d.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void backgroundColourDialogOpensOnTheStoredColourOkStoresTheNewCancelKeepsTheOld() {
		prefs.edit().putInt("BackgroundColor", 0xFF2040C0).commit();
		CustomPrefActivity a = open();
		// Cancel runs first, so the OK pass still opens on 0xFF2040C0 and then stores the picked
		// colour.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			a.findViewById(R.id.BackgroundColor).performClick();
			AlertDialog d = (AlertDialog) Ui.dialog();
			assertEquals(0xFF2040C0, colorOf(d, R.id.ambilwarna_warnaLama));
			d.findViewById(R.id.ambilwarna_viewHue).dispatchTouchEvent(
					MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0)); // top of the strip: red
			int picked = colorOf(d, R.id.ambilwarna_warnaBaru);
			assertNotEquals(0xFF2040C0, picked);
			d.getButton(button).performClick();
			Ui.idle();
			assertEquals(button == DialogInterface.BUTTON_POSITIVE ? picked : 0xFF2040C0, prefs.getInt("BackgroundColor", 0));
		}
		// reopened in the same visit, it opens on the colour just stored and OK untouched keeps it
		int stored = prefs.getInt("BackgroundColor", 0);
		a.findViewById(R.id.BackgroundColor).performClick();
		AlertDialog d = (AlertDialog) Ui.dialog();
		assertEquals(stored, colorOf(d, R.id.ambilwarna_warnaLama));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
		assertEquals(stored, prefs.getInt("BackgroundColor", 0));
	}

	@Test
	public void contactAndFeedbackStartTheirMailAndStoreIntents() {
		CustomPrefActivity a = open();
		Ui.click(a, R.string.contact_us);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent travels inside the chooser under EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"pro-support@stepcounter.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Each of these rows' started activities is checked by its data string alone.
		Ui.click(a, R.string.feedback);
		assertEquals("market://details?id=step.counter.pedometer", shadowOf(app).getNextStartedActivity().getDataString());
		Ui.click(a, R.string.getpro);
		assertEquals("market://details?id=step.counter.pedometer.pro", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void passwordDialogShowsTheIdAndRefusesAWrongPassword() {
		// Free edition, so an unlock could change versionMode; the test checks it stays 0.
		StepCounterActivity.versionMode = 0;
		CustomPrefActivity a = open();
		View version = a.findViewById(R.id.VersionText);
		for (int i = 0; i < 8; i++) version.performClick();
		assertNull(ShadowDialog.getLatestDialog());
		version.performClick(); // the count starts at 1 and opens the dialog at 10
		Dialog d = Ui.dialog();
		// The dialog shows a six-digit id, stored under randIntNomApp.
		int id = prefs.getInt("randIntNomApp", 0);
		assertTrue(id >= 100000 && id <= 999999);
		assertEquals("Your ID: " + id, ((TextView) d.findViewById(R.id.textViewNum)).getText().toString());
		// Neither an empty nor a wrong password closes the dialog.
		for (String wrong : new String[] {"", "123456"}) {
			((EditText) d.findViewById(R.id.editText1)).setText(wrong);
			d.findViewById(R.id.button1).performClick();
			assertTrue(d.isShowing());
		}
		assertFalse(prefs.contains("rassEntered"));
		assertEquals(0, StepCounterActivity.versionMode);
	}

	@Test
	public void theFreeEditionOffersProForTheAnimationAndKeepsItOff() {
		StepCounterActivity.versionMode = 0;
		CustomPrefActivity a = open();
		CheckBox animation = a.findViewById(R.id.ChekBoxAnimation);
		// The free edition shows the animation box off, with nothing stored.
		assertFalse(animation.isChecked());
		// Clicking leaves the box and the stored value off and opens an offer dialog whose button2
		// opens the pro store page.
		animation.performClick();
		assertFalse(animation.isChecked());
		assertFalse(prefs.getBoolean("animation", true));
		Ui.dialog().findViewById(R.id.button2).performClick();
		assertEquals("market://details?id=step.counter.pedometer.pro", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void settingsThatNeedAStoppedCounterOrTwoTimesAreRefused() {
		// With service_running true and start and end both at 5:30, each change below is refused.
		prefs.edit().putBoolean("service_running", true).putString("units", "imperial")
				.putInt("hourOfDayStart", 5).putInt("minuteStart", 30).putInt("hourOfDayEnd", 5).putInt("minuteEnd", 30).commit();
		CustomPrefActivity a = open();
		Ui.click(a, R.string.units_setting_title);
		Dialog units = Ui.dialog();
		units.findViewById(R.id.radio1).performClick();
		units.findViewById(R.id.button1).performClick();
		assertTrue(units.isShowing());
		assertEquals("imperial", prefs.getString("units", null));
		assertEquals("Stop the counter first", ShadowToast.getTextOfLatestToast());

		Ui.click(a, R.string.calibration);
		assertNull(shadowOf(app).getNextStartedActivity());

		Ui.click(a, R.string.active_hours_title); // the box is on: the dialog opens
		Dialog d = Ui.dialog();
		// Equal start and end times are refused the same way: the dialog stays open and a toast
		// explains.
		d.findViewById(R.id.button1).performClick();
		assertTrue(d.isShowing());
		assertEquals("Start and end time must differ", ShadowToast.getTextOfLatestToast());
	}
}
