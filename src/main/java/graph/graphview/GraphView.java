package graph.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import graph.graphview.compatible.ScaleGestureDetector;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Self-drawing chart view: the title at the top, Y labels in a left column, optional horizontal
 * labels under the plot, and each added series drawn by the subclass's drawSeries. A viewport
 * limits the visible x range; it can be dragged (setScrollable) or pinch-zoomed (setScalable).
 * Points are expected in ascending x. The background stays transparent.
 */
public abstract class GraphView extends View {

	/** One point: x, y and a text (LineGraphView prints it under the point). */
	public static class GraphViewData {
		public final double valueX;
		public final double valueY;
		public final String valueStr;

		public GraphViewData(double valueX, double valueY, String valueStr) {
			this.valueX = valueX;
			this.valueY = valueY;
			this.valueStr = valueStr;
		}
	}

	private static final int TEXT_COLOR = 0xFFEEEEEE;
	private static final int GRID_COLOR = 0x40FFFFFF;

	/** Shared by labels and series; subclasses change its colour and typeface while drawing. */
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String title;
	private final float textSize;
	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private String[] horLabels;
	// Visible x range [viewportStart, viewportStart + viewportSize]; size <= 0 shows all.
	private double viewportStart, viewportSize;
	private boolean scrollable;
	private ScaleGestureDetector scaleDetector;
	private float lastTouchX = Float.NaN;
	private float lastGraphWidth = 1;

	public GraphView(Context context, String title) {
		super(context);
		this.title = title == null ? "" : title;
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		paint.setTextSize(textSize);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setMinimumHeight((int) (textSize * 10));
	}

	/**
	 * Draws one series into the plot area x in [horstart, horstart+graphwidth], y in
	 * [border, border+graphheight] (baseline at the bottom). diffX and diffY are never 0.
	 */
	public abstract void drawSeries(Canvas canvas, GraphViewData[] values, float graphwidth, float graphheight, float border, double minX, double minY, double diffX, double diffY, float horstart);

	public void addSeries(GraphViewSeries s) {
		series.add(s);
		invalidate();
	}

	/** Shows x from start to start+size; size <= 0 shows all points. */
	public void setViewPort(double start, double size) {
		viewportStart = start;
		viewportSize = size;
		invalidate();
	}

	/** Horizontal drag moves the viewport. */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	/** Pinch zoom changes the viewport size; true also makes the graph scrollable. */
	public void setScalable(boolean scalable) {
		scaleDetector = null;
		if (scalable) {
			scrollable = true;
			scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					zoom(detector.getScaleFactor());
					return true;
				}
			});
		}
	}

	/** Labels spread evenly under the plot, the first at its left edge and the last at its right. */
	public void setHorizontalLabels(String[] labels) {
		horLabels = labels;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float border = textSize * 2.2f; // title line above the plot
		// Room for horizontal labels, or for LineGraphView's point texts at baseline + 15.
		float graphheight = getHeight() - border - (textSize + 20);
		resetPaint(TEXT_COLOR);
		paint.setTextAlign(Align.CENTER);
		canvas.drawText(title, width / 2, textSize * 1.2f, paint);
		if (graphheight <= 0 || series.isEmpty()) return;

		double[] full = fullRangeX();
		boolean all = viewportSize <= 0 || viewportSize >= full[1] - full[0];
		if (!all) clampViewport();
		double minX = all ? full[0] : viewportStart;
		double diffX = all ? full[1] - full[0] : viewportSize;
		if (!(diffX > 0)) diffX = 1;

		// Each series is cut to the visible points plus one neighbour on each side (drawn clipped).
		GraphViewData[][] shown = new GraphViewData[series.size()][];
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i < shown.length; i++) {
			shown[i] = all ? series.get(i).values : visible(series.get(i).values, minX, minX + diffX);
			for (GraphViewData d : shown[i]) {
				minY = Math.min(minY, d.valueY);
				maxY = Math.max(maxY, d.valueY);
			}
		}
		if (minY > maxY) minY = maxY = 0;
		double diffY = maxY - minY;
		if (!(diffY > 0)) diffY = 1; // all-equal data, e.g. all zero

		int n = Math.max(2, Math.min(5, (int) (graphheight / (textSize * 2)) + 1));
		double step = diffY / (n - 1);
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(step >= 10 ? 0 : step >= 1 ? 1 : 2);
		String[] yLabels = new String[n];
		float horstart = 0;
		for (int i = 0; i < n; i++) {
			yLabels[i] = nf.format(minY + diffY - i * step);
			horstart = Math.max(horstart, paint.measureText(yLabels[i]));
		}
		horstart += textSize / 2;
		float graphwidth = width - horstart - textSize / 2;
		if (graphwidth <= 0) return;
		lastGraphWidth = graphwidth;
		int m = horLabels == null ? 0 : horLabels.length;

		resetPaint(GRID_COLOR);
		for (int i = 0; i < n; i++) {
			float y = border + i * graphheight / (n - 1);
			canvas.drawLine(horstart, y, horstart + graphwidth, y, paint);
		}
		for (int j = 0; j < m; j++) {
			float x = m == 1 ? horstart : horstart + j * graphwidth / (m - 1);
			canvas.drawLine(x, border, x, border + graphheight, paint);
		}

		resetPaint(TEXT_COLOR);
		paint.setTextAlign(Align.RIGHT);
		for (int i = 0; i < n; i++)
			canvas.drawText(yLabels[i], horstart - textSize / 4, border + i * graphheight / (n - 1) + textSize / 3, paint);
		for (int j = 0; j < m; j++) {
			float x = m == 1 ? horstart : horstart + j * graphwidth / (m - 1);
			paint.setTextAlign(j == 0 ? Align.LEFT : j == m - 1 ? Align.RIGHT : Align.CENTER);
			canvas.drawText(horLabels[j], x, border + graphheight + textSize + 4, paint);
		}

		canvas.save();
		canvas.clipRect(horstart, 0, width, getHeight());
		for (int i = 0; i < shown.length; i++) {
			if (shown[i].length == 0) continue;
			GraphViewSeries.GraphViewStyle style = series.get(i).style;
			resetPaint(style.color);
			paint.setStrokeWidth(style.thickness);
			drawSeries(canvas, shown[i], graphwidth, graphheight, border, minX, minY, diffX, diffY, horstart);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollable) return super.onTouchEvent(event);
		if (scaleDetector != null) scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only one-finger moves scroll; two fingers are a pinch.
			if (event.getPointerCount() == 1) {
				if (!Float.isNaN(lastTouchX) && viewportSize > 0) {
					viewportStart -= (event.getX() - lastTouchX) / lastGraphWidth * viewportSize;
					clampViewport();
					invalidate();
				}
				lastTouchX = event.getX();
			} else {
				lastTouchX = Float.NaN;
			}
			break;
		default: // up, cancel, a finger added or lifted
			lastTouchX = Float.NaN;
		}
		return true;
	}

	/** Pinch: the viewport shrinks by factor around its centre, from all points down to a width of 1. */
	private void zoom(float factor) {
		double[] full = fullRangeX();
		double range = full[1] - full[0];
		if (!(range > 0) || !(factor > 0)) return;
		double size = viewportSize > 0 ? Math.min(viewportSize, range) : range;
		double center = viewportSize > 0 ? viewportStart + size / 2 : full[0] + range / 2;
		size = Math.max(Math.min(range, 1), Math.min(range, size / factor));
		viewportStart = center - size / 2;
		viewportSize = size;
		clampViewport();
		invalidate();
	}

	private void clampViewport() {
		double[] full = fullRangeX();
		if (viewportStart + viewportSize > full[1]) viewportStart = full[1] - viewportSize;
		if (viewportStart < full[0]) viewportStart = full[0];
	}

	/** {min x, max x} over all series. */
	private double[] fullRangeX() {
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (GraphViewSeries s : series)
			for (GraphViewData d : s.values) {
				min = Math.min(min, d.valueX);
				max = Math.max(max, d.valueX);
			}
		return min > max ? new double[] {0, 0} : new double[] {min, max};
	}

	/** The points with x in [start, end] and the nearest point outside on each side. */
	private static GraphViewData[] visible(GraphViewData[] values, double start, double end) {
		int from = 0, to = values.length - 1;
		while (from + 1 < values.length && values[from + 1].valueX <= start) from++;
		while (to - 1 >= 0 && values[to - 1].valueX >= end) to--;
		if (from > to) return new GraphViewData[0];
		GraphViewData[] out = new GraphViewData[to - from + 1];
		System.arraycopy(values, from, out, 0, out.length);
		return out;
	}

	private void resetPaint(int color) {
		paint.setColor(color);
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextAlign(Align.LEFT);
	}
}
