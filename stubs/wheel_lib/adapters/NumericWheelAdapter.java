/*
 * Stand-in: a small replacement for the wheel selector library ("wheel_lib") that the date dialog of
 * StepCounterActivity uses. That library cannot be had, so this was written from its callers.
 */
package wheel_lib.adapters;

import android.content.Context;

/**
 * Items are the whole numbers minValue to maxValue: item i shows minValue + i.
 */
public class NumericWheelAdapter extends TextWheelAdapter {

	private final int mMinValue;
	private final int mMaxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		mMinValue = minValue;
		mMaxValue = maxValue;
	}

	public int getItemsCount() {
		return Math.max(0, mMaxValue - mMinValue + 1);
	}

	@Override
	protected CharSequence getItemText(int index) {
		return Integer.toString(mMinValue + index);
	}
}
