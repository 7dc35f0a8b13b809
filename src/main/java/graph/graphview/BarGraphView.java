/*
 * Draws each data point as a rounded bar of equal width across the graph area, filled with a
 * vertical gradient, and writes each positive value as a rotated integer label near the top of its
 * bar. Labels use the inherited paint field, whose color this method leaves set to white.
 */
package graph.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * BarGraph view
 */

public class BarGraphView extends GraphView {

	public BarGraphView(Context context, String title) {
		super(context, title);
	}

	@Override
	public void drawSeries(Canvas canvas, GraphViewData[] values, float graphwidth, float graphheight, float border, double minX, double minY, double diffX, double diffY, float horstart) {
        // draw bars
        float colwidth = graphwidth/values.length;

		// A new gradient paint is built on every draw. The gradient runs vertically over the
		// view's height, dark at the top and green at the bottom.
		Paint paintBackground = new Paint();
		paintBackground.setARGB(0xff,0x14,0x28, 0x3C);//ARGB
		paintBackground.setStrokeWidth(4);
		paintBackground.setShader(new LinearGradient(0, 0,  0, getHeight(), 0xDD000000, 0xDD27AF2F, Shader.TileMode.MIRROR));

        // Bars are placed by array index, not by valueX, so minX and diffX have no effect here.
        // Each bar is colwidth wide with its left edge at i*colwidth + horstart.
        for (int i=0; i < values.length; i++) {
        	float valY = (float) (values[i].valueY-minY);
            float ratY = (float) (valY / diffY);
            // Bar height is the value's share of the Y range scaled to graphheight; for example
            // minY 0, diffY 100, valueY 25 and graphheight 400 give y = 100, so the top sits at
            // border + 300.
            float y = graphheight  * ratY;
            // The right edge is one pixel short of the next column, which leaves a gap between
            // bars, and the bottom is border + graphheight - 1; the two 3s are the corner radii.
            canvas.drawRoundRect(
                    new RectF(i*colwidth + horstart, (border - y) + graphheight,
                            i*colwidth + horstart + (colwidth -1), (graphheight+border-1)),
                           3,3,paintBackground);
            paint.setColor(Color.WHITE);
            // Only positive values get a label, so bars at zero or below are drawn without text.
            if(values[i].valueY>0) {
    			canvas.save();
    			// A bar whose top lies above y = 70 has its label placed 20 px below the top,
    			// inside the bar; otherwise the label goes 15 px above it. The -90 rotation turns
    			// the text around its own anchor, and restore undoes it before the next bar is
    			// drawn.
    			if((border - y) + graphheight<70){
    				canvas.rotate(-90, i*colwidth + horstart + (colwidth/2+4), (border - y) + graphheight + 20);
    		 		canvas.drawText(""+(int)values[i].valueY, i*colwidth + horstart+(colwidth/2+4), (border - y) + graphheight + 20, paint);		
    			} else {
    		 		canvas.rotate(-90, i*colwidth + horstart + (colwidth/2+4), (border - y) + graphheight - 15);
    		 		canvas.drawText(""+(int)values[i].valueY, i*colwidth + horstart+(colwidth/2+4), (border - y) + graphheight - 15, paint);		
    			}
    			canvas.restore();
            }
        }
	}
}
