// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.numeric;

/**
 * Mathematical functions.
 */
public class Mathe
	{
	private Mathe()
		{
		}

// Exported operations.

	/**
	 * Returns the base-2 logarithm of x.
	 */
	public static double log2
		(double x)
		{
		return Math.log (x) / Math.log (2.0);
		}
	}
