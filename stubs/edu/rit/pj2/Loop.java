// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.pj2;

/**
 * The body of a parallel for loop over int indices.
 */
public abstract class Loop
	extends LoopBody
	{
	public abstract void run
		(int i);

	void runIndex
		(long i)
		{
		run ((int) i);
		}
	}
