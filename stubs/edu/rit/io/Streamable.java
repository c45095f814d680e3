// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.io;

import java.io.IOException;

/**
 * An object that can write itself to an OutStream and read itself back from an InStream.
 */
public interface Streamable
	{
	public void writeOut
		(OutStream out)
		throws IOException;

	public void readIn
		(InStream in)
		throws IOException;
	}
