package graph.graphview.compatible;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Pinch-zoom detector used by GraphView: a thin wrapper around the platform detector
 * (RealScaleGestureDetector), whose onScale callbacks reach the listener with this object.
 */
public class ScaleGestureDetector {
	private final RealScaleGestureDetector real;

	public ScaleGestureDetector(Context context, SimpleOnScaleGestureListener listener) {
		real = new RealScaleGestureDetector(context, this, listener);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return real.onTouchEvent(event);
	}

	/** Scale change since the previous onScale, e.g. 1.1 when the fingers moved 10% apart. */
	public float getScaleFactor() {
		return real.getScaleFactor();
	}

	/** Only onScale is forwarded; by default it does nothing. */
	public static class SimpleOnScaleGestureListener {
		public boolean onScale(ScaleGestureDetector detector) {
			return false;
		}
	}
}
