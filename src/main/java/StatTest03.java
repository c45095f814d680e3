import static edu.rit.pj2.Schedule.dynamic;

import edu.rit.io.InStream;
import edu.rit.pj2.LongLoop;
import edu.rit.pj2.Task;
import edu.rit.pj2.vbl.LongVbl;
import edu.rit.util.Random;
import edu.rit.util.RandomSubset;

import java.io.File;
import java.io.FileInputStream;

/**
 * Class StatTest03 tests the robustness of the signature.
 *
 * @usage java pj2 [threads=<NT>] StatTest03 [-v] <dfreq> <Nlen> <Plen>
 * <Slen> <reps> <seed>
 *
 * <n># "-v" = Verbose, print results for each position</n>
 * <n># "dfreq" = File of digram frequencies</n>
 * <n># "Nlen" = Nonce length</n>
 * <n># "Plen" = Plaintext+signature length</n>
 * <n># "Slen" = Signature length</n>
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
 *      Plaintext+signature length.
 * @param Slen
 *      Signature length.
 * @param reps
 *      Number of repetitions.
 * @param seed
 *      Random seed.
 */
public class StatTest03
	extends Task
	{

// Hidden data members.

	// Command line arguments.
	boolean verbose;
	File dfreq;
	int Nlen;
	int Plen;
	int Slen;
	long reps;
	long seed;

	// Generator for creating random plaintexts.
	DigramHist generatorHist;

	// Length of nonce+plaintext.
	int Mlen;

	// False positive counts, [nonce+plaintext position].
	LongVbl[] fpCount;

	// Total false positive count.
	LongVbl totalFpCount;

// Main program.

	/**
	 * Class StatTest03 main program.
	 * <p>
	 * Command line arguments:
	 * <table style="border=0">
	 * <tr><td valign="top">"-v"</td>
	 *     <td>Verbose; print detailed output</td></tr>
	 * <tr><td valign="top">&lt;F&gt;</td><td>File of digram frequencies</td></tr>
	 * <tr><td valign="top">&lt;Nlen&gt;</td><td>Nonce length (36-ary digits)</td></tr>
	 * <tr><td valign="top">&lt;Plen&gt;</td><td>Plaintext+signature length (letters)</td></tr>
	 * <tr><td valign="top">&lt;Slen&gt;</td><td>Signature length (letters)</td></tr>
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

		if (args.length - i != 6) usage();
		dfreq = new File (args[i    ]);
		Nlen  = Integer.parseInt (args[i+1]);
		Plen  = Integer.parseInt (args[i+2]);
		Slen  = Integer.parseInt (args[i+3]);
		// reps is a long so that very large repetition counts can be looped over and multiplied
		// below without int overflow.
		reps  = Long   .parseLong(args[i+4]);
		seed  = Long   .parseLong(args[i+5]);

		// Print command line arguments.
		System.out.printf ("$ java pj2 StatTest03");
		for (String a : args)
			System.out.printf (" %s", a);
		System.out .println();
		System.out.printf ("Nonce length = %d%n", Nlen);
		System.out.printf ("Plaintext length = %d%n", Plen);
		System.out.printf ("Signature length = %d%n", Slen);
		System.out.printf ("Repetitions = %d%n", reps);
		System.out.flush();

		// Read digram frequencies file.
		InStream stream =
			new InStream (new FileInputStream (dfreq));
		generatorHist = (DigramHist) stream.readObject();
		stream.close();

		// Array of counters for false positives.
		Mlen = Nlen + Plen;
		fpCount = new LongVbl [Mlen];
		for (int p = 0; p < Mlen; ++ p)
			fpCount[p] = new LongVbl.Sum();
		totalFpCount = new LongVbl.Sum();

		// Do repetitions in parallel.
		parallelFor (0L, reps - 1L) .schedule (dynamic) .exec (new LongLoop()
		{
			// Scratch arrays.
			int[] key;
			int[] origNonce;
			int[] origPlaintext;
			int[] origCiphertext;
			int[] badNonce;
			int[] badCiphertext;
			int[] badPlaintext;

			// Random variate sampling.
			LC4 cipher;
			Random prng;
			RandomSubset rs;
			DigramPicker dp;

			// Thread local false positive counters.
			LongVbl[] thrFpCount;
			LongVbl thrTotalFpCount;

			// Runs once per worker thread; threadLocal gives each thread its own counters, which
			// are combined into the shared sums when the loop ends.
			public void start()
			{
				// Allocate arrays.
				key = new int [36];
				origNonce = new int [Nlen];
				origPlaintext = new int [Plen];
				origCiphertext = new int [Plen];
				badNonce = new int [Nlen];
				badCiphertext = new int [Plen];
				badPlaintext = new int [Plen];

				// Set up cipher and random generators.
				cipher = new LC4();
				prng = new Random (seed + rank());
				rs = new RandomSubset (prng, 36, true);
				dp = new DigramPicker (prng, generatorHist);

				// Set up thread local false positive counters.
				thrFpCount = new LongVbl [Mlen];
				for (int i = 0; i < Mlen; ++ i)
					thrFpCount[i] = threadLocal (fpCount[i]);
				thrTotalFpCount = threadLocal (totalFpCount);
			}

			public void run
				(long rep)
				{
				// Generate random key, nonce and plaintext for this repetition.
				Util.genKey (key, rs);
				Util.genNonce (origNonce, prng);
				// The working copies start equal to the originals so that each alteration changes
				// only one symbol.
				System.arraycopy (origNonce, 0, badNonce, 0, Nlen);
				Util.genPlaintext (origPlaintext, dp);

				// Compute ciphertext.
				cipher.encrypt (key, origNonce, origPlaintext, origCiphertext);
				System.arraycopy (origCiphertext, 0, badCiphertext, 0, Plen);

				// Invalidate nonce.
				for (int i = 0; i < Nlen; ++ i)
					{
					// Stepping 35 times by one visits every other value of this symbol exactly
					// once, never the original.
					for (int v = 0; v < 35; ++ v)
						{
						badNonce[i] = (badNonce[i] + 1) % 36;
						checkFalsePositive (i);
						}
					// Restores the digit so that later positions are tested with only one symbol
					// altered.
					badNonce[i] = origNonce[i];
					}

				// Invalidate ciphertext.
				for (int i = 0; i < Plen; ++ i)
					{
					for (int v = 0; v < 35; ++ v)
						{
						badCiphertext[i] = (badCiphertext[i] + 1) % 36;
						checkFalsePositive (Nlen + i);
						}
					// Restores the symbol so that later positions are tested with only one symbol
					// altered.
					badCiphertext[i] = origCiphertext[i];
					}
				}

			// A forgery counts as a false positive when the last Slen plaintext letters, the
			// signature, still match the original after decryption.
			private void checkFalsePositive
				(int pos)
				{
				// Decrypt with forged data to compute plaintext.
				cipher.decrypt (key, badNonce, badCiphertext, badPlaintext);

				// Determine if a false positive for signature.
				for (int p = Plen - Slen; p < Plen; ++ p)
					if (badPlaintext[p] != origPlaintext[p])
						return;

				// Count false positive.
				++ thrFpCount[pos].item;
				// Incremented on the thread-local copy, so no synchronization is needed during the
				// loop.
				++ thrTotalFpCount.item;
				}
			});

		// Print results.
		long perPosTrials = reps * 35;
		System.out.printf ("\tFalse Positive%n");
		System.out.printf ("Posn\tCount\tProb%n");
		if (verbose)
			for (int p = 0; p < Mlen; ++ p)
				System.out.printf ("%d\t%d\t%.5g%n", p,
					fpCount[p].item, (double)fpCount[p].item/perPosTrials);
		// Every one of the Mlen positions gets the same number of trials, so the total is
		// per-position trials times Mlen.
		long totalTrials = perPosTrials * Mlen;
		System.out.printf ("Total\t%d\t%.5g%n",
			totalFpCount.item, (double)totalFpCount.item/totalTrials);
		}

	/**
	 * Print a usage message and exit.
	 */
	private static void usage()
		{
		System.err.println ("Usage: java pj2 StatTest03 [-v] <dfreq> <Nlen> <Plen> <Slen> <reps> <seed>");
		System.err.println ("-v = Print verbose output");
		System.err.println ("<dfreq> = File of digram frequencies");
		System.err.println ("<Nlen> = Nonce length");
		System.err.println ("<Plen> = Plaintext+signature length");
		System.err.println ("<Slen> = Signature length");
		System.err.println ("<reps> = Number of repetitions");
		System.err.println ("<seed> = Random seed");
		System.exit (1);
		}

	}
