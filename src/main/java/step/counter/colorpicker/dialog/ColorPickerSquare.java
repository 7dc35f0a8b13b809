package step.counter.colorpicker.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation/value square of {@link ColorPickerDialog} for one hue: saturation grows from left
 * to right, value falls from top to bottom (white at top left, the pure hue at top right, black at
 * the bottom).
 */
public class ColorPickerSquare extends View {

	private final Paint mPaint = new Paint();
	private final float[] mHsv = { 0f, 1f, 1f };

	public ColorPickerSquare(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Two gradients of the same kind composed in one shader are drawn in software only on old
		// versions; a software layer draws them everywhere.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Sets the hue shown, in degrees 0 to 360.
	 */
	public void setHue(float hue) {
		mHsv[0] = hue;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// White to black from top to bottom, times white to the pure hue from left to right.
		Shader value = new LinearGradient(0f, 0f, 0f, height, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		Shader saturation = new LinearGradient(0f, 0f, width, 0f, Color.WHITE, Color.HSVToColor(mHsv),
				Shader.TileMode.CLAMP);
		mPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(0f, 0f, width, height, mPaint);
	}
}
