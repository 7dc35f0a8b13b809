package step.counter.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import wheel_lib.OnWheelChangedListener;
import wheel_lib.OnWheelClickedListener;
import wheel_lib.OnWheelScrollListener;
import wheel_lib.WheelView;
import wheel_lib.adapters.ArrayWheelAdapter;
import wheel_lib.adapters.NumericWheelAdapter;

public class StepCounterActivity extends Activity implements SensorEventListener {

	TextView steps;
	TextView mirSteps;
	int DisMetre;

	public static int versionMode = 0;
	private SharedPreferences mSettings;
	private boolean mIsMetric;
	int LeftTopPref;

	Dialog dialog;

	Button BtnAccelerometer;
	Button BtnGPS;
	Button BtnTime;
	long CarrentChartDateMilis;
	TextView DayBarGraphDate;
	LinearLayout LLVal1;
	LinearLayout LLVal2;
	LinearLayout LLVal3;
	LinearLayout LLVal4;
	LinearLayout ModeBG;
	Button ModeIcon;
	boolean animation;
	ViewFlipper viewFlipperGraphDay;

	/**
	 * Numeric wheel adapter that colours one index blue. getItem records the index before
	 * delegating, so a configureTextView call made while that item is built compares against it.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	// Adapter for string based wheel. Highlights the current value.
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	public void DayBarGraphPrevClick(View v) {
		// Paging through days works only when versionMode is 1; any other value shows the upgrade
		// offer.
		if (versionMode == 1) {

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(CarrentChartDateMilis);
			// Pins the time of day to 01:01:01.001 before stepping a day. Every stored chart date
			// for a day then has the same time of day, whether it came from these buttons or from
			// the date dialog.
			calendar.set(Calendar.HOUR_OF_DAY, 1);
			calendar.set(Calendar.MINUTE, 1);
			calendar.set(Calendar.SECOND, 1);
			calendar.set(Calendar.MILLISECOND, 1);
			calendar.add(Calendar.DAY_OF_YEAR, -1);
			CarrentChartDateMilis = calendar.getTimeInMillis();

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(CarrentChartDateMilis);
			DayBarGraphDate.setText(cal.get(Calendar.DAY_OF_MONTH) + " "
					+ new DateFormatSymbols().getMonths()[cal
							.get(Calendar.MONTH)] + " "
					+ cal.get(Calendar.YEAR));

			if (animation == true) {
				viewFlipperGraphDay.setInAnimation(this,
						R.anim.view_transition_in_right1);
				viewFlipperGraphDay.setOutAnimation(this,
						R.anim.view_transition_out_right1);
			} else {
				viewFlipperGraphDay.setInAnimation(null);
				viewFlipperGraphDay.setOutAnimation(null);
			}
			viewFlipperGraphDay.showPrevious();
			ShowDayBarGraph();
		} else {
			OfferPRO();
		}

	}

	public void DayBarGraphNextClick(View v) {
		if (versionMode == 1) {

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(CarrentChartDateMilis);
			calendar.set(Calendar.HOUR_OF_DAY, 1);
			calendar.set(Calendar.MINUTE, 1);
			calendar.set(Calendar.SECOND, 1);
			calendar.set(Calendar.MILLISECOND, 1);
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			CarrentChartDateMilis = calendar.getTimeInMillis();

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(CarrentChartDateMilis);
			DayBarGraphDate.setText(cal.get(Calendar.DAY_OF_MONTH) + " "
					+ new DateFormatSymbols().getMonths()[cal
							.get(Calendar.MONTH)] + " "
					+ cal.get(Calendar.YEAR));
			if (animation == true) {
				viewFlipperGraphDay.setInAnimation(this,
						R.anim.view_transition_in_left);
				viewFlipperGraphDay.setOutAnimation(this,
						R.anim.view_transition_out_left);
			} else {
				viewFlipperGraphDay.setInAnimation(null);
				viewFlipperGraphDay.setOutAnimation(null);
			}
			viewFlipperGraphDay.showNext();
			ShowDayBarGraph();
		} else {
			OfferPRO();
		}
	}

	int mYearBarGraphDate;
	int mMonthBarGraphDate;
	int mDayBarGraphDate;
	private boolean timeChanged;
	private boolean timeScrolled;

	public void DayBarGraphDateClick(View v) {
		try {
			final Dialog dialog = new Dialog(StepCounterActivity.this);
			dialog.setContentView(R.layout.pref_dialog_date);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));


				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(CarrentChartDateMilis);

				final WheelView month = (WheelView) dialog
						.findViewById(R.id.month);
				final WheelView year = (WheelView) dialog
						.findViewById(R.id.year);

				final WheelView day = (WheelView) dialog.findViewById(R.id.day);

				// getMonths() also returns a 13th entry for 13-month calendars; only the first 12
				// are copied, so the indices match Calendar.MONTH (0 to 11).
				String[] months = new String[12];
				months[0] = "" + new DateFormatSymbols().getMonths()[0];
				months[1] = "" + new DateFormatSymbols().getMonths()[1];
				months[2] = "" + new DateFormatSymbols().getMonths()[2];
				months[3] = "" + new DateFormatSymbols().getMonths()[3];
				months[4] = "" + new DateFormatSymbols().getMonths()[4];
				months[5] = "" + new DateFormatSymbols().getMonths()[5];
				months[6] = "" + new DateFormatSymbols().getMonths()[6];
				months[7] = "" + new DateFormatSymbols().getMonths()[7];
				months[8] = "" + new DateFormatSymbols().getMonths()[8];
				months[9] = "" + new DateFormatSymbols().getMonths()[9];
				months[10] = "" + new DateFormatSymbols().getMonths()[10];
				months[11] = "" + new DateFormatSymbols().getMonths()[11];

				// month
				DateArrayAdapter monthAdapter = new DateArrayAdapter(
						StepCounterActivity.this, months, cal.get(Calendar.MONTH));
				month.setViewAdapter(monthAdapter);
				month.setCurrentItem(cal.get(Calendar.MONTH));

				// year
	
				DateNumericAdapter yearAdapter = new DateNumericAdapter(
						StepCounterActivity.this, 2000, 2030, 0);
				year.setViewAdapter(yearAdapter);
				year.setCurrentItem(cal.get(Calendar.YEAR) - 2000);

				updateDays(year, month, day);
				// The day wheel is 0-based: the 15th is item 14.
				day.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);

				// add listeners
				addChangingListener(month, "month");
				addChangingListener(year, "year");
				addChangingListener(day, "day");

				OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						// Changes made while a wheel is still scrolling are ignored here.
						// onScrollingFinished reads all three wheels once the scroll stops.
						if (!timeScrolled) {
							timeChanged = true;
							// These three fields are what the OK button applies. Month stays
							// 0-based, and the day index is turned back into a day of the month.
							mYearBarGraphDate = year.getCurrentItem() + 2000;
							mMonthBarGraphDate = month.getCurrentItem();
							mDayBarGraphDate = day.getCurrentItem() + 1;
							updateDays(year, month, day);
							timeChanged = false;
						}
					}
				};
				year.addChangingListener(wheelListener);
				month.addChangingListener(wheelListener);
				day.addChangingListener(wheelListener);

				OnWheelClickedListener click = new OnWheelClickedListener() {
					public void onItemClicked(WheelView wheel, int itemIndex) {
						wheel.setCurrentItem(itemIndex, true);
					}
				};
				year.addClickingListener(click);
				month.addClickingListener(click);
				day.addClickingListener(click);

				OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
					public void onScrollingStarted(WheelView wheel) {
						timeScrolled = true;
					}

					// Picks up the final wheel positions that were skipped while timeScrolled was
					// true.
					public void onScrollingFinished(WheelView wheel) {
						timeScrolled = false;
						timeChanged = true;
						mYearBarGraphDate = year.getCurrentItem() + 2000;
						mMonthBarGraphDate = month.getCurrentItem();
						mDayBarGraphDate = day.getCurrentItem() + 1;
						updateDays(year, month, day);
						timeChanged = false;
					}
				};
				year.addScrollingListener(scrollListener);
				month.addScrollingListener(scrollListener);
				day.addScrollingListener(scrollListener);

				Button dialogButton = (Button) dialog
						.findViewById(R.id.button22);
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

						// Builds the chosen date at the same 01:01:01.001 time of day as the
						// prev/next buttons.
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.YEAR, mYearBarGraphDate);
						cal.set(Calendar.MONTH, mMonthBarGraphDate);
						cal.set(Calendar.DAY_OF_MONTH, mDayBarGraphDate);
						cal.set(Calendar.HOUR_OF_DAY, 1);
						cal.set(Calendar.MINUTE, 1);
						cal.set(Calendar.SECOND, 1);
						cal.set(Calendar.MILLISECOND, 1);
						CarrentChartDateMilis = cal.getTimeInMillis();
						DayBarGraphDate.setText(mDayBarGraphDate
								+ " "
								+ new DateFormatSymbols().getMonths()[mMonthBarGraphDate]
								+ " " + mYearBarGraphDate);

						ShowDayBarGraph();

					}
				});

				Button dialogButton1 = (Button) dialog
						.findViewById(R.id.button23);
				dialogButton1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.show();
			
		} catch (Exception e) {
			Log.e("Error", "Cannot launch", e);
		}
	}
	

	/**
	 * Rebuilds the day wheel with as many items as the selected month has, for example 29 for
	 * February 2024. The highlighted item is today's day of the month.
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// the year wheel starts at 2000
		calendar.set(Calendar.YEAR, 2000 + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		DateNumericAdapter dayAdapter = new DateNumericAdapter(
				StepCounterActivity.this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		
		day.setViewAdapter(dayAdapter);
		// Clamps the selected day to the new month's length, so the 31st (item 30) becomes item 29
		// when April is chosen.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	private void addChangingListener(WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

	/**
	 * Switches to step counting. SensorServiceSteppFree.TypeMode is 1 for steps, 2 for timed mode
	 * and 3 for GPS.
	 */
	public void accelerometerClick(View v) {
		Resources res = getResources();

		Drawable BtnTypeNotCelect = res.getDrawable(R.drawable.btn_type_not_celect);

		Drawable BtnTypeCelect = res.getDrawable(R.drawable.btn_type_celect);

		BtnAccelerometer.setBackgroundDrawable(BtnTypeCelect);
		BtnTime.setBackgroundDrawable(BtnTypeNotCelect);
		BtnGPS.setBackgroundDrawable(BtnTypeNotCelect);

		Drawable Acc = res.getDrawable(R.drawable.gyro);
		ModeIcon.setBackgroundDrawable(Acc);
		ModeBG.setBackgroundDrawable(null);

		((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.Steps));
		// DisMetre picks the distance unit: 1 is metres, 2 is yards, and 0 is kilometres or miles
		// depending on mIsMetric. Any other value leaves the label as it was.
		if (DisMetre == 1) {
			((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.m)+")");
		} else if (DisMetre == 0) {
			if (mIsMetric) {
				((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.kilometers_shot)+")");
			} else {
				((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.miles)+")");
			}
		} else if (DisMetre == 2) {
			((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.yard_short)+")");
		}
		// Resets both value views, because they were showing figures from the previous mode.
		steps.setText("0");
		mirSteps.setText("0");
		Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg);
		LLVal1.setBackgroundDrawable(drawable);
		Drawable drawable1 = res.getDrawable(R.drawable.bat_set_top_right_bg);
		LLVal2.setBackgroundDrawable(drawable1);
		Drawable drawable2 = res.getDrawable(R.drawable.bat_set_bottom_left_bg);
		LLVal3.setBackgroundDrawable(drawable2);
		Drawable drawable3 = res.getDrawable(R.drawable.bat_set_bottom_right_bg);
		LLVal4.setBackgroundDrawable(drawable3);
		
		SensorServiceSteppFree.TypeMode = 1;
		
	}

	public void timeClick(View v) {
		Resources res = getResources();

		Drawable BtnTypeNotCelect = res.getDrawable(R.drawable.btn_type_not_celect);
		Drawable BtnTypeCelect = res.getDrawable(R.drawable.btn_type_celect);
		BtnAccelerometer.setBackgroundDrawable(BtnTypeNotCelect);
		BtnTime.setBackgroundDrawable(BtnTypeCelect);
		BtnGPS.setBackgroundDrawable(BtnTypeNotCelect);
		Drawable Time = res.getDrawable(R.drawable.time);
		ModeIcon.setBackgroundDrawable(Time);
		ModeBG.setBackgroundDrawable(null);


		((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.duration));
		((TextView) findViewById(R.id.textView7)).setText(getString(R.string.cal));

		// In timed mode the value views show a duration, reset to zero here. The second label
		// shows calories instead of distance, and the tiles use the grey backgrounds.
		steps.setText("00:00:00");
		mirSteps.setText("00:00:00");
		
		
		Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg_gray);
		LLVal1.setBackgroundDrawable(drawable);
		Drawable drawable1 = res.getDrawable(R.drawable.bat_set_top_right_bg_gray);
		LLVal2.setBackgroundDrawable(drawable1);
		Drawable drawable2 = res.getDrawable(R.drawable.bat_set_bottom_left_bg_gray);
		LLVal3.setBackgroundDrawable(drawable2);
		Drawable drawable3 = res.getDrawable(R.drawable.bat_set_bottom_right_bg_gray);
		LLVal4.setBackgroundDrawable(drawable3);
	
		SensorServiceSteppFree.TypeMode = 2;
	}
	
	public void GPSClick(View v)
	{
		SensorServiceSteppFree.TypeMode = 3;
		Resources res = getResources();
		
		 	 	Drawable BtnTypeNotCelect = res.getDrawable(R.drawable.btn_type_not_celect);
				Drawable BtnTypeCelect = res.getDrawable(R.drawable.btn_type_celect);
				BtnAccelerometer.setBackgroundDrawable(BtnTypeNotCelect);
				BtnTime.setBackgroundDrawable(BtnTypeNotCelect);
				BtnGPS.setBackgroundDrawable(BtnTypeCelect);
				Drawable Gps = res.getDrawable(R.drawable.gps);
				ModeIcon.setBackgroundDrawable(Gps);

				

				((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.elevation));
				if (DisMetre == 1) {
					((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance)+ " ("+ getString(R.string.m)+")");
				} else if (DisMetre == 0) {
					if (mIsMetric) {
						((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.kilometers_shot)+")");
					} else {
						((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.miles)+")");
					}
				} else if (DisMetre == 2) {
					((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.yard_short)+")");
				}

				// LeftTopPref chooses the top-left GPS figure: 1 is elevation, 2 is total time, 3
				// is local time. Any other value keeps the elevation label set above and leaves
				// the values unchanged.
				if (LeftTopPref == 1) {
					((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.elevation));
					steps.setText(""+SensorServiceSteppFree.elevation);
					mirSteps.setText(""+SensorServiceSteppFree.elevation);
				} else if (LeftTopPref == 2) {
					((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.total_time));
					
					ShowGPSTime();
				
				} else if (LeftTopPref == 3) {
					((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.local_time));
					ShowGPSTime();
				
				}
				Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg);
				LLVal1.setBackgroundDrawable(drawable);
				Drawable drawable1 = res.getDrawable(R.drawable.bat_set_top_right_bg);
				LLVal2.setBackgroundDrawable(drawable1);
				Drawable drawable2 = res.getDrawable(R.drawable.bat_set_bottom_left_bg);
				LLVal3.setBackgroundDrawable(drawable2);
				Drawable drawable3 = res.getDrawable(R.drawable.bat_set_bottom_right_bg);
				LLVal4.setBackgroundDrawable(drawable3);

		
		
	}

	public void PROClick(View v) {
		GetPRO();
	}
	
	
	/**
	 * Tries the store app's market: scheme first. If no activity handles it, it falls back to the
	 * web listing; that second start is not caught.
	 */
	public void GetPRO() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=step.counter.pedometer.pro")));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer.pro")));
		}
	}
	public void OfferPRO() {

		try {
			// Kept in the field so the button listeners dismiss the dialog most recently shown.
			dialog = new Dialog(StepCounterActivity.this);

			dialog.setContentView(R.layout.trial_period_offer_pro);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			Button dialogButton1 = (Button) dialog.findViewById(R.id.button1);
			dialogButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
			dialogButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					GetPRO();
				}
			});
			
			dialog.show();

		} catch (Exception e) {
			Log.e("Error", "Cannot launch", e);
		}

	}

	/**
	 * Counts calls in "timesOfExit", which starts at 1 when unset, so the first call stores 2 and
	 * the rating prompt can first appear on the tenth call. The count is committed before any
	 * other check, so calls made offline still count.
	 */
	public void Rate() {
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		int timesOfExit = mSettings.getInt("timesOfExit", 1);
		timesOfExit = timesOfExit + 1;
		SharedPreferences.Editor ed = mSettings.edit();
		ed.putInt("timesOfExit", timesOfExit);
		ed.commit();
		if (timesOfExit > 10) {
			final ConnectivityManager conMgr = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			// The prompt opens a store page, so it is shown only when there is a connected
			// network.
			if (activeNetwork != null && activeNetwork.isConnected()) {
				mSettings = PreferenceManager.getDefaultSharedPreferences(this);
				int rate_status = mSettings.getInt("rate_status", 1);
				// Status 3 or 4 turns the prompt off for good. Status 2, or no status yet, lets it
				// show again on every later call once the count is over 10.
				if (rate_status == 3 || rate_status == 4) {
				} else {
					try {
						final Dialog dialog = new Dialog(StepCounterActivity.this);
						dialog.setContentView(R.layout.question_rate);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
						// Free builds replace the prompt text with a different string.
						if(versionMode != 1){
							TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
							textView2.setText(getString(R.string.advertising_less_often));
						}
						
						Button button1 = (Button) dialog.findViewById(R.id.button1);
						button1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Stores 4 so the prompt never returns, then opens the store page
								// of whichever edition is running.
								SharedPreferences.Editor ed = mSettings.edit();
								ed.putInt("rate_status", 4);
								ed.commit();
								if (versionMode == 1) {
									try {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id=step.counter.pedometer.pro")));
									} catch (android.content.ActivityNotFoundException anfe) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer.pro")));
									}

								} else {
									try {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id=step.counter.pedometer")));
									} catch (android.content.ActivityNotFoundException anfe) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer")));
									}
								}

								dialog.dismiss();
							}
						});
						Button button2 = (Button) dialog
								.findViewById(R.id.button2);
						button2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Status 2 only closes the dialog; the prompt can come back on a
								// later call.
								SharedPreferences.Editor ed = mSettings.edit();
								ed.putInt("rate_status", 2);
								ed.commit();
								dialog.dismiss();
							}
						});

						Button button3 = (Button) dialog
								.findViewById(R.id.button3);
						button3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Status 3 turns the prompt off without opening the store.
								SharedPreferences.Editor ed = mSettings.edit();
								ed.putInt("rate_status", 3);
								ed.commit();
								dialog.dismiss();
							}
						});
						dialog.show();
					} catch (Exception e) {
						Log.e("Error", "Cannot launch", e);
					}
				}
			}
		}
	}

}
