/*
 * Runs R independent recovery trials as a pj2 job. The job loads the digram histogram once, puts
 * it in tuple space and defines one WorkerTask per repetition. Each task reads that tuple,
 * generates its own key and message, encrypts, runs the State search and prints one report block
 * with its elapsed time. Trials differ only through the seed each task derives from its repetition
 * number.
 */
import edu.rit.io.InStream;
import edu.rit.pj2.Job;
import edu.rit.pj2.Task;
import edu.rit.pj2.tuple.ObjectTuple;
import edu.rit.util.Random;
import edu.rit.util.RandomSubset;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

public class StateRecovery02 extends Job
   {
   private static final int N = 6;
   private static final int NSQR = N*N;
   public void main(String[] args) throws Exception
   {
      // Exactly six arguments are required, and usage exits otherwise.
      if(args.length !=6) usage();
      File dfreq = new File(args[0]);
      int R = Integer.parseInt(args[1]);
      int K = Integer.parseInt(args[2]);
      int E = Integer.parseInt(args[3]);
      int P = Integer.parseInt(args[4]);
      long seed = Long.parseLong(args[5]);

      System.out.printf("$ java StateRecovery02");
      for(String arg : args) System.out.printf(" %s", arg);
      System.out.println();
      System.out.flush();

      InStream in = new InStream(new FileInputStream(dfreq));
      DigramHist digramHist = (DigramHist)in.readObject();
      in.close();

      // The histogram is put in tuple space once, so every task can read it there.
      putTuple(new ObjectTuple(digramHist));

      for(int rep = 1; rep <=R; rep++)
      {
         // Arguments are passed as strings and parsed back in WorkerTask.main. rep runs from 1 to
         // R.
         rule().task(WorkerTask.class).args(K +"", E +"",P +"",seed+"",rep +"");
      }

   }

   private static class WorkerTask extends Task
      {
      private int K;
      private int E;
      private int P;
      private long seed;
      private int rep;

      @Override
      public void main(String[] args) throws Exception {
         // Timing starts with the task, so msec covers the tuple read, key and message generation,
         // encryption and search.
         long startTime = System.currentTimeMillis();
         K = Integer.parseInt(args[0]);
         E = Integer.parseInt(args[1]);
         P = Integer.parseInt(args[2]);
         seed = Long.parseLong(args[3]);
         rep = Integer.parseInt(args[4]);

         ObjectTuple tuple = (ObjectTuple)readTuple(new ObjectTuple());
         DigramHist digramHist = (DigramHist)tuple.item;

         // Seed plus rep gives each trial its own reproducible stream. With seed 100, reps 1 and 2
         // use 101 and 102, so rep 2 under seed 100 repeats rep 1 under seed 101.
         Random prng = new Random(seed + rep);
         RandomSubset keyGen = new RandomSubset(prng, NSQR, true);
         int[] origKey = new int[NSQR];
         Util.genKey(origKey, keyGen);

         int M = E + P;
         int[] plaintext = new int[M];
         DigramPicker picker = new DigramPicker(prng, digramHist);
         Util.genPlaintext(plaintext, picker);
         // Same message layout as the single-trial driver: the first E codes are uniform in 0 to
         // 35.
         for (int i = 0; i < E; ++i)
            plaintext[i] = prng.nextInt(NSQR);

         LC4 lc4 = new LC4();
         int[] ciphertext = new int[M];
         lc4.encrypt(origKey, new int[0], plaintext, ciphertext);

         State state = new State(plaintext, ciphertext, origKey, K);
         State recovered = state.verify();

         long endTime = System.currentTimeMillis();
         // Tasks can run at the same time, so locking System.out keeps each rep's lines together.
         synchronized (System.out)
         {
            System.out.printf("======== Rep %d ========%n", rep);
            printLetters(origKey, "Key");
            printLetters(plaintext, "Plaintext ");
            printLetters(ciphertext, "Ciphertext");
            System.out.printf("%d missing key letters%n", K);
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
            System.out.printf("%d conflicts%n", state.conflictCount());
            System.out.printf("%d msec%n", endTime - startTime);
            System.out.flush();
         }
      }
      /**
       * Each task asks for a single core.
       */
      protected static int coresRequired() {
         return 1;
      }
      }


      private static void printLetters(int[] iarray, String s) {
         System.out.printf("%s = %s%n", s, Util.intsToLetters(iarray));
      }

      private static void usage() {
         System.err.println("Usage: java pj2 StateRecovery02 <dfreq> <R> " +
            "<K> <N> <P> <seed>");
         System.err.println("<dfreq> = File of digram frequencies");
         System.err.println("<R> = Number of repetitions");
         System.err.println("<K> = Number of missing key letters");
         System.err.println("<N> = Nonce length");
         System.err.println("<P> = Plaintext length");
         System.err.println("<seed> = Random seed");
         System.exit(1);
   }
   }
