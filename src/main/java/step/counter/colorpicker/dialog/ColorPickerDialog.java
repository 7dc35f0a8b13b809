package step.counter.colorpicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import step.counter.pedometer.R;

/**
 * Modal colour-picker dialog. It opens on a colour; the user picks the hue on the strip at the right
 * and the saturation and value on the square, by tapping or dragging. The old colour is shown
 * beside the new one. OK hands the new colour to {@link OnAmbilWarnaListener#onOk}; Cancel or Back
 * calls {@link OnAmbilWarnaListener#onCancel}.
 */
public class ColorPickerDialog {

	/**
	 * Told how the dialog was closed.
	 */
	public interface OnAmbilWarnaListener {
		/**
		 * @param color the chosen colour, ARGB, with the alpha of the colour the dialog opened on
		 */
		void onOk(ColorPickerDialog dialog, int color);

		void onCancel(ColorPickerDialog dialog);
	}

	/** Hue strip colours from top (hue 0) to bottom (hue 360). */
	private static final int[] HUE_COLORS = { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF,
			0xFFFF00FF, 0xFFFF0000 };

	private final OnAmbilWarnaListener mListener;
	private final AlertDialog mDialog;
	private final ColorPickerSquare mViewSatBri;
	private final View mViewHue;
	private final ImageView mCursor;
	private final ImageView mTarget;
	private final View mNewColor;
	/** Sizes of the square, of the hue strip, and the space around them, in pixels. */
	private final float mHsvWidth;
	private final float mHsvHeight;
	private final float mHueWidth;
	private final float mSpacer;

	private final int mAlpha;
	/** Hue, saturation and value of the colour being picked. */
	private final float[] mHsv = new float[3];

	public ColorPickerDialog(Context context, int color, OnAmbilWarnaListener listener) {
		mListener = listener;
		mAlpha = Color.alpha(color);
		Color.colorToHSV(color, mHsv);

		mHsvWidth = context.getResources().getDimension(R.dimen.ambilwarna_hsvWidth);
		mHsvHeight = context.getResources().getDimension(R.dimen.ambilwarna_hsvHeight);
		mHueWidth = context.getResources().getDimension(R.dimen.ambilwarna_hueWidth);
		mSpacer = context.getResources().getDimension(R.dimen.ambilwarna_spacer);

		View view = LayoutInflater.from(context).inflate(R.layout.colorpicker_dialog, null);
		mViewSatBri = (ColorPickerSquare) view.findViewById(R.id.ambilwarna_viewSatBri);
		mViewHue = view.findViewById(R.id.ambilwarna_viewHue);
		mCursor = (ImageView) view.findViewById(R.id.ambilwarna_cursor);
		mTarget = (ImageView) view.findViewById(R.id.ambilwarna_target);
		View oldColor = view.findViewById(R.id.ambilwarna_warnaLama);
		mNewColor = view.findViewById(R.id.ambilwarna_warnaBaru);

		mViewHue.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, HUE_COLORS));
		oldColor.setBackgroundColor(color);
		showColor();

		mViewHue.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float y = clamp(event.getY(), 0f, mHsvHeight);
				// Hue 360 is red again, as 0 is; keep the cursor at the bottom rather than jump up.
				mHsv[0] = Math.min(359.9f, 360f * y / mHsvHeight);
				showColor();
				return true;
			}
		});
		mViewSatBri.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mHsv[1] = clamp(event.getX(), 0f, mHsvWidth) / mHsvWidth;
				mHsv[2] = 1f - clamp(event.getY(), 0f, mHsvHeight) / mHsvHeight;
				showColor();
				return true;
			}
		});

		mDialog = new AlertDialog.Builder(context)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null) {
							mListener.onOk(ColorPickerDialog.this, getColor());
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null) {
							mListener.onCancel(ColorPickerDialog.this);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Back, or a tap outside the dialog.
						if (mListener != null) {
							mListener.onCancel(ColorPickerDialog.this);
						}
					}
				})
				.create();
	}

	public void show() {
		mDialog.show();
	}

	private int getColor() {
		return (mAlpha << 24) | (Color.HSVToColor(mHsv) & 0x00FFFFFF);
	}

	/** Shows mHsv: the square's hue, the new colour, and both markers. */
	private void showColor() {
		mViewSatBri.setHue(mHsv[0]);
		mNewColor.setBackgroundColor(getColor());

		// Markers sit at the container's top left and are moved by translation. The square is
		// mSpacer in from the top left; the hue strip is mSpacer right of the square.
		Drawable cursor = mCursor.getDrawable();
		float hueLeft = mSpacer + mHsvWidth + mSpacer;
		mCursor.setTranslationX(hueLeft + (mHueWidth - cursor.getIntrinsicWidth()) / 2f);
		mCursor.setTranslationY(mSpacer + mHsv[0] / 360f * mHsvHeight - cursor.getIntrinsicHeight() / 2f);

		Drawable target = mTarget.getDrawable();
		mTarget.setTranslationX(mSpacer + mHsv[1] * mHsvWidth - target.getIntrinsicWidth() / 2f);
		mTarget.setTranslationY(mSpacer + (1f - mHsv[2]) * mHsvHeight - target.getIntrinsicHeight() / 2f);
	}

	private static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}
}
