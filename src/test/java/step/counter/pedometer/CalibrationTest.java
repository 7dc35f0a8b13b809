/*
 * Drives the Calibration activity under Robolectric in two runs. One closes the help dialog,
 * starts the countdown and feeds alternating accelerometer readings until a result appears, then
 * checks the countdown dialogs, the largest swing and the stored sensitivity. The other presses
 * Stop during the countdown and checks that the timer ends and nothing is stored.
 */
package step.counter.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** Calibration: help, countdown, the swings of a walk, and the sensitivity they lead to. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {

	/**
	 * Casts the found view, so an id that is missing or not a TextView fails the test.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void aWalkThroughTheCountdownSetsTheSensitivityItsLargestSwingAllows() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Without a registered accelerometer, getDefaultSensor below would return null.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Any media source the activity opens reports a 100 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Calibration c = Robolectric.buildActivity(Calibration.class).setup().get();

		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals(c.getString(R.string.calibration_help), text(help, R.id.textView2));
		// The box stores ShowCalibrationHelp as false at once, before the dialog closes.
		help.findViewById(R.id.checkBox1).performClick();
		assertFalse(prefs.getBoolean("ShowCalibrationHelp", true));
		help.findViewById(R.id.button1).performClick();
		assertFalse(help.isShowing());

		Button start = c.findViewById(R.id.button1);
		start.performClick();
		assertEquals("Stop", start.getText().toString());
		// The countdown ticks once a second on a timer of its own; meanwhile the phone swings
		// between 14 and 5 m/s² on one axis: 12 in the screen's units.
		TextView result = c.findViewById(R.id.ResultOfCalibration);
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Runs up to 500 rounds of 50 ms, about 25 s, stopping as soon as the result text appears;
		// even rounds send 14, odd rounds 5.
		for (int i = 0; i < 500 && result.getText().length() == 0; i++) {
			Thread.sleep(50);
			Ui.idle();
			c.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(acc)
					.setValues(new float[] {0f, 0f, i % 2 == 0 ? 14f : 5f}).build());
		}
		List<String> shown = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Keeps the countdown dialogs in the order shown, leaving out the help dialog.
			if (d != help) shown.add(text(d, R.id.textView1));
		}
		assertEquals(Arrays.asList("5", "4", "3", "2", "1", "Go!", "Stop!"), shown);
		assertEquals("12", ((TextView) c.findViewById(R.id.MaxVal)).getText().toString());
		assertEquals("Sensitivity set to:\nHigher", result.getText().toString());
		assertEquals("Start", start.getText().toString());
		// Both the radio index and the string value of the sensitivity are written.
		assertEquals(3, prefs.getInt("sensitivityInt", -1));
		assertEquals("6.6667", prefs.getString("sensitivity", null));
	}

	@Test
	public void stopDuringTheCountdownEndsItAndStoresNothing() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Calibration c = Robolectric.buildActivity(Calibration.class).setup().get();
		ShadowDialog.getLatestDialog().dismiss();
		Button start = c.findViewById(R.id.button1);
		start.performClick();
		// 300 ms is enough for the first tick to show 5, but short of the second.
		Thread.sleep(300);
		Ui.idle();
		Dialog five = ShadowDialog.getLatestDialog();
		assertEquals("5", text(five, R.id.textView1));
		start.performClick();
		assertEquals("Start", start.getText().toString());
		assertFalse(five.isShowing());
		// Waiting longer than a tick shows the timer is cancelled: no later dialog replaces the 5.
		Thread.sleep(1500);
		Ui.idle();
		assertTrue(five == ShadowDialog.getLatestDialog());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(c).contains("sensitivity"));
	}
}
