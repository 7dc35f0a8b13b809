/*
 * Picks a body weight on two drums, a whole part and a tenth, each listed in descending order so
 * that a value maps to an index counted from the top. Each time DrumPicker reports a drum at rest,
 * the listener below updates one cached part and passes both parts on.
 */
package jp.garlevio.sys1.android.drumpicker.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import step.counter.pedometer.StepCounterActivity;

/**
 * Two-row body weight picker: a whole part from 0 to 400 (kg or lb) and a single decimal digit.
 * Both rows list their values in descending order.
 */
public class WeightDrumPicker extends DrumPicker {
	private static final String TAG = WeightDrumPicker.class
			.getSimpleName();

	/**
	 * Static, so every instance's init rebuilds the same arrays; the listener reads its labels
	 * from them by index.
	 */
	private static String[] PointOver;
	private static String[] PointUnder;

	public interface OnWeightChangedListener {
		public void onWeigthChanged(int pointOver, double pointUnder);
	};

	OnWeightChangedListener mListener = null;

	/**
	 * Both parts stay 0 until DrumPicker first reports, which it does for every drum once the view
	 * is attached.
	 */
	private int mPointOver = 0;   //最大値 400.9
	private double mPointUnder = 0;

	public WeightDrumPicker(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public WeightDrumPicker(Context context) {
		this(context, null);
	}
	/**
	 * Row 0 lists 400 down to 0, so value v sits at index 400 - v. Values outside 0..400 are
	 * ignored.
	 */
	public void setPointOver(int over) {
		if (0 <= over && 401 > over)
			setPosition(0, (400 - over));
	}

	/**
	 * Tenths only: for example, 0.5 gives 10 * 0.5 = 5 and then index 9 - 5 = 4, whose label is
	 * ".5".
	 */
	public void setPointUnder(float under) {
		if (0 <= under && 1F > under)
			setPosition(1, (9 - (int) (10 * under)));
	}

	public void init() {
		PointOver = new String[401];
		PointUnder = new String[10];

		int count;
		for (count = 0; count < 401; count++)
			PointOver[count] = String.valueOf(400 - count);
		for (count = 0; count < 10; count++)
			PointUnder[count] = String.format(".%1d", 9 - count);

		if (StepCounterActivity.SmollScreen == 1) {
			addRow(PointOver, 40);
			addRow(PointUnder, 40);
		} else {
			addRow(PointOver, 60);
			addRow(PointUnder, 60);
		}

		// Index 400 holds "0" and index 9 holds ".0", so the picker starts at 0.0.
		setPosition(0, 400);
		setPosition(1, 9);

		setOnPostionChangedListener(new OnPositionChangedListener() {
			@Override
			public void onPositionChanged(int itemPos, int pos) {
				switch (itemPos) {
				case 0:
					mPointOver = Integer.parseInt(PointOver[pos]);
					break;
				case 1:
					// Labels like ".5" parse to 0.5.
					mPointUnder = Double.parseDouble(PointUnder[pos]);
					break;
				}

				if (null != mListener) {
					// Both parts are sent even when only one drum moved.
					mListener.onWeigthChanged(mPointOver, mPointUnder);
				}
			}
		});
	}

	public void setOnWeightChangedListener(
			OnWeightChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is fixed at 150 dp in pixels while the parent's measure mode is kept.
		int height = (int) (150 * Util.getDisplayScale(getContext()));
		int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(heightMeasureSpec));

		super.onMeasure(widthMeasureSpec, h);
	}

}
