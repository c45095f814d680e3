import edu.rit.io.InStream;
import edu.rit.util.Random;
import edu.rit.util.Searching;

import java.io.File;
import java.io.FileInputStream;

/**
 * Picks letters as a chain: the first by each letter's share of all digrams, each later one by the
 * digram row of the letter before it.
 */
public class DigramPicker
	{

// Hidden data members.

	private Random prng;
	private double[][] cumul;
	private double[] first_cumul;
	private Searching.Double helper;
	private int prev;

// Exported constructors.

	public DigramPicker
		(Random prng,
		 DigramHist hist)
		{
		this.prng = prng;
		this.cumul = new double [26] [26];
		this.first_cumul = new double [26];
		this.helper = new Searching.Double();
		this.prev = -1;

		// Set up cumulative distributions for row digrams.
		for (int r = 0; r <= 25; ++ r)
			{
			long[] cumulCount = new long [26];
			cumulCount[0] = hist.count(r,0);
			for (int c = 1; c <= 25; ++ c)
				cumulCount[c] = cumulCount[c-1] +
					hist.count(r,c);
			// A row with total 0 gives NaN (0/0.0), replaced below. Otherwise cumul[r][25] is 1.0.
			double t = hist.rowTotal(r);
			for (int c = 0; c <= 25; ++ c)
				cumul[r][c] = cumulCount[c] / t;
			}

		// Set up cumulative distribution for first letter.
		long t = hist.rowTotal(0);
		// Running shares of all digrams. Example: row totals 3 and 1 out of 4 give 0.75, then 1.0.
		// An empty histogram gives NaN.
		first_cumul[0] = t / (double) hist.total();
		for (int r = 1; r <= 25; ++ r)
			{
			t += hist.rowTotal(r);
			first_cumul[r] = t / (double) hist.total();
			}

		// A letter that never starts a digram is followed by a letter picked as a first letter.
		for (int r = 0; r <= 25; ++ r)
			if (hist.rowTotal(r) == 0) cumul[r] = first_cumul;
		}

// Exported operations.

	public void start()
		{
		// The next letter is drawn from the first-letter distribution, independent of earlier
		// output.
		prev = -1;
		}

	public char nextChar()
		{
		return DigramHist.letterOf (nextInt());
		}

	public int nextInt()
		{
		int i;
		if (prev == -1)
			i = Searching.searchInterval
				(first_cumul, prng.nextDouble(),
				 helper);
		else
			i = Searching.searchInterval
				(cumul[prev], prng.nextDouble(),
				 helper);
		prev = i;
		return i;
		}

// Main program.

	public static void main
		(String[] args)
		throws Exception
		{
		if (args.length != 3) usage();

		File freqfile = new File (args[0]);
		int N = Integer.parseInt (args[1]);
		long seed = Long.parseLong (args[2]);

		InStream in = new InStream
			(new FileInputStream (freqfile));
		DigramHist h = (DigramHist) in.readObject();
		in.close();

		Random prng = new Random (seed);
		DigramPicker picker = new DigramPicker (prng, h);
		for (int i = 0; i < N; ++ i)
			System.out.printf ("%c", picker.nextChar());
		System.out.println();
		}

// Hidden operations.

	private static void usage()
		{
		System.err.println ("Usage: java DigramPicker < file> <N> <seed>");
		System.exit (1);
		}

	}
