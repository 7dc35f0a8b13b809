/*
 * Stand-in: a small replacement for the wheel selector library ("wheel_lib") that the date dialog of
 * StepCounterActivity uses. That library cannot be had, so this was written from its callers.
 */
package wheel_lib;

/**
 * Told when the user starts to drag or fling a wheel, and when the wheel has settled on an item again.
 */
public interface OnWheelScrollListener {
	/**
	 * Called when the user starts to move the wheel.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Called when the wheel has come to rest on an item after the user moved it.
	 */
	void onScrollingFinished(WheelView wheel);
}
