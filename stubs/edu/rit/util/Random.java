// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.util;

/**
 * A seeded pseudorandom number generator; the same seed gives the same sequence.
 */
public class Random
	{
	private java.util.Random prng;

// Exported constructors.

	public Random
		(long seed)
		{
		this.prng = new java.util.Random (seed);
		}

// Exported operations.

	/**
	 * Returns an int chosen uniformly from 0 to n-1.
	 */
	public int nextInt
		(int n)
		{
		return prng.nextInt (n);
		}

	/**
	 * Returns a double chosen uniformly from 0.0 (inclusive) to 1.0 (exclusive).
	 */
	public double nextDouble()
		{
		return prng.nextDouble();
		}
	}
