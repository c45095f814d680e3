/*
 * Runs one recovery trial from the command line. It builds a random key and message, encrypts the
 * message with LC4 under an empty nonce, blanks the last K key letters and asks State to rebuild
 * them. It then prints the key, both texts, the recovered key, whether that key matches and how
 * many guesses conflicted.
 */
import edu.rit.io.InStream;
import edu.rit.util.Random;
import edu.rit.util.RandomSubset;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

public class StateRecovery01
   {
   private static final int N = 6;
   private static final int NSQR = N*N;

   static boolean vflag;
   static File dfreq;
   static int K;
   static int E;
   static int P;
   static long seed;

   static int[] origKey;
   static int M;
   static int[] plaintext;
   static int[] ciphertext;


   public static void main(String[] args) throws Exception
   {

      int i = 0;
      // Options come before the five positional arguments. -v is the only one accepted, and any
      // other option calls usage, which exits.
      while(i<args.length && args[i].startsWith("-"))
      {
         if(args[i].equals("-v"))
         {
            vflag = true;
            ++i;
         }
         else usage();
      }
      if(args.length - i != 5) usage();

      dfreq = new File(args[i + 0]);
      K = Integer.parseInt(args[i + 1]);
      E = Integer.parseInt(args[i + 2]);
      P = Integer.parseInt(args[i + 3]);
      seed = Long.parseLong(args[i + 4]);

      System.out.printf("$ java StateRecovery01");
      for(String arg : args) System.out.printf(" %s", arg);
      System.out.println();
      InStream in = new InStream(new FileInputStream(dfreq));
      DigramHist digramHist = (DigramHist)in.readObject();
      in.close();
      Random prng = new Random(seed);

      // Key letters are drawn from the 36 codes by a generator seeded from the command line, so
      // the same seed repeats the same key and message.
      RandomSubset keyGen = new RandomSubset(prng, NSQR, true);
      origKey = new int[NSQR];
      Util.genKey(origKey, keyGen);

      // The message length is E plus P.
      M = E + P;
      plaintext = new int[M];

      DigramPicker picker = new DigramPicker(prng, digramHist);
      Util.genPlaintext(plaintext, picker);

      // The first E positions are overwritten with uniform codes 0 to 35, so only the last P keep
      // the digram statistics.
      for(int k = 0; k < E; k++) plaintext[k] = prng.nextInt(NSQR);

      LC4 lc4 = new LC4();
      LC4.trace = vflag;
      ciphertext = new int[M];
      lc4.encrypt(origKey,new int[0], plaintext, ciphertext);

      printLetters(origKey, "Key");
      printLetters(plaintext, "Plaintext ");
      printLetters(ciphertext, "Ciphertext");
      System.out.printf("%d missing key letters%n", K);

      // State keeps the first 36 - K key letters and treats the rest as unknown.
      State state = new State(plaintext, ciphertext, origKey, K);
      State.trace = vflag;
      State recovered = state.verify();

      if(recovered == null) System.out.printf("Recovery failed!%n");
      else
      {
        int[] recoveredKey = recovered.getKey();
        printLetters(recoveredKey, "Recovered key");

         if (Arrays.equals(origKey,recoveredKey))
          System.out.printf("Recovered key matches!%n");
         else
          System.out.printf("Recovered key doesn't match!%n");
      }
         // Read from the starting state. Every copy made during the search shares its counter, so
         // this is the total for the run.
         System.out.printf("%d conflicts%n", state.conflictCount());
      }



   private static void printLetters(int[] iarray, String s) {
      System.out.printf("%s = %s%n", s, Util.intsToLetters(iarray));
   }

   private static void usage() {
      System.err.println("Usage: java StateRecovery01 [-v] <dfreq> <K> <N> <P> <seed>");
      System.err.println("-v = Verbose printout");
      System.err.println("<dfreq> = File of digram frequencies");
      System.err.println("<K> = Number of missing key letters");
      System.err.println("<N> = Nonce length");
      System.err.println("<P> = Plaintext length");
      System.err.println("<seed> = Random seed");
      System.exit(1);
   }
   }
