// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.pj2;

import edu.rit.pj2.vbl.LongVbl;

import java.util.ArrayList;

/**
 * What Loop and LongLoop share: each worker thread runs its own clone of the loop object.
 */
abstract class LoopBody
	implements Cloneable
	{
	private int rank;
	private ArrayList<LongVbl[]> locals;

// Exported operations.

	/**
	 * Runs once in each worker thread, before its first index.
	 */
	public void start()
		{
		}

	/**
	 * Returns this thread's index, 0 to NT-1.
	 */
	public int rank()
		{
		return rank;
		}

	/**
	 * Returns this thread's own copy of the shared variable, starting at 0. When the loop ends, the
	 * copy is combined into the shared variable.
	 */
	public LongVbl threadLocal
		(LongVbl shared)
		{
		LongVbl local = new LongVbl();
		locals.add (new LongVbl[] { shared, local });
		return local;
		}

// Hidden operations.

	abstract void runIndex
		(long i);

	/**
	 * Returns a clone of this loop object for the thread of the given rank.
	 */
	LoopBody copy
		(int rank)
		{
		try
			{
			LoopBody body = (LoopBody) clone();
			body.rank = rank;
			body.locals = new ArrayList<LongVbl[]>();
			return body;
			}
		catch (CloneNotSupportedException exc)
			{
			throw new IllegalStateException (exc);
			}
		}

	/**
	 * Combines this thread's copies into the shared variables.
	 */
	void reduce()
		{
		for (LongVbl[] pair : locals)
			synchronized (pair[0])
				{
				pair[0].reduce (pair[1]);
				}
		}
	}
