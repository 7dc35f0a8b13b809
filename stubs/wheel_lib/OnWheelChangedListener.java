/*
 * Stand-in: a small replacement for the wheel selector library ("wheel_lib") that the date dialog of
 * StepCounterActivity uses. That library cannot be had, so this was written from its callers.
 */
package wheel_lib;

/**
 * Told every time the current item of a wheel changes, during a scroll too.
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel    the wheel whose current item changed
	 * @param oldValue the index of the old current item
	 * @param newValue the index of the new current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
