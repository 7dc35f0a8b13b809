package jp.garlevio.sys1.android.drumpicker.lib;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * ドラムロール方式のピッカーView（基底クラス）
 * 1つのDrumPickerの中に，1個以上のドラム（縦の列）が横に並びます．
 * Each drum shows its labels with the selected one centred in a highlighted band. A drum is moved
 * by a vertical drag, a fling or a tap on an item above/below the band, and always comes to rest on
 * an item. When a drum comes to rest on a new item after the user moved it, the listener gets
 * onPositionChanged(drumIndex, itemIndex); setPosition() moves a drum silently. When the picker
 * is shown, the listener is told where every drum stands, so that a dialog's field echoing the
 * picker starts with the value shown.
 */
public class DrumPicker extends View {

	@SuppressWarnings("unused")
	private static final String TAG = DrumPicker.class.getSimpleName();

	/**
	 * ポジション変更リスナ
	 */
	public interface OnPositionChangedListener {
		/**
		 * ドラムが回転して，新しい項目で止まったときに呼ばれます．
		 * 
		 * @param itemPos
		 *            ドラムの番号（addRowした順，0から）
		 * @param pos
		 *            そのドラムで選ばれた項目の番号
		 */
		public void onPositionChanged(int itemPos, int pos);
	}        // --- End OnPositionChangedListener

	/** Items visible in one drum; the middle one is the selection. */
	private static final int VISIBLE_ITEMS = 5;
	/** Height used when the parent does not fix one, in dp. */
	private static final int DEFAULT_HEIGHT_DP = 150;

	private static class Drum {
		String[] labels;
		int width;          // px
		float pos;          // current scroll position in items (0 = first label centred)
		int rest;           // item the drum rests on
		int reported = -1;  // item last passed to the listener
		Scroller scroller;
		boolean animating;
		boolean userMoved;  // the running scroll was started by the user
	}

	private final ArrayList<Drum> mDrums = new ArrayList<Drum>();
	private OnPositionChangedListener mPositionListener = null;

	private final float mDensity;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LinearGradient mShade;

	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinFling;
	private final int mMaxFling;
	private Drum mTouchDrum;
	private float mDownY, mLastY;
	private boolean mDragging;

	/**
	 * 引数2つのコンストラクタ（attrはnullでもよい）
	 * 
	 * @param context
	 * @param attr
	 */
	public DrumPicker(Context context, AttributeSet attr) {
		super(context, attr);
		mDensity = Util.getDisplayScale(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity();
		mMaxFling = vc.getScaledMaximumFlingVelocity();
		mTextPaint.setColor(Color.rgb(0x20, 0x20, 0x20));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}        // --- End 引数2つのコンストラクタ

	/**
	 * ドラムを右側に1つ追加します．
	 * 
	 * @param labels
	 *            ドラムに並べる項目
	 * @param width
	 *            ドラムの幅（dp）
	 */
	public void addRow(String[] labels, int width) {
		Drum d = new Drum();
		d.labels = (labels != null) ? labels : new String[0];
		d.width = Math.round(width * mDensity);
		d.scroller = new Scroller(getContext());
		mDrums.add(d);
		requestLayout();
		invalidate();
	}

	/**
	 * ドラムitemPosを項目posに合わせます（リスナは呼ばれません）．
	 * An unknown drum is ignored; an index outside the labels is clamped to the first/last item.
	 */
	public void setPosition(int itemPos, int pos) {
		if (itemPos < 0 || itemPos >= mDrums.size()) return;
		Drum d = mDrums.get(itemPos);
		if (d.labels.length == 0) return;
		pos = Math.max(0, Math.min(d.labels.length - 1, pos));
		d.scroller.forceFinished(true);
		d.animating = false;
		d.userMoved = false;
		if (d == mTouchDrum) mTouchDrum = null;
		d.pos = pos;
		d.rest = pos;
		invalidate();
	}

	public void setOnPostionChangedListener(OnPositionChangedListener listener) {
		mPositionListener = listener;
	}

	private int itemHeight() {
		return Math.max(1, getHeight() / VISIBLE_ITEMS);
	}

	private int totalWidth() {
		int w = 0;
		for (Drum d : mDrums) w += d.width;
		return w;
	}

	/** Drums are laid out centred, shrunk together if the view is narrower than their sum. */
	private float scaleX() {
		int total = totalWidth();
		return (total > getWidth() && total > 0) ? (float) getWidth() / total : 1f;
	}

	private float leftOfDrums() {
		return Math.max(0, (getWidth() - totalWidth() * scaleX()) / 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(totalWidth(), widthMeasureSpec),
				resolveSize(Math.round(DEFAULT_HEIGHT_DP * mDensity), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int shade = Color.rgb(0xA8, 0xA8, 0xA8);
		mShade = new LinearGradient(0, 0, 0, h, new int[] { shade, Color.WHITE, Color.WHITE, shade },
				new float[] { 0f, 0.35f, 0.65f, 1f }, Shader.TileMode.CLAMP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getHeight();
		int itemH = itemHeight();
		float sx = scaleX();
		float left = leftOfDrums();
		float centre = h / 2f;
		float textSize = itemH * 0.6f;

		for (Drum d : mDrums) {
			float w = d.width * sx;
			float right = left + w;
			canvas.save();
			canvas.clipRect(left, 0, right, h);

			// Drum body: light, shaded towards the top and bottom edges.
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setShader(mShade);
			canvas.drawRect(left, 0, right, h, mPaint);
			mPaint.setShader(null);

			// Selection band.
			mPaint.setColor(Color.rgb(0xCC, 0xE0, 0xFF));
			canvas.drawRect(left, centre - itemH / 2f, right, centre + itemH / 2f, mPaint);
			mPaint.setColor(Color.rgb(0x33, 0x66, 0xCC));
			mPaint.setStrokeWidth(Math.max(1f, mDensity));
			canvas.drawLine(left, centre - itemH / 2f, right, centre - itemH / 2f, mPaint);
			canvas.drawLine(left, centre + itemH / 2f, right, centre + itemH / 2f, mPaint);

			// Labels around the current position.
			int first = Math.max(0, (int) Math.floor(d.pos) - VISIBLE_ITEMS / 2 - 1);
			int last = Math.min(d.labels.length - 1, (int) Math.ceil(d.pos) + VISIBLE_ITEMS / 2 + 1);
			for (int i = first; i <= last; i++) {
				String label = d.labels[i];
				if (label == null) continue;
				float dist = Math.abs(i - d.pos);
				boolean selected = dist < 0.5f;
				mTextPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				mTextPaint.setTextSize(textSize);
				float tw = mTextPaint.measureText(label);
				if (tw > w * 0.9f) mTextPaint.setTextSize(textSize * w * 0.9f / tw);
				mTextPaint.setAlpha(selected ? 255 : Math.max(90, (int) (255 - 50 * dist)));
				float y = centre + (i - d.pos) * itemH
						- (mTextPaint.descent() + mTextPaint.ascent()) / 2;
				canvas.drawText(label, (left + right) / 2, y, mTextPaint);
			}
			canvas.restore();

			// Frame between drums.
			mPaint.setColor(Color.rgb(0x55, 0x55, 0x55));
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(Math.max(1f, mDensity));
			canvas.drawRect(left, 0, right, h, mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			left = right;
		}
	}

	private Drum drumAt(float x) {
		float sx = scaleX();
		float left = leftOfDrums();
		for (Drum d : mDrums) {
			float right = left + d.width * sx;
			if (x >= left && x < right) return d;
			left = right;
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			Drum d = drumAt(event.getX());
			if (d == null || d.labels.length == 0) return false;
			mTouchDrum = d;
			d.scroller.forceFinished(true);   // catching a spinning drum stops it
			d.animating = false;
			mDownY = mLastY = event.getY();
			mDragging = false;
			if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.clear();
			mVelocityTracker.addMovement(event);
			return true;
		}
		case MotionEvent.ACTION_MOVE: {
			Drum d = mTouchDrum;
			if (d == null) return false;
			mVelocityTracker.addMovement(event);
			float y = event.getY();
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;   // the slop counts: the drum follows the finger from ACTION_DOWN
				if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				d.pos = clamp(d, d.pos - (y - mLastY) / itemHeight());
				d.userMoved = true;
				mLastY = y;
				invalidate();
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			Drum d = mTouchDrum;
			mTouchDrum = null;
			if (d == null) return false;
			int itemH = itemHeight();
			int cur = Math.round(d.pos * itemH);
			int max = (d.labels.length - 1) * itemH;
			d.userMoved = true;
			if (mDragging) {
				mVelocityTracker.addMovement(event);
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
				int vy = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(vy) > mMinFling && event.getActionMasked() == MotionEvent.ACTION_UP) {
					d.scroller.fling(0, cur, 0, -vy, 0, 0, 0, max);
					d.scroller.setFinalY(Math.round((float) d.scroller.getFinalY() / itemH) * itemH);
				} else {
					snapTo(d, cur, Math.round(d.pos) * itemH);
				}
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				// A tap on an item above or below the band turns that item into the band.
				int step = Math.round((event.getY() - getHeight() / 2f) / itemH);
				snapTo(d, cur, (int) clamp(d, Math.round(d.pos) + step) * itemH);
			} else {
				snapTo(d, cur, Math.round(d.pos) * itemH);
			}
			mDragging = false;
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			d.animating = true;
			postOnAnimation(mAnimator);
			return true;
		}
		}
		return super.onTouchEvent(event);
	}

	private static float clamp(Drum d, float pos) {
		return Math.max(0, Math.min(d.labels.length - 1, pos));
	}

	private static void snapTo(Drum d, int from, int to) {
		d.scroller.startScroll(0, from, 0, to - from, Math.min(400, 120 + Math.abs(to - from)));
	}

	/** Advances the running drum animations by one frame; settles drums that stopped. */
	private final Runnable mAnimator = new Runnable() {
		@Override
		public void run() {
			boolean running = false;
			int itemH = itemHeight();
			for (int i = 0; i < mDrums.size(); i++) {
				Drum d = mDrums.get(i);
				if (!d.animating) continue;
				if (d.scroller.computeScrollOffset()) {
					d.pos = clamp(d, (float) d.scroller.getCurrY() / itemH);
					running = true;
				} else {
					d.animating = false;
					settle(i);
				}
			}
			invalidate();
			if (running) postOnAnimation(this);
		}
	};

	/**
	 * A drum has come to rest: align it on its item and, if the user moved it to a new item,
	 * tell the listener. Other drums moved silently by setPosition are reported first, so that
	 * listeners which keep the value of every drum see current values.
	 */
	private void settle(int index) {
		Drum d = mDrums.get(index);
		int p = (int) clamp(d, Math.round(d.pos));
		d.pos = p;
		boolean changed = d.userMoved && p != d.rest;
		d.userMoved = false;
		d.rest = p;
		if (!changed || mPositionListener == null) return;
		for (int i = 0; i < mDrums.size(); i++) {
			Drum o = mDrums.get(i);
			if (i != index && !o.animating && o.labels.length > 0 && o.rest != o.reported) {
				o.reported = o.rest;
				mPositionListener.onPositionChanged(i, o.rest);
			}
		}
		d.reported = p;
		mPositionListener.onPositionChanged(index, p);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		for (int i = 0; i < mDrums.size(); i++) {
			Drum d = mDrums.get(i);
			if (mPositionListener != null && d.labels.length > 0) {
				d.reported = d.rest;
				mPositionListener.onPositionChanged(i, d.rest);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mAnimator);
		for (Drum d : mDrums) {
			if (d.animating) {
				d.scroller.abortAnimation();
				d.pos = clamp(d, (float) d.scroller.getFinalY() / itemHeight());
				d.animating = false;
				d.rest = Math.round(d.pos);
				d.pos = d.rest;
			}
		}
		super.onDetachedFromWindow();
	}
}
