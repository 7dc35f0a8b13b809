/*
 * Checks the counting service's timed and background work with a fake accelerometer and a hand-set
 * local time. localTime moves the JVM's local clock by swapping the default time zone. start
 * builds the service and waits for its listener, and walk feeds swings to that listener. command
 * sends the screen's settings message. poll advances the main looper ten seconds so the service's
 * timed checks see the time just set. The controller is kept in a field so tearDown can destroy
 * it; tearDown also restores the zone and the static flags and widget modes the tests change.
 */
package step.counter.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.xmlpull.v1.XmlPullParser;

/** The service's jobs without a screen: history at each hour and at midnight, active hours, voice marks, widgets, start at boot. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final TimeZone zone = TimeZone.getDefault();
	private SensorManager sm;
	private ServiceController<SensorServiceSteppFree> controller;

	@Before
	public void setUp() {
		sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		prefs.edit().putString("units", "metric").putString("step_length", "70").putString("body_weight", "80")
				.putInt("countstartsafter", 3).commit();
	}

	@After
	public void tearDown() {
		// Null when a test never started the service, as in the boot test.
		if (controller != null) controller.destroy();
		TimeZone.setDefault(zone);
		// These statics live for the whole JVM, so values left by one test would otherwise carry
		// into the next.
		SensorServiceSteppFree.pause = false;
		WidgetDefault.ModeLeft = WidgetDefault1.Mode = 1;
		WidgetDefault.ModeRight = 2;
		WidgetDefault.IDs = WidgetDefault1.IDs = null;
	}

	/**
	 * The service reads hour and minute from java.util calendars, which run on the JVM's clock and not on
	 * Robolectric's: the local time of day is set through the default time zone's offset (5 s into the minute).
	 */
	static void localTime(int hour, int minute) {
		// now is the milliseconds since midnight UTC; the offset is the wanted time of day minus
		// that, kept within one day by %. Example: at 14:00:00 UTC (50,400,000) and a wish of
		// 10:59, the target is 39,545,000 and the offset −10,855,000 ms, so local calendars read
		// 10:59:05.
		long day = 86400000L, now = new Date().getTime() % day;
		TimeZone.setDefault(new SimpleTimeZone((int) ((hour * 3600000L + minute * 60000L + 5000 - now) % day), "test"));
	}

	/** The key of a day's row: that day at 01:01:01.001 local time. */
	static long dayKey(int daysBack) {
		// Calendar.getInstance reads the current default zone, so after localTime this is a day of
		// the shifted local date.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysBack);
		c.set(Calendar.HOUR_OF_DAY, 1);
		c.set(Calendar.MINUTE, 1);
		c.set(Calendar.SECOND, 1);
		c.set(Calendar.MILLISECOND, 1);
		return c.getTimeInMillis();
	}

	private SensorServiceSteppFree start() throws Exception {
		controller = Robolectric.buildService(SensorServiceSteppFree.class, new Intent());
		SensorServiceSteppFree s = controller.create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		// Waiting until the service's listener is registered means the service is counting before
		// walk feeds it.
		SensorServiceSteppFreeTest.listener(sm); // the listener thread has run
		return s;
	}

	private void walk(int swings) throws Exception {
		// Feeds the service's own listener field rather than the shadow's list. Each call is one
		// swing of three events. The looper is drained afterwards so messages and widget updates
		// are delivered.
		for (int i = 0; i < swings; i++) SensorServiceSteppFreeTest.step(sm, controller.get().mySensorEventListener);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the screen sends: what 3 with the command in arg2 (2 reloads the settings). */
	private void command(int arg2) throws Exception {
		// Message what 3 with arg1 1 and the command in arg2, sent through the binder's Messenger
		// and handled by draining the looper.
		new Messenger(controller.get().onBind(new Intent())).send(Message.obtain(null, 3, 1, arg2));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void poll() {
		// Advances the main looper's clock by ten seconds, running whatever delayed work falls in
		// that span; the tests use it to let the service react to a local time just set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	@Test
	public void theEndedHourAndTheDayGoToTheHistory() throws Exception {
		prefs.edit().putBoolean("activeHours", false).commit();
		// One minute before the hour, so that switching to 11:00 crosses an hour boundary with the
		// walk in the current hour.
		localTime(10, 59);
		SensorServiceSteppFree s = start();
		walk(10);
		localTime(11, 0);
		poll();
		DBConnector db = new DBConnector(app);
		// Ten swings count nine steps: 9 × 0.7 = 6.3 m, stored as 6 whole metres.
		assertEquals("today's row is made; H11 holds 10:00 to 11:00: 9 steps of 0.7 m", 6, db.selectDate(dayKey(0)).getH11());
		// The hour's metres are cleared once they are written.
		assertEquals(0, s.MetersHour, 0);
		poll();
		// A second poll still within hour 11 leaves the stored value as it was.
		assertEquals("once per hour", 6, db.selectDate(dayKey(0)).getH11());

		// midnight: the last hour and the day's totals are added to yesterday's row, then the session restarts
		walk(10);
		// 00:00 makes yesterday the day that just ended; dayKey(1) is taken after the switch so it
		// names that day.
		localTime(0, 0);
		long yesterday = dayKey(1);
		// A row already holds 100 steps, 5 calories and 60 s, and updateH5 gives it 40 as its
		// distance. This shows that the day's figures are added to the row rather than written
		// over it.
		db.insert(new MyData(yesterday, 100, 5, 0, 60));
		db.updateH5(yesterday, 40);
		// Read before the poll, since the midnight job resets the session; TimeInMotion is in ms
		// while the row stores seconds.
		int steps = s.Steps, lastHour = (int) s.MetersHour, seconds = (int) (s.TimeInMotion / 1000);
		// The calories are kept in preferences as a float and cut to whole calories to match the
		// row's int.
		int calories = (int) prefs.getFloat("PrefmCalories", -1);
		poll();
		MyData d = db.selectDate(yesterday);
		assertEquals(lastHour, d.getH0());
		assertEquals(40 + lastHour, d.getDistanse());
		assertEquals(100 + steps, d.getStep());
		assertEquals(5 + calories, d.getCalorie());
		assertEquals(60 + seconds, d.getTimeInMotion());
		// Makes sure the walk added something, so equal sums cannot come from zeros.
		assertTrue(steps > 9 && lastHour > 0 && seconds > 0);
		assertEquals(0, s.Steps);
		assertEquals(0, SensorServiceSteppFree.distanseMetreWidget);
	}

	@Test
	public void activeHoursPauseCountingFromStartToEndTime() throws Exception {
		// on by default, 21:00 to 06:00 as the settings screen shows
		prefs.edit().putInt("operationlevel", 2).commit(); // the lock that wakes the screen
		// One minute before the default start of 21:00.
		localTime(20, 59);
		start();
		localTime(21, 0);
		poll();
		assertTrue(SensorServiceSteppFree.pause);
		// Pausing unregisters the accelerometer listener.
		assertTrue(shadowOf(sm).getListeners().isEmpty());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the screen going off starts no count in a pause", shadowOf(sm).getListeners().isEmpty());
		poll();
		assertTrue("one toggle per edge", SensorServiceSteppFree.pause);
		localTime(6, 0);
		poll();
		assertFalse(SensorServiceSteppFree.pause);
		// At the end time of 06:00 counting resumes with exactly one listener.
		assertEquals(1, shadowOf(sm).getListeners().size());

		// Captures the wake lock taken under operationlevel 2 before the reload.
		PowerManager.WakeLock held = ShadowPowerManager.getLatestWakeLock();
		prefs.edit().putBoolean("activeHours", false).commit();
		// Command 2 reloads the settings, now with active hours switched off.
		command(2);
		assertFalse("a reload lets the old lock go", held.isHeld());
		localTime(21, 0);
		poll();
		// With active hours off, reaching 21:00 no longer pauses.
		assertFalse(SensorServiceSteppFree.pause);
	}

	@Test
	public void timeMarksAreSpokenOnlyWithVoiceFeedback() throws Exception {
		prefs.edit().putBoolean("activeHours", false).commit();
		start();
		// Sixteen minutes of looper time pass minute 15 of the run without voice feedback, and
		// nothing is queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
		assertTrue("minute 15 passed in silence", SensorServiceSteppFree.mTracks.isEmpty());
		prefs.edit().putBoolean("voiceFeedback", true).commit();
		command(2);
		// With voice on and reloaded, fifteen more minutes pass minute 30; the distance is queued
		// first and time in motion follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertEquals("minute 30 is spoken", "endistance", SensorServiceSteppFree.mTracks.get(0));
		assertTrue(SensorServiceSteppFree.mTracks.contains("entimeinmotion"));
	}

	@Test
	public void bootStartsTheServiceOnlyWhenSet() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Without startRecordingOnStartup, a boot broadcast starts no service.
		assertNull(shadowOf(app).getNextStartedService());

		prefs.edit().putBoolean("startRecordingOnStartup", true).commit();
		// The receiver is named explicitly, but an action other than boot still starts nothing.
		app.sendBroadcast(new Intent("other").setComponent(new ComponentName(app, startRecordingOnStartup.class)));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new ComponentName(app, SensorServiceSteppFree.class), shadowOf(app).getNextStartedService().getComponent());
	}

	/**
	 * Places a widget of the given provider as a launcher does, sized by the provider file that the manifest names.
	 * Robolectric hands an explicit broadcast to every receiver whose filter takes its action (Android: to the named
	 * one only), so the other provider is taken off first.
	 */
	private AppWidgetManager place(Class<? extends AppWidgetProvider> provider) throws Exception {
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (w.broadcastReceiver instanceof AppWidgetProvider && !provider.isInstance(w.broadcastReceiver))
				app.unregisterReceiver(w.broadcastReceiver);
		ComponentName cn = new ComponentName(app, provider);
		PackageManager pm = app.getPackageManager();
		XmlResourceParser xml = pm.getReceiverInfo(cn, PackageManager.GET_META_DATA)
				.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
		while (xml.next() != XmlPullParser.START_TAG) ;
		// The loop before this stops at the root element, so minWidth and minHeight are read from
		// it.
		TypedArray a = app.getResources().obtainAttributes(xml, new int[] {android.R.attr.minWidth, android.R.attr.minHeight});
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = cn;
		// Dimensions are converted to pixels for the current density, with 0 when absent.
		info.minWidth = a.getDimensionPixelSize(0, 0);
		info.minHeight = a.getDimensionPixelSize(1, 0);
		AppWidgetManager awm = AppWidgetManager.getInstance(app);
		// Widget id 7 is bound to the provider; shown and tap read and click the view Robolectric
		// builds for that id.
		shadowOf(awm).addBoundWidget(7, info);
		// A 54 m goal makes 27 m exactly half, which the bar checks rely on. The service is
		// started only after the widget is bound.
		prefs.edit().putBoolean("activeHours", false).putInt("StepGoal", 54).commit();
		start();
		return awm;
	}

	private static String shown(AppWidgetManager awm, int... ids) {
		// The shadow inflates the widget's latest RemoteViews into a view; the texts of the given
		// ids are joined with single spaces.
		View v = shadowOf(awm).getViewFor(7);
		StringBuilder b = new StringBuilder();
		for (int id : ids) b.append(((TextView) v.findViewById(id)).getText()).append(' ');
		return b.toString().trim();
	}

	private static void tap(AppWidgetManager awm, int id) {
		// Draining the looper afterwards lets the click's work and the following widget update
		// finish.
		shadowOf(awm).getViewFor(7).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Native graphics mode gives real bitmap pixels for the progress bar checks.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void twoFigureWidgetFollowsTheCount() throws Exception {
		AppWidgetManager awm = place(WidgetDefault.class);
		int[] figures = {R.id.widget_meters, R.id.left_Bottom_TextView, R.id.widget_cal, R.id.right_Bottom_TextView};
		assertEquals("0 meters 0 Calories", shown(awm, figures));
		assertTrue(shadowOf(awm).getViewFor(7).getBackground() instanceof GradientDrawable);
		command(2); // the screen sends this when left: the service reads the goal (54 m)
		walk(40);
		// 39 steps × 0.7 m = 27.3 m, shown as 27. Calories are 39 × 0.708 × 80 × 70 / 100000 =
		// 1.55, shown as 1.
		assertEquals("27 meters 1 Calories", shown(awm, figures));
		Bitmap bar = ((BitmapDrawable) ((ImageView) shadowOf(awm).getViewFor(7)
				.findViewById(R.id.widget_advanced_text_view)).getDrawable()).getBitmap();
		assertEquals("minWidth by minHeight / 4", 180 * 27, bar.getWidth() * bar.getHeight());
		// 27 m of the 54 m goal: pixel 45 lies in the filled half and pixel 135 in the empty one.
		assertEquals("half the goal is green", 0xff15931d, bar.getPixel(45, 1));
		assertEquals(0xff606060, bar.getPixel(135, 1));

		WidgetDefault.IDs = null; // as after a restart of the process
		tap(awm, R.id.left_Layout);
		tap(awm, R.id.right_Layout);
		// Each tap moves that side to its next figure: the left now shows calories and the right
		// the speed, 0.7 m in 0.45 s being 5.6 km/h.
		assertEquals("70 cm each 450 ms", "1 Calories 5.6 Speed", shown(awm, figures));
	}

	@Test
	public void oneFigureWidgetFollowsTheCount() throws Exception {
		AppWidgetManager awm = place(WidgetDefault1.class);
		// Forty swings count 39 steps, 27 m as in the two-figure widget.
		walk(40);
		assertEquals("27 meters", shown(awm, R.id.widget_meters1, R.id.Bottom_TextView));
		prefs.edit().putBoolean("widget_background", false).commit();
		WidgetDefault1.IDs = null;
		tap(awm, R.id.widget_meters1);
		assertEquals("1 Calories", shown(awm, R.id.widget_meters1, R.id.Bottom_TextView));
		// With widget_background off, the redrawn widget has a fully transparent colour
		// background.
		assertEquals(0, ((ColorDrawable) shadowOf(awm).getViewFor(7).getBackground()).getColor());
	}

	@Test
	public void talkQueuesTheSpokenSummaryAndAsksTheServiceToPlayIt() throws Exception {
		prefs.edit().putBoolean("activeHours", false).putString("step_length", "250").commit();
		SensorServiceSteppFree service = start();
		// Routes the activity's bindService to this running instance.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SensorServiceSteppFree.class), service.onBind(new Intent()));
		// 650 swings count 649 steps of 2.5 m, 1622.5 m in all, spoken as 1 kilometre, 6 hundred
		// and 22 metres. 5000 − 1622 leaves 3378 to the goal.
		walk(650);
		StepCounterActivity a = Robolectric.buildActivity(StepCounterActivity.class).setup().get();
		a.findViewById(R.id.button1).performClick(); // Start: binds to the running count
		shadowOf(Looper.getMainLooper()).idle();
		// With music reported active, the service is expected to pause it before speaking.
		shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
		ArrayList<View> talk = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(talk, "Talk", View.FIND_VIEWS_WITH_TEXT);
		Locale locale = Locale.getDefault();
		// Under a German default locale each queued track name starts with de; the locale is
		// restored in finally.
		Locale.setDefault(Locale.GERMANY);
		try {
			talk.get(0).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// 649 steps of 2.5 m, 450 ms apart; the goal is 5000 m
			assertEquals("dedistance de1 dekilometer de6 dehundred de22 demeters detimeinmotion de4 deminutes"
					+ " despeed de20 depoint de0 dekph deavg_speed de19 depoint de93 dekph de91 decalories"
					+ " de2 deminpkm delefttogoal de3 dethousand de3 dehundred de78 demeters",
					String.join(" ", SensorServiceSteppFree.mTracks));
			assertEquals("the service was asked to play: it pauses other music first", "com.android.music.musicservicecommand",
					shadowOf(app).getBroadcastIntents().get(0).getAction());

			prefs.edit().putString("units", "imperial").commit();
			int queued = SensorServiceSteppFree.mTracks.size();
			talk.get(0).performClick();
			// In imperial units 1622.5 m is one mile (1609.344 m) and 13 m over.
			assertEquals("dedistance de1 demile de13 demeters",
					String.join(" ", SensorServiceSteppFree.mTracks.subList(queued, queued + 5)));
			// Both values are exact in binary, so their hundredths are 06 and 03 with no rounding
			// noise.
			SensorServiceSteppFree.publicmSpeed = 3.0625f;
			SensorServiceSteppFree.AvemSpeed = 2.03125f;
			queued = SensorServiceSteppFree.mTracks.size();
			talk.get(0).performClick();
			assertTrue("hundredths below ten keep their 0", String.join(" ", SensorServiceSteppFree.mTracks.subList(queued,
					SensorServiceSteppFree.mTracks.size())).contains("despeed de3 depoint de0 de6 demph deavg_speed de2 depoint de0 de3 demph"));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
