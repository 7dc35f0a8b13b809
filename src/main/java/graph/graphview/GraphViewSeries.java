package graph.graphview;

import android.graphics.Color;

import graph.graphview.GraphView.GraphViewData;

/**
 * One data series for GraphView.addSeries: its points (in ascending x) and its drawing style.
 */
public class GraphViewSeries {
	final GraphViewData[] values;
	final GraphViewStyle style;

	/** A series in the app's usual style, white and 3 px thick. */
	public GraphViewSeries(GraphViewData[] values) {
		this(null, new GraphViewStyle(Color.WHITE, 3), values);
	}

	/** description names the series; no legend is drawn, so it is not kept. */
	public GraphViewSeries(String description, GraphViewStyle style, GraphViewData[] values) {
		this.style = style;
		this.values = values;
	}

	/**
	 * Colour and line thickness (px) that GraphView puts on its paint before drawing the series.
	 */
	public static class GraphViewStyle {
		final int color;
		final int thickness;

		public GraphViewStyle(int color, int thickness) {
			this.color = color;
			this.thickness = thickness;
		}
	}
}
