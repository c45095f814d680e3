// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.io;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes Streamable objects and their data, in the layout that InStream reads.
 */
public class OutStream
	{
	private DataOutputStream out;

// Exported constructors.

	public OutStream
		(OutputStream out)
		{
		this.out = new DataOutputStream (new BufferedOutputStream (out));
		}

// Exported operations.

	/**
	 * Writes the object's class name, then the object's own data.
	 */
	public void writeObject
		(Streamable obj)
		throws IOException
		{
		out.writeUTF (obj.getClass().getName());
		obj.writeOut (this);
		}

	/**
	 * Writes the array's length, then its elements.
	 */
	public void writeLongArray
		(long[] a)
		throws IOException
		{
		out.writeInt (a.length);
		for (int i = 0; i < a.length; ++ i)
			out.writeLong (a[i]);
		}

	public void writeLong
		(long v)
		throws IOException
		{
		out.writeLong (v);
		}

	public void close()
		throws IOException
		{
		out.close();
		}
	}
