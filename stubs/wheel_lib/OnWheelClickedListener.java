/*
 * Stand-in: a small replacement for the wheel selector library ("wheel_lib") that the date dialog of
 * StepCounterActivity uses. That library cannot be had, so this was written from its callers.
 */
package wheel_lib;

/**
 * Told when the user taps an item of a wheel.
 */
public interface OnWheelClickedListener {
	/**
	 * @param wheel     the wheel that was tapped
	 * @param itemIndex the index of the tapped item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
