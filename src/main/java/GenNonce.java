import edu.rit.util.Random;

import java.security.SecureRandom;

public class GenNonce
	{

// Hidden constructor.

	private GenNonce()
		{
		}

// Exported operations.

	public static void main
		(String[] args)
		{
		// Parse command line arguments.
		if (!(args.length == 1 || args.length == 2)) usage();
		// Nlen sets the nonce length. A negative value makes the array allocation throw. Without a
		// seed argument a seed from a cryptographically strong generator is used.
		int Nlen = Integer.parseInt (args[0]);
		long seed;
		if (args.length == 2)
			seed = Long.parseLong (args[1]);
		else
			seed = new SecureRandom().nextLong();

		// Initialize PRNG.
		Random prng = new Random (seed);

		// Generate nonce.
		int[] nonce = new int [Nlen];
		Util.genNonce (nonce, prng);

		// Print nonce.
		for (int i = 0; i < Nlen; ++ i)
			System.out.printf ("%c",
				Util.intToLetter (nonce[i]));
		System.out.println();
		}

// Hidden operations.

	private static void usage()
		{
		System.err.println ("Usage: java GenNonce <Nlen> [<seed>]");
		System.exit (1);
		}
	}
