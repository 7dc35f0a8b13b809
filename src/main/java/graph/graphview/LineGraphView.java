/*
 * Draws a data series as connected line segments, optionally with a gradient-filled area under the
 * line and text labels at the points. Each point's position comes from scaling valueX by diffX
 * into graphwidth and valueY by diffY into graphheight, then offsetting by horstart and border.
 * The two boolean flags are set through setDrawBackground and setdrawTextDown and are read on each
 * drawSeries call. Lines and labels share the inherited paint field, and the label step leaves
 * that paint white and bold.
 */
package graph.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * Line Graph View. This draws a line chart.
 */
public class LineGraphView extends GraphView {

    private boolean drawBackground;
	/**
	 * When true, the start point of each segment gets its value in yellow and its valueStr near
	 * the baseline.
	 */
	private boolean drawTextDown;
  	final private Paint paintBackground = new Paint();

    public LineGraphView(Context context, String title) {
        super(context, title);
        paintBackground.setARGB(0xff,0x14,0x28, 0x3C);//ARGB
		paintBackground.setStrokeWidth(4);
    }

	@Override
	public void drawSeries(Canvas canvas, GraphViewData[] values, float graphwidth, float graphheight, float border, double minX, double minY, double diffX, double diffY, float horstart) {
		double lastEndY = 0;		
		double lastEndX = 0;
        // The fill path starts at the bottom left, rises at x = 0 to the first point's height,
        // follows the points from index 1 onward, and then drops back to the baseline under the
        // last point. Reading values[0] means the series must hold at least one value when this is
        // enabled.
        if (drawBackground) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // draw background
            Path pth = new Path();
            lastEndY = 0;
            lastEndX = 0;
            float endXTemp = 0;
            pth.moveTo(0, border + graphheight);
            pth.lineTo(0, (float) (((border - graphheight * ((values[0].valueY - minY) / diffY)) + graphheight)));

            for (int i = 0; i < values.length; i++) {
                double ratY = (values[i].valueY - minY) / diffY;
                double y = graphheight * ratY;

                double ratX = (values[i].valueX - minX) / diffX;
                double x = graphwidth * ratX;

                // Index 0 is skipped here because the path already reached that point's height at
                // x = 0.
                if (i > 0) {
                    float endX = (float) x + (1 + horstart);
                    float endY = (float) (border - y) + graphheight;
    	            endXTemp = endX;
                    pth.lineTo(endX, endY);
                }
                lastEndY = y;
                lastEndX = x;
            }
            // With a single value, endXTemp stays 0, so the fill collapses onto the left edge.
            pth.lineTo(endXTemp, border + graphheight);
            p.setColor(0xff800000);
            // The shader fades from black at the top of the view to transparent at its full
            // height.
            p.setShader(new LinearGradient(0,  0, 0, getHeight(), Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawPath(pth, p);
        }
        // draw data
        lastEndY = 0;
        lastEndX = 0;
        // Each iteration after the first draws a segment from the previous point, held in lastEndX
        // and lastEndY, to the current point. For example graphwidth 300, minX 0, diffX 10 and
        // valueX 5 give x = 150, which is drawn at 151 + horstart.
        for (int i = 0; i < values.length; i++) {
            double ratY = (values[i].valueY - minY) / diffY;
            double y = graphheight * ratY;

            double ratX = (values[i].valueX - minX) / diffX;
            double x = graphwidth * ratX;

            if (i > 0) {
            	float startX = (float) lastEndX + (1 + horstart);
                float startY = (float) (border - lastEndY) + graphheight;
                float endX = (float) x + (1 + horstart);
	            float endY = (float) (border - y) + graphheight;
                canvas.drawLine(startX, startY, endX, endY, paint);
                // Labels are drawn for values[i-1], the segment's start point, so the last point
                // never gets a label. The number sits 15 px to the right of the point, and
                // valueStr sits 15 px below the baseline.
                if(drawTextDown){
					paint.setColor(Color.YELLOW);
					paint.setTypeface(Typeface.DEFAULT_BOLD);
                	canvas.drawText(""+values[i-1].valueY, startX+15, startY, paint);
					// The color returns to white for the next segment's line, but the bold
					// typeface stays on the shared paint.
					paint.setColor(Color.WHITE);
					canvas.drawText(values[i-1].valueStr, startX, graphheight+border+15, paint);
                }
            }
            lastEndY = y;
            lastEndX = x;
        }
	}

	public boolean getDrawBackground() {
		return drawBackground;
	}

	/**
	 * the background under the chart line
	 * defaults to false
	 * @param drawBackground
	 */
	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
	}
	public void setdrawTextDown(boolean drawTextDown) {
		this.drawTextDown = drawTextDown;
	}
}
