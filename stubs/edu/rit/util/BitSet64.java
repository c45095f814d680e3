// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.util;

/**
 * A set of the ints 0 to 63, held in one long.
 */
public class BitSet64
	{
	private long bits;

// Exported operations.

	public void clear()
		{
		bits = 0L;
		}

	public void add
		(int i)
		{
		bits |= 1L << i;
		}

	public void remove
		(int i)
		{
		bits &= ~(1L << i);
		}

	public boolean contains
		(int i)
		{
		return (bits & (1L << i)) != 0L;
		}

	/**
	 * Returns how many elements are in the set.
	 */
	public int size()
		{
		return Long.bitCount (bits);
		}

	/**
	 * Makes this set a copy of the given set.
	 */
	public void copy
		(BitSet64 that)
		{
		this.bits = that.bits;
		}
	}
