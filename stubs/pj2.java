// Stand-in for the launcher of the edu.rit library, which cannot be had here; written from this
// project's calls.

import edu.rit.pj2.Job;
import edu.rit.pj2.Task;

import java.lang.reflect.Constructor;
import java.util.Arrays;

/**
 * Usage: java pj2 [threads=&lt;NT&gt;] &lt;class&gt; [&lt;arg&gt;...]
 * <p>
 * Makes an object of the named Task or Job class and runs it, then exits 0.
 */
public class pj2
	{
	private pj2()
		{
		}

// Main program.

	public static void main
		(String[] args)
		throws Exception
		{
		int threads = Runtime.getRuntime().availableProcessors();
		int i = 0;
		// Only a leading threads= option is read. The library's pj2 launcher accepts other options
		// too, which this stub would take as the class name.
		if (i < args.length && args[i].startsWith ("threads="))
			threads = Integer.parseInt (args[i++].substring (8));
		if (i >= args.length) usage();

		Constructor<?> ctor = Class.forName (args[i]).getDeclaredConstructor();
		ctor.setAccessible (true);
		Object program = ctor.newInstance();
		String[] programArgs = Arrays.copyOfRange (args, i + 1, args.length);
		if (program instanceof Job)
			((Job) program).launch (threads, programArgs);
		else
			((Task) program).launch (threads, programArgs);
		System.exit (0);
		}

// Hidden operations.

	private static void usage()
		{
		System.err.println ("Usage: java pj2 [threads=<NT>] <class> [<arg>...]");
		System.exit (1);
		}
	}
