// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.pj2.vbl;

/**
 * A long variable that parallel loop threads can share: each thread works on its own copy, which
 * is combined into the shared one when the loop ends.
 */
public class LongVbl
	{
	public long item;

// Exported operations.

	/**
	 * Combines a thread's copy into this variable; a plain LongVbl takes the copy's value.
	 */
	public void reduce
		(LongVbl vbl)
		{
		item = vbl.item;
		}

	/**
	 * A LongVbl whose thread copies are added together.
	 */
	public static class Sum
		extends LongVbl
		{
		public void reduce
			(LongVbl vbl)
			{
			item += vbl.item;
			}
		}
	}
