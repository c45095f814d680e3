/*
 * Static helpers for the 36-letter alphabet: conversion between characters and codes 0 to 35, and
 * filling key, nonce and plaintext arrays with random values.
 */
import edu.rit.util.Random;
import edu.rit.util.RandomSubset;

public class Util
   {
   private Util() {}

   public static int letterToInt(char ch)
   {
   if(ch == '#') return 0;
   if(ch == '_') return 1;
   if (('2' <= ch) && (ch <= '9')) return (ch - '2') + 2;
   if (('A' <= ch) && (ch <= 'Z')) return (ch - 'A') + 10;
   // Conversion is case-insensitive, so 'A' and 'a' both give 10. Any other character gives -1.
   if (('a' <= ch) && (ch <= 'z')) return (ch - 'a') + 10;
   return -1;
   }

   public static char intToLetter(int i)
   {
   if(i == 0) return'#';
   if(i == 1) return'_';
      if (2 <= i && i <= 9) return (char)((i - 2) + '2');
   // Output is always lowercase, so a round trip turns 'A' into 'a'. Values out of range, such as
   // -1, give '?'.
   if (10 <= i && i <= 35) return (char) ((i - 10) + 'a');
   return '?';
   }

   public static int[] lettersToInts(String s)
   {
      int[] ints = new int[s.length()];
      for(int i =0; i < ints.length; i++)
      {
         ints[i] = letterToInt(s.charAt(i));
      }
      return ints;
   }

  public static String intsToLetters(int[] ints )
   {
      StringBuilder sb = new StringBuilder();
      for(int i = 0; i < ints.length; i++)
      {
         sb.append(intToLetter(ints[i]));
      }
      return sb.toString();
   }
   public static void genKey(int[] key, RandomSubset g)
   {
      g.restart();
      // Restarts the generator, then draws 36 values into key, which must hold at least 36
      // entries.
      for(int i = 0; i < 36; i++) key[i] = g.next();
   }

   public static void genNonce(int[] nonce, Random prng)
   {
     for(int i =0; i < nonce.length; i++) nonce[i] = prng.nextInt(36);
   }

   public static void genPlaintext(int[] plaintext, DigramPicker p)
   {
      p.start();
      // Picker values are offset by 10, so 0 becomes 'a'.
      for(int i=0;i<plaintext.length ; i++) plaintext[i] = p.nextInt()+10;
   }
   }
