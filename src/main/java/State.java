/*
 * Rebuilds a 6x6 LC4-style key grid from known plaintext and ciphertext when its last K letters
 * are unknown, using depth-first search. verify places the current plaintext letter,
 * guessPlaintextLetter fills the marker cell, guessMarkerLetter fills the ciphertext cell, and
 * guessCiphertextLetter checks that cell against the known ciphertext, applies the shifts and the
 * marker move, then calls verify for the next index. Each guess runs on a fresh copy, so a failed
 * branch returns null and leaves its caller unchanged. When every pair matches, recover undoes all
 * the steps and returns the starting grid.
 */
import edu.rit.pj2.vbl.LongVbl;
import edu.rit.util.BitSet64;

public class State
   {
   private static final int N = 6;
   private static final int NSQR = N*N;

   public static boolean trace = false;

private int M;
private int[] plaintext;
private int[] ciphertext;
private int[][] state = new int [N][N];
/**
 * Marker position. It starts at the top-left cell and moves with each ciphertext letter and with
 * any shift of its row or column.
 */
private int krow;
private int kcol;
/**
 * Index of the next message pair to check. It equals M once every pair has matched.
 */
private int mi;
/**
 * Cells of the current plaintext and ciphertext letters, kept current by the shift methods.
 */
private int prow;
private int pcol;
private int crow;
private int ccol;
/**
 * Letters that belong in the key but are not placed yet. A guess removes a letter while its branch
 * is explored and adds it back afterwards.
 */
private BitSet64 missing = new BitSet64();
/**
 * Shared by reference among all copies, so it counts failed ciphertext guesses across the whole
 * search.
 */
private LongVbl conflicts = new LongVbl();

public State(int[] plaintext, int[] ciphertext, int[] key, int K)
{
   M = plaintext.length;
   this.plaintext = plaintext.clone();
   this.ciphertext = ciphertext.clone();

   for(int a = 0; a< N; a++)
   {
      for(int b = 0; b< N; b++)
      {
         // Row-major index. With K = 3, indices 33 to 35 (row 5, columns 3 to 5) become empty
         // cells marked -1.
         int i = a*N +b;
         if(i < NSQR -K) state[a][b] = key[i];
         else
         {
            state[a][b] = -1;
            missing.add(key[i]);
         }
      }
   }
}

public State(State that)
{
   this.M = that.M;
   // The message arrays are shared because the search never writes to them. The grid rows are
   // cloned so each branch changes only its own cells.
   this.plaintext = that.plaintext;
   this.ciphertext = that.ciphertext;
   for(int m = 0 ;m< N; m++)
   {
      this.state[m] = that.state[m].clone();
   }
   this.krow = that.krow;
   this.kcol = that.kcol;
   this.mi = that.mi;
   this.prow = that.prow;
   this.pcol = that.pcol;
   this.crow = that.crow;
   this.ccol = that.ccol;
   this.missing.copy(that.missing);
   this.conflicts = that.conflicts;
}

/**
 * Flattens the grid row by row. A cell that no guess ever filled stays -1.
 */
public int[] getKey() {
   int[] res = new int[NSQR];
   for(int a=0;a<N;a++){
      for(int b=0;b<N;b++){
         int i = a*N + b;
         res[i] = state[a][b];
      }
   }
   return res;
}

 public long conflictCount()
 {
 return conflicts.item;
 }

public State verify()
   {

   if (trace && mi == 0)
   {
   System.out.printf ("verify()%n");
   System.out.printf ("    ");
   printState();
   System.out.println();
   }

   // Every pair has matched, so rewind to the grid as it was before the first letter.
   if (mi == M) return recover();

   State stateRecover = null;
   int plaintextLetter = plaintext[mi];
   prow = getRow(plaintextLetter);
   pcol = getCol(plaintextLetter);

   // The plaintext letter is not in the grid yet. Try it in each empty cell in row-major order and
   // keep the first branch that completes. The letter is out of missing only while those tries
   // run.
   if(prow == -1)
   {
      missing.remove(plaintextLetter);
      for (prow = 0; prow<N && stateRecover == null; prow++)
      {
         for(pcol = 0; pcol<N && stateRecover == null; pcol++)
         {
            if(state[prow][pcol] == -1) stateRecover = new State(this).guessPlaintextLetter(plaintextLetter);
         }
      }
      missing.add(plaintextLetter);
   }
   else
   {
      stateRecover = new State(this).guessPlaintextLetter(plaintextLetter);
   }

   return stateRecover;
   }

private State guessPlaintextLetter(int plaintextLetter)
{
   State stateRecover = null;
   state[prow][pcol] = plaintextLetter;
   // The marker cell may itself be empty. In that case every missing letter is tried there.
   int markerLetter = state[krow][kcol];
   if(markerLetter ==-1)
   {
     for(int j = 0;j<NSQR && stateRecover == null; j++)
     {
        if(missing.contains(j))
        {
           missing.remove(j);
           stateRecover = new State(this).guessMarkerLetter(j);
           missing.add(j);
        }
     }
   }
   else
   {
      stateRecover = new State(this).guessMarkerLetter(markerLetter);
   }
   return stateRecover;
}

private State guessMarkerLetter(int markerLetter) {
   State stateRecover = null;
   state[krow][kcol] = markerLetter;
   // The ciphertext cell is the plaintext cell offset by the marker letter. Marker 20 gives 20/6 =
   // 3 rows and 20%6 = 2 columns, so from (4, 4) it lands at (1, 0).
   crow = increaseRowIndex(prow,markerLetter);
   ccol = increaseColIndex(pcol, markerLetter);
   int ciphertextLetter = state[crow][ccol];
   if (ciphertextLetter ==-1)
   {
      for(int j = 0; j<NSQR && stateRecover == null; j++)
      {
         if(missing.contains(j))
         {
            missing.remove(j);
            stateRecover = new State(this).guessCiphertextLetter(j);
            missing.add(j);
         }
      }
   }
   else
   {
      stateRecover = new State(this).guessCiphertextLetter(ciphertextLetter);
   }
   return stateRecover;
}

   private State guessCiphertextLetter(int ciphertextLetter) {
      state[crow][ccol]= ciphertextLetter;
      // The cell holds the wrong ciphertext letter. This branch returns null and the caller moves
      // on to its next guess.
      if(ciphertextLetter!=ciphertext[mi])
      {
         conflicts.item++;
         return null;
      }
      // The row shifts before the column. Shifting the plaintext row can move the ciphertext cell,
      // and shiftRow updates ccol so that shiftCol hits the right column.
      shiftRow(prow);
      shiftCol(ccol);
      krow = increaseRowIndex(krow,ciphertextLetter);
      kcol = increaseColIndex(kcol, ciphertextLetter);
      if (trace)
      {
         System.out.printf("%-3d ", mi); printState();
         System.out.printf("%-3c%-3c%n",
            Util.intToLetter(plaintext[mi]),
            Util.intToLetter(ciphertext[mi]));
      }
   mi++;
   return verify();



   }

   private State recover() {
      if(trace)System.out.printf("recover()%n");
      // Walks the message backwards and undoes each step in reverse order: first the marker move,
      // then the column shift, then the row shift. Each letter's current cell is looked up in the
      // grid.
      do
      {
         --mi;
         int plain = plaintext [mi];
         prow = getRow(plain);
         pcol = getCol(plain);
         int cipher = ciphertext [mi];
         crow = getRow(cipher);
         ccol = getCol(cipher);
         if (trace)
         {
            System.out.printf("%-3d ", mi); printState();
            System.out.printf("%-3c%-3c%n", Util.intToLetter(plain), Util.intToLetter(cipher));
         }
         kcol= decreaseColIndex(kcol,cipher);
         krow = decreaseRowIndex(krow, cipher);
         shiftColUp(ccol);
         shiftRowLeft(prow);
      }while(mi>0);
      if(trace)
      {
         System.out.printf("    "); printState();
         System.out.println();
      }
      return this;
   }

   /**
    * Linear scan. A result of -1 means the letter is not in the grid yet.
    */
   private int getRow(int letter) {
      for(int i = 0;i<N;i++){
         for(int j = 0;j<N;j++){
            if(state[i][j] == letter) return i;
         }
      }
      return -1;
   }

private int getCol(int letter) {
      for(int i = 0;i<N;i++){
         for(int j = 0;j<N;j++){
            if(state[i][j] == letter) return j;
         }
      }
      return -1;
   }

/**
 * Rotates the row one place right and moves any tracked position in that row with it, so column 5
 * wraps to 0.
 */
private void shiftRow(int row) {

      int last;

      last = state[row][N-1];
      for(int i = N - 1; i>0; i--) state[row][i] = state[row][i-1];
      state[row][0] = last;

      if(krow == row) kcol = incrIndex(kcol);
      if(prow == row) pcol = incrIndex(pcol);
      if(crow == row) ccol = incrIndex(ccol);
   }

   private void shiftRowLeft(int row) {

      int first;

      first = state[row][0];
      for(int i = 0; i<N-1; i++) state[row][i] = state[row][i+1];
      state[row][N-1] = first;

      if(krow == row) kcol = decrIndex(kcol);
      if(prow == row) pcol = decrIndex(pcol);
      if(crow == row) ccol = decrIndex(ccol);
   }

   private void shiftCol(int col) {

      int last;

      last = state[N-1][col];

      for(int i = N - 1; i > 0; i--) state[i][col] = state[i-1][col];
      state[0][col] = last;

      if(kcol == col) krow = incrIndex(krow);
      if(pcol == col) prow = incrIndex(prow);
      if(ccol == col) crow = incrIndex(crow);

   }

   private void shiftColUp(int col) {

      int first;

      first = state[0][col];
      for(int i = 0; i < N-1; i++) state[i][col] = state[i+1][col];
      state[N-1][col] = first;

      if(kcol == col) krow = decrIndex(krow);
      if(pcol == col) prow = decrIndex(prow);
      if(ccol == col) crow = decrIndex(crow);
   }

   private static int incrIndex(int i)
   {
      return (i+1)%N;
   }

/**
 * Adding N keeps the result non-negative, so decrIndex(0) is 5.
 */
private static int decrIndex(int i)
{
   return (i-1+N)%N;
}

/**
 * The row offset is letter/6 and the column offset is letter%6, both wrapping mod 6.
 */
private static int increaseRowIndex(int row, int letter)
{
   return (row + letter/N)%N;
}

private static int decreaseRowIndex(int row, int letter)
{
   return (row - letter/N +N)%N;
}

private static int increaseColIndex(int col, int letter){
   return (col+ letter%N)%N;
}

private static int decreaseColIndex(int col, int letter){
   return (col- letter%N+N)%N;
}

/**
 * Prints the six rows separated by spaces, then the marker row and column. Empty cells print as
 * '?'.
 */
private void printState()
{
   for (int i = 0; i < N; i++)
   {
      for (int j = 0; j < N; j++)
      System.out.printf ("%c", Util.intToLetter(state[i][j]));
      System.out.printf (" ");
   }
   System.out.printf (" %-3d%-3d", krow, kcol);
}


}
