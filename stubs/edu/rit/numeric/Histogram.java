// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.numeric;

import java.util.Arrays;

import org.apache.commons.math3.special.Gamma;

/**
 * Counts of ints in bins 0 to B-1.
 */
public class Histogram
	{
	private long[] count;
	private long total;

// Exported constructors.

	public Histogram
		(int B)
		{
		this.count = new long [B];
		}

// Exported operations.

	public void accumulate
		(int x)
		{
		++ count[x];
		++ total;
		}

	public void clear()
		{
		Arrays.fill (count, 0L);
		total = 0L;
		}

	/**
	 * Returns the natural log of the Bayes factor of "the counts come from the uniform distribution
	 * on B bins" against "they come from an unknown distribution with a flat Dirichlet prior":
	 * -N ln B - lnGamma(B) - sum lnGamma(n_i+1) + lnGamma(N+B). It is 0 for an empty histogram;
	 * positive favours the uniform distribution.
	 */
	public double logBayesFactor()
		{
		int B = count.length;
		double lbf = -total*Math.log (B) - Gamma.logGamma (B) + Gamma.logGamma (total + B);
		// Empty bins add lnGamma(1) = 0.
		for (int i = 0; i < B; ++ i)
			if (count[i] > 0L)
				lbf -= Gamma.logGamma (count[i] + 1);
		return lbf;
		}
	}
