// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.pj2;

/**
 * How a parallel loop hands out its indices. dynamic: one at a time, to whichever thread is free.
 */
public enum Schedule
	{
	/**
	 * Only dynamic is defined here. The library's Schedule also has fixed and guided.
	 */
	dynamic
	}
