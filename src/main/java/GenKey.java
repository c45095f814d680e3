import edu.rit.util.Random;
import edu.rit.util.RandomSubset;

import java.security.SecureRandom;

public class GenKey
	{

// Hidden constructor.

	private GenKey()
		{
		}

// Exported operations.

	public static void main
		(String[] args)
		{
		// Parse command line arguments.
		if (args.length > 1) usage();
		// Without a seed argument a seed from a cryptographically strong generator seeds the PRNG,
		// so the key cannot be reproduced.
		long seed;
		if (args.length == 1)
			seed = Long.parseLong (args[0]);
		else
			seed = new SecureRandom().nextLong();

		// Initialize PRNG.
		Random prng = new Random (seed);
		RandomSubset keyGen = new RandomSubset (prng, 36, true);
		int[] key = new int [36];

		// Generate key.
		Util.genKey (key, keyGen);

		// Print key.
		for (int r = 0; r < 6; ++ r)
			{
			// The grid is row by row, matching how LC4 loads the key: state[r][c] = key[6*r+c].
			for (int c = 0; c < 6; ++ c)
				System.out.printf (" %c",
					Util.intToLetter (key[6*r+c]));
			System.out.println();
			}
		for (int i = 0; i < 36; ++ i)
			System.out.printf ("%c",
				Util.intToLetter (key[i]));
		System.out.println();
		}

// Hidden operations.

	private static void usage()
		{
		System.err.println ("Usage: java GenKey [<seed>]");
		System.exit (1);
		}

	}
