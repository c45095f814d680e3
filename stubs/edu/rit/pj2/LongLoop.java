// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.pj2;

/**
 * The body of a parallel for loop over long indices.
 */
public abstract class LongLoop
	extends LoopBody
	{
	public abstract void run
		(long i);

	void runIndex
		(long i)
		{
		run (i);
		}
	}
