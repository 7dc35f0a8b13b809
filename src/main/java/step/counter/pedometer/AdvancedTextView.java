/*
 * A text view that shows progress toward a goal both as a text line with a percentage and as a
 * clipped bar in its background. setMaxValue sets the goal, which must be nonzero before setValue
 * divides by it.
 */
package step.counter.pedometer;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 目標歩数と表示させる歩数のための advanced textview 
 *
 */
public class AdvancedTextView extends TextView {
	private int mMaxValue = 100;
	
	public AdvancedTextView(Context context) {
		super(context);
	}
	
	public AdvancedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AdvancedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Maximum value to display.
	 * @param maxValue 
	 */
	public void setMaxValue(int maxValue) {
		mMaxValue = maxValue;
	}
	
	/**
	 * Sets current value. The view will be updated accordingly.
	 * @param value
	 * @param GoalString
	 */
	public synchronized void setValue(int value, String GoalString) {
		// Integer division truncates the percentage, for example 999 of 1000 shows 99%.
		setText(getResources().getString(R.string.goal) + ": " + value * 100 / mMaxValue + "%   " + GoalString + "   " + mMaxValue + "   ");

		// The background must be a LayerDrawable whose layer 1 is a ClipDrawable, or these casts
		// throw.
		ClipDrawable barValue = (ClipDrawable)((LayerDrawable)getBackground()).getDrawable(1);

		// ClipDrawable levels run from 0 to 10000; for example 750 of 1000 gives 7500, showing
		// three quarters of the bar.
		int newClipLevel = value * 10000 / mMaxValue;

		barValue.setLevel(newClipLevel);

		drawableStateChanged();
	}
}
