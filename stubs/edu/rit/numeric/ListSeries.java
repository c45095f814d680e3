// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.numeric;

import java.util.ArrayList;

import org.apache.commons.math3.stat.descriptive.rank.Median;

/**
 * A series of real values held in a list.
 */
public class ListSeries
	{
	private ArrayList<Double> values = new ArrayList<Double>();

	/**
	 * Order statistics of a series.
	 */
	public static class RobustStats
		{
		/**
		 * The median; the mean of the two middle values for an even count.
		 */
		public final double median;

		private RobustStats
			(double median)
			{
			this.median = median;
			}
		}

// Exported operations.

	public void add
		(double x)
		{
		values.add (x);
		}

	public RobustStats robustStats()
		{
		double[] a = new double [values.size()];
		for (int i = 0; i < a.length; ++ i)
			a[i] = values.get (i);
		return new RobustStats (new Median().evaluate (a));
		}
	}
