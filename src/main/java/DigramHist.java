import edu.rit.io.InStream;
import edu.rit.io.OutStream;
import edu.rit.io.Streamable;

import java.io.IOException;

/**
 * Digram counts with per-row totals and a grand total. Arrays have 27 slots per dimension, one
 * more than the letter indices 0 to 25 use; all of them are streamed.
 */
public class DigramHist
	implements Streamable
	{

// Hidden data members.

	private long[][] count;
	private long[] rowTotal;
	private long total;

// Exported constructors.

	public DigramHist()
		{
		count = new long [27] [27];
		rowTotal = new long [27];
		total = 0;
		}

// Exported operations.

	/**
	* Increment the count of a digram.
	*
	* @param r First letter of the digram, an int between 0
	* and 25 inclusive.
	* @param c Second letter of the digram, an int between 0
	* and 25 inclusive.
	*/
	public void increment
		(int r,
		 int c)
		{
		// All three counters rise together, so rowTotal[r] is the sum of row r and total is the
		// sum of every count.
		++ count[r][c];
		++ rowTotal[r];
		++ total;
		}

	/**
	* Returns the count of the given digram.
	*
	* @param r First letter of the digram, an int between 0
	* and 25 inclusive.
	* @param c Second letter of the digram, an int between 0
	* and 25 inclusive.
	*
	* @return Count.
	*/
	public long count
		(int r,
		 int c)
		{
		return count[r][c];
		}

	/**
	* Returns the total digram count for the given letter.
	*
	* @param r First letter of the digram, an int between 0
	* and 25 inclusive.
	*
	* @return Total count.
	*/
	public long rowTotal
		(int r)
		{
		return rowTotal[r];
		}

	/**
	* Returns the total digram count for all letters.
	*
	* @return Total count.
	*/
	public long total()
		{
		return total;
		}

	/**
	* Returns the frequency of the given digram, relative to
	* the total digram count for the first letter of the
	* digram.
	*
	* @param r First letter of the digram, an int between 0
	* and 25 inclusive.
	* @param c Second letter of the digram, an int between 0
	* and 25 inclusive.
	*
	* @return Frequency.
	*/
	public double rowFreq
		(int r,
		 int c)
		{
		// A letter never seen as the first of a pair gives 0 instead of NaN from 0/0.
		if (rowTotal(r) == 0L) return 0.0;
		// Example: count 30 in a row whose total is 120 gives 0.25.
		return (double) count(r,c) / rowTotal(r);
		}

	/**
	* Returns the frequency of the given digram, relative to
	* the total digram count for all letters.
	*
	* @param r First letter of the digram, an int between 0
	* and 25 inclusive.
	* @param c Second letter of the digram, an int between 0
	* and 25 inclusive.
	*
	* @return Frequency.
	*/
	public double freq
		(int r,
		 int c)
		{
		if (total == 0L) return 0.0;
		return (double) count(r,c) / total();
		}

	/**
	* Given a byte read from an input file, determine into
	* which histogram row it goes.
	*
	* @param ch Byte read from an input file.
	*
	* @return Histogram row index, an integer between 0 and
	* 25 inclusive; or &minus;1 if the byte is not a letter.
	*/
	public static int bucketOf
		(int ch)
		{
		// Works on bytes, so 'T' and 't' both give 19, and every byte of a multibyte character
		// gives -1.
		if ('A' <= ch && ch <= 'Z')
			return ch - 'A';
		else if ('a' <= ch && ch <= 'z')
			return ch - 'a';
		else
			return -1;
		}

	/**
	* Given an index into the histogram rows, determine the
	* corresponding letter.
	*
	* @param i Histogram row index, an integer between 0 and
	* 25 inclusive.
	*
	* @return Letter.
	*/
	public static char letterOf
		(int i)
		{
		// Out-of-range indices, including -1 from bucketOf, come out as '_'.
		if (0 <= i && i <= 25)
			return (char) (i + 'A');
		else
			return '_';
		}

// Exported operations inherited from interface Streamable.

	public void writeOut
		(OutStream out)
		throws IOException
		{
		// Writes 27 rows, then rowTotal, then total. readIn must read the same items in the same
		// order.
		for (int r = 0; r <= 26; ++ r)
			out.writeLongArray (count[r]);
		out.writeLongArray (rowTotal);
		out.writeLong (total);
		}

	public void readIn
		(InStream in)
		throws IOException
		{
		// Reads into the arrays the constructor sized, so the stored layout must match those
		// sizes.
		for (int r = 0; r <= 26; ++ r)
			in.readLongArray (count[r]);
		in.readLongArray (rowTotal);
		total = in.readLong();
		}
	}
