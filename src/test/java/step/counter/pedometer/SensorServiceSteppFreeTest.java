/*
 * Runs the counting service under Robolectric with a fake accelerometer and feeds it hand-built
 * swings. Before each test the settings give metric units, a 70 cm step, 80 kg and a three-swing
 * start delay. The test starts the service twice, takes its accelerometer listener and registers a
 * Messenger client. It walks ten steps and checks the count, distance and calories against what
 * the client received. It then walks again after a four-second pause.
 */
package step.counter.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorServiceSteppFreeTest {

	private Context app;
	private SensorManager sensorManager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's sensor manager lists no sensors until one is added, so without this the
		// service finds no accelerometer to register on.
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("units", "metric").putString("step_length", "70").putString("body_weight", "80")
				.putInt("countstartsafter", 3).putBoolean("activeHours", false).commit();
		// TypeMode is static and outlives a test, so it is set before each one.
		SensorServiceSteppFree.TypeMode = 1;
	}

	/** One step: the summed acceleration swings up, down and back to rest. */
	static void step(SensorManager sm, SensorEventListener listener) {
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Only z varies, so the summed acceleration is 14, then 5, then 9.81. With 150 ms of clock
		// time after each value, one step spans 450 ms.
		for (float z : new float[] {14f, 5f, 9.81f}) {
			listener.onSensorChanged(SensorEventBuilder.newBuilder()
					.setSensor(acc).setValues(new float[] {0f, 0f, z}).build());
			SystemClock.sleep(150);
		}
	}

	/**
	 * Registration happens off the test thread. This polls the shadow's listener list up to 100
	 * times at 10 ms and returns the first entry once it is non-null.
	 */
	static SensorEventListener listener(SensorManager sm) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			List<SensorEventListener> l = shadowOf(sm).getListeners();
			if (!l.isEmpty() && l.get(0) != null) return l.get(0);
			Thread.sleep(10);
		}
		throw new AssertionError("no accelerometer listener registered");
	}

	@Test
	public void countsAWalkAndTellsTheClient() throws Exception {
		ServiceController<SensorServiceSteppFree> controller = Robolectric.buildService(SensorServiceSteppFree.class, new Intent());
		SensorServiceSteppFree service = controller.create().startCommand(0, 1).startCommand(0, 2).get();
		SensorEventListener acc = listener(sensorManager);
		assertEquals("a second start leaves one listener", 1, shadowOf(sensorManager).getListeners().size());

		final List<Integer> stepsSeen = new ArrayList<Integer>();
		final double[] calories = new double[1];
		Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// arg1 of a what-3 message carries the step count; a what-7 message carries the
				// calories in its data under str4.
				if (msg.what == 3) stepsSeen.add(msg.arg1);
				if (msg.what == 7) calories[0] = msg.getData().getDouble("str4");
			}
		});
		Message register = Message.obtain(null, 1);
		register.replyTo = client;
		new Messenger(service.onBind(new Intent())).send(register);
		// Runs the queued register message so the client is known before the walk starts.
		shadowOf(Looper.getMainLooper()).idle();

		for (int i = 0; i < 10; i++) step(sensorManager, acc);
		shadowOf(Looper.getMainLooper()).idle();
		int walked = service.Steps;
		assertEquals("the first swing only sets the detector up", 9, walked);
		// Nine steps of 70 cm give 6.3 m.
		assertEquals(walked * 0.70f, service.distanseMetre, 0.01f);
		// walking: 0.708 * 80 kg * 70 cm / 100000 per step
		assertEquals(walked * 0.708 * 80 * 70 / 100000, calories[0], 0.001);
		assertEquals(Integer.valueOf(walked), stepsSeen.get(stepsSeen.size() - 1));

		// after a pause of 3 s or more, the first countstartsafter (3) swings are swallowed
		SystemClock.sleep(4000);
		// After the four-second pause, two swings leave the count unchanged and the next three add
		// exactly three.
		step(sensorManager, acc);
		step(sensorManager, acc);
		assertEquals(walked, service.Steps);
		for (int i = 0; i < 3; i++) step(sensorManager, acc);
		assertEquals(walked + 3, service.Steps);
		controller.destroy();
	}
}
