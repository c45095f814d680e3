// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.numeric;

/**
 * A real function of one real variable.
 */
public interface Function
	{
	public double f
		(double x);
	}
