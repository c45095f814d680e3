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
 * Class StatTest02 tests whether the cipher hides the plaintext letter
 * frequencies and plaintext digram frequencies.
 *
 * @usage java pj2 [threads=<NT>] StatTest02 [-v] <dfreq> <Nlen> <Plen>
 * <trials> <reps> <seed>
 *
 * <n># "-v" = Verbose, print results for each trial</n>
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
public class StatTest02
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

	// Log Bayes factors, [repetition].
	double[] letterLbf;
	double[] digramLbf;

// Main program.

	/**
	 * Class StatTest02 main program.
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
		// Any option other than "-v" ends the program through usage(); an empty argument string
		// would throw, since charAt(0) needs one character.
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

		// Exactly six positional arguments must follow the options.
		if (args.length - i != 6) usage();
		dfreq = new File (args[i    ]);
		Nlen  = Integer.parseInt (args[i+1]);
		Plen  = Integer.parseInt (args[i+2]);
		trials= Integer.parseInt (args[i+3]);
		reps  = Integer.parseInt (args[i+4]);
		seed  = Long   .parseLong(args[i+5]);

		// Print command line arguments.
		System.out.printf ("$ java pj2 StatTest02");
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

		// Track log Bayes factor.
		letterLbf = new double [reps];
		digramLbf = new double [reps];

		// Do repetitions in parallel.
		parallelFor (0, reps - 1) .schedule (dynamic) .exec (new Loop()
		{
			int[] key;
			int[] nonce;
			int[] plaintext;
			int[] ciphertext;
			Histogram letterHist;
			Histogram digramHist;
			LC4 cipher;
			Random prng;
			RandomSubset rs;
			DigramPicker dp;
			double leLbf;
			double diLbf;

			// Runs once per worker thread, so histograms, cipher and generator are private to each
			// thread.
			public void start()
				{
				// Allocate arrays.
				key = new int [36];
				nonce = new int [Nlen];
				plaintext = new int [Plen];
				ciphertext = new int [Plen];
				letterHist = new Histogram (36);
				digramHist = new Histogram (1296);
				// Set up cipher and random generators.
				cipher = new LC4();
				// The thread rank offsets the seed so each thread draws a different random stream.
				prng = new Random (seed + rank());
				rs = new RandomSubset (prng, 36, true);
				dp = new DigramPicker (prng, generatorHist);
				}

			public void run (int rep)
				{
				// These sums are per repetition; resetting here keeps one repetition's total from
				// carrying into the next one on the same thread.
				leLbf = 0.0;
				diLbf = 0.0;

				// Generate random key for this repetition.
				Util.genKey (key, rs);

				// Do random trials for this repetition.
				for (int t = 0; t < trials; ++ t)
					doTrial (rep, t);

				// Store aggregate LBF for this repetition.
				letterLbf[rep] = leLbf;
				digramLbf[rep] = diLbf;
				}

			// Unlike a position-wise test, each trial uses a fresh nonce and plaintext, and its
			// histograms pool all positions of one ciphertext.
			private void doTrial
				(int rep,
				 int trial)
				{
				// Reset histograms.
				letterHist.clear();
				// Histograms are cleared per trial, so each log Bayes factor reflects a single
				// ciphertext only.
				digramHist.clear();

				// Generate random nonce and plaintext for this trial.
				Util.genNonce (nonce, prng);
				Util.genPlaintext (plaintext, dp);

				// Compute ciphertext, accumulate ciphertext letter
				// frequencies and ciphertext digram frequencies.
				cipher.encrypt (key, nonce, plaintext, ciphertext);
				for (int pos = 0; pos < Plen; ++ pos)
					letterHist.accumulate (ciphertext[pos]);
				for (int pos = 0; pos < Plen - 1; ++ pos)
					{
					// Packs two letters into one bin index 0..1295; letters 2 and 5 give 77.
					int digram = ciphertext[pos]*36 + ciphertext[pos+1];
					digramHist.accumulate (digram);
					}

				// Compute LBF for this trial.
				double lbf = letterHist.logBayesFactor();
				double dbf = digramHist.logBayesFactor();
				// A repetition's log Bayes factor is the sum over its trials.
				leLbf += lbf;
				diLbf += dbf;
				if (verbose)
					{
					// Verbose lines from different threads may interleave in any order.
					System.out.printf ("R%d T%d %.5g %.5g%n",
						rep, trial, lbf, dbf);
					System.out.flush();
					}
				}
			});

		// Print results.
		printPerRepLbfs();
		}

	/**
	 * Print per-rep LBFs.
	 */
	private void printPerRepLbfs()
		{
		// Starting at the infinities makes the first repetition set both min and max; with reps =
		// 0 the infinities are printed.
		double minLetter = Double.POSITIVE_INFINITY;
		double maxLetter = Double.NEGATIVE_INFINITY;
		double minDigram = Double.POSITIVE_INFINITY;
		double maxDigram = Double.NEGATIVE_INFINITY;
		Tabular tabular = new Tabular();
		tabular.addColumns (3);
		int row = tabular.addRow();
		tabular.set (row, 0, "Rep");
		tabular.set (row, 1, "Letters");
		tabular.set (row, 2, "Digrams");
		for (int i = 0; i < reps; ++ i)
			{
			row = tabular.addRow();
			tabular.setf (row, 0, "%d", i);
			tabular.setf (row, 1, "%.5g", letterLbf[i]);
			tabular.setf (row, 2, "%.5g", digramLbf[i]);
			minLetter = Math.min (minLetter, letterLbf[i]);
			maxLetter = Math.max (maxLetter, letterLbf[i]);
			minDigram = Math.min (minDigram, digramLbf[i]);
			maxDigram = Math.max (maxDigram, digramLbf[i]);
			}
		row = tabular.addRow();
		tabular.set (row, 0, "Min");
		tabular.setf (row, 1, "%.5g", minLetter);
		tabular.setf (row, 2, "%.5g", minDigram);
		row = tabular.addRow();
		tabular.set (row, 0, "Max");
		tabular.setf (row, 1, "%.5g", maxLetter);
		tabular.setf (row, 2, "%.5g", maxDigram);
		System.out.printf ("======== Ciphertext log Bayes factors ========%n");
		tabular.print();
		}

	/**
	 * Print a usage message and exit.
	 */
	private static void usage()
		{
		System.err.println ("Usage: java pj2 StatTest02 [-v] <dfreq> <Nlen> <Plen> <trials> <reps> <seed>");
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
