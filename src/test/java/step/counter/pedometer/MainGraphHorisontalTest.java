package step.counter.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainGraphHorisontalTest {

	/** Stores days 1 to n of March 2024 (the app's day stamp 01:01:01.001) with 1000*d steps and 100*d m. */
	static void storeDays(int n) {
		DBConnector db = new DBConnector(RuntimeEnvironment.getApplication());
		for (int d = 1; d <= n; d++) {
			Calendar c = Calendar.getInstance();
			c.set(2024, Calendar.MARCH, d, 1, 1, 1);
			c.set(Calendar.MILLISECOND, 1);
			db.insert(new MyData(c.getTimeInMillis(), 1000 * d, 10 * d, 100 * d, 60 * d));
		}
	}

	/** The texts a view draws: lays it out at w x h and draws it on a canvas that records drawText. */
	static List<String> texts(View v, int w, int h) {
		final List<String> out = new ArrayList<String>();
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
		v.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.add(text);
			}
		});
		return out;
	}

	static MotionEvent touch(int action, float... xs) {
		int n = xs.length;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xs[i];
			pc[i].y = 200;
		}
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void chartsEveryDaySwitchesScrollsAndZooms() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("units", "metric").putInt("dateformat", 1).commit();
		storeDays(6);
		MainGraphHorisontal a = Robolectric.buildActivity(MainGraphHorisontal.class).setup().get();
		ViewGroup holder = (ViewGroup) a.findViewById(R.id.MainGraphHorisontal);

		// steps chart first: the last five days are in view, each labelled with its date and figure
		View graph = holder.getChildAt(0);
		List<String> t = texts(graph, 800, 400);
		assertEquals(a.getString(R.string.Steps), t.get(0));
		assertTrue(t.contains("02/03/2024") && t.contains("2000.0") && t.contains("05/03/2024"));
		assertFalse(t.contains("01/03/2024"));

		// a drag to the right scrolls back to the first day
		graph.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		graph.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 700));
		graph.onTouchEvent(touch(MotionEvent.ACTION_UP, 700));
		t = texts(graph, 800, 400);
		assertTrue(t.contains("01/03/2024"));
		assertFalse(t.contains("05/03/2024"));

		// pinching the fingers together zooms out to all six days
		graph.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		graph.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 700));
		graph.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 650));
		graph.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 600));
		t = texts(graph, 800, 400);
		assertTrue(t.contains("01/03/2024") && t.contains("05/03/2024"));

		// the chart button opens the dialog on the steps chart; choosing distance redraws in metres
		((ViewGroup) a.findViewById(R.id.MainGraphHor)).getChildAt(0).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		RadioGroup g = (RadioGroup) d.findViewById(R.id.radioButtonGroup);
		assertEquals(R.id.radio2, g.getCheckedRadioButtonId());
		g.check(R.id.radio1);
		d.findViewById(R.id.button1).performClick();
		assertFalse(d.isShowing());
		assertEquals(1, holder.getChildCount());
		t = texts(holder.getChildAt(0), 800, 400);
		assertEquals(a.getString(R.string.meters), t.get(0));
		assertTrue(t.contains("500.0"));
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(a).getInt("ChartInt", -1));

		// the menu's chart item opens the same dialog: average speed with one decimal kept, cut;
		// 1800 m in 600 s is 10.8 km/h and 2000 m in 1000 s is 7.2 km/h (a float quotient gives 10.7 and 7.1)
		DBConnector db = new DBConnector(a);
		Calendar c = Calendar.getInstance();
		c.set(2024, Calendar.MARCH, 7, 1, 1, 1);
		c.set(Calendar.MILLISECOND, 1);
		db.insert(new MyData(c.getTimeInMillis(), 2400, 80, 1800, 600));
		c.add(Calendar.DAY_OF_MONTH, 1);
		db.insert(new MyData(c.getTimeInMillis(), 2600, 90, 2000, 1000));
		shadowOf(a).clickMenuItem(R.id.chart);
		d = ShadowDialog.getLatestDialog();
		g = (RadioGroup) d.findViewById(R.id.radioButtonGroup);
		assertEquals(R.id.radio1, g.getCheckedRadioButtonId());
		g.check(R.id.radio5);
		d.findViewById(R.id.button1).performClick();
		t = texts(holder.getChildAt(0), 800, 400);
		assertEquals(a.getString(R.string.average_speed) + "(km/h)", t.get(0));
		assertTrue(t.contains("10.8") && t.contains("7.2"));
		assertFalse(t.contains("10.7") || t.contains("7.1"));
	}
}
