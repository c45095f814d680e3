// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.util;

/**
 * Searches in sorted arrays.
 */
public class Searching
	{
	private Searching()
		{
		}

	/**
	 * Compares two doubles for a search. A comparison with NaN finds neither one less.
	 */
	public static class Double
		{
		public int compare
			(double a,
			 double b)
			{
			return a < b ? -1 : a > b ? 1 : 0;
			}
		}

// Exported operations.

	/**
	 * Returns the smallest i with x &lt; a[i], or a.length when there is none. a must be in
	 * ascending order.
	 */
	public static int searchInterval
		(double[] a,
		 double x,
		 Searching.Double helper)
		{
		int lo = 0;
		int hi = a.length;
		while (lo < hi)
			{
			int mid = (lo + hi) >>> 1;
			if (helper.compare (x, a[mid]) < 0)
				hi = mid;
			else
				lo = mid + 1;
			}
		return lo;
		}
	}
