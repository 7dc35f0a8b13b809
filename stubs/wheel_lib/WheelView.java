/*
 * Stand-in: a small replacement for the wheel selector library ("wheel_lib") that the date dialog of
 * StepCounterActivity uses. That library cannot be had, so this was written from its callers.
 */
package wheel_lib;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import wheel_lib.adapters.WheelViewAdapter;

/**
 * A vertical wheel selector. It shows the adapter's item views with the current item in the middle
 * band; the user drags or flings it and it settles on an item, or taps an item.
 *
 * Listeners: changing-listeners hear every change of the current item (while scrolling too);
 * scrolling-listeners hear when the user starts to move the wheel and when it has settled again;
 * clicking-listeners hear a tap on an item.
 */
public class WheelView extends View {

	/** Items shown at once when the height is not fixed by the layout. */
	private static final int VISIBLE_ITEMS = 5;
	private static final int MIN_SETTLE_MS = 150;
	private static final int MAX_SETTLE_MS = 450;

	private static final int BACKGROUND_COLOR = 0xFFF2F2F2;
	private static final int BORDER_COLOR = 0xFF9E9E9E;
	private static final int BAND_COLOR = 0x333F7FBF;
	private static final int BAND_LINE_COLOR = 0xFF7F9FBF;
	private static final int[] SHADE_COLORS = { 0xF0F2F2F2, 0x00F2F2F2 };

	private WheelViewAdapter mAdapter;
	private int mCurrentItem = 0;
	/** How many pixels the items are drawn below the rest position of the current item. */
	private int mOffset = 0;
	private int mItemHeight = 0;

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final GestureDetector mGestureDetector;
	private final Scroller mScroller;
	/** True while the scroller runs a fling (items pass by); false while it only eases mOffset to 0. */
	private boolean mFlinging = false;
	private int mLastScrollerY;
	/** True while the user's finger moves the wheel. */
	private boolean mDragging = false;
	/** True from the start of a user's drag or fling until the wheel has settled. */
	private boolean mUserScrolling = false;

	/** Item views handed back to the adapter as convertView on the next draw. */
	private final List<View> mItemViews = new ArrayList<View>();

	private final GradientDrawable mBackground;
	private final GradientDrawable mTopShade;
	private final GradientDrawable mBottomShade;
	private final Paint mBandPaint = new Paint();
	private final Paint mLinePaint = new Paint();

	private final Runnable mAnimationStep = new Runnable() {
		public void run() {
			animationStep();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				stopAnimation();
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!mScroller.isFinished()) {
					// The finger takes over from a roll that was still easing in.
					stopAnimation();
				}
				mDragging = true;
				startUserScroll();
				scrollItems(Math.round(-distanceY));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startUserScroll();
				mFlinging = true;
				mLastScrollerY = 0;
				mScroller.fling(0, 0, 0, Math.round(velocityY), 0, 0, -1000000, 1000000);
				postOnAnimation(mAnimationStep);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int index = itemAt(e.getY());
				if (index >= 0) {
					for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(mClickingListeners)) {
						listener.onItemClicked(WheelView.this, index);
					}
				}
				return true;
			}
		});

		// A finger held still before dragging must still drag, not turn into a long press.
		mGestureDetector.setIsLongpressEnabled(false);

		float density = context.getResources().getDisplayMetrics().density;
		mBackground = new GradientDrawable();
		mBackground.setColor(BACKGROUND_COLOR);
		mBackground.setStroke(Math.max(1, Math.round(density)), BORDER_COLOR);
		mTopShade = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADE_COLORS);
		mBottomShade = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADE_COLORS);
		mBandPaint.setColor(BAND_COLOR);
		mLinePaint.setColor(BAND_LINE_COLOR);
		mLinePaint.setStrokeWidth(Math.max(1f, density));
	}

	/**
	 * Replaces the items. The current item is kept, or moved to the last item if the new adapter has
	 * fewer items (the changing-listeners hear of that move).
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		mItemViews.clear();
		int old = mCurrentItem;
		mCurrentItem = clamp(mCurrentItem);
		requestLayout();
		invalidate();
		if (old != mCurrentItem) {
			notifyChanged(old, mCurrentItem);
		}
	}

	/**
	 * Makes {@code index} (clamped to the items) the current item at once.
	 */
	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes {@code index} (clamped to the items) the current item. It is current as soon as this
	 * returns; with {@code animated} the wheel rolls to it on screen.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = clamp(index);
		if (index == mCurrentItem) {
			return;
		}
		stopAnimation();
		int old = mCurrentItem;
		mCurrentItem = index;
		if (animated && mItemHeight > 0) {
			// Start from where the old item is drawn now (at most a screenful away) and roll in.
			int steps = Math.max(-VISIBLE_ITEMS, Math.min(VISIBLE_ITEMS, index - old));
			mOffset += steps * mItemHeight;
		} else {
			mOffset = 0;
		}
		invalidate();
		boolean settling = mOffset != 0;
		if (settling) {
			settle();
		}
		notifyChanged(old, index);
		if (!settling && !mDragging) {
			finishUserScroll();
		}
	}

	/**
	 * @return the index of the current item
	 */
	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	// -------- scrolling --------

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private int clamp(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return 0;
		}
		return Math.max(0, Math.min(count - 1, index));
	}

	/**
	 * Moves the items by {@code dy} pixels (down when positive). Whichever item comes nearest the
	 * middle becomes the current one; the wheel does not move past its first or last item.
	 */
	private void scrollItems(int dy) {
		int count = getItemsCount();
		if (count == 0 || mItemHeight <= 0) {
			return;
		}
		int old = mCurrentItem;
		int item = mCurrentItem;
		int offset = mOffset + dy;
		int half = mItemHeight / 2;
		while (offset > half && item > 0) {
			item--;
			offset -= mItemHeight;
		}
		while (offset < -half && item < count - 1) {
			item++;
			offset += mItemHeight;
		}
		if ((item == 0 && offset > 0) || (item == count - 1 && offset < 0)) {
			offset = 0;
			if (mFlinging) {
				mScroller.forceFinished(true);
			}
		}
		mCurrentItem = item;
		mOffset = offset;
		invalidate();
		if (item != old) {
			notifyChanged(old, item);
		}
	}

	/** Eases the current item back to the middle, or ends the user's scroll if it is there. */
	private void settle() {
		if (mOffset == 0 || mItemHeight <= 0) {
			mOffset = 0;
			invalidate();
			finishUserScroll();
			return;
		}
		mFlinging = false;
		int duration = MIN_SETTLE_MS + Math.abs(mOffset) * (MAX_SETTLE_MS - MIN_SETTLE_MS)
				/ (VISIBLE_ITEMS * mItemHeight);
		mScroller.startScroll(0, mOffset, 0, -mOffset, Math.min(MAX_SETTLE_MS, duration));
		removeCallbacks(mAnimationStep);
		postOnAnimation(mAnimationStep);
	}

	private void animationStep() {
		boolean running = mScroller.computeScrollOffset();
		if (running) {
			int y = mScroller.getCurrY();
			if (mFlinging) {
				scrollItems(y - mLastScrollerY);
				mLastScrollerY = y;
			} else {
				mOffset = y;
				invalidate();
			}
		}
		if (running && !mScroller.isFinished()) {
			postOnAnimation(mAnimationStep);
		} else if (mFlinging) {
			mFlinging = false;
			settle();
		} else {
			mOffset = 0;
			invalidate();
			finishUserScroll();
		}
	}

	private void stopAnimation() {
		removeCallbacks(mAnimationStep);
		mScroller.forceFinished(true);
		mFlinging = false;
	}

	private void startUserScroll() {
		if (!mUserScrolling) {
			mUserScrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishUserScroll() {
		if (mUserScrolling) {
			mUserScrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		mGestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mDragging = false;
			// Unless a fling or a roll to a tapped item is under way, come to rest now.
			if (mScroller.isFinished()) {
				settle();
			}
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnimation();
		mOffset = 0;
		mDragging = false;
		finishUserScroll();
		super.onDetachedFromWindow();
	}

	// -------- layout and drawing --------

	/** @return the top of the middle band, where the current item is drawn at rest */
	private int bandTop() {
		int inner = getHeight() - getPaddingTop() - getPaddingBottom();
		return getPaddingTop() + (inner - mItemHeight) / 2;
	}

	/** @return the index of the item drawn at {@code y}, or -1 if none is */
	private int itemAt(float y) {
		if (mItemHeight <= 0) {
			return -1;
		}
		int index = mCurrentItem + (int) Math.floor((y - bandTop() - mOffset) / mItemHeight);
		return index >= 0 && index < getItemsCount() ? index : -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getItemsCount();
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int itemHeight = 0;
		int itemWidth = 0;
		for (int i = 0; i < count && i < 100; i++) {
			View item = mAdapter.getItem(i, null, null);
			if (item != null) {
				item.measure(unspecified, unspecified);
				itemHeight = Math.max(itemHeight, item.getMeasuredHeight());
				itemWidth = Math.max(itemWidth, item.getMeasuredWidth());
			}
		}
		if (itemHeight == 0) {
			itemHeight = Math.round(40 * getResources().getDisplayMetrics().density);
		}
		mItemHeight = itemHeight;
		int width = itemWidth + getPaddingLeft() + getPaddingRight();
		int height = VISIBLE_ITEMS * itemHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (getBackground() == null) {
			mBackground.setBounds(0, 0, width, height);
			mBackground.draw(canvas);
		}
		int left = getPaddingLeft();
		int right = width - getPaddingRight();
		int top = getPaddingTop();
		int bottom = height - getPaddingBottom();
		int count = getItemsCount();
		if (count == 0 || mItemHeight <= 0 || right <= left) {
			return;
		}
		int bandTop = bandTop();

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		canvas.drawRect(left, bandTop, right, bandTop + mItemHeight, mBandPaint);

		// Items from the one at the top edge to the one at the bottom edge.
		int first = mCurrentItem - (int) Math.ceil((double) (bandTop + mOffset - top) / mItemHeight);
		int last = mCurrentItem + (int) Math.ceil((double) (bottom - bandTop - mOffset) / mItemHeight) - 1;
		int widthSpec = MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY);
		int slot = 0;
		for (int i = Math.max(0, first); i <= Math.min(count - 1, last); i++) {
			View convert = slot < mItemViews.size() ? mItemViews.get(slot) : null;
			View item = mAdapter.getItem(i, convert, null);
			if (item == null) {
				continue;
			}
			if (slot < mItemViews.size()) {
				mItemViews.set(slot, item);
			} else {
				mItemViews.add(item);
			}
			slot++;
			item.measure(widthSpec, heightSpec);
			item.layout(0, 0, right - left, mItemHeight);
			canvas.save();
			canvas.translate(left, bandTop + (i - mCurrentItem) * mItemHeight + mOffset);
			item.draw(canvas);
			canvas.restore();
		}

		mTopShade.setBounds(left, top, right, bandTop);
		mTopShade.draw(canvas);
		mBottomShade.setBounds(left, bandTop + mItemHeight, right, bottom);
		mBottomShade.draw(canvas);
		canvas.drawLine(left, bandTop, right, bandTop, mLinePaint);
		canvas.drawLine(left, bandTop + mItemHeight, right, bandTop + mItemHeight, mLinePaint);
		canvas.restore();
	}
}
