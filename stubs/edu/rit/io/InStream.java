// Stand-in for the edu.rit library, which cannot be had here; written from this project's calls.
package edu.rit.io;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what OutStream wrote. Any bad data is reported as an IOException.
 */
public class InStream
	{
	private DataInputStream in;

// Exported constructors.

	public InStream
		(InputStream in)
		{
		this.in = new DataInputStream (new BufferedInputStream (in));
		}

// Exported operations.

	/**
	 * Makes an object of the written class with its no-argument constructor, then lets it read its
	 * own data.
	 */
	public Object readObject()
		throws IOException
		{
		String name = in.readUTF();
		Streamable obj;
		try
			{
			Class<?> c = Class.forName (name, false, InStream.class.getClassLoader());
			if (! Streamable.class.isAssignableFrom (c))
				throw new IOException ("InStream: Class "+name+" is not Streamable");
			obj = (Streamable) c.getDeclaredConstructor().newInstance();
			}
		catch (ReflectiveOperationException | LinkageError exc)
			{
			throw new IOException ("InStream: Cannot make an object of class "+name, exc);
			}
		obj.readIn (this);
		return obj;
		}

	/**
	 * Reads into the given array, which must have the stored length.
	 */
	public void readLongArray
		(long[] a)
		throws IOException
		{
		int length = in.readInt();
		if (length != a.length)
			throw new IOException (String.format
				("InStream: Array length %d stored, %d expected", length, a.length));
		for (int i = 0; i < a.length; ++ i)
			a[i] = in.readLong();
		}

	public long readLong()
		throws IOException
		{
		return in.readLong();
		}

	public void close()
		throws IOException
		{
		in.close();
		}
	}
