/*
 * Stand-in: a small replacement for the wheel selector library ("wheel_lib") that the date dialog of
 * StepCounterActivity uses. That library cannot be had, so this was written from its callers.
 */
package wheel_lib.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the adapters whose items are one line of text each. Subclasses give the count and the
 * text; they may override {@link #configureTextView(TextView)} to restyle an item.
 */
public abstract class TextWheelAdapter implements WheelViewAdapter {

	private static final int TEXT_COLOR = 0xFF222222;
	private static final int TEXT_SIZE = 20;

	private final Context mContext;
	/** Text size in sp. */
	private int mTextSize = TEXT_SIZE;

	protected TextWheelAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Sets the text size of the items, in sp.
	 */
	public void setTextSize(int size) {
		mTextSize = size;
	}

	/**
	 * @return the text of item {@code index}
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * Returns a TextView showing item {@code index} (reusing {@code convertView} when it is one),
	 * styled by {@link #configureTextView(TextView)}, which is called before this returns.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view;
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(mContext);
			// Not setSingleLine: a single-line (sideways-scrolling) centred TextView draws its text
			// off to the side unless attached to a window, and the wheel draws detached views.
			view.setMaxLines(1);
			view.setEllipsize(TextUtils.TruncateAt.END);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
					mContext.getResources().getDisplayMetrics());
			view.setPadding(pad * 2, pad, pad * 2, pad);
		}
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	/**
	 * Applies the default style: dark text, centred, at the size set by {@link #setTextSize(int)}.
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
	}
}
