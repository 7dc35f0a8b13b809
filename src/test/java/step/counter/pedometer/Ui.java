package step.counter.pedometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.robolectric.shadows.ShadowDialog;

/** Finds and works the settings screens' views the way a user does. */
final class Ui {
	private Ui() {}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view that takes the click for the text shown on the screen (the text itself or a row around it). */
	static View row(Activity a, int stringId) {
		View v = find(a.getWindow().getDecorView(), a.getString(stringId));
		if (v == null) throw new AssertionError("no view shows " + a.getString(stringId));
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		return v;
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	static void click(Activity a, int stringId) {
		row(a, stringId).performClick();
		idle();
	}

	/** The dialog on top, shown and laid out. */
	static Dialog dialog() {
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Taps a drum of a picker {@code items} items above (negative: below) its band, as a finger does. */
	static void tapDrum(View picker, float xShare, int items) {
		float x = picker.getWidth() * xShare, y = picker.getHeight() / 2f - items * picker.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
