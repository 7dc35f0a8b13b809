/*
 * A single-row drum picker for a whole number from 0 to 100, reported through
 * OntimeMinChangedListener. Labels run highest first, so value v lives at index 100 minus v, and
 * setPointOver moves the drum by that rule. The position callback parses the chosen label into
 * mPointOver, which getPointOver returns, and forwards it to the listener if one is set.
 */
package jp.garlevio.sys1.android.drumpicker.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import step.counter.pedometer.StepCounterActivity;

public class timeMinDrumPicker extends DrumPicker {
	private static final String TAG = timeMinDrumPicker.class.getSimpleName();

	/**
	 * Static, so all instances share one label array that each construction rebuilds.
	 */
	private static String[] PointOver;

	public interface OntimeMinChangedListener {
		public void ontimeMinChanged(int pointOver);
	};

	OntimeMinChangedListener mListener = null;

	private int mPointOver = 0;

	public timeMinDrumPicker(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public timeMinDrumPicker(Context context) {
		this(context, null);
	}
	public int getPointOver() {
		return mPointOver;
	}

	public void setPointOver(int over) {
		// Example: 45 maps to index 55, whose label is "45"; anything below 0 or above 100 does
		// nothing.
		if (0 <= over && 101 > over)
			setPosition(0, (100 - over));
	}

	public void init() {
		// Labels run from "100" at index 0 down to "0" at index 100.
		PointOver = new String[101];

		int count;
		for (count = 0; count < 101; count++)
			PointOver[count] = String.valueOf(100 - count);

		if (StepCounterActivity.SmollScreen == 1) {
			addRow(PointOver, 70);
		} else {
			addRow(PointOver, 130);
		}

		// Starts on index 100, the "0" label.
		setPosition(0, 100);

		setOnPostionChangedListener(new OnPositionChangedListener() {
			@Override
			public void onPositionChanged(int itemPos, int pos) {
				switch (itemPos) {
				case 0:
					mPointOver = Integer.parseInt(PointOver[pos]);
					break;
				}

				if (null != mListener) {
					mListener.ontimeMinChanged(mPointOver);
				}
			}
		});
	}

	public void setOntimeMinChangedListener(
			OntimeMinChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The requested height is replaced by 150 scaled with Util.getDisplayScale, keeping the
		// incoming mode.
		int height = (int) (150 * Util.getDisplayScale(getContext()));
		int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(heightMeasureSpec));

		super.onMeasure(widthMeasureSpec, h);
	}

}
