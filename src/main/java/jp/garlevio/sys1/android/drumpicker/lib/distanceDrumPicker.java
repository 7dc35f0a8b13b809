/*
 * A single-row drum picker for a whole-number distance from 0 to 100. Labels are stored highest
 * first, so a value v sits at index 100 minus v, which setPointOver uses to move the drum. Each
 * position change parses the selected label into mPointOver and reports it to the registered
 * listener, and getPointOver returns that last reported value.
 */
package jp.garlevio.sys1.android.drumpicker.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import step.counter.pedometer.StepCounterActivity;

public class distanceDrumPicker extends DrumPicker {
	private static final String TAG = distanceDrumPicker.class.getSimpleName();

	private static String[] PointOver;

	public interface OndistanceChangedListener {
		public void ondistanceChanged(int pointOver);
	};

	OndistanceChangedListener mListener = null;
	
	private int mPointOver = 0;

	public distanceDrumPicker(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public distanceDrumPicker(Context context) {
		this(context, null);
	}
	public int getPointOver() {
		return mPointOver;
	}

	public void setPointOver(int over) {
		// Example: 30 selects index 70, whose label is "30"; values outside 0 to 100 are ignored.
		if (0 <= over && 101 > over)
			setPosition(0, (100 - over));
	}

	public void init() {
		// 101 labels: "100" at index 0 down to "0" at index 100.
		PointOver = new String[101];

		int count;
		for (count = 0; count < 101; count++)
			PointOver[count] = String.valueOf(100 - count);

		if (StepCounterActivity.SmollScreen == 1) {
			addRow(PointOver, 70);
		} else {
			addRow(PointOver, 130);
		}

		// Index 100 holds "0", so the drum starts at zero.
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
					mListener.ondistanceChanged(mPointOver);
				}
			}
		});
	}

	public void setOndistanceChangedListener(
			OndistanceChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at 150 times Util.getDisplayScale, while the parent's measure mode is
		// kept.
		int height = (int) (150 * Util.getDisplayScale(getContext()));
		int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(heightMeasureSpec));

		super.onMeasure(widthMeasureSpec, h);
	}

}
