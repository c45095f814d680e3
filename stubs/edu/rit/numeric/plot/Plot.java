// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
// The drawing is handed on to JFreeChart.
package edu.rit.numeric.plot;

import edu.rit.numeric.XYSeries;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * An x-y plot of one or more series. Each series is drawn with the series settings in force when
 * it is added: at first dots and a solid line, in black.
 */
public class Plot
	{
	private String plotTitle = "";
	private double xAxisLength = 400.0;
	private double yAxisLength = 300.0;
	private double yAxisStart = Double.NaN;
	private Stroke seriesStroke = new BasicStroke (1.0f);
	private Shape seriesDots = new Ellipse2D.Double (-3.0, -3.0, 6.0, 6.0);
	private Color seriesColor = Color.BLACK;
	private XYSeriesCollection data = new XYSeriesCollection();
	private XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
	private NumberAxis xAxis = new NumberAxis();
	private NumberAxis yAxis = new NumberAxis();

// Exported operations.

	public void plotTitle
		(String title)
		{
		plotTitle = title;
		}

	public void xAxisTitle
		(String title)
		{
		xAxis.setLabel (title);
		}

	public void yAxisTitle
		(String title)
		{
		yAxis.setLabel (title);
		}

	/**
	 * Sets the width of the plotting area in points.
	 */
	public void xAxisLength
		(double length)
		{
		xAxisLength = length;
		}

	/**
	 * Sets the height of the plotting area in points.
	 */
	public void yAxisLength
		(double length)
		{
		yAxisLength = length;
		}

	/**
	 * Sets the lower end of the y axis.
	 */
	public void yAxisStart
		(double start)
		{
		yAxisStart = start;
		}

	/**
	 * Sets the line of the series added next; null draws no line.
	 */
	public void seriesStroke
		(Stroke stroke)
		{
		seriesStroke = stroke;
		}

	/**
	 * Sets the dots of the series added next; null draws no dots.
	 */
	public void seriesDots
		(Shape dots)
		{
		seriesDots = dots;
		}

	public void seriesColor
		(Color color)
		{
		seriesColor = color;
		}

	/**
	 * Adds a series, drawn with the series settings now in force.
	 */
	public void xySeries
		(XYSeries series)
		{
		int index = data.getSeriesCount();
		org.jfree.data.xy.XYSeries points = new org.jfree.data.xy.XYSeries (index, false);
		for (int i = 0; i < series.length(); ++ i)
			points.add (series.x (i), series.y (i));
		data.addSeries (points);
		renderer.setSeriesLinesVisible (index, seriesStroke != null);
		if (seriesStroke != null)
			renderer.setSeriesStroke (index, seriesStroke);
		renderer.setSeriesShapesVisible (index, seriesDots != null);
		if (seriesDots != null)
			renderer.setSeriesShape (index, seriesDots);
		renderer.setSeriesPaint (index, seriesColor);
		}

	/**
	 * Returns a frame, not yet shown, that draws the plot. Closing it ends the program.
	 */
	public JFrame getFrame()
		{
		xAxis.setAutoRangeIncludesZero (false);
		yAxis.setAutoRangeIncludesZero (false);
		XYPlot plot = new XYPlot (data, xAxis, yAxis, renderer);
		if (! Double.isNaN (yAxisStart))
			yAxis.setRange (yAxisStart, yAxis.getUpperBound());
		JFreeChart chart = new JFreeChart (plotTitle, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		chart.setBackgroundPaint (Color.WHITE);
		ChartPanel panel = new ChartPanel (chart);
		// Room for the title and the axes around the plotting area.
		panel.setPreferredSize (new Dimension
			((int) xAxisLength + 120, (int) yAxisLength + 120));
		JFrame frame = new JFrame (plotTitle);
		frame.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
		frame.add (panel);
		frame.pack();
		return frame;
		}
	}
