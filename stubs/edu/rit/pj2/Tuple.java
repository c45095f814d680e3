// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.pj2;

/**
 * An item in the tuple space that a job shares with its tasks. A tuple matches a template of the
 * same class.
 */
public abstract class Tuple
	{
	}
