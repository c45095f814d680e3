// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.util;

import java.util.NoSuchElementException;

/**
 * Returns the elements of 0..n-1 in random order, each once, until restarted.
 */
public class RandomSubset
	{
	private Random prng;
	private int[] element;
	private int count;

// Exported constructors.

	/**
	 * The subset is drawn from all of 0..n-1; every caller asks for that (complete = true).
	 */
	public RandomSubset
		(Random prng,
		 int n,
		 boolean complete)
		{
		this.prng = prng;
		this.element = new int [n];
		for (int i = 0; i < n; ++ i)
			element[i] = i;
		this.count = 0;
		}

// Exported operations.

	/**
	 * Returns an element chosen uniformly among those not yet returned since the last restart.
	 */
	public int next()
		{
		if (count == element.length)
			throw new NoSuchElementException
				("RandomSubset: All elements returned");
		// Swap a random one of the remaining elements into place count.
		int i = count + prng.nextInt (element.length - count);
		int t = element[i];
		element[i] = element[count];
		element[count] = t;
		return element[count++];
		}

	/**
	 * Starts a fresh subset: every element may be returned again.
	 */
	public void restart()
		{
		count = 0;
		}
	}
