/*
 * Adapts the platform ScaleGestureDetector to this package's own ScaleGestureDetector type. A
 * platform listener forwards each onScale callback to the given listener and passes it the given
 * package detector in place of the platform one.
 */
package graph.graphview.compatible;

import android.content.Context;

public class RealScaleGestureDetector extends android.view.ScaleGestureDetector {
    public RealScaleGestureDetector(Context context, 
                                final ScaleGestureDetector fakeScaleGestureDetector,
                                final ScaleGestureDetector.SimpleOnScaleGestureListener fakeListener) {
        super(context, new android.view.ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(android.view.ScaleGestureDetector detector) {
                // The listener's return value is handed back to the platform detector, which uses
                // it to tell whether the scale step was consumed.
                return fakeListener.onScale(fakeScaleGestureDetector);
            }
        });
    }
}
