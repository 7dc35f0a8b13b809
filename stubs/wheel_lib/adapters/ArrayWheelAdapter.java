/*
 * Stand-in: a small replacement for the wheel selector library ("wheel_lib") that the date dialog of
 * StepCounterActivity uses. That library cannot be had, so this was written from its callers.
 */
package wheel_lib.adapters;

import android.content.Context;

/**
 * Items are the elements of an array: item i shows items[i].toString().
 */
public class ArrayWheelAdapter<T> extends TextWheelAdapter {

	private final T[] mItems;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		mItems = items;
	}

	public int getItemsCount() {
		return mItems == null ? 0 : mItems.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		T item = mItems[index];
		return item == null ? "" : item.toString();
	}
}
