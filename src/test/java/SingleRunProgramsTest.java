import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SingleRunProgramsTest
	{
	static final String ALPHABET = "#_23456789abcdefghijklmnopqrstuvwxyz";
	static final String KEY = "gkb#f2ypqx8noi43hvr_uztca9l6jd7m5sew";

	@TempDir
	Path dir;

	@Test
	void analyzeDigramsCreatesUpdatesAndPrintsTheFrequencyFile() throws Exception
		{
		// Case is folded, and letters split by a space never form a digram.
		Path text = Files.writeString (dir.resolve ("a.txt"), "abAB ab");
		String freq = dir.resolve ("freq.dat").toString();
		assertEquals (0, Programs.run ("AnalyzeDigrams", "-c", freq, text.toString()).exitCode);
		assertEquals (0, Programs.run ("AnalyzeDigrams", "-u", freq, text.toString()).exitCode);
		Programs.Result printed = Programs.run ("AnalyzeDigrams", "-p", freq);
		assertTrue (printed.out.contains ("AB\t6\t1.00000\nA total\t6\n"), printed.out);
		assertTrue (printed.out.contains ("BA\t2\t1.00000\nB total\t2\n"), printed.out);
		assertTrue (printed.out.contains ("C total\t0\n"), printed.out);
		assertTrue (printed.out.endsWith ("Total\t8\n"), printed.out);

		Programs.Result noText = Programs.run ("AnalyzeDigrams", "-c", freq);
		assertEquals (1, noText.exitCode);
		assertTrue (noText.err.startsWith ("Usage:"), noText.err);
		}

	@Test
	void aDamagedFrequencyFileIsAnError() throws Exception
		{
		Path freq = Programs.freqFile (dir, "abc");
		Files.write (freq, Arrays.copyOf (Files.readAllBytes (freq), 100));
		Programs.Result printed = Programs.run ("AnalyzeDigrams", "-p", freq.toString());
		assertNotEquals (0, printed.exitCode);
		assertTrue (printed.err.contains ("EOFException"), printed.err);
		}

	@Test
	void digramPickerFollowsOnlyTheDigramsOfTheText() throws Exception
		{
		// Digrams AB, BC, CA, AC, CB occur; BA and doubled letters never do.
		Path freq = Programs.freqFile (dir, "abcab cacb");
		Programs.Result first = Programs.run ("DigramPicker", freq.toString(), "300", "5");
		String letters = first.out.trim();
		assertEquals (300, letters.length());
		assertEquals (letters, Programs.run ("DigramPicker", freq.toString(), "300", "5").out.trim());
		Set<String> allowed = Set.of ("AB", "BC", "CA", "AC", "CB");
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < letters.length() - 1; ++ i)
			seen.add (letters.substring (i, i + 2));
		assertEquals (allowed, seen);

		// B only ends a word, so after it comes a letter picked as a first letter.
		freq = Programs.freqFile (dir, "ab ab");
		Programs.Result endsWithB = Programs.run ("DigramPicker", freq.toString(), "10", "5");
		assertEquals (0, endsWithB.exitCode, endsWithB.err);
		assertEquals ("ABABABABAB\n", endsWithB.out);
		}

	@Test
	void genKeyPrintsAPermutationAsGridAndLine() throws Exception
		{
		String[] lines = Programs.run ("GenKey", "7").out.split ("\n");
		assertEquals (7, lines.length);
		String key = lines[6];
		StringBuilder grid = new StringBuilder();
		for (int r = 0; r < 6; ++ r)
			grid.append (lines[r].replace (" ", ""));
		assertEquals (key, grid.toString());
		char[] sorted = key.toCharArray();
		Arrays.sort (sorted);
		char[] alphabet = ALPHABET.toCharArray();
		Arrays.sort (alphabet);
		assertArrayEquals (alphabet, sorted);
		}

	@Test
	void genNoncePrintsSymbolsOfTheAlphabet() throws Exception
		{
		String nonce = Programs.run ("GenNonce", "40", "3").out.trim();
		assertTrue (nonce.matches ("[#_2-9a-z]{40}"), nonce);
		}

	@Test
	void genKeyAndGenNonceWithoutSeedDifferEveryRun()
		{
		// Fifty runs in a row fall within a few milliseconds of each other.
		PrintStream stdout = System.out;
		ByteArrayOutputStream keys = new ByteArrayOutputStream();
		ByteArrayOutputStream nonces = new ByteArrayOutputStream();
		try
			{
			System.setOut (new PrintStream (keys, true));
			for (int i = 0; i < 50; ++ i)
				GenKey.main (new String [0]);
			System.setOut (new PrintStream (nonces, true));
			for (int i = 0; i < 50; ++ i)
				GenNonce.main (new String[] { "12" });
			}
		finally
			{
			System.setOut (stdout);
			}
		assertEquals (50, Arrays.stream (keys.toString().split ("\n")) .filter (s -> s.length() == 36) .distinct() .count());
		assertEquals (50, new HashSet<String> (Arrays.asList (nonces.toString().split ("\n"))) .size());
		}

	@Test
	void lc4DecryptGivesThePlaintextBackWithAndWithoutNonce() throws Exception
		{
		String plaintext = "attack_at_dawn";
		String withNonce = Programs.run ("LC4Encrypt", KEY, "ek6poi", plaintext).out.trim();
		assertEquals (plaintext, Programs.run ("LC4Decrypt", KEY, "ek6poi", withNonce).out.trim());
		String noNonce = Programs.run ("LC4Encrypt", KEY, plaintext).out.trim();
		assertEquals (plaintext, Programs.run ("LC4Decrypt", KEY, noNonce).out.trim());
		// The nonce advances the state, so it changes the ciphertext.
		assertNotEquals (noNonce, withNonce);

		Programs.Result traced = Programs.run ("LC4Decrypt", "-v", KEY, "ek6poi", withNonce);
		assertTrue (traced.out.startsWith ("doEncrypt (ptmsg[6], null)\n"), traced.out);
		assertTrue (traced.out.contains ("doDecrypt (ctmsg[14], ptmsg[14])\n"), traced.out);
		assertTrue (traced.out.endsWith ("\n" + plaintext + "\n"), traced.out);
		}

	@Test
	void lc4RefusesBadKeysAndSymbols() throws Exception
		{
		Programs.Result badKey = Programs.run ("LC4Encrypt", "gkb", "hello");
		assertTrue (badKey.err.contains ("LC4: Key is not a valid permutation"), badKey.err);
		Programs.Result space = Programs.run ("LC4Decrypt", KEY, "hello world");
		assertTrue (space.err.contains ("LC4: Element -1 illegal"), space.err);
		assertNotEquals (0, space.exitCode);

		LC4 cipher = new LC4();
		// 36 symbols with one repeated, and 37 symbols, fail the permutation check.
		String repeated = "g" + KEY.substring (1, 35) + "g";
		assertThrows (IllegalStateException.class, () -> cipher.encrypt (repeated, "abc"));
		assertThrows (IllegalStateException.class, () -> cipher.encrypt (KEY + "a", "abc"));
		}

	@Test
	void lc4ObjectEncryptsIndependentMessagesAndFoldsCase()
		{
		LC4 cipher = new LC4();
		String first = cipher.encrypt (KEY, "ab3", "hello_world");
		assertEquals (first, cipher.encrypt (KEY, "ab3", "hello_world"));
		assertEquals (first, cipher.encrypt (KEY.toUpperCase(), "AB3", "HELLO_WORLD"));
		}

	@Test
	void stateRecovery01RecoversTheMissingKeyLetters() throws Exception
		{
		Path freq = Programs.freqFile (dir, Programs.ENGLISH);
		Programs.Result result = Programs.run ("StateRecovery01", freq.toString(), "10", "0", "100", "1");
		assertEquals (0, result.exitCode, result.err);
		Matcher key = Pattern.compile ("\nKey = (\\S{36})\n") .matcher (result.out);
		assertTrue (key.find(), result.out);
		assertTrue (result.out.contains ("\nPlaintext  = "), result.out);
		assertTrue (result.out.contains ("\nCiphertext = "), result.out);
		assertTrue (result.out.contains ("\n10 missing key letters\nRecovered key = " + key.group (1)
			+ "\nRecovered key matches!\n"), result.out);
		assertTrue (Pattern.compile ("\n\\d+ conflicts\n$") .matcher (result.out) .find(), result.out);

		Programs.Result badOption = Programs.run ("StateRecovery01", "-x", freq.toString(), "10", "0", "100", "1");
		assertEquals (1, badOption.exitCode);
		assertTrue (badOption.err.startsWith ("Usage: java StateRecovery01"), badOption.err);
		}

	@Test
	void stateSearchFailsWhenTheCiphertextContradictsTheKey()
		{
		int[] key = Util.lettersToInts (KEY);
		int[] plaintext = Util.lettersToInts ("thequickbrownfox");
		int[] ciphertext = new int [plaintext.length];
		new LC4().encrypt (key, plaintext, ciphertext);
		ciphertext[5] = (ciphertext[5] + 1) % 36;
		State state = new State (plaintext, ciphertext, key, 0);
		assertNull (state.verify());
		assertEquals (1, state.conflictCount());
		}

	@Test
	void genKeyGivesAFreshPermutationEachTime()
		{
		edu.rit.util.Random prng = new edu.rit.util.Random (1);
		edu.rit.util.RandomSubset subset = new edu.rit.util.RandomSubset (prng, 36, true);
		int[] first = new int [36];
		int[] second = new int [36];
		Util.genKey (first, subset);
		Util.genKey (second, subset);
		assertFalse (Arrays.equals (first, second));
		for (int[] key : new int[][] { first, second })
			{
			int[] sorted = key.clone();
			Arrays.sort (sorted);
			for (int i = 0; i < 36; ++ i)
				assertEquals (i, sorted[i]);
			}
		}
	}
