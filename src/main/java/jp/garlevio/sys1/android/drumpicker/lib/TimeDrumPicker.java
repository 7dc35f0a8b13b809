package jp.garlevio.sys1.android.drumpicker.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import step.counter.pedometer.StepCounterActivity;

/**
 * Two-row time picker: hours 0 to 23 and minutes 0 to 59. Like the other pickers, both rows list
 * their values in descending order, so value v sits at index 23 - v (hours) or 59 - v (minutes).
 */
public class TimeDrumPicker extends DrumPicker {
	private static final String TAG = TimeDrumPicker.class.getSimpleName();

	private static String[] Hours;
	private static String[] Minutes;

	TimePicker.OnTimeChangedListener mListener = null;

	private int mHour = 0;
	private int mMinute = 0;

	public TimeDrumPicker(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public TimeDrumPicker(Context context) {
		this(context, null);
	}

	/**
	 * Hours outside 0..23 are ignored.
	 */
	public void setHour(int hourOfDay) {
		if (0 <= hourOfDay && 24 > hourOfDay) {
			mHour = hourOfDay;
			setPosition(0, (23 - hourOfDay));
		}
	}

	/**
	 * Minutes outside 0..59 are ignored.
	 */
	public void setMinitue(int minute) {
		if (0 <= minute && 60 > minute) {
			mMinute = minute;
			setPosition(1, (59 - minute));
		}
	}

	public void init() {
		Hours = new String[24];
		Minutes = new String[60];

		int count;
		for (count = 0; count < 24; count++)
			Hours[count] = String.format("%02d", 23 - count);
		for (count = 0; count < 60; count++)
			Minutes[count] = String.format("%02d", 59 - count);

		if (StepCounterActivity.SmollScreen == 1) {
			addRow(Hours, 40);
			addRow(Minutes, 40);
		} else {
			addRow(Hours, 60);
			addRow(Minutes, 60);
		}

		setPosition(0, 23);
		setPosition(1, 59);

		setOnPostionChangedListener(new OnPositionChangedListener() {
			@Override
			public void onPositionChanged(int itemPos, int pos) {
				switch (itemPos) {
				case 0:
					mHour = Integer.parseInt(Hours[pos]);
					break;
				case 1:
					mMinute = Integer.parseInt(Minutes[pos]);
					break;
				}

				// This is not a TimePicker, so the view argument is null.
				if (null != mListener) {
					mListener.onTimeChanged(null, mHour, mMinute);
				}
			}
		});
	}

	public void setOnTimeChangedListener(
			TimePicker.OnTimeChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fixed 150-unit height times the display scale; the parent's measure mode is kept.
		int height = (int) (150 * Util.getDisplayScale(getContext()));
		int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(heightMeasureSpec));

		super.onMeasure(widthMeasureSpec, h);
	}

}
