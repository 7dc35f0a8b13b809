/*
 * Draws one line chart of the stored daily records and lets the user switch which measure it
 * shows. onCreate applies a saved language, reads the background colour, unit system and chart
 * choice from the default shared preferences, paints a gradient and calls ShowMainGraph.
 * ShowMainGraph dispatches on ChartInt to one of five builders. Each builder loads every record
 * through DBConnector.selectAll, turns each record into a point (list index, value, formatted date
 * label) and replaces the container's content with a new LineGraphView. ShowGraphDialog saves a
 * new choice under "ChartInt" and redraws, so ChartInt and mSettings are shared state that must be
 * set before any builder runs.
 */
package step.counter.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import graph.graphview.GraphView;
import graph.graphview.GraphViewSeries;
import graph.graphview.LineGraphView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MainGraphHorisontal extends Activity {

	/**
	 * Container that each builder empties and then fills with the new chart view.
	 */
	LinearLayout MainGraphlayoutHorisontal;
	/**
	 * Outer layout that receives the gradient background in onCreate.
	 */
	LinearLayout MainGraphHor;
	/**
	 * Replaced with a new connector on every chart build.
	 */
	DBConnector mDBConnector;
	/**
	 * True only when the "units" preference is exactly "metric".
	 */
	boolean mIsMetric;
	/**
	 * Chart choice 0 to 4, in the order ShowMainGraph dispatches on.
	 */
	int ChartInt;
	SharedPreferences mSettings;
	/**
	 * Reassigned by each builder before it formats point labels.
	 */
	SimpleDateFormat dateFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

// 0 keeps the system locale; 1 to 11 pick a language code, and any other non-zero value keeps the
// initial "en".
final int selected_lang = PreferenceManager.getDefaultSharedPreferences(this).getInt("selected_lang", 0);

		if (selected_lang != 0) {
			String languageToLoad = "en";
			if (selected_lang == 1) {
				languageToLoad = "cs";
			} else if (selected_lang == 2) {
				languageToLoad = "da";
			} else if (selected_lang == 3) {
				languageToLoad = "de";
			} else if (selected_lang == 4) {
				languageToLoad = "en";
			} else if (selected_lang == 5) {
				languageToLoad = "es";
			} else if (selected_lang == 6) {
				languageToLoad = "fr";
			} else if (selected_lang == 7) {
				languageToLoad = "it";
			} else if (selected_lang == 8) {
				languageToLoad = "nl";
			} else if (selected_lang == 9) {
				languageToLoad = "no";
			} else if (selected_lang == 10) {
				languageToLoad = "ru";
			} else if (selected_lang == 11) {
				languageToLoad = "sv";
				}
			// Runs before setContentView, so the inflated layout and later getString calls use the
			// chosen language.
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
		setContentView(R.layout.main_graph_horisontal);
		MainGraphlayoutHorisontal = (LinearLayout) findViewById(R.id.MainGraphHorisontal);
		MainGraphHor = (LinearLayout) findViewById(R.id.MainGraphHor);
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);

		// Falls back to an opaque green ARGB value when no colour is saved.
		int BackgroundSavedColor = mSettings.getInt("BackgroundColor",
				0xFF179F1F);
        // A missing value or anything other than "metric" means imperial units.
        mIsMetric = (mSettings.getString("units", "imperial")
				.equals("metric"));
		// Defaults to 1, the step chart.
		ChartInt = mSettings.getInt("ChartInt", 1);

		// Top-to-bottom fade from opaque black through the saved colour to mostly transparent
		// black.
		final GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xFF000000, BackgroundSavedColor, 0x22000000 });
		// Sets the background to a gradient created from the specified colors.
		MainGraphHor.setBackgroundDrawable(gd);
		// Depends on mSettings, mIsMetric and ChartInt being assigned above.
		ShowMainGraph();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Takes a View only so it can act as a click handler; the view itself is not used.
	 */
	public void ChartClick(View v) {
		ShowGraphDialog();
	}

	public void ShowGraphMeters() {
		final int dateformatlInt = mSettings.getInt("dateformat", 0);
		// 0 uses the device's date format and 1 to 3 use fixed patterns; any other value leaves
		// dateFormat as it was after an earlier build.
		if (dateformatlInt == 0) {
				dateFormat = (SimpleDateFormat) DateFormat
						.getDateFormat(this);
			} else if (dateformatlInt == 1) {
				dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			} else if (dateformatlInt == 2) {
				dateFormat = new SimpleDateFormat("MM/dd/yyyy");
			} else if (dateformatlInt == 3) {
				dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			}
		mDBConnector = new DBConnector(this);
		ArrayList<MyData> Alldata = mDBConnector.selectAll();
		GraphView.GraphViewData[] data;
		// With fewer than two records, two flat zero points at x 1 and 2 with empty labels are
		// drawn instead.
		if (Alldata.size() > 1) {
			data = new GraphView.GraphViewData[Alldata.size()];
			for (int i = 0; i < Alldata.size(); i++) {
				// X is the list index, so points are evenly spaced whatever the gap between dates.
				// In imperial mode, distance is divided by 0.9144 and truncated, e.g. 1000 becomes
				// 1093.6 and then 1093 yards.
				data[i] = new GraphView.GraphViewData(
						i,
						(mIsMetric ? Alldata.get(i).getDistanse() : (int) (Alldata
								.get(i).getDistanse() / 0.9144f)),
						dateFormat.format(Alldata.get(i).getDate()));
			}
		} else {
			data = new GraphView.GraphViewData[] { new GraphView.GraphViewData(1.0, 0.0, ""),
					new GraphView.GraphViewData(2.0, 0.0, "") };
		}
		GraphView graphView;
		if (mIsMetric) {
			graphView = new LineGraphView(this, getString(R.string.meters));
			((LineGraphView) graphView).setdrawTextDown(true);
			graphView.addSeries(new GraphViewSeries(getString(R.string.meters),
					new GraphViewSeries.GraphViewStyle(Color.rgb(255, 255, 255), 3), data));
		} else {
			graphView = new LineGraphView(this,
					getString(R.string.yard_short));
			((LineGraphView) graphView).setdrawTextDown(true);
			graphView.addSeries(new GraphViewSeries(
					getString(R.string.yard_short),
					new GraphViewSeries.GraphViewStyle(Color.rgb(255, 255, 255), 3), data));
		}
		// Start and width of the visible window: with 10 records it starts at 5 with width 4,
		// showing indices 5 to 9; with 3 records it starts at 0 with width 2.
		graphView
				.setViewPort(Alldata.size() > 4 ? Alldata.size() - 5 : 0,
						Alldata.size() > 4 ? 4 : Alldata.size() - 1);
		graphView.setScalable(true);
		// Clears the previous chart so the container holds only one graph.
		this.MainGraphlayoutHorisontal.removeAllViews();
		this.MainGraphlayoutHorisontal.addView(graphView);
	}
	
	public void ShowGraphStep() {
		final int dateformatlInt = mSettings.getInt("dateformat", 0);
		if (dateformatlInt == 0) {
				dateFormat = (SimpleDateFormat) DateFormat
						.getDateFormat(this);
			} else if (dateformatlInt == 1) {
				dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			} else if (dateformatlInt == 2) {
				dateFormat = new SimpleDateFormat("MM/dd/yyyy");
			} else if (dateformatlInt == 3) {
				dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			}
		mDBConnector = new DBConnector(this);
		ArrayList<MyData> Alldata = mDBConnector.selectAll();
		GraphView.GraphViewData[] data;
		if (Alldata.size() > 1) {
			data = new GraphView.GraphViewData[Alldata.size()];
			for (int i = 0; i < Alldata.size(); i++) {
				// Plots the raw step count with no unit conversion.
				data[i] = new GraphView.GraphViewData(
						i,
						(Alldata.get(i).getStep()),
						dateFormat.format(Alldata.get(i).getDate()));
			}
		} else {
			data = new GraphView.GraphViewData[] { new GraphView.GraphViewData(1.0, 0.0, ""),
					new GraphView.GraphViewData(2.0, 0.0, "") };
	}
		GraphView graphView;
		graphView = new LineGraphView(this, getString(R.string.Steps));
			((LineGraphView) graphView).setdrawTextDown(true);
			graphView.addSeries(new GraphViewSeries(getString(R.string.Steps),
					new GraphViewSeries.GraphViewStyle(Color.rgb(255, 255, 255), 3), data));
		graphView
				.setViewPort(Alldata.size() > 4 ? Alldata.size() - 5 : 0,
						Alldata.size() > 4 ? 4 : Alldata.size() - 1);
		graphView.setScalable(true);
		this.MainGraphlayoutHorisontal.removeAllViews();
		this.MainGraphlayoutHorisontal.addView(graphView);
	}
	
	public void ShowGraphCal() {
		final int dateformatlInt = mSettings.getInt("dateformat", 0);
		if (dateformatlInt == 0) {
				dateFormat = (SimpleDateFormat) DateFormat
						.getDateFormat(this);
			} else if (dateformatlInt == 1) {
				dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			} else if (dateformatlInt == 2) {
				dateFormat = new SimpleDateFormat("MM/dd/yyyy");
			} else if (dateformatlInt == 3) {
				dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			}
		mDBConnector = new DBConnector(this);
		ArrayList<MyData> Alldata = mDBConnector.selectAll();
		GraphView.GraphViewData[] data;
		if (Alldata.size() > 1) {
			data = new GraphView.GraphViewData[Alldata.size()];
			for (int i = 0; i < Alldata.size(); i++) {
				// Plots the stored calorie value unchanged.
				data[i] = new GraphView.GraphViewData(
						i,
						Alldata.get(i).getCalorie(),
						dateFormat.format(Alldata.get(i).getDate()));
			}
		} else {
			data = new GraphView.GraphViewData[] { new GraphView.GraphViewData(1.0, 0.0, ""),
					new GraphView.GraphViewData(2.0, 0.0, "") };
	}
		GraphView graphView;
		graphView = new LineGraphView(this, getString(R.string.calorie));
			((LineGraphView) graphView).setdrawTextDown(true);
			graphView.addSeries(new GraphViewSeries(getString(R.string.calorie),
					new GraphViewSeries.GraphViewStyle(Color.rgb(255, 255, 255), 3), data));
		graphView
				.setViewPort(Alldata.size() > 4 ? Alldata.size() - 5 : 0,
						Alldata.size() > 4 ? 4 : Alldata.size() - 1);
		graphView.setScalable(true);
		this.MainGraphlayoutHorisontal.removeAllViews();
		this.MainGraphlayoutHorisontal.addView(graphView);
	}
	
	public void ShowGraphTimeInMotion() {
		final int dateformatlInt = mSettings.getInt("dateformat", 0);
		if (dateformatlInt == 0) {
				dateFormat = (SimpleDateFormat) DateFormat
						.getDateFormat(this);
			} else if (dateformatlInt == 1) {
				dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			} else if (dateformatlInt == 2) {
				dateFormat = new SimpleDateFormat("MM/dd/yyyy");
			} else if (dateformatlInt == 3) {
				dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			}
		mDBConnector = new DBConnector(this);
		ArrayList<MyData> Alldata = mDBConnector.selectAll();
		GraphView.GraphViewData[] data;
		if (Alldata.size() > 1) {
			data = new GraphView.GraphViewData[Alldata.size()];
			for (int i = 0; i < Alldata.size(); i++) {
				// Integer division drops the leftover seconds, e.g. 125 seconds plots as 2
				// minutes.
				int minutes = Alldata.get(i).getTimeInMotion() / 60;
				data[i] = new GraphView.GraphViewData(
						i,
						minutes,
						dateFormat.format(Alldata.get(i).getDate()));
			}
		} else {
			data = new GraphView.GraphViewData[] { new GraphView.GraphViewData(1.0, 0.0, ""),
					new GraphView.GraphViewData(2.0, 0.0, "") };
	}
		GraphView graphView;
		// The title adds the minute unit because the values were converted to minutes above.
		graphView = new LineGraphView(this, getString(R.string.time_in_motion_list) + " " + getString(R.string.min));
			((LineGraphView) graphView).setdrawTextDown(true);
			graphView.addSeries(new GraphViewSeries(getString(R.string.time_in_motion_list),
					new GraphViewSeries.GraphViewStyle(Color.rgb(255, 255, 255), 3), data));
		graphView
				.setViewPort(Alldata.size() > 4 ? Alldata.size() - 5 : 0,
						Alldata.size() > 4 ? 4 : Alldata.size() - 1);
		graphView.setScalable(true);
		this.MainGraphlayoutHorisontal.removeAllViews();
		this.MainGraphlayoutHorisontal.addView(graphView);
	}
	
	
		public void ShowGraphAveSpeed() {
		final int dateformatlInt = mSettings.getInt("dateformat", 0);
		if (dateformatlInt == 0) {
				dateFormat = (SimpleDateFormat) DateFormat
						.getDateFormat(this);
			} else if (dateformatlInt == 1) {
				dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			} else if (dateformatlInt == 2) {
				dateFormat = new SimpleDateFormat("MM/dd/yyyy");
			} else if (dateformatlInt == 3) {
				dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			}
		mDBConnector = new DBConnector(this);
		ArrayList<MyData> Alldata = mDBConnector.selectAll();
		GraphView.GraphViewData[] data;
		if (Alldata.size() > 1) {
			data = new GraphView.GraphViewData[Alldata.size()];
			for (int i = 0; i < Alldata.size(); i++) {
				// Stays 0.0 when time in motion is zero, which also avoids dividing by zero.
				double AveSpeed = 0.0;
				if (mIsMetric){
				if (Alldata.get(i).getTimeInMotion() > 0){
				// Distance over seconds gives a speed per second, and 3.6 scales it to km/h, e.g.
				// 1500 over 600 s is 2.5 and becomes 9.0.
				AveSpeed = ((double) Alldata.get(i).getDistanse() / Alldata.get(i).getTimeInMotion() * 3.6);
			}
				} else {
					if (Alldata.get(i).getTimeInMotion() > 0){
					// The same per-second speed scaled by about 2.237, e.g. 2.5 becomes 5.59 and
					// then 5.5 after the one-place cut below.
					AveSpeed = ((double) Alldata.get(i).getDistanse()
							/ Alldata.get(i).getTimeInMotion()
							* 2.2369362970161285); // mph
						}
				}
				// keep one decimal place
				int AveSpeedInt = (int) (AveSpeed * 10);
				// Truncates rather than rounds: 9.87 becomes 98 and then 9.8.
				AveSpeed = AveSpeedInt / 10.0;
				data[i] = new GraphView.GraphViewData(
						i,
						AveSpeed,
						dateFormat.format(Alldata.get(i).getDate()));
			}
		} else {
			data = new GraphView.GraphViewData[] { new GraphView.GraphViewData(1.0, 0.0, ""),
					new GraphView.GraphViewData(2.0, 0.0, "") };
	}
		GraphView graphView;
		if (mIsMetric){
			// The unit in the title follows the same metric flag that chose the conversion factor
			// above.
			graphView = new LineGraphView(this, getString(R.string.average_speed) + "(" + getString(R.string.km_h) + ")");}
		else {
				graphView = new LineGraphView(this, getString(R.string.average_speed) + "(" + getString(R.string.mph) + ")");}
			((LineGraphView) graphView).setdrawTextDown(true);
			graphView.addSeries(new GraphViewSeries(getString(R.string.average_speed),
					new GraphViewSeries.GraphViewStyle(Color.rgb(255, 255, 255), 3), data));
		graphView
				.setViewPort(Alldata.size() > 4 ? Alldata.size() - 5 : 0,
						Alldata.size() > 4 ? 4 : Alldata.size() - 1);
		graphView.setScalable(true);
		this.MainGraphlayoutHorisontal.removeAllViews();
		this.MainGraphlayoutHorisontal.addView(graphView);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_graph, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Only the chart item acts, but the method returns true for every item, so all selections
		// count as handled.
		switch (item.getItemId()) {
		case R.id.chart:
			ShowGraphDialog();
			break;
		}
		return true;
	}

	public void ShowGraphDialog() {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.pref_main_graph);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			final Button dialogButton = (Button) dialog
					.findViewById(R.id.button1);
			final RadioGroup radioButtonGroup = (RadioGroup) dialog
					.findViewById(R.id.radioButtonGroup);
			// Re-read from preferences so the preselected radio button matches the saved choice; a
			// value outside 0 to 4 leaves no button checked.
			ChartInt = mSettings.getInt("ChartInt", 1);
			if (ChartInt == 0) {
				radioButtonGroup.check(R.id.radio1);
			} else if (ChartInt == 1) {
				radioButtonGroup.check(R.id.radio2);
			} else if (ChartInt == 2) {
				radioButtonGroup.check(R.id.radio3);
			} else if (ChartInt == 3) {
				radioButtonGroup.check(R.id.radio4);
			} else if (ChartInt == 4) {
				radioButtonGroup.check(R.id.radio5);
			}

			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					int radioButtonID = radioButtonGroup
							.getCheckedRadioButtonId();
					View radioButton = radioButtonGroup
							.findViewById(radioButtonID);
					// The child position in the radio group becomes the new ChartInt, so the
					// layout's button order must match the order ShowMainGraph dispatches on.
					int idx = radioButtonGroup.indexOfChild(radioButton);
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt("ChartInt", idx);
					// commit writes synchronously, so the saved choice is stored before the chart
					// is redrawn.
					editor.commit();
					ChartInt = idx;
					ShowMainGraph();
				}
			});

			// The second button closes the dialog without saving or redrawing.
			Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
			dialogButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (final Exception e) {
			Log.e("Error", "Cannot launch", e);
		}
	}

	/**
	 * A ChartInt outside 0 to 4 draws nothing and leaves the current chart in place.
	 */
	public void ShowMainGraph(){
	if (ChartInt == 0){
		ShowGraphMeters();
		} else if (ChartInt == 1){
			ShowGraphStep();
				} else if (ChartInt == 2){
					ShowGraphCal();
						} else if (ChartInt == 3){
							ShowGraphTimeInMotion();
							} else if (ChartInt ==4){
								ShowGraphAveSpeed();}
							}
	
	/**
	 * Does not rebuild the chart; it is built only in onCreate and after a dialog choice.
	 */
	protected void onResume()
	{
	   super.onResume();
		
		
	}
}
