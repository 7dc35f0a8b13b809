/*
 * Shows one child at a time out of a row of children, each measured and laid out to the pager's
 * own size, by scrolling the pager itself to mCurrentScreen times its width. onInterceptTouchEvent
 * and onTouchEvent share mDownX, mLastMotionX and mDragging to decide when a sideways drag belongs
 * to the pager. On release onTouchEvent passes a target screen to setCurrentScreen, which clamps
 * it and either jumps or starts mScroller, whose frames mScrollStep applies until it lands and
 * notifies the listener.
 */
package step.counter.pedometer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its child screens side by side, each one pager wide, and shows one at a time. A horizontal
 * drag longer than mTouchSlop moves between them; on release it snaps to the nearest screen, or to
 * the next one after a fling. Every switch that ends on a screen is reported to the listener.
 */
public class HorizontalPager extends ViewGroup {

	/** Pixels a drag must move sideways before the pager takes it from its children. */
	public static int mTouchSlop = 10;

	/**
	 * In pixels per second, since the velocity is computed over 1000 ms; a faster release moves
	 * one screen whatever the drag distance.
	 */
	private static final int SNAP_VELOCITY = 600;

	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private OnScreenSwitchListener mListener;
	private int mCurrentScreen;
	private float mLastMotionX;
	private float mDownX;
	private boolean mDragging;

	/**
	 * Reposts itself every 16 ms while the scroller runs. Once computeScrollOffset is false, as it
	 * is at once after forceFinished, it lands exactly on the current screen and reports it, so a
	 * release that returns to the same screen is reported too.
	 */
	private final Runnable mScrollStep = new Runnable() {
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postDelayed(this, 16);
			} else {
				scrollTo(mCurrentScreen * getWidth(), 0);
				if (mListener != null) mListener.onScreenSwitched(mCurrentScreen);
			}
		}
	};

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
		mListener = listener;
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	/** Jumps (animate false) or scrolls smoothly to the screen, then tells the listener. */
	public void setCurrentScreen(int screen, boolean animate) {
		// With 3 children, 5 becomes 2 and -1 becomes 0; with none, the result is 0.
		mCurrentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		removeCallbacks(mScrollStep);
		mScroller.forceFinished(true);
		// Before the first layout the width is 0, so it jumps; onLayout then scrolls to the
		// screen.
		if (animate && getWidth() > 0) {
			int dx = mCurrentScreen * getWidth() - getScrollX();
			// Duration grows with distance, |dx| + 100 ms capped at 600: 200 px takes 300 ms, 720
			// px takes 600.
			mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) + 100));
			post(mScrollStep);
		} else {
			mScrollStep.run();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Leaves a running animation alone; otherwise re-aligns to the current screen, such as
		// after a size change.
		if (!mScroller.isFinished()) return;
		scrollTo(mCurrentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastMotionX = ev.getX();
				// A touch landing while the pages still move is taken at once, so it catches the
				// page.
				mDragging = !mScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
					mDragging = true;
					// Starting the drag delta here keeps the page from jumping by the slop
					// distance.
					mLastMotionX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastMotionX = ev.getX();
				mScroller.forceFinished(true);
				removeCallbacks(mScrollStep);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) mDragging = true;
				if (mDragging) {
					int max = (getChildCount() - 1) * getWidth();
					int x = getScrollX() + (int) (mLastMotionX - ev.getX());
					scrollTo(Math.max(0, Math.min(x, max)), 0);
					mLastMotionX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				int width = Math.max(1, getWidth());
				// Nearest screen by rounding: width 720 and scrollX 1000 give (1000 + 360) / 720 =
				// 1, scrollX 1100 gives 2.
				int screen = (getScrollX() + width / 2) / width;
				// A positive velocity is a finger moving right, toward the previous screen; the
				// next screen is left to the clamp in setCurrentScreen.
				if (mDragging && velocity > SNAP_VELOCITY && mCurrentScreen > 0) screen = mCurrentScreen - 1;
				else if (mDragging && velocity < -SNAP_VELOCITY) screen = mCurrentScreen + 1;
				mDragging = false;
				setCurrentScreen(screen, true);
				break;
		}
		return true;
	}
}
