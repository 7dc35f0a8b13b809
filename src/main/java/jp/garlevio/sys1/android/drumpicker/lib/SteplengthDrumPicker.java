/*
 * A two-row drum picker for a step length: the first row offers whole numbers 0 to 249 and the
 * second offers tenths .0 to .9. Labels are stored highest first, so a value v sits at index (row
 * size minus 1 minus v), and the setters convert values to indexes that way. Each position change
 * parses the selected label back into mPointOver or mPointUnder and passes both to the registered
 * listener.
 */
package jp.garlevio.sys1.android.drumpicker.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import step.counter.pedometer.StepCounterActivity;

public class SteplengthDrumPicker extends DrumPicker {
	private static final String TAG = SteplengthDrumPicker.class
			.getSimpleName();

	/**
	 * Static, so every instance shares these label arrays and each init call rebuilds them.
	 */
	private static String[] PointOver;
	private static String[] PointUnder;

	public interface OnSteplengthChangedListener {
		public void onSteplengthChanged(int pointOver, double pointUnder);
	};

	OnSteplengthChangedListener mListener = null;
	
	/**
	 * Holds the last value reported by the position callback and stays 0 until a change arrives.
	 */
	private int mPointOver = 0;   //最大値 249.9
	private double mPointUnder = 0;

	public SteplengthDrumPicker(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public SteplengthDrumPicker(Context context) {
		this(context, null);
	}
	public int getPointOver() {
		return mPointOver;
	}

	public void setPointOver(int over) {
		// Example: 170 selects index 79, whose label is "170"; values outside 0 to 249 are
		// ignored.
		if (0 <= over && 250 > over)
			setPosition(0, (249 - over));
	}

	public double getPointUnder() {
		return mPointUnder;
	}

	public void setPointUnder(float under) {
		// Example: 0.5 gives 10 * 0.5 = 5 and index 4, whose label is ".5"; the cast truncates, so
		// finer digits are dropped.
		if (0 <= under && 1F > under)
			setPosition(1, (9 - (int) (10 * under)));
	}

	public void init() {
		PointOver = new String[250];
		PointUnder = new String[10];

		int count;
		for (count = 0; count < 250; count++)
			PointOver[count] = String.valueOf(249 - count);
		for (count = 0; count < 10; count++)
			PointUnder[count] = String.format(".%1d", 9 - count);

		if (StepCounterActivity.SmollScreen == 1) {
			addRow(PointOver, 40);
			addRow(PointUnder, 40);
		} else {
			addRow(PointOver, 60);
			addRow(PointUnder, 60);
		}

		// Index 249 holds "0" and index 9 holds ".0", so the picker starts at 0.0.
		setPosition(0, 249);
		setPosition(1, 9);

		setOnPostionChangedListener(new OnPositionChangedListener() {
			@Override
			public void onPositionChanged(int itemPos, int pos) {
				switch (itemPos) {
				case 0:
					mPointOver = Integer.parseInt(PointOver[pos]);
					break;
				case 1:
					// A label such as ".5" parses to 0.5, so the tenths arrive as a fraction, not
					// a digit.
					mPointUnder = Double.parseDouble(PointUnder[pos]);
					break;
				}

				if (null != mListener) {
					mListener.onSteplengthChanged(mPointOver, mPointUnder);
				}
			}
		});
	}

	public void setOnSteplengthChangedListener(
			OnSteplengthChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (150 * Util.getDisplayScale(getContext()));
		int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(heightMeasureSpec));

		super.onMeasure(widthMeasureSpec, h);
	}

}
