/*
 * Runs a cipher over 36 symbols (0..35) laid out on a 6x6 grid that a key permutation fills. A
 * marker (krow,kcol) selects a key tile. For each symbol, the input tile's position is moved by
 * the marker tile's value to find the output tile. Then the plaintext's row rotates right, the
 * ciphertext's column rotates down, and the marker moves by the ciphertext value. Nonce symbols
 * are encrypted first with their output discarded, so they only change the grid. Decryption
 * applies the same state updates and inverts only the lookup. Each public call reloads the grid
 * from the key, and the static trace flag applies to every instance.
 */
import edu.rit.util.BitSet64;

public class LC4
	{
// For diagnostic purposes.
public static boolean trace = false;

/**
 * The grid side is 6, and NSQR, 36, is both the alphabet size and the number of key elements.
 */
private static final int N = 6;
private static final int NSQR = N*N;

// Cipher state.
private int[][] state;
/**
 * These positions are fields rather than locals so that shiftRow and shiftCol can move them along
 * with their tiles.
 */
private int kval, krow, kcol;
private int pval, prow, pcol;
private int cval, crow, ccol;

// For key verification.
private BitSet64 bitset;

// Exported constructors.

	public LC4()
		{
		this.state = new int [N] [N];
		this.bitset = new BitSet64();
		}

	public void encrypt
		(int[] key,
		 int[] nonce,
		 int[] ptmsg,
		 int[] ctmsg)
		{
		// The order is key, then nonce, then message; decryption reaches the same state only with
		// the same key and nonce.
		start (verifyKey (key));
		doEncrypt (verify (nonce), null);
		doEncrypt (verify (ptmsg), ctmsg);
		}

	public void encrypt
		(int[] key,
		 int[] ptmsg,
		 int[] ctmsg)
		{
		start (verifyKey (key));
		doEncrypt (verify (ptmsg), ctmsg);
		}

	public void decrypt
		(int[] key,
		 int[] nonce,
		 int[] ctmsg,
		 int[] ptmsg)
		{
		start (verifyKey (key));
		doEncrypt (verify (nonce), null);
		doDecrypt (verify (ctmsg), ptmsg);
		}

	public void decrypt
		(int[] key,
		 int[] ctmsg,
		 int[] ptmsg)
		{
		start (verifyKey (key));
		doDecrypt (verify (ctmsg), ptmsg);
		}

	public String encrypt
		(String key,
		 String nonce,
		 String ptmsg)
		{
		// Each input symbol yields exactly one output symbol, so the output has the input's
		// length.
		int[] ctmsg = new int [ptmsg.length()];
		encrypt
			(Util.lettersToInts (key),
			 Util.lettersToInts (nonce),
			 Util.lettersToInts (ptmsg),
			 ctmsg);
		return Util.intsToLetters (ctmsg);
		}

	public String encrypt
		(String key,
		 String ptmsg)
		{
		int[] ctmsg = new int [ptmsg.length()];
		encrypt
			(Util.lettersToInts (key),
			 Util.lettersToInts (ptmsg),
			 ctmsg);
		return Util.intsToLetters (ctmsg);
		}

	public String decrypt
		(String key,
		 String nonce,
		 String ctmsg)
		{
		int[] ptmsg = new int [ctmsg.length()];
		decrypt
			(Util.lettersToInts (key),
			 Util.lettersToInts (nonce),
			 Util.lettersToInts (ctmsg),
			 ptmsg);
		return Util.intsToLetters (ptmsg);
		}

	public String decrypt
		(String key,
		 String ctmsg)
		{
		int[] ptmsg = new int [ctmsg.length()];
		decrypt
			(Util.lettersToInts (key),
			 Util.lettersToInts (ctmsg),
			 ptmsg);
		return Util.intsToLetters (ptmsg);
		}

// Hidden operations.

	private static int[] verify
		(int[] vec)
		{
		// Only the range 0..35 is checked; nonce and message symbols may repeat.
		for (int i = 0; i < vec.length; ++ i)
			if (! (0 <= vec[i] && vec[i] <= NSQR-1))
				throw new IllegalArgumentException
					(String.format ("LC4: Element %d illegal",
						vec[i]));
		return vec;
		}

	private int[] verifyKey
		(int[] key)
		{
		// The bitset is shared by calls on this instance, so it is cleared before each key check.
		bitset.clear();
		for (int i = 0; i < key.length; ++ i)
			{
			if (! (0 <= key[i] && key[i] <= NSQR-1))
				throw new IllegalArgumentException
					(String.format ("LC4: Element %d illegal",
						key[i]));
			if (bitset.contains (key[i]))
				throw new IllegalStateException
					("LC4: Key is not a valid permutation");
			bitset.add (key[i]);
			}
		// With every element in range and none repeated, a size of 36 means all values are
		// present; a key shorter than 36 fails here.
		if (bitset.size() != NSQR)
			throw new IllegalStateException
				("LC4: Key is not a valid permutation");
		return key;
		}

	private void start
		(int[] vec)
		{
		// Row-major layout: key[7] lands at row 1, column 1.
		for (int r = 0; r < N; ++ r)
			for (int c = 0; c < N; ++ c)
				this.state[r][c] = vec[N*r+c];
		this.kcol = 0;
		this.krow = 0;
		}

	private void doEncrypt
		(int[] ptmsg,
		 int[] ctmsg)
		{
		// Print trace heading.
		if (trace)
			{
			System.out.printf
				("doEncrypt (ptmsg[%d], ",
				 ptmsg.length);
			if (ctmsg == null)
				System.out.printf ("null");
			else
				System.out.printf
					("ctmsg[%d]",
					 ctmsg.length);
			System.out.printf (")%n");
			System.out.printf ("    ");
			printState();
			System.out.println();
			}

		// Iterate over message.
		for (int i = 0; i < ptmsg.length; ++ i)
			{
			// Set up.
			pval = ptmsg[i];
			prow = getRowIndex (pval);
			pcol = getColIndex (pval);
			kval = state[krow][kcol];
			// The tile value gives the row step (value/6) and the column step (value%6), both
			// wrapping. Example: plaintext at (2,4) with kval 15 gives crow (2+2)%6=4 and ccol
			// (4+3)%6=1.
			crow = increaseRowIndex (prow, kval);
			ccol = increaseColIndex (pcol, kval);
			cval = state[crow][ccol];
			if (ctmsg != null)
				ctmsg[i] = cval;

			// Update cipher state.
			shiftRow (prow);
			shiftCol (ccol);
			// The marker moves by the ciphertext value, which both sides know, so encryption and
			// decryption stay in step.
			krow = increaseRowIndex (krow, cval);
			kcol = increaseColIndex (kcol, cval);

			// Print trace line.
			if (trace)
				{
				System.out.printf ("%-3d ", i);
				printState();
				System.out.printf ("%-3c%-3c%n",
					Util.intToLetter (pval),
					Util.intToLetter (cval));
				}
			}
		}

	private void doDecrypt
		(int[] ctmsg,
		 int[] ptmsg)
		{
		// Print trace heading.
		if (trace)
			{
			System.out.printf
				("doDecrypt (ctmsg[%d], ",
				 ctmsg.length);
			if (ptmsg == null)
				System.out.printf ("null");
			else
				System.out.printf
					("ptmsg[%d]",
					 ptmsg.length);
			System.out.printf (")%n");
			System.out.printf ("    ");
			printState();
			System.out.println();
			}

		// Iterate over message.
		for (int i = 0; i < ctmsg.length; ++ i)
			{
			// Set up.
			cval = ctmsg[i];
			crow = getRowIndex (cval);
			ccol = getColIndex (cval);
			kval = state[krow][kcol];
			// Adding N keeps the result nonnegative before %. Example: crow 1 with kval 15 gives
			// (1-2+6)%6=5.
			prow = decreaseRowIndex (crow, kval);
			pcol = decreaseColIndex (ccol, kval);
			pval = state[prow][pcol];
			if (ptmsg != null)
				ptmsg[i] = pval;

			// Update cipher state.
			shiftRow (prow);
			shiftCol (ccol);
			krow = increaseRowIndex (krow, cval);
			kcol = increaseColIndex (kcol, cval);

			// Print trace line.
			if (trace)
				{
				System.out.printf ("%-3d ", i);
				printState();
				System.out.printf ("%-3c%-3c%n",
					Util.intToLetter (cval),
					Util.intToLetter (pval));
				}
			}
		}

	private int getRowIndex
		(int val)
		{
		for (int r = 0; r < N; ++ r)
			for (int c = 0; c < N; ++ c)
				if (state[r][c] == val)
					return r;
		// The lookup always finds the value while the grid holds a permutation and val is within
		// 0..35.
		throw new IllegalStateException
			(String.format
				("LC4.getRowIndex(%d): Shouldn't happen",
				 val));
		}

	private int getColIndex
		(int val)
		{
		for (int r = 0; r < N; ++ r)
			for (int c = 0; c < N; ++ c)
				if (state[r][c] == val)
					return c;
		throw new IllegalStateException
			(String.format
				("LC4.getColIndex(%d): Shouldn't happen",
				 val));
		}

	private static int increaseRowIndex
		(int i,
		 int j)
		{
		return (i + j/N) % N;
		}

	private static int decreaseRowIndex
		(int i,
		 int j)
		{
		return (i - j/N + N) % N;
		}

	private static int increaseColIndex
		(int i,
		 int j)
		{
		return (i + j%N) % N;
		}

	private static int decreaseColIndex
		(int i,
		 int j)
		{
		return (i - j%N + N) % N;
		}

	private void shiftRow
		(int r)
		{
		// Move elements in row r over by one position.
		int t = state[r][N-1];
		for (int c = N-1; c > 0; -- c)
			state[r][c] = state[r][c-1];
		state[r][0] = t;

		// Adjust indexes pointing into row r.
		if (krow == r) kcol = incrIndex (kcol);
		if (prow == r) pcol = incrIndex (pcol);
		if (crow == r) ccol = incrIndex (ccol);
		}

	private void shiftCol
		(int c)
		{
		// Move elements in column c down by one index.
		int t = state[N-1][c];
		for (int r = N-1; r > 0; -- r)
			state[r][c] = state[r-1][c];
		state[0][c] = t;

		// Adjust indexes pointing into column c.
		if (kcol == c) krow = incrIndex (krow);
		if (pcol == c) prow = incrIndex (prow);
		if (ccol == c) crow = incrIndex (crow);
		}

	private static int incrIndex
		(int i)
		{
		return (i + 1) % N;
		}

	private void printState()
		{
		for (int r = 0; r < N; ++ r)
			{
			for (int c = 0; c < N; ++ c)
				System.out.printf
					("%c",
					 Util.intToLetter (state[r][c]));
			System.out.printf (" ");
			}
		// The output is the six rows separated by spaces, followed by the marker's row and column.
		System.out.printf (" %-3d%-3d", krow, kcol);
		}

	}
