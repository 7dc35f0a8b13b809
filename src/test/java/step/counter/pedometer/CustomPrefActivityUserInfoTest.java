/*
 * Drives the user info screen under Robolectric, with the default shared preferences as the only
 * store. Each test sets the units preference and opens the activity. It then opens a row's dialog,
 * checks the values shown, types new ones, presses OK and reads back what was saved. The metric
 * test fills every field and checks the BMI made from weight and height. The imperial test checks
 * the pound and inch conversions both ways, and the last feeds values past their limits or not
 * numbers at all and checks they are refused.
 */
package step.counter.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** User info: the body values, their dialogs in either unit system, and the BMI made of them. */
@RunWith(RobolectricTestRunner.class)
public class CustomPrefActivityUserInfoTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * The units preference is committed before the activity is built so the screen starts in that
	 * unit system; setup() runs the activity through to resumed.
	 */
	private CustomPrefActivityUserInfo open(String units) {
		prefs.edit().putString("units", units).commit();
		return Robolectric.buildActivity(CustomPrefActivityUserInfo.class).setup().get();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Opens a row's dialog, checks what its fields show, types the new values and presses OK. */
	private static Dialog enter(CustomPrefActivityUserInfo a, int row, String[] shown, String... typed) {
		Ui.click(a, row);
		Dialog d = Ui.dialog();
		// Index i of shown and typed goes to the first or second field; in these tests only the
		// step length dialog uses the second.
		int[] fields = {R.id.editText1, R.id.editText2};
		for (int i = 0; i < shown.length; i++) assertEquals(shown[i], text(d, fields[i]));
		for (int i = 0; i < typed.length; i++) ((EditText) d.findViewById(fields[i])).setText(typed[i]);
		d.findViewById(R.id.button1).performClick();
		return d;
	}

	@Test
	public void metricValuesAreStoredAndMakeTheBmiWhoseRowOpensItsHelp() {
		CustomPrefActivityUserInfo a = open("metric");
		// With no body values stored yet, the BMI row shows the NoData text.
		TextView bmi = a.findViewById(R.id.textView7);
		assertEquals(a.getString(R.string.NoData), bmi.getText().toString());

		Ui.click(a, R.string.body_weight_setting_title);
		Dialog d = Ui.dialog();
		assertEquals("(kg)", text(d, R.id.textView1));
		assertEquals("60.0", text(d, R.id.editText1));
		// One tap on the weight drum raises the 60.0 default to 61.0 before the typed value
		// replaces it.
		Ui.tapDrum(d.findViewById(R.id.weightpicker), 0.45f, 1);
		assertEquals("61.0", text(d, R.id.editText1));
		((EditText) d.findViewById(R.id.editText1)).setText("72.5");
		d.findViewById(R.id.button1).performClick();
		assertEquals("72.5", prefs.getString("body_weight", null));

		enter(a, R.string.step_length_setting_title, new String[] {"60.0", "90.0"}, "70", "95");
		// Typed 70 comes back as "70.0": step lengths, like weight and height, are saved as
		// strings with one decimal.
		assertEquals("70.0", prefs.getString("step_length", null));
		assertEquals("95.0", prefs.getString("step_length_run", null));
		enter(a, R.string.age_setting_title, new String[] {"0"}, "30");
		// Age alone is stored as an int rather than a string.
		assertEquals(30, prefs.getInt("age", 0));
		enter(a, R.string.heigh, new String[] {"0.0"}, "180");
		assertEquals("180.0", prefs.getString("heigh", null));

		Ui.click(a, R.string.sex_setting_title);
		d = Ui.dialog();
		// radio1 is checked when no sex is stored; choosing radio2 and OK saves "female".
		assertEquals(R.id.radio1, ((RadioGroup) d.findViewById(R.id.radioButtonGroup)).getCheckedRadioButtonId());
		d.findViewById(R.id.radio2).performClick();
		d.findViewById(R.id.button1).performClick();
		assertEquals("female", prefs.getString("sex", null));

		// 72.5 / 3.24 = 22.38, shown to one decimal and followed on a new line by its category
		// text.
		assertEquals("22.4\n" + a.getString(R.string.normal), bmi.getText().toString()); // 72.5 / 1.8²
		Ui.click(a, R.string.BMI);
		Intent help = shadowOf(a).getNextStartedActivity();
		assertEquals(HelpBMIActivity.class.getName(), help.getComponent().getClassName());
		// Building the help activity from the captured intent checks that it starts without error.
		Robolectric.buildActivity(HelpBMIActivity.class, help).setup();
	}

	@Test
	public void imperialDialogsShowPoundsAndInchesAndStoreKilogramsAndCentimetres() {
		// Weight and height are kept in kilograms and centimetres whatever the unit system, so
		// these seeds show how the imperial dialogs convert them for display.
		prefs.edit().putString("body_weight", "68").putString("heigh", "170").commit();
		CustomPrefActivityUserInfo a = open("imperial");
		// 68 / 0.45359237 = 149.91 lb, shown as 149.9; OK with it unchanged saves 149.9 lb
		// converted back, a little under 68.
		Dialog d = enter(a, R.string.body_weight_setting_title, new String[] {"149.9"}); // 68 kg, OK unchanged
		assertEquals("(lb)", text(d, R.id.textView1));
		assertEquals(149.9 * 0.45359237, Double.parseDouble(prefs.getString("body_weight", null)), 1e-9);
		// The 60 and 90 cm defaults show as 23.6 and 35.4 in; typed 30 and 40 in are saved as 76.2
		// and 101.6 cm.
		d = enter(a, R.string.step_length_setting_title, new String[] {"23.6", "35.4"}, "30", "40");
		assertEquals(a.getString(R.string.walk) + "(in):", text(d, R.id.textView1));
		assertEquals(76.2, Double.parseDouble(prefs.getString("step_length", null)), 1e-9);
		assertEquals(101.6, Double.parseDouble(prefs.getString("step_length_run", null)), 1e-9);
		// 70 in × 2.54 = 177.8 cm is what gets saved.
		d = enter(a, R.string.heigh, new String[] {"66.9"}, "70"); // 170 cm
		assertEquals("(in)", text(d, R.id.textView1));
		assertEquals(177.8, Double.parseDouble(prefs.getString("heigh", null)), 1e-9);
	}

	@Test
	public void valuesPastTheirLimitsTurnRedAndAreNotStored() {
		CustomPrefActivityUserInfo a = open("metric");
		// Each case is the row to open, the values to type and the key that must stay absent; the
		// first four are just past a limit, the last four are not numbers.
		Object[][] cases = {
				{R.string.body_weight_setting_title, new String[] {"401"}, "body_weight"},
				{R.string.age_setting_title, new String[] {"121"}, "age"},
				{R.string.heigh, new String[] {"301"}, "heigh"},
				{R.string.step_length_setting_title, new String[] {"301", "80"}, "step_length"},
				{R.string.body_weight_setting_title, new String[] {"."}, "body_weight"},
				{R.string.age_setting_title, new String[] {"."}, "age"}, {R.string.heigh, new String[] {"."}, "heigh"},
				{R.string.step_length_setting_title, new String[] {".", "80"}, "step_length"}};
		for (Object[] c : cases) {
			// An empty shown array skips the checks on opening, since only the typed values matter
			// here.
			Dialog d = enter(a, (Integer) c[0], new String[0], (String[]) c[1]);
			// A refused value keeps the dialog open with the first field in red, which is why each
			// case dismisses it.
			assertTrue(d.isShowing());
			assertEquals(Color.RED, ((EditText) d.findViewById(R.id.editText1)).getCurrentTextColor());
			assertFalse(prefs.contains((String) c[2]));
			d.dismiss();
		}
		// the step length fields are weighed one by one: the run length within its limit is kept
		assertEquals("80.0", prefs.getString("step_length_run", null));
	}
}
