/*
 * Exercises the voice settings screen, then checks that what it saves reaches the step counting
 * service and SayIt. Check boxes are toggled by a click. Volume, time and distance are set through
 * dialogs that show the current value, take a typed one and close on OK. Static fields of the
 * service are put back after each test so the next one starts from the same state.
 */
package step.counter.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voice settings: what the coach says, how often and how loud, as SayIt and the service read them. */
@RunWith(RobolectricTestRunner.class)
public class CustomPrefActivityVoiceTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Metric units make the distance dialog and row use km.
		prefs.edit().putString("units", "metric").commit();
	}

	@After
	public void tearDown() {
		// The first test fills these statics through the service and SayIt; resetting them keeps
		// later tests independent of it.
		SensorServiceSteppFree.mTracks = null;
		SensorServiceSteppFree.checkBoxTimeBool = true;
		SensorServiceSteppFree.checkBoxdistanceBoot = false;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Opens an interval or volume dialog from its view, checks the field, types a value, OK. */
	private static Dialog enter(View view, String shown, String typed) {
		view.performClick();
		Dialog d = Ui.dialog();
		assertEquals(shown, text(d, R.id.editText1));
		((EditText) d.findViewById(R.id.editText1)).setText(typed);
		d.findViewById(R.id.button1).performClick();
		return d;
	}

	@Test
	public void settingsAreStoredUnderTheKeysThatSayItAndTheServiceRead() {
		CustomPrefActivityVoice a = Robolectric.buildActivity(CustomPrefActivityVoice.class).setup().get();
		// One click on each box saves its new state under the keys checked below: six end false
		// and the distance box ends true.
		for (int id : new int[] {R.id.checkBoxvoiceDistance, R.id.checkBoxVoiceSpeed, R.id.checkvibro,
				R.id.checkBoxSummary, R.id.checkBoxeVentsSystem, R.id.checkBoxTime, R.id.checkBoxdistance}) {
			a.findViewById(id).performClick();
		}
		for (String key : new String[] {"checkBoxvoiceDistanceBool", "checkBoxVoiceSpeedBool", "checkBoxVibroBool",
				"checkBoxSummaryBool", "checkBoxeVentsSystemBool", "checkBoxTimeBool"}) {
			assertFalse(key, prefs.getBoolean(key, true));
		}
		assertTrue(prefs.getBoolean("checkBoxdistanceBoot", false));

		Ui.row(a, R.string.voice_volume).performClick();
		Dialog d = Ui.dialog();
		// Volume opens at 100 with nothing stored, and a downward tap on its drum lowers the field
		// to 99.
		assertEquals("100", text(d, R.id.editText1));
		Ui.tapDrum(d.findViewById(R.id.PersentPicker), 0.5f, -1);
		assertEquals("99", text(d, R.id.editText1));
		((EditText) d.findViewById(R.id.editText1)).setText("50");
		d.findViewById(R.id.button1).performClick();
		// Time opens at 15 and distance at 1 when nothing is stored; the distance unit label is km
		// under metric.
		enter(a.findViewById(R.id.timeTextView), "15", "10");
		d = enter(a.findViewById(R.id.distanceTextView), "1", "2");
		assertEquals("km", text(d, R.id.textView1));
		assertEquals(50, prefs.getInt("voiceVolumeInt", 0));
		assertEquals(10, prefs.getInt("timeInt", 0));
		assertEquals(2, prefs.getInt("distanceInt", 0));
		// reopened in the same visit, each dialog opens on the value just stored
		enter(Ui.row(a, R.string.voice_volume), "50", "50");
		enter(a.findViewById(R.id.timeTextView), "10", "10");
		enter(a.findViewById(R.id.distanceTextView), "2", "2");
		// The screen rows show the stored numbers with their units: %, min and km.
		assertEquals("50 %", ((TextView) a.findViewById(R.id.voiceVolumeTextView)).getText().toString());
		assertEquals("10 min", ((TextView) a.findViewById(R.id.timeTextView)).getText().toString());
		assertEquals("2 km", ((TextView) a.findViewById(R.id.distanceTextView)).getText().toString());
		// 0 is taken too, and the pickers reopen on it
		enter(a.findViewById(R.id.timeTextView), "10", "0");
		enter(a.findViewById(R.id.distanceTextView), "2", "0");
		// After 0 is stored the dialogs open on 0, and the earlier 10 and 2 are put back for the
		// service check below.
		enter(a.findViewById(R.id.timeTextView), "0", "10");
		enter(a.findViewById(R.id.distanceTextView), "0", "2");

		// Creating the service makes it read the saved volume, time and distance into its fields
		// and the two box settings into its statics.
		SensorServiceSteppFree service = Robolectric.buildService(SensorServiceSteppFree.class).create().get();
		assertEquals(10, service.timeInt);
		assertEquals(2, service.distanceInt);
		assertEquals(50, service.voiceVolumeInt);
		assertFalse(SensorServiceSteppFree.checkBoxTimeBool);
		assertTrue(SensorServiceSteppFree.checkBoxdistanceBoot);

		// SayIt adds track names to this static list, so the list has to exist before the call.
		SensorServiceSteppFree.mTracks = new ArrayList<String>();
		// The call reads the vibration and volume settings into SayIt's statics; the checks below
		// pin which tracks it queues with the boxes set above.
		SayIt.SayItNow(app, 1);
		assertFalse(SayIt.checkBoxVibroBool);
		assertEquals(50, SayIt.voiceVolumeInt);
		assertTrue(SensorServiceSteppFree.mTracks.contains("entimeinmotion"));
		assertFalse(SensorServiceSteppFree.mTracks.contains("endistance"));
		assertFalse(SensorServiceSteppFree.mTracks.contains("enspeed"));
		assertTrue(SensorServiceSteppFree.mTracks.contains("enavg_speed"));
	}

	@Test
	public void valuesPastTheirLimitsTurnRedAndAreNotStored() {
		CustomPrefActivityVoice a = Robolectric.buildActivity(CustomPrefActivityVoice.class).setup().get();
		// Each case is the view that opens a dialog, the value it shows with nothing stored, and
		// the value to type: first one just past each limit, then a non-number for each.
		Object[][] cases = {{Ui.row(a, R.string.voice_volume), "100", "101"},
				{a.findViewById(R.id.timeTextView), "15", "301"}, {a.findViewById(R.id.distanceTextView), "1", "101"},
				{Ui.row(a, R.string.voice_volume), "100", "."}, {a.findViewById(R.id.timeTextView), "15", "."},
				{a.findViewById(R.id.distanceTextView), "1", "."}};
		for (Object[] c : cases) {
			Dialog d = enter((View) c[0], (String) c[1], (String) c[2]);
			// A refused value keeps the dialog showing with its field in red, so it is dismissed
			// before the next case.
			assertTrue(d.isShowing());
			assertEquals(Color.RED, ((EditText) d.findViewById(R.id.editText1)).getCurrentTextColor());
			d.dismiss();
		}
		// No refused value reaches the preferences.
		for (String key : new String[] {"voiceVolumeInt", "timeInt", "distanceInt"}) assertFalse(prefs.contains(key));
	}
}
