/*
 * Computes the true last element of an arithmetic progression: the value closest to last, without
 * going past it, that first reaches in whole steps.
 */
package util.progression;

public final class ProgressionsKt {
   private static final int modDifference(int last, int first, int modulus) {
      // Reducing each operand before subtracting keeps the difference between -modulus and
      // modulus, so last - first cannot overflow.
      return intMod(intMod(last, modulus) - intMod(first, modulus), modulus);
   }

   private static final long longModDifference(long last, long first, long modulus) {
      return longMod(longMod(last, modulus) - longMod(first, modulus), modulus);
   }

   public static final int intProgressionLast(int first, int last, int step) {
      if (step > 0) {
         // Example: first 1, last 9, step 3 gives 9 - 2 = 7 (the terms are 1, 4, 7). If first is
         // not below last, last is returned unchanged.
         return first >= last ? last : last - modDifference(last, first, step);
      } else if (step < 0) {
         return first <= last ? last : last + modDifference(first, last, -step);
      } else {
         throw new IllegalArgumentException("Step is zero.");
      }
   }

   public static final long longProgressionLast(long first, long last, long step) {
      if (step > 0L) {
         return first >= last ? last : last - longModDifference(last, first, step);
      } else if (step < 0L) {
         return first <= last ? last : last + longModDifference(first, last, -step);
      } else {
         throw new IllegalArgumentException("Step is zero.");
      }
   }

   private static final int intMod(int k, int n) {
      int rem = k % n;
      // Example: -7 % 3 is -1, which is shifted to 2; for positive n the result lies in [0, n).
      return rem >= 0 ? rem : rem + n;
   }

   private static final long longMod(long k, long n) {
      long rem = k % n;
      return rem >= 0L ? rem : rem + n;
   }
}
