/*
 * Drives the main step counter activity under Robolectric on a fixed clock, metric units and a
 * fresh database. It checks the history list, the day bar chart, the distance graph, the recent
 * step, speed and pace graphs, the split tables, the value tiles and the top figures. Data go in
 * through DBConnector rows, the service's static step and split arrays, preferences, and a message
 * sent to the activity's messenger. The main looper is advanced by hand so posted work and page
 * animations run. Several tests pause the activity and check the view choice it wrote to the
 * preferences, or that a new instance reopens on it. Static state of the activity and service, and
 * the default time zone, are restored after each test.
 */
package step.counter.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.text.DateFormatSymbols;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import wheel_lib.WheelView;

/** Screens 0, 2 and 3 of the main pager and the figures of screen 1. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndGraphsTest {

	private SharedPreferences prefs;
	private DBConnector db;
	/**
	 * Kept so that the test which shifts the default time zone can have it restored in tearDown.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() {
		// the app's clock: 5 March 2024, 10:00
		Calendar now = Calendar.getInstance();
		now.set(2024, Calendar.MARCH, 5, 10, 0, 0);
		// The app's clock is set from the calendar built above; dateformat 1 picks the list's date
		// layout checked later.
		SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("units", "metric").putInt("dateformat", 1).commit();
		db = new DBConnector(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		StepCounterActivity.versionMode = 0;
		TimeZone.setDefault(zone);
		SensorServiceSteppFree.TypeMode = 1;
		Arrays.fill(SensorServiceSteppFree.ShotStepLog, 0);
		Arrays.fill(SensorServiceSteppFree.SplitTable, 0);
	}

	private static void idle(long ms) {
		// Runs the main looper's tasks due within the next ms milliseconds, so delayed posts and
		// page animations complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The app's day stamp (01:01:01.001) of c's day. */
	private static long stamp(Calendar c) {
		// Every field below the day is fixed, so two stamps of the same date are equal.
		c.set(Calendar.HOUR_OF_DAY, 1);
		c.set(Calendar.MINUTE, 1);
		c.set(Calendar.SECOND, 1);
		c.set(Calendar.MILLISECOND, 1);
		return c.getTimeInMillis();
	}

	/** The day stamp of the app's today (5 March 2024) plus offset days. */
	private static long day(int offset) {
		Calendar c = Calendar.getInstance();
		// Calendar is lenient, so 5 + offset below 1 rolls back into the previous month; the hour
		// left from getInstance is overwritten by stamp.
		c.set(2024, Calendar.MARCH, 5 + offset);
		return stamp(c);
	}

	/** The day chart's label of a day: "5 March 2024". */
	private static String label(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		// Month names are the default locale's full names, as the chart label uses.
		return c.get(Calendar.DAY_OF_MONTH) + " " + new DateFormatSymbols().getMonths()[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static List<String> graph(StepCounterActivity a, int holder) {
		// The chart view is the holder's first child; it is passed to
		// MainGraphHorisontalTest.texts with a 700 by 400 size.
		return MainGraphHorisontalTest.texts(((ViewGroup) a.findViewById(holder)).getChildAt(0), 700, 400);
	}

	/** The button beside the day chart's date label: 0 is Prev, 2 is Next. */
	private static View dayArrow(StepCounterActivity a, int index) {
		// The arrows are found by position among the date label's siblings.
		return ((ViewGroup) a.findViewById(R.id.textView12).getParent()).getChildAt(index);
	}

	/**
	 * A tall screen lets the list lay out all four rows, because a ListView only has children for
	 * rows it has laid out.
	 */
	@Test
	@Config(qualifiers = "h800dp")
	public void historyListShowsEachDayAndDeletesOnLongPress() {
		MainGraphHorisontalTest.storeDays(3);
		// the list's "today" comes from Calendar.getInstance(), which follows the real clock here
		db.insert(new MyData(stamp(Calendar.getInstance()), 500, 5, 400, 300));
		StepCounterActivity a = Robolectric.buildActivity(StepCounterActivity.class).setup().get();
		a.findViewById(R.id.Page3).performClick();
		// The page change is animated; idling lets it finish before the pager's screen is read.
		idle(1000);
		assertEquals(2, ((HorizontalPager) a.findViewById(R.id.horizontal_pager)).getCurrentScreen());

		ListView list = (ListView) a.findViewById(R.id.list);
		// The stored days come first and today's row is last, at index 3.
		assertEquals(4, list.getChildCount());
		View row = list.getChildAt(1);
		assertEquals("02/03/2024", text(row, R.id.Date));
		assertEquals("2000", text(row, R.id.list_steps));
		assertEquals("200 (m)", text(row, R.id.list_distanse));
		assertEquals("20", text(row, R.id.list_cal));
		assertEquals("00:02:00", text(row, R.id.list_t_i_m));
		// today is still being counted: its figures are hidden
		assertEquals("-", text(list.getChildAt(3), R.id.list_steps));

		row.performLongClick();
		// button23 closes the dialog without deleting; button22, used next, deletes the row.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("02/03/2024", text(d.getWindow().getDecorView(), R.id.textView1));
		d.findViewById(R.id.button23).performClick();
		assertFalse(d.isShowing());
		assertEquals(4, db.selectAll().size());

		list.getChildAt(1).performLongClick();
		d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.button22).performClick();
		assertFalse(d.isShowing());
		// Idling lets the list refresh after the delete before its rows are counted.
		idle(100);
		assertEquals(3, db.selectAll().size());
		assertEquals(3, list.getChildCount());
		// After the delete, the next stored day moves up to index 1.
		assertEquals("03/03/2024", text(list.getChildAt(1), R.id.Date));
	}

	@Test
	public void dayBarChartShowsHoursAndMovesByDay() {
		long today = day(0), yesterday = day(-1);
		// The rows start empty and are filled hour by hour; the chart title sums them, 120 + 30 =
		// 150.
		db.insert(new MyData(today));
		db.updateH1(today, 120); // the hour 0:00-1:00
		db.updateH0(today, 30); // the hour 23:00-24:00
		db.insert(new MyData(yesterday));
		db.updateH12(yesterday, 400);
		// versionMode is a static set before the activity is built; tearDown puts it back to 0.
		StepCounterActivity.versionMode = 1;
		StepCounterActivity a = Robolectric.buildActivity(StepCounterActivity.class).setup().get();
		// Idling for 400 ms runs the work posted during setup before the label and chart are read.
		idle(400);
		TextView date = (TextView) a.findViewById(R.id.textView12);
		assertEquals(label(today), date.getText().toString());
		List<String> t = graph(a, R.id.DayBarGraph1);
		assertEquals("150 meters", t.get(0));
		assertTrue(t.containsAll(Arrays.asList("120", "30", "0", "12", "24")));

		dayArrow(a, 0).performClick();
		assertEquals(label(yesterday), date.getText().toString());
		// Moving back a day shows the second chart holder, DayBarGraph2, whose total is
		// yesterday's 400.
		assertEquals(1, ((ViewFlipper) a.findViewById(R.id.viewFlipperGraphDay)).getDisplayedChild());
		assertEquals("400 meters", graph(a, R.id.DayBarGraph2).get(0));
		// Next returns to today and to the first holder.
		dayArrow(a, 2).performClick();
		assertEquals(label(today), date.getText().toString());
		assertEquals("150 meters", graph(a, R.id.DayBarGraph1).get(0));

		// OK with the wheels untouched keeps the day
		date.performClick();
		// button22 confirms the date dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.button22).performClick();
		assertEquals(label(today), date.getText().toString());

		// the 31st of a month, then February 2024: the day wheel shrinks to 29 days
		date.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView dayWheel = (WheelView) d.findViewById(R.id.day);
		// Day index 30 is the 31st; switching the month to February clamps the day wheel to its
		// last index, 28, the 29th of this leap year.
		dayWheel.setCurrentItem(30);
		((WheelView) d.findViewById(R.id.year)).setCurrentItem(24);
		((WheelView) d.findViewById(R.id.month)).setCurrentItem(1);
		assertEquals(28, dayWheel.getCurrentItem());
		d.findViewById(R.id.button22).performClick();
		assertFalse(d.isShowing());
		assertEquals("29 February 2024", date.getText().toString());
		// No row exists for the chosen day, so the title has no number.
		assertEquals("meters", graph(a, R.id.DayBarGraph1).get(0));

		// today the 29th to 31st, as the JVM's calendar has it: February 2025 still gets its 28 days
		for (int days = -24; days <= 24; days++) {
			// Each pass sets the zone's raw offset to a whole number of days, from -24 to 24, and
			// stops at the first one whose day of month is 29 or more.
			TimeZone shifted = new SimpleTimeZone(days * 86400000, "shifted");
			if (Calendar.getInstance(shifted).get(Calendar.DAY_OF_MONTH) >= 29) {
				TimeZone.setDefault(shifted);
				break;
			}
		}
		date.performClick();
		d = ShadowDialog.getLatestDialog();
		dayWheel = (WheelView) d.findViewById(R.id.day);
		dayWheel.setCurrentItem(30);
		((WheelView) d.findViewById(R.id.year)).setCurrentItem(25);
		((WheelView) d.findViewById(R.id.month)).setCurrentItem(1);
		// Year index 25 is not a leap year, so the 31st clamps to index 27, the 28th.
		assertEquals(27, dayWheel.getCurrentItem());
	}

	@Test
	public void distanceGraphDrawsEveryDayScrollsAndOpensTheBigCharts() {
		// Imperial units make the distance graph show yards.
		prefs.edit().putString("units", "imperial").commit();
		ActivityController<StepCounterActivity> c = Robolectric.buildActivity(StepCounterActivity.class).setup();
		StepCounterActivity a = c.get();
		// no day stored yet: the graph still draws
		assertEquals("yd", graph(a, R.id.MainGraph).get(0));

		MainGraphHorisontalTest.storeDays(6);
		// Pausing and resuming rebuilds the graph from the six stored days; the holder still has
		// one child, so the old graph is replaced.
		c.pause().resume();
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.MainGraph)).getChildCount());
		View g = ((ViewGroup) a.findViewById(R.id.MainGraph)).getChildAt(0);
		List<String> t = MainGraphHorisontalTest.texts(g, 700, 400);
		// 100 m = 109 yd, the last five days in view
		assertTrue(t.containsAll(Arrays.asList("02/03", "218.0", "05/03")));
		// The earliest of the six days lies off to the left until the graph is dragged.
		assertFalse(t.contains("01/03"));
		// A drag of 550 px to the right scrolls back far enough to bring it into view.
		g.onTouchEvent(MainGraphHorisontalTest.touch(MotionEvent.ACTION_DOWN, 100));
		g.onTouchEvent(MainGraphHorisontalTest.touch(MotionEvent.ACTION_MOVE, 650));
		assertTrue(MainGraphHorisontalTest.texts(g, 700, 400).contains("01/03"));

		// BigChart starts the full graph activity, taken from the application's started intents.
		a.findViewById(R.id.BigChart).performClick();
		assertEquals(MainGraphHorisontal.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recentGraphsShowStepsSpeedAndPaceAndKeepTheChosenOne() {
		// 10 steps in each 10-s slot of the last 90 s, 60 cm a step
		Arrays.fill(SensorServiceSteppFree.ShotStepLog, 20, 29, 10);
		StepCounterActivity.versionMode = 1;
		ActivityController<StepCounterActivity> c = Robolectric.buildActivity(StepCounterActivity.class).setup();
		StepCounterActivity a = c.get();
		// 10 steps in each 10 s slot read as 60 steps/min.
		List<String> t = graph(a, R.id.graph5min);
		assertEquals("steps/min", t.get(0));
		assertTrue(t.containsAll(Arrays.asList("60", "5", "2", "min")));

		// Each click on the visible graph flips to the next: steps, then speed, then pace.
		a.findViewById(R.id.graph5min).performClick();
		ViewFlipper f = (ViewFlipper) a.findViewById(R.id.viewFlipperGraph5min);
		assertEquals(1, f.getDisplayedChild());
		t = graph(a, R.id.graph5min1);
		// 60 × 0.6 m = 36 m/min, and 36 × 60 / 1000 = 2.16 km/h.
		assertEquals("km/h", t.get(0));
		assertTrue(t.contains("2.16")); // 60 steps/min of 60 cm
		a.findViewById(R.id.graph5min1).performClick();
		assertEquals(2, f.getDisplayedChild());
		t = graph(a, R.id.graph5min2);
		assertEquals("min/km (" + a.getString(R.string.pace) + ")", t.get(0));
		// Pace is 60 / 2.16 = 27.78 min/km, shown as 27.8.
		assertTrue(t.contains("27.8"));

		// Pausing saves the shown child, and a new activity opens on it.
		c.pause();
		assertEquals(2, prefs.getInt("Graph5minDisplayedChild", 0));
		StepCounterActivity b = Robolectric.buildActivity(StepCounterActivity.class).setup().get();
		assertEquals(2, ((ViewFlipper) b.findViewById(R.id.viewFlipperGraph5min)).getDisplayedChild());
	}

	private static String row(TableLayout table, int i) {
		// Joins a row's first two cells with a space: the distance label and its time.
		TableRow r = (TableRow) table.getChildAt(i);
		return ((TextView) r.getChildAt(0)).getText() + " " + ((TextView) r.getChildAt(1)).getText();
	}

	@Test
	public void splitTablesShowTheRunsSplitsAndCycle() {
		long[] st = SensorServiceSteppFree.SplitTable;
		st[1] = 1000000; // the start, then each 500 m mark
		// The marks are 150, 140 and 130 s apart, so the 500 m rows read 00:02:30, 00:02:20 and
		// 00:02:10.
		st[2] = st[1] + 150000;
		st[3] = st[2] + 140000;
		st[4] = st[3] + 130000;
		StepCounterActivity.versionMode = 1;
		ActivityController<StepCounterActivity> c = Robolectric.buildActivity(StepCounterActivity.class).setup();
		StepCounterActivity a = c.get();
		idle(400);
		TextView title = (TextView) a.findViewById(R.id.SplitTableTextView);
		assertEquals("Split times (500 m.)", title.getText().toString());
		TableLayout t500 = (TableLayout) a.findViewById(R.id.splitTableLayout);
		// Three marks after the start give three 500 m rows.
		assertEquals(3, t500.getChildCount());
		assertEquals("500 m. 00:02:30", row(t500, 0));
		assertEquals("1500 m. 00:02:10", row(t500, 2));

		title.performClick();
		assertEquals("Split times (1000 m.)", title.getText().toString());
		assertEquals(1, ((ViewFlipper) a.findViewById(R.id.viewSplitTable)).getDisplayedChild());
		TableLayout t1000 = (TableLayout) a.findViewById(R.id.splitTableLayout1);
		// Only one full 1000 m is covered: 150 + 140 = 290 s, 00:04:50.
		assertEquals(1, t1000.getChildCount());
		assertEquals("1000 m. 00:04:50", row(t1000, 0));
		// Four clicks in all bring the title back to 500 m.
		title.performClick();
		title.performClick();
		title.performClick();
		assertEquals("Split times (500 m.)", title.getText().toString());
		c.pause();
		assertEquals(1, prefs.getInt("CurrentSplitTable", 0));
	}

	private static View byText(View v, String text) {
		// A depth-first search of the view tree that returns the first TextView whose text
		// matches, or null.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = byText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void valueTilesShowTheFigureChosenForThem() {
		StepCounterActivity.versionMode = 1;
		ActivityController<StepCounterActivity> c = Robolectric.buildActivity(StepCounterActivity.class).setup();
		StepCounterActivity a = c.get();
		assertEquals(a.getString(R.string.average_speed) + " (km/h)", text(a.findViewById(R.id.LLVal2), R.id.textView9));
		View tiles = byText(a.getWindow().getDecorView(), "Tiles"); // the button bound to SettingsClick
		tiles.performClick();
		// The first click on Tiles shows child 1 of the range flipper, and the second shows child
		// 0 again.
		ViewFlipper range = (ViewFlipper) a.findViewById(R.id.viewFlipperRange);
		assertEquals(1, range.getDisplayedChild());

		// Clicking tile 2 and then SetVal4 gives it figure 4, calories, which read 0 with no steps
		// counted.
		a.findViewById(R.id.LLVal2).performClick();
		a.findViewById(R.id.SetVal4).performClick();
		assertEquals(a.getString(R.string.calorie), text(a.findViewById(R.id.LLVal2), R.id.textView9));
		assertEquals("0", text(a.findViewById(R.id.LLVal2), R.id.textView4));
		tiles.performClick();
		assertEquals(0, range.getDisplayedChild());
		c.pause();
		// Pausing saves each tile's figure under its own key; tile 1 holds figure 1.
		assertEquals(4, prefs.getInt("PValSelected2", 0));
		assertEquals(1, prefs.getInt("PValSelected1", 0));
	}

	@Test
	public void topFiguresCycleInGpsMode() throws Exception {
		// TypeMode is read from the preferences here; tearDown resets the service's static copy to
		// 1.
		prefs.edit().putInt("TypeMode", 3).commit();
		ActivityController<StepCounterActivity> c = Robolectric.buildActivity(StepCounterActivity.class).setup();
		StepCounterActivity a = c.get();
		TextView leftLabel = (TextView) a.findViewById(R.id.textViewTopLeft), left = (TextView) a.findViewById(R.id.textView1);
		View leftTile = a.findViewById(R.id.viewFlipperTopLeftStep);
		assertEquals(a.getString(R.string.elevation), leftLabel.getText().toString());
		// Each click moves the left tile on: elevation, total time, local time, then back to
		// elevation.
		leftTile.performClick();
		assertEquals(a.getString(R.string.total_time), leftLabel.getText().toString());
		assertEquals("00:00:00", left.getText().toString());
		leftTile.performClick();
		assertEquals(a.getString(R.string.local_time), leftLabel.getText().toString());
		assertTrue(left.getText().toString().matches("\\d\\d:\\d\\d.*"));
		leftTile.performClick();
		assertEquals(a.getString(R.string.elevation), leftLabel.getText().toString());
		assertEquals("" + SensorServiceSteppFree.elevation, left.getText().toString());

		// the service reports 1000.5 m
		Message m = Message.obtain(null, 10);
		Bundle b = new Bundle();
		b.putFloat("str7", 1000.5f);
		m.setData(b);
		// The message is handled on the main looper, so it is idled before the figure is read.
		a.mMessenger.send(m);
		idle(10);
		TextView rightLabel = (TextView) a.findViewById(R.id.textView7), right = (TextView) a.findViewById(R.id.textView2);
		View rightTile = a.findViewById(R.id.viewFlipperTopRightCal);
		// 1000.5 m shows as 1000 with the fraction dropped; 1000.5 / 0.9144 = 1094.2 yd shows as
		// 1094, and km shows 1.0.
		assertEquals("1000", right.getText().toString());
		rightTile.performClick();
		assertEquals("Distance (yd)", rightLabel.getText().toString());
		assertEquals("1094", right.getText().toString());
		rightTile.performClick();
		assertEquals("Distance (km)", rightLabel.getText().toString());
		assertEquals("1.0", right.getText().toString());
		// The chosen unit is saved as DisMetre, 0 for km; a new activity opens on km, and one more
		// click moves to metres.
		c.pause();
		assertEquals(0, prefs.getInt("DisMetre", 1));
		StepCounterActivity again = Robolectric.buildActivity(StepCounterActivity.class).setup().get();
		assertEquals("Distance (km)", text(again.getWindow().getDecorView(), R.id.textView7));
		rightTile = again.findViewById(R.id.viewFlipperTopRightCal);
		rightTile.performClick();
		assertEquals("Distance (m)", text(again.getWindow().getDecorView(), R.id.textView7));
	}
}
