// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.numeric;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.QRDecomposition;

/**
 * A series of (x,y) points.
 */
public abstract class XYSeries
	{

	/**
	 * A fitted curve y = sum_k a[k]*fns[k].f(x).
	 */
	public static class Fit
		{
		/**
		 * The fitted coefficients.
		 */
		public final double[] a;

		private Function[] fns;

		private Fit
			(double[] a,
			 Function[] fns)
			{
			this.a = a;
			this.fns = fns;
			}

		/**
		 * Evaluates the fitted curve at x.
		 */
		public double f
			(double x)
			{
			double y = 0.0;
			for (int k = 0; k < a.length; ++ k)
				y += a[k]*fns[k].f (x);
			return y;
			}
		}

// Exported operations.

	public abstract int length();

	public abstract double x
		(int i);

	public abstract double y
		(int i);

	/**
	 * Returns the least-squares fit of y = sum_k a[k]*fns[k].f(x) over this series' points.
	 */
	public Fit linearFit
		(Function[] fns)
		{
		int n = length();
		double[][] design = new double [n] [fns.length];
		double[] y = new double [n];
		for (int i = 0; i < n; ++ i)
			{
			for (int k = 0; k < fns.length; ++ k)
				design[i][k] = fns[k].f (x (i));
			y[i] = y (i);
			}
		double[] a = new QRDecomposition (new Array2DRowRealMatrix (design, false))
			.getSolver() .solve (new ArrayRealVector (y, false)) .toArray();
		return new Fit (a, fns);
		}
	}
