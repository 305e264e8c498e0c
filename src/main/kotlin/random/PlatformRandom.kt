/*
 * Serves current from a RandomThreadLocal store of java.util.Random.
 */
package random

internal class PlatformRandom internal constructor() : RandomProvider() {
    private val storage = RandomThreadLocal()
    override fun current(): java.util.Random = storage.get()
}
