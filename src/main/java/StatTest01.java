import static edu.rit.pj2.Schedule.dynamic;

import edu.rit.io.InStream;
import edu.rit.io.Tabular;
import edu.rit.numeric.Histogram;
import edu.rit.pj2.Loop;
import edu.rit.pj2.Task;
import edu.rit.util.Random;
import edu.rit.util.RandomSubset;

import java.io.File;
import java.io.FileInputStream;

/**
 * Class StatTest01 tests whether the cipher hides the plaintext letter
 * frequencies and plaintext digram frequencies.
 *
 * @usage java pj2 [threads=<NT>] StatTest01 [-v] <dfreq> <Nlen> <Plen>
 * <trials> <reps> <seed>
 *
 * <n># "-v" = Verbose, print results for each repetition</n>
 * <n># "dfreq" = File of digram frequencies</n>
 * <n># "Nlen" = Nonce length</n>
 * <n># "Plen" = Plaintext length</n>
 * <n># "trials" = Number of trials per repetition</n>
 * <n># "reps" = Number of repetitions</n>
 * <n># "seed" = Random seed</n>
 *
 * @exit-code 1 Command line usage error.
 *
 * @param dfreq
 *      File of digram frequencies.
 * @param Nlen
 *      Nonce length.
 * @param Plen
 *      Plaintext length.
 * @param trials
 *      Number of trials per repetition.
 * @param reps
 *      Number of repetitions.
 * @param seed
 *      Random seed.
 */
public class StatTest01
	extends Task
	{

// Hidden data members.

	// Command line arguments.
	boolean verbose;
	File dfreq;
	int Nlen;
	int Plen;
	int trials;
	int reps;
	long seed;

	// Generator for creating random plaintexts.
	DigramHist generatorHist;

	// Number of possible nonces (counting stops once it exceeds trials).
	int allNonces;

	// Log Bayes factors, [plaintext position][repetition].
	double[][] letterLbf;
	double[][] digramLbf;

// Main program.

	/**
	 * Class StatTest01 main program.
	 * <p>
	 * Command line arguments:
	 * <table style="border=0">
	 * <tr><td valign="top">"-v"</td>
	 *     <td>Verbose; print detailed output</td></tr>
	 * <tr><td valign="top">&lt;F&gt;</td><td>File of digram frequencies</td></tr>
	 * <tr><td valign="top">&lt;Nlen&gt;</td><td>Nonce length (36-ary digits)</td></tr>
	 * <tr><td valign="top">&lt;Plen&gt;</td><td>Plaintext length (letters)</td></tr>
	 * <tr><td valign="top">&lt;trials&gt;</td><td>Number of trials per repetition</td></tr>
	 * <tr><td valign="top">&lt;reps&gt;</td><td>Number of repetitions</td></tr>
	 * <tr><td valign="top">&lt;seed&gt;</td><td>Random seed</td></tr>
	 * </table>
	 *
	 * @param  args  Command line arguments.
	 */
	public void main
		(String[] args)
		throws Exception
		{
		// Parse command line arguments.
		int i = 0;
		// An argument starting with '-' is taken as an option; any option other than "-v" ends the
		// program through usage(). An empty argument string would throw here, since charAt(0)
		// needs at least one character.
		while (i < args.length && args[i].charAt(0) == '-')
			{
			switch (args[i])
				{
				case "-v":
					this.verbose = true;
					break;
				default:
					usage();
					break;
				}
			++ i;
			}

		// Exactly six positional arguments must follow the options, otherwise usage() exits with
		// code 1.
		if (args.length - i != 6) usage();
		dfreq = new File (args[i    ]);
		Nlen  = Integer.parseInt (args[i+1]);
		Plen  = Integer.parseInt (args[i+2]);
		trials  = Integer.parseInt (args[i+3]);
		reps  = Integer.parseInt (args[i+4]);
		seed  = Long   .parseLong(args[i+5]);

		// Print command line arguments.
		System.out.printf ("$ java pj2 StatTest01");
		for (String a : args)
			System.out.printf (" %s", a);
		System.out .println();
		System.out.printf ("Nonce length = %d%n", Nlen);
		System.out.printf ("Plaintext length = %d%n", Plen);
		System.out.printf ("Trials per repetition = %d%n", trials);
		System.out.printf ("Repetitions = %d%n", reps);
		System.out.flush();

		// Read digram frequencies file.
		InStream stream =
			new InStream (new FileInputStream (dfreq));
		generatorHist = (DigramHist) stream.readObject();
		stream.close();

		// Determine number of possible nonces to test.
		allNonces = 1;
		// Multiplying stops as soon as the count passes trials, so allNonces never overflows for
		// long nonces; with Nlen = 3 and trials = 10000, the loop stops at 36*36*36 = 46656.
		for (int k = 0; k < Nlen && allNonces <= trials; ++ k)
			allNonces *= 36;
		// When every nonce fits within the trial budget, the test is exhaustive; for example Nlen
		// = 2 gives 1296 nonces, so trials = 2000 tests all 1296.
		if (allNonces <= trials)
			System.out.printf ("Testing all %d nonces%n", allNonces);
		else
			System.out.printf ("Testing %d random nonces%n", trials);
		System.out.flush();

		// Track log Bayes factors.
		letterLbf = new double [Plen][reps];
		// Digram histograms cover adjacent pairs, so there is one fewer position than letters.
		digramLbf = new double [Plen - 1][reps];

		// Do repetitions in parallel.
		parallelFor (0, reps - 1) .schedule (dynamic) .exec (new Loop()
		{
			int[] key;
			int[] nonce;
			int[] plaintext;
			int[] ciphertext;
			Histogram[] letterHist;
			Histogram[] digramHist;
			LC4 cipher;
			Random prng;
			RandomSubset rs;
			DigramPicker dp;

			// Runs once per worker thread, so each thread has its own arrays, histograms, cipher
			// and generator, and repetitions never share scratch state.
			public void start()
			{
				// Allocate arrays.
				key = new int [36];
				nonce = new int [Nlen];
				plaintext = new int [Plen];
				ciphertext = new int [Plen];
				letterHist = new Histogram [Plen];
				for (int i = 0; i < Plen; ++ i)
					letterHist[i] = new Histogram (36);
				digramHist = new Histogram [Plen - 1];
				for (int i = 0; i < Plen - 1; ++ i)
					digramHist[i] = new Histogram (1296);
				// Set up cipher and random generators.
				cipher = new LC4();
				// Adding the thread rank gives each thread a distinct random stream; results still
				// depend on which thread takes which repetition under the dynamic schedule.
				prng = new Random (seed + rank());
				rs = new RandomSubset (prng, 36, true);
				dp = new DigramPicker (prng, generatorHist);
			}

			public void run (int rep)
			{
				// Reset histograms.
				for (int p = 0; p < Plen; ++ p)
					letterHist[p].clear();
				// Histograms are reused across repetitions handled by the same thread, so they
				// must be cleared before each one.
				for (int p = 0; p < Plen - 1; ++ p)
					digramHist[p].clear();

				// Generate random key for this repetition.
				Util.genKey (key, rs);

				// Generate random plaintext for this repetition.
				Util.genPlaintext (plaintext, dp);

				// Do all possible nonces or do desired number of random
				// trials, compute ciphertext, accumulate ciphertext letter
				// frequencies and ciphertext digram frequencies.
				if (allNonces <= trials)
					{
					// Sequence through all possible Nlen-digit 36-ary nonces.
					for (int n = 0; n < allNonces; ++ n)
						{
						// Writes n as Nlen base-36 digits, least significant first; for example n
						// = 37 with Nlen = 2 gives nonce {1, 1}.
						int value = n;
						for (int k = 0; k < Nlen; ++ k)
							{
							nonce[k] = value % 36;
							value /= 36;
							}
						doTrial();
						}
					}
				else
					{
					// Generate random nonces and do desired number of trials.
					for (int t = 0; t < trials; ++ t)
						{
						Util.genNonce (nonce, prng);
						doTrial();
						}
					}

				// Compute aggregate LBF for this repetition.
				for (int p = 0; p < Plen; ++ p)
					letterLbf[p][rep] = letterHist[p].logBayesFactor();
				// Each repetition writes only its own column, so threads never write the same
				// array element.
				for (int p = 0; p < Plen - 1; ++ p)
					digramLbf[p][rep] = digramHist[p].logBayesFactor();
				}

			// Encrypts the fixed plaintext under the current nonce and adds each ciphertext letter
			// and adjacent pair to the histogram for its position.
			private void doTrial()
				{
				cipher.encrypt (key, nonce, plaintext, ciphertext);
				for (int i = 0; i < Plen; ++ i)
					letterHist[i].accumulate (ciphertext[i]);
				for (int i = 0; i < Plen - 1; ++ i)
					{
					// Packs two letters into one bin index 0..1295; for example letters 2 and 5
					// give 2*36 + 5 = 77.
					int digram = ciphertext[i]*36 + ciphertext[i+1];
					digramHist[i].accumulate (digram);
					}
				}
			});

		// Print results.
		if (verbose)
			{
			printPerRepLbfs (letterLbf, "letter");
			printPerRepLbfs (digramLbf, "digram");
			}
		printAggLbfs();
		}

	/**
	 * Print per-rep LBFs.
	 */
	private static void printPerRepLbfs
		(double[][] lbfs,
		 String name)
		{
		int positions = lbfs.length;
		// Uses lbfs[0] for the repetition count, so the array must have at least one row; the
		// digram array is empty when Plen is 1.
		int repetitions = lbfs[0].length;
		Tabular tabular = new Tabular();
		tabular.addColumns (1 + repetitions);
		int row = tabular.addRow();
		tabular.set (row, 0, "Posn");
		for (int i = 0; i < repetitions; ++ i)
			{
			tabular.setf (row, i+1, "Rep_%d", i);
			}
		for (int i = 0; i < positions; ++ i)
			{
			row = tabular.addRow();
			tabular.setf (row, 0, "%d", i);
			for (int j = 0; j < repetitions; ++ j)
				tabular.setf (row, j+1, "%.5g", lbfs[i][j]);
			}
		System.out.printf ("======== Ciphertext %s per-rep log Bayes factors ========%n", name);
		tabular.print();
		}

	/**
	 * Print aggregate LBFs.
	 */
	private void printAggLbfs()
		{
		Tabular tabular = new Tabular();
		tabular.addColumns (3);
		int row = tabular.addRow();
		tabular.set (row, 1, "Letters");
		tabular.set (row, 2, "Digrams");
		row = tabular.addRow();
		tabular.set (row, 0, "Posn");
		tabular.set (row, 1, "log bf");
		tabular.set (row, 2, "log bf");
		// Rows 0..Plen-2 carry both letter and digram sums; the last letter position has no digram
		// and gets its own row below.
		for (int i = 0; i < Plen - 1; ++ i)
			{
			row = tabular.addRow();
			tabular.setf (row, 0, "%d", i);
			tabular.setf (row, 1, "%.5g", sum (letterLbf[i]));
			// Each aggregate is the sum of per-repetition log Bayes factors for that position,
			// combining independent repetitions.
			tabular.setf (row, 2, "%.5g", sum (digramLbf[i]));
			}
		row = tabular.addRow();
		tabular.setf (row, 0, "%d", Plen - 1);
		tabular.setf (row, 1, "%.5g", sum (letterLbf[Plen-1]));
		System.out.printf ("======== Aggregate log Bayes factors ========%n");
		tabular.print();
		}

	/**
	 * Sum the elements of the given array.
	 */
	private static double sum
		(double[] a)
		{
		double sum = 0.0;
		for (int i = 0; i < a.length; ++ i)
			sum += a[i];
		return sum;
		}

	/**
	 * Print a usage message and exit.
	 */
	private static void usage()
		{
		System.err.println ("Usage: java pj2 StatTest01 [-v] <dfreq> <Nlen> <Plen> <trials> <reps> <seed>");
		System.err.println ("-v = Print verbose output");
		System.err.println ("<dfreq> = File of digram frequencies");
		System.err.println ("<Nlen> = Nonce length");
		System.err.println ("<Plen> = Plaintext length");
		System.err.println ("<trials> = Number of trials per repetition");
		System.err.println ("<reps> = Number of repetitions");
		System.err.println ("<seed> = Random seed");
		System.exit (1);
		}

	}
