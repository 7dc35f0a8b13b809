/*
 * Stand-in: a small replacement for the wheel selector library ("wheel_lib") that the date dialog of
 * StepCounterActivity uses. That library cannot be had, so this was written from its callers.
 */
package wheel_lib.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the items of a {@link wheel_lib.WheelView}.
 */
public interface WheelViewAdapter {
	/**
	 * @return the number of items
	 */
	int getItemsCount();

	/**
	 * Returns the view that shows item {@code index}.
	 *
	 * @param index       the item, 0 to getItemsCount() - 1
	 * @param convertView a view made earlier by this adapter that may be reused, or null
	 * @param parent      the wheel's parent view group, or null
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
