/*
 * Stand-in for Google Mobile Ads (legacy API), which is not rebuilt here. It lets the code run and never
 * loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner placeholder: a grey box with the word "Ad". Its layout attributes (adSize, adUnitId) are ignored.
 */
public class AdView extends View {

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mTextPaint.setColor(Color.DKGRAY);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(16 * mDensity);
	}

	/** Does nothing: no ad is loaded. */
	public void loadAd(AdRequest request) {
	}

	/** Does nothing. */
	public void resume() {
	}

	/** Does nothing. */
	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size of a standard banner, 320 x 50 dp, unless the layout says otherwise.
		setMeasuredDimension(resolveSize(Math.round(320 * mDensity), widthMeasureSpec),
				resolveSize(Math.round(50 * mDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.LTGRAY);
		float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
		canvas.drawText("Ad", getWidth() / 2f, y, mTextPaint);
	}
}
