// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.pj2.tuple;

import edu.rit.pj2.Tuple;

/**
 * A tuple that holds one object.
 */
public class ObjectTuple
	extends Tuple
	{
	public Object item;

// Exported constructors.

	public ObjectTuple()
		{
		}

	public ObjectTuple
		(Object item)
		{
		this.item = item;
		}
	}
