/*
 * Builds, updates or prints a table of counts for adjacent letter pairs, kept in a file as one
 * serialized DigramHist object. With -c it starts from an empty histogram, and with -u it reads
 * the histogram already in the file. Either way it scans each text file byte by byte, counts the
 * pairs, then writes the histogram back over the file. With -p it reads the file and prints each
 * nonzero pair with its count and its share of the first letter's row, then each row total and the
 * grand total.
 */
import edu.rit.io.InStream;
import edu.rit.io.OutStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AnalyzeDigrams
	{
	private AnalyzeDigrams()
		{
		}

	public static void main
		(String[] args)
		throws Exception
		{
		// usage() calls System.exit, so args[0] and args[1] are only read once at least two
		// arguments exist.
		if (args.length < 2) usage();

		boolean opt_c = false;
		boolean opt_u = false;
		boolean opt_p = false;
		if (args[0].equals ("-c")) opt_c = true;
		else if (args[0].equals ("-u")) opt_u = true;
		else if (args[0].equals ("-p")) opt_p = true;
		else usage();

		File file = new File (args[1]);

		// -c and -u need at least one text file after the frequency file.
		if ((opt_c || opt_u) && args.length < 3) usage();

		// Create or read digram histogram objects.
		DigramHist h;
		if (opt_c)
			{
			h = new DigramHist();
			}
		else // opt_u || opt_p
			{
			InStream in = new InStream
				(new FileInputStream (file));
			// The file must hold a DigramHist; any other object fails the cast.
			h = (DigramHist) in.readObject();
			in.close();
			}

		if (opt_p)
			{
			// Print digram histogram.
			System.out.printf ("Digram\tCount\tFrequency%n");
			for (int r = 0; r <= 25; ++ r)
				{
				for (int c = 0; c <= 25; ++ c)
					{
					long count = h.count (r, c);
					if (count > 0L)
						System.out.printf
							("%c%c\t%d\t%.6g%n",
							 DigramHist.letterOf (r),
							 DigramHist.letterOf (c),
							 count, h.rowFreq (r, c));
					}
				System.out.printf
					("%c total\t%d%n",
					 DigramHist.letterOf (r),
					 h.rowTotal (r));
				}
			System.out.printf ("Total\t%d%n", h.total());
			}
		else // opt_c || opt_u
			{
			// Scan files.
			for (int i = 2; i < args.length; ++ i)
				{
				// Open input text file.
				System.err.printf ("Processing %s ...%n",
					args[i]);
				InputStream in = new BufferedInputStream
					(new FileInputStream (args[i]));

				// Count digrams.
				int ch1 = -1;
				// ch1 is reset to -1 for every file, so no pair spans two files.
				int ch2;
				int b;
				// Read until end of file.
				while ((b = in.read()) != -1)
					{
					// Letters map to 0..25 regardless of case, and any other byte maps to -1.
					ch2 = DigramHist.bucketOf (b);
					// Count the digram (ch1, ch2).
					// Skip punctuation chars.
					if (ch1 != -1 && ch2 != -1)
						h.increment (ch1, ch2);
					// ch1 takes the -1 of a non-letter too, so "Ab,c" counts only AB: the comma
					// breaks the chain.
					ch1 = ch2;
					}

				// Close file.
				in.close();
				}

			// Write digram histogram object.
			OutStream out = new OutStream
				(new FileOutputStream (file));
			out.writeObject (h);
			out.close();
			}
		}

	private static void usage()
		{
		System.err.println ("Usage:");
		System.err.println ("java AnalyzeDigrams -c <freqfile> <textfile> [<textfile>...]");
		System.err.println ("-- Create frequency file from text file(s)");
		System.err.println ("java AnalyzeDigrams -u <freqfile> <textfile> [<textfile>...]");
		System.err.println ("-- Update frequency file from text file(s)");
		System.err.println ("java AnalyzeDigrams -p <freqfile>");
		System.err.println ("-- Print frequency file");
		System.exit (1);
		}

	}
