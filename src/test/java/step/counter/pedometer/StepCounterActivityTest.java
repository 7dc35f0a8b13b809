/*
 * Drives the main screen as a user would and checks what it shows, with the counting service built
 * by Robolectric and reached through its real binder. Each test starts from metric units, a 70 cm
 * step, 80 kg, active hours off and an added accelerometer. The local and Robolectric clocks sit
 * at half past an hour. tearDown restores the zone and the static mode, pause and wake lock
 * fields. Helpers find views by id or label, read texts and background colours, start the service
 * as the Start button does, and feed swings to the service's sensor listener.
 */
package step.counter.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.google.android.gms.ads.AdView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The main screen as a user runs it, with the counting service driven for real through its Messenger. */
@RunWith(RobolectricTestRunner.class)
public class StepCounterActivityTest {

	/**
	 * Background colours of the selected and unselected mode buttons.
	 */
	private static final int SELECTED = 0xFF1E88E5, NOT_SELECTED = 0xFF424242;

	private Application app;
	private SharedPreferences prefs;
	private SensorManager sensorManager;
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().putString("units", "metric").putString("step_length", "70").putString("body_weight", "80")
				.putBoolean("activeHours", false).commit();
		sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// half past an hour, for the service's calendar and the app's clock: no hourly or midnight
		// roll-over falls into a test
		ServiceJobsTest.localTime(12, 30);
		// Calendar already reads the shifted zone at 12:30, so Robolectric's clock is set to half
		// past the following hour.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, 1);
		c.set(Calendar.MINUTE, 30);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		// Static fields that tests change and that would otherwise carry into the next test.
		StepCounterActivity.versionMode = 0;
		SensorServiceSteppFree.TypeMode = 1;
		SensorServiceSteppFree.pause = false;
		SensorServiceSteppFree.WAKELOCK = null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static StepCounterActivity open() {
		return Robolectric.buildActivity(StepCounterActivity.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static int color(View v) {
		// Mode buttons have GradientDrawable backgrounds; the colour is read as the default of
		// their ColorStateList.
		return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
	}

	private static int shown(Activity a, int flipperId) {
		return ((ViewFlipper) a.findViewById(flipperId)).getDisplayedChild();
	}

	/** Taps the control that shows this label, as a user would. */
	private static void tap(Activity a, String label) {
		View v = find(a.getWindow().getDecorView(), label);
		assertNotNull(label, v);
		// performClick returns true only when a click listener ran, so a control with no listener
		// fails here too.
		assertTrue(label, v.performClick());
	}

	private static View find(View v, String label) {
		// Depth-first search for the first TextView, buttons included, whose text equals the
		// label; contentEquals works for any CharSequence the view holds.
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), label);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Start: the activity starts and binds the service; it is created and connected as Android would do it. */
	private ServiceController<SensorServiceSteppFree> start(StepCounterActivity a) {
		ServiceController<SensorServiceSteppFree> service = Robolectric.buildService(SensorServiceSteppFree.class);
		// The binder is registered before Start is clicked, so the activity's bind connects to
		// this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SensorServiceSteppFree.class), service.get().onBind(null));
		a.findViewById(R.id.button1).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SensorServiceSteppFree.class.getName(), started.getComponent().getClassName());
		// The service is created with the exact intent the activity started it with.
		service.withIntent(started).create().startCommand(0, 1);
		idle();
		assertEquals("running controls", 2, shown(a, R.id.viewFlipperStart));
		return service;
	}

	/** The service's accelerometer listener (the activity registers one of its own for the tilt gesture). */
	private SensorEventListener serviceListener(Activity a) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (SensorEventListener l : shadowOf(sensorManager).getListeners()) {
				// Polls for up to about a second, since the service registers its listener from
				// another thread.
				if (l != null && l != a) return l;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the service registered no accelerometer listener");
	}

	private SensorEventListener walk(SensorEventListener acc, int swings) {
		for (int i = 0; i < swings; i++) SensorServiceSteppFreeTest.step(sensorManager, acc);
		// Drains the looper so the activity has shown the new counts.
		idle();
		return acc;
	}

	@Test
	public void opensOnTheMainScreenInTheStoredMode() {
		prefs.edit().putInt("TypeMode", 2).commit();
		StepCounterActivity a = open();

		assertEquals(1, ((HorizontalPager) a.findViewById(R.id.horizontal_pager)).getCurrentScreen());
		assertEquals("the header of screen 1", 1, shown(a, R.id.viewFlipperTop));
		assertEquals("stopped: the Start panel", 1, shown(a, R.id.viewFlipperStart));
		assertTrue(a.findViewById(R.id.ad_view) instanceof AdView);
		assertTrue(a.findViewById(R.id.ad_view).isShown());

		assertEquals(2, SensorServiceSteppFree.TypeMode);
		assertEquals(SELECTED, color(a.findViewById(R.id.BtnTime)));
		assertEquals(NOT_SELECTED, color(a.findViewById(R.id.BtnAccelerometer)));
		assertEquals(NOT_SELECTED, color(a.findViewById(R.id.BtnGPS)));
		assertEquals("Duration", text(a, R.id.textViewTopLeft));
		assertEquals("00:00:00", text(a, R.id.textView1));
		assertEquals("Calories", text(a, R.id.textView7));
	}

	@Test
	public void countsStepsPausesAndStopsWithASummary() throws Exception {
		StepCounterActivity a = open();
		ServiceController<SensorServiceSteppFree> service = start(a);

		SensorEventListener acc = walk(serviceListener(a), 41);
		// 41 swings count 40 steps.
		assertEquals("the first swing only sets the detector up", "40", text(a, R.id.textView1));
		assertEquals("40 steps of 70 cm", "28", text(a, R.id.textView2));
		// 0.7 m / 0.45 s = 1.556 m/s, × 3.6 = 5.6 km/h.
		assertEquals("km/h: 70 cm each 450 ms", 5.6, Float.parseFloat(text(a, R.id.textView3)), 0.02);
		// 60000 ms / 450 ms = 133.3 steps a minute, shown as 133.
		assertEquals("steps a minute", "133", text(a, R.id.textView5));
		// 40 × 0.039648 = 1.59 calories, shown as 1.
		assertEquals("walking: 40 * 0.708 * 80 kg * 70 cm / 100000", "1", text(a, R.id.textView6));

		Button pause = a.findViewById(R.id.button2);
		pause.performClick();
		idle();
		assertEquals("Resume", pause.getText().toString());
		assertTrue(SensorServiceSteppFree.pause);
		// The flash changes the background over time, so this polls up to 100 times at 10 ms until
		// BgPause2 is shown.
		boolean flashed = false;
		for (int i = 0; i < 100 && !flashed; i++) {
			Thread.sleep(10);
			idle();
			flashed = pause.getBackground() == a.BgPause2;
		}
		assertTrue("the paused button flashes", flashed);
		// The service's listener is unregistered while paused.
		assertFalse("no steps while paused", shadowOf(sensorManager).getListeners().contains(acc));

		pause.performClick();
		assertEquals("Pause", pause.getText().toString());
		// Resuming restores the first pause background at once.
		assertSame(a.BgPause1, pause.getBackground());
		idle();
		assertFalse(SensorServiceSteppFree.pause);
		assertTrue(shadowOf(sensorManager).getListeners().contains(acc));

		// stopped while paused: the run leaves the pause first
		pause.performClick();
		idle();
		a.findViewById(R.id.button3).performClick();
		Dialog summary = ShadowDialog.getLatestDialog();
		assertEquals("40", text(summary, R.id.textView_steps));
		assertEquals("28 (m)", text(summary, R.id.textView_distance));
		assertEquals("1", text(summary, R.id.textView_calorie));
		assertEquals("Pause", pause.getText().toString());
		assertEquals(1, shown(a, R.id.viewFlipperStart));
		// Stopping calls stopService on the counting service.
		assertEquals(SensorServiceSteppFree.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		idle();
		assertFalse(SensorServiceSteppFree.pause);
		// The stopped run ends up in a single row for today: 40 steps and 28 m.
		ArrayList<MyData> days = new DBConnector(app).selectAll();
		assertEquals("the run is saved into today's row", 1, days.size());
		assertEquals(40, days.get(0).getStep());
		assertEquals(28, days.get(0).getDistanse());
		summary.findViewById(R.id.button1).performClick();
		assertFalse(summary.isShowing());
		service.destroy();
	}

	@Test
	public void timedModeCountsTimeAndCaloriesOfTheExercise() {
		StepCounterActivity a = open();
		a.findViewById(R.id.BtnTime).performClick();
		assertEquals(2, SensorServiceSteppFree.TypeMode);
		assertEquals(SELECTED, color(a.findViewById(R.id.BtnTime)));

		// The exercise dialog holds 41 choices with the first checked by default; radio21 stores
		// exercisetypetime 20.
		tap(a, "Exercise");
		Dialog types = ShadowDialog.getLatestDialog();
		RadioGroup group = types.findViewById(R.id.radioButtonGroup);
		assertEquals(41, group.getChildCount());
		assertEquals(R.id.radio1, group.getCheckedRadioButtonId());
		types.findViewById(R.id.radio21).performClick();
		types.findViewById(R.id.button1).performClick();
		assertEquals(20, prefs.getInt("exercisetypetime", 0));

		ServiceController<SensorServiceSteppFree> service = start(a);
		// The index the service took for the chosen exercise.
		assertEquals(0.004225527f, SensorServiceSteppFree.TimeModeIndex, 1e-9f);
		idleFor(60000);
		assertEquals("00:01:00", text(a, R.id.textView1));
		// The product is 20.28, shown as 20.
		assertEquals("60 s * 80 kg * 0.004225527", "20", text(a, R.id.textView2));

		a.findViewById(R.id.button3).performClick();
		assertNotNull(shadowOf(app).getNextStoppedService());
		assertEquals(1, shown(a, R.id.viewFlipperStart));
		service.destroy();
	}

	private static Location fix(double latitude, float accuracy) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(10);
		l.setAltitude(120);
		l.setSpeed(2.5f);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	@Test
	public void gpsModeAsksForGpsThenShowsTheFixes() {
		prefs.edit().putInt("PValSelected3", 6).commit(); // the third tile shows the pace
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, Start only asks to enable it and starts nothing.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		StepCounterActivity a = open();
		a.findViewById(R.id.BtnGPS).performClick();
		assertEquals(3, SensorServiceSteppFree.TypeMode);
		assertEquals(SELECTED, color(a.findViewById(R.id.BtnGPS)));

		a.findViewById(R.id.button1).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.enableGpsDialogMsg), text(ask, R.id.textView1));
		assertNull("nothing starts", shadowOf(app).getNextStartedService());
		assertEquals(1, shown(a, R.id.viewFlipperStart));
		// button2 closes the question without starting the service.
		ask.findViewById(R.id.button2).performClick();
		assertFalse(ask.isShowing());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ServiceController<SensorServiceSteppFree> service = start(a);
		View status = a.findViewById(R.id.ModeBG);
		// Six seconds without any location leaves the status red.
		idleFor(6000);
		assertEquals("no fix yet: red", 0xFFD32F2F, color(status));
		shadowOf(lm).simulateLocation(fix(49.999, 50));
		idle();
		assertEquals("an inaccurate fix: yellow", 0xFFFBC02D, color(status));
		// Accurate positions at latitude 50.000 and, 40 s later, 50.001 degrees; 0.001 degree of
		// latitude is about 111 m.
		shadowOf(lm).simulateLocation(fix(50.000, 5));
		idleFor(40000);
		shadowOf(lm).simulateLocation(fix(50.001, 5));
		idle();
		assertEquals("an accurate fix: green", 0xFF388E3C, color(status));
		assertEquals("elevation", "120", text(a, R.id.textView1));
		assertEquals("111 m, shown by 10 m", "110", text(a, R.id.textView2));
		assertEquals("km/h", "9.0", text(a, R.id.textView3));
		// 1000 m at 2.5 m/s takes 400 s, or 6.67 minutes, shown as 6.
		assertEquals("min/km at 2.5 m/s", "6", text(a, R.id.textView5));
		// 111 m × 80 kg × 0.001168 = 10.37, shown as 10.
		assertEquals("running: 0.001168 * 80 kg a metre", "10", text(a, R.id.textView6));
		Location still = fix(50.0012, 5);
		still.setSpeed(0);
		shadowOf(lm).simulateLocation(still);
		idle();
		// The position at rest lies about 22 m further on, yet the hour stays at 111 m.
		assertEquals("a fix at rest adds nothing to the hour", 111, (int) service.get().MetersHour);
		service.destroy();
	}

	@Test
	public void resetAsksFirst() throws Exception {
		StepCounterActivity a = open();
		ServiceController<SensorServiceSteppFree> service = start(a);
		walk(serviceListener(a), 6);
		// Six swings count five steps.
		assertEquals("5", text(a, R.id.textView1));

		tap(a, "Reset");
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.this_will_reset_all_data_for_now), text(ask, R.id.textView1));
		// button2 declines: the dialog closes and the count stays.
		ask.findViewById(R.id.button2).performClick();
		idle();
		assertFalse(ask.isShowing());
		assertEquals("5", text(a, R.id.textView1));
		assertEquals(5, service.get().Steps);

		tap(a, "Reset");
		// button1 confirms; the screen shows zeros at once and the service resets once the looper
		// runs.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertEquals("0", text(a, R.id.textView1));
		assertEquals("0", text(a, R.id.textView2));
		idle();
		assertEquals(0, service.get().Steps);
		assertEquals("the run so far is saved first", 5, new DBConnector(app).selectAll().get(0).getStep());
		service.destroy();
	}

	@Test
	public void goalButtonsKeepTheirBoundsAndTheBarShowsProgress() throws Exception {
		prefs.edit().putInt("StepGoal", 100).putInt("CalorieGoal", 9995).commit();
		StepCounterActivity a = open();
		AdvancedTextView bar = a.findViewById(R.id.advanced_text_view);
		// A what-10 message with distance 25 under str7, as the service would send. 25 m of the
		// 100 m goal is 25%, drawn as level 2500 of the layer's 0–10000 range.
		Message distance = Message.obtain(null, 10);
		Bundle b = new Bundle();
		b.putFloat("str7", 25f);
		distance.setData(b);
		a.mMessenger.send(distance);
		idle();
		assertTrue(bar.getText().toString(), bar.getText().toString().startsWith("Goal: 25%"));
		assertEquals(2500, ((LayerDrawable) bar.getBackground()).getDrawable(1).getLevel());

		View plus = a.findViewById(R.id.button6), minus = a.findViewById(R.id.button5);
		minus.performClick();
		// One minus takes the goal from 100 to 50 m.
		assertEquals(50, StepCounterActivity.MetersGoal);
		assertEquals("25 m of a 50 m goal", 5000, ((LayerDrawable) bar.getBackground()).getDrawable(1).getLevel());
		minus.performClick();
		assertEquals("50 m is the least", 50, StepCounterActivity.MetersGoal);
		plus.performClick();
		assertEquals(100, StepCounterActivity.MetersGoal);

		// holding + repeats every 50 ms until the finger lifts
		plus.performLongClick();
		idleFor(1000);
		plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		int held = StepCounterActivity.MetersGoal;
		// A second of repeats at 50 ms gives about 20 steps of 50 m; at least 19 are required.
		assertTrue("" + held, held >= 100 + 19 * 50);
		idleFor(1000);
		// After the finger lifts, another second adds nothing.
		assertEquals(held, StepCounterActivity.MetersGoal);

		a.findViewById(R.id.GoalviewFlipper).performClick();
		assertEquals(1, shown(a, R.id.GoalviewFlipper));
		// The flipper now shows the calorie goal and stores GoalPref 2.
		assertEquals(2, prefs.getInt("GoalPref", 1));
		plus.performClick();
		// Calorie steps are 5, so 9995 + 5 reaches the 10000 cap.
		assertEquals(10000, StepCounterActivity.CalorieGoal);
		assertTrue(bar.getText().toString().contains("10000"));
		plus.performClick();
		assertEquals("10000 cal is the most", 10000, StepCounterActivity.CalorieGoal);
		minus.performClick();
		assertEquals(9995, StepCounterActivity.CalorieGoal);
	}

	private static void touch(SeekBar bar, int action, int progress) {
		// Maps a percentage to an x inside the padded track; 100 goes to the bar's right edge so
		// the last position is reached.
		int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float x = progress >= 100 ? bar.getWidth() : bar.getPaddingLeft() + width * progress / 100f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, bar.getHeight() / 2f, 0));
	}

	@Test
	public void lockScreenStaysUntilTheSliderReachesTheEnd() {
		StepCounterActivity a = open();
		tap(a, "Lock");
		Dialog lock = ShadowDialog.getLatestDialog();
		// Lets the dialog lay out so the slider has a width.
		idleFor(100);
		SeekBar slider = lock.findViewById(R.id.mainSeekBar);
		assertTrue(slider.getWidth() > 0);

		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue("Back does not unlock", lock.isShowing());
		lock.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
		assertTrue("a tap outside does not unlock", lock.isShowing());

		touch(slider, MotionEvent.ACTION_DOWN, 1);
		touch(slider, MotionEvent.ACTION_MOVE, 100);
		// Jumping from 1% to the end, or then to 60%, leaves the slider near its start.
		assertTrue("a jump to the end is refused", slider.getProgress() < 10);
		touch(slider, MotionEvent.ACTION_MOVE, 60);
		assertTrue(slider.getProgress() < 10);
		touch(slider, MotionEvent.ACTION_UP, 1);
		assertTrue(lock.isShowing());

		touch(slider, MotionEvent.ACTION_DOWN, 1);
		// Steps of 10% from the start are followed, and the lock stays until the end is reached.
		for (int p = 10; p < 100; p += 10) touch(slider, MotionEvent.ACTION_MOVE, p);
		assertTrue(lock.isShowing());
		touch(slider, MotionEvent.ACTION_MOVE, 100);
		assertFalse("slid to the end: unlocked", lock.isShowing());
	}

	private String nextStarted() {
		Intent i = shadowOf(app).getNextStartedActivity();
		// Explicit intents report their short class name; implicit ones their action and data.
		return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getDataString();
	}

	@Test
	public void menuItemsAndKeys() {
		StepCounterActivity a = open();
		assertTrue(shadowOf(a).clickMenuItem(R.id.options));
		assertEquals(".CustomPrefActivity", nextStarted());
		assertTrue(shadowOf(a).clickMenuItem(R.id.calibration));
		assertEquals(".Calibration", nextStarted());
		assertTrue(shadowOf(a).clickMenuItem(R.id.chart));
		// The chart screen opens after a delay, so the looper runs 600 ms first.
		idleFor(600);
		assertEquals(".MainGraphHorisontal", nextStarted());
		assertTrue(shadowOf(a).clickMenuItem(R.id.feedback));
		assertEquals(Intent.ACTION_VIEW + " market://details?id=step.counter.pedometer", nextStarted());
		assertTrue(shadowOf(a).clickMenuItem(R.id.pro));
		assertEquals(Intent.ACTION_VIEW + " market://details?id=step.counter.pedometer.pro", nextStarted());
		tap(a, "Music");
		assertEquals("android.intent.action.MUSIC_PLAYER null", nextStarted());

		// while counting, calibration is refused
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, SensorServiceSteppFree.class));
		a.findViewById(R.id.button1).performClick();
		assertTrue(shadowOf(a).clickMenuItem(R.id.calibration));
		assertEquals(a.getString(R.string.for_better_result_stop_counter_first), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		assertTrue(shadowOf(a).clickMenuItem(R.id.quit));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.quit_mesage), text(ask, R.id.textView1));
		// Confirming quit stops the service and finishes the activity.
		ask.findViewById(R.id.button1).performClick();
		assertNotNull(shadowOf(app).getNextStoppedService());
		assertTrue(a.isFinishing());

		// Back on another screen returns to screen 1; on screen 1 it leaves
		StepCounterActivity b = open();
		HorizontalPager pager = b.findViewById(R.id.horizontal_pager);
		// Page3 moves the pager to screen 2 and switches the header with it.
		b.findViewById(R.id.Page3).performClick();
		idleFor(1000);
		assertEquals(2, pager.getCurrentScreen());
		assertEquals(2, shown(b, R.id.viewFlipperTop));
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idleFor(1000);
		assertEquals(1, pager.getCurrentScreen());
		assertEquals(1, shown(b, R.id.viewFlipperTop));
		assertFalse(b.isFinishing());
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
	}

	@Test
	public void freeEditionOffersProOnProControls() {
		StepCounterActivity a = open();
		View dayLabel = a.findViewById(R.id.textView12);
		ViewGroup dayBar = (ViewGroup) dayLabel.getParent();
		// Controls reserved for the pro edition: the Tiles button, the three 5-minute graphs, the
		// split table, and the first and third children of the day label's bar.
		View[] proControls = {find(a.getWindow().getDecorView(), "Tiles"), a.findViewById(R.id.graph5min),
				a.findViewById(R.id.graph5min1), a.findViewById(R.id.graph5min2), a.findViewById(R.id.SplitTableTextView),
				dayBar.getChildAt(0), dayBar.getChildAt(2)};
		Dialog last = null;
		for (View control : proControls) {
			control.performClick();
			Dialog offer = ShadowDialog.getLatestDialog();
			// Each click opens a new offer dialog.
			assertNotSame(last, offer);
			assertTrue(offer.isShowing());
			assertEquals("Get PRO", text(offer, R.id.button2));
			last = offer;
		}
		// The range and graph flippers stay on their first child.
		assertEquals(0, shown(a, R.id.viewFlipperRange));
		assertEquals(0, shown(a, R.id.viewFlipperGraph5min));
		last.findViewById(R.id.button2).performClick();
		assertFalse(last.isShowing());
		assertEquals(Intent.ACTION_VIEW + " market://details?id=step.counter.pedometer.pro", nextStarted());
	}

	@Test
	public void proEditionHasNoProOfferAndItsOwnStorePage() {
		StepCounterActivity.versionMode = 1;
		StepCounterActivity a = open();
		Menu menu = new RoboMenu(a);
		// The pro edition's menu drops the pro and chart items but keeps options.
		a.onPrepareOptionsMenu(menu);
		assertNull(menu.findItem(R.id.pro));
		assertNull(menu.findItem(R.id.chart));
		assertNotNull(menu.findItem(R.id.options));
		assertTrue(shadowOf(a).clickMenuItem(R.id.feedback));
		assertEquals(Intent.ACTION_VIEW + " market://details?id=step.counter.pedometer.pro", nextStarted());
		// In the pro edition the graph switches directly, and no dialog is shown at any point.
		a.findViewById(R.id.graph5min).performClick();
		assertEquals("the graph turns to speed", 1, shown(a, R.id.viewFlipperGraph5min));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
