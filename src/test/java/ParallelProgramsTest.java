import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParallelProgramsTest
	{
	@TempDir
	static Path dir;

	static String freq;

	@BeforeAll
	static void makeFrequencyFile() throws Exception
		{
		freq = Programs.freqFile (dir, Programs.ENGLISH).toString();
		}

	/**
	 * Returns the numbers of the table row that starts with the given label.
	 */
	static double[] row
		(String table,
		 String label)
		{
		Matcher m = Pattern.compile ("(?m)^" + label + " +(.*)$") .matcher (table);
		assertTrue (m.find(), "no row " + label + " in\n" + table);
		String[] cells = m.group (1) .trim() .split (" +");
		double[] values = new double [cells.length];
		for (int i = 0; i < cells.length; ++ i)
			values[i] = Double.parseDouble (cells[i]);
		return values;
		}

	static double sum
		(double[] a)
		{
		double s = 0.0;
		for (double x : a)
			s += x;
		return s;
		}

	/**
	 * The programs print 5 significant digits.
	 */
	static void assertNear
		(double expected,
		 double actual)
		{
		assertEquals (expected, actual, Math.abs (expected)*1e-4 + 1e-3);
		}

	@Test
	void statTest01TestsAllNoncesAndItsPerRepTablesSumToTheAggregate() throws Exception
		{
		Programs.Result all = Programs.run ("pj2", "threads=2", "StatTest01", "-v", freq, "2", "4", "1296", "3", "1");
		assertEquals (0, all.exitCode, all.err);
		assertTrue (all.out.contains ("Nonce length = 2\nPlaintext length = 4\nTrials per repetition = 1296\n"
			+ "Repetitions = 3\nTesting all 1296 nonces\n"), all.out);
		String[] parts = all.out.split ("======== ");
		String letters = parts[1];
		String digrams = parts[2];
		String aggregate = parts[3];
		assertTrue (letters.startsWith ("Ciphertext letter per-rep log Bayes factors"), letters);
		assertTrue (aggregate.startsWith ("Aggregate log Bayes factors"), aggregate);
		for (int p = 0; p < 4; ++ p)
			assertNear (sum (row (letters, "" + p)), row (aggregate, "" + p) [0]);
		for (int p = 0; p < 3; ++ p)
			assertNear (sum (row (digrams, "" + p)), row (aggregate, "" + p) [1]);
		// The last position has no digram.
		assertEquals (1, row (aggregate, "3") .length);

		Programs.Result random = Programs.run ("pj2", "StatTest01", freq, "2", "4", "1295", "1", "1");
		assertTrue (random.out.contains ("Testing 1295 random nonces\n"), random.out);
		assertFalse (random.out.contains ("per-rep"), random.out);
		}

	@Test
	void statTest02PrintsEachTrialAndTheRepTotals() throws Exception
		{
		Programs.Result result = Programs.run ("pj2", "threads=2", "StatTest02", "-v", freq, "2", "30", "4", "3", "1");
		assertEquals (0, result.exitCode, result.err);
		String table = result.out.substring (result.out.indexOf ("======== Ciphertext log Bayes factors"));
		double[] min = { Double.MAX_VALUE, Double.MAX_VALUE };
		for (int rep = 0; rep < 3; ++ rep)
			{
			double[] trialSum = new double [2];
			for (int trial = 0; trial < 4; ++ trial)
				{
				double[] trialRow = row (result.out, "R" + rep + " T" + trial);
				trialSum[0] += trialRow[0];
				trialSum[1] += trialRow[1];
				}
			double[] repRow = row (table, "" + rep);
			assertNear (trialSum[0], repRow[0]);
			assertNear (trialSum[1], repRow[1]);
			min[0] = Math.min (min[0], repRow[0]);
			min[1] = Math.min (min[1], repRow[1]);
			}
		assertArrayEquals (min, row (table, "Min"));
		assertEquals (2, row (table, "Max") .length);
		}

	@Test
	void statTest03PositionCountsAddUpToTheTotal() throws Exception
		{
		Programs.Result result = Programs.run ("pj2", "threads=2", "StatTest03", "-v", freq, "2", "6", "1", "40", "1");
		assertEquals (0, result.exitCode, result.err);
		long total = 0;
		for (int p = 0; p < 8; ++ p)
			total += (long) row (result.out.replace ('\t', ' '), "" + p) [0];
		double[] totalRow = row (result.out.replace ('\t', ' '), "Total");
		assertTrue (total > 0, result.out);
		assertEquals (total, (long) totalRow[0]);
		double probability = total / (40.0*35*8);
		assertEquals (probability, totalRow[1], probability*1e-4);
		}

	@Test
	void stateRecovery02ReportsEveryRepetition() throws Exception
		{
		Programs.Result result = Programs.run ("pj2", "StateRecovery02", freq, "3", "10", "0", "100", "1");
		assertEquals (0, result.exitCode, result.err);
		for (int rep = 1; rep <= 3; ++ rep)
			assertTrue (Pattern.compile ("======== Rep " + rep + " ========\nKey = \\S{36}\nPlaintext  = \\S{100}\n"
				+ "Ciphertext = \\S{100}\n10 missing key letters\nRecovered key = \\S{36}\n"
				+ "Recovered key matches!\n\\d+ conflicts\n\\d+ msec\n") .matcher (result.out) .find(), result.out);
		}

	@Test
	void badCommandLinesGiveTheUsageMessage() throws Exception
		{
		String[][] commands =
			{
			{ "pj2", "StatTest01", "-x", freq, "2", "4", "10", "1", "1" },
			{ "pj2", "StatTest02", freq, "2", "4", "10", "1" },
			{ "pj2", "StatTest03", "-q", freq, "2", "6", "1", "4", "1" },
			{ "pj2", "StateRecovery02", freq, "3", "10", "0", "100" },
			};
		for (String[] command : commands)
			{
			Programs.Result result = Programs.run (command);
			assertEquals (1, result.exitCode);
			assertTrue (result.err.startsWith ("Usage: java pj2 " + command[1]), result.err);
			}
		Programs.Result noClass = Programs.run ("pj2", "threads=2");
		assertEquals (1, noClass.exitCode);
		assertTrue (noClass.err.startsWith ("Usage: java pj2 [threads=<NT>] <class>"), noClass.err);
		}
	}
