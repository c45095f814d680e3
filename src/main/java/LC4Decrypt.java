/**
 * Decrypts from the command line. Two arguments are a key and a ciphertext with no nonce. Three
 * arguments, the first not -v, are a key, a nonce and a ciphertext. A leading -v turns on LC4's
 * static trace and shifts the rest. Any other argument list prints usage and exits with status 1.
 */
public class LC4Decrypt
	{

// Hidden constructors.

	private LC4Decrypt()
		{
		}

// Exported operations.

	public static void main
		(String[] args)
		{
		if (args.length == 2)
			{
			LC4 cipher = new LC4();
			System.out.println (cipher.decrypt (args[0], args[1]));
			}
		else if (args.length == 3 && ! args[0].equals ("-v"))
			{
			LC4 cipher = new LC4();
			System.out.println (cipher.decrypt (args[0], args[1], args[2]));
			}
		else if (args.length == 3 && args[0].equals ("-v"))
			{
			LC4 cipher = new LC4();
			LC4.trace = true;
			System.out.println (cipher.decrypt (args[1], args[2]));
			}
		else if (args.length == 4 && args[0].equals ("-v"))
			{
			LC4 cipher = new LC4();
			LC4.trace = true;
			System.out.println (cipher.decrypt (args[1], args[2], args[3]));
			}
		else
			usage();
		}

// Hidden operations.

	private static void usage()
		{
		System.err.println ("Usage: java LC4Decrypt [-v] <key> <nonce> <ciphertext>");
		System.err.println ("Usage weakened version (no nonce): java LC4Decrypt [-v] <key> <ciphertext>");
		System.exit (1);
		}

	}
