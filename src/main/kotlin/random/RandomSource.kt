/*
 * Defines an abstract random source whose subclasses supply raw draws, and builds a bounded Long
 * draw on top of them. nextLong takes bits directly for power-of-two ranges, rejects biased
 * modulus results otherwise, and redraws whole Longs when until minus from overflows. The Default
 * companion forwards every call to a source from RandomSourceFactory and serializes as a proxy
 * that resolves back to Default.
 */
package random

import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable
import util.progression.RandomSourceFactory

public abstract class RandomSource {
    public abstract fun nextBits(bitCount: Int): Int
    public abstract fun nextDouble(): Double
    public abstract fun nextInt(): Int
    public abstract fun nextIntUntil(until: Int): Int
    public abstract fun nextLongRaw(): Long

    public open fun nextLong(from: Long, until: Long): Long {
        checkRangeBounds(from, until)
        val n = until - from
        if (n > 0) {
            val rnd: Long
            // -n and n keeps only the lowest set bit, so equality means exactly one bit is set; n
            // = 8 gives 8, n = 6 gives 2.
            if ((-n and n) == n) {
                // n is a power of two, so the needed bits can be taken directly
                val nLow = n.toInt()
                val nHigh = (n ushr 32).toInt()
                rnd = if (nLow != 0) {
                    nextBits(fastLog2(nLow)).toLong() and 0xFFFFFFFFL
                } else if (nHigh != 1) {
                    (nextBits(fastLog2(nHigh)).toLong() shl 32) + (nextInt().toLong() and 0xFFFFFFFFL)
                } else {
                    // Here nHigh is 1, so n is 2^32, and one full int masked to unsigned covers 0
                    // through 2^32 - 1.
                    nextInt().toLong() and 0xFFFFFFFFL
                }
            } else {
                var value: Long
                do {
                    // The shift leaves a non-negative value below 2^63.
                    val bits = nextLongRaw() ushr 1
                    value = bits % n
                } while (bits - value + (n - 1) < 0)
                rnd = value
            }
            return from + rnd
        }
        // The range overflows a Long; draw until a value falls inside it
        var rnd: Long
        do {
            rnd = nextLongRaw()
        } while (from > rnd || rnd >= until)
        return rnd
    }

    public companion object Default : RandomSource(), Serializable {
        override fun nextInt(): Int {
            return defaultRandom.nextInt()
        }

        override fun nextLong(from: Long, until: Long): Long {
            return defaultRandom.nextLong(from, until)
        }

        override fun nextLongRaw(): Long {
            return defaultRandom.nextLongRaw()
        }

        override fun nextBits(bitCount: Int): Int {
            return defaultRandom.nextBits(bitCount)
        }

        override fun nextDouble(): Double {
            return defaultRandom.nextDouble()
        }

        private val defaultRandom: RandomSource = RandomSourceFactory.defaultRandom()

        override fun nextIntUntil(until: Int): Int {
            return defaultRandom.nextIntUntil(until)
        }

        private object SerialProxy : Serializable {

            /**
             * Deserialization yields the existing companion rather than a new copy.
             */
            private fun readResolve(): Any {
                return RandomSource.Default
            }

            private const val serialVersionUID: Long = 0
        }

        /**
         * Serialization writes SerialProxy in place of the companion, so defaultRandom's state is
         * never written.
         */
        private fun writeReplace(): Any {
            return SerialProxy
        }

        @Throws(InvalidObjectException::class)
        private fun readObject(stream: ObjectInputStream): Unit {
            // A stream that carries the companion directly instead of through the proxy is
            // refused.
            throw InvalidObjectException("Deserialization is supported via proxy only")
        }
    }
}
