package stubs

/**
 * Helpers that do nothing: each one hands back its input, false or null.
 */
object NoOpHelpers {
    /**
     * Each helper ignores its arguments and returns false, null or nothing.
     */
    @JvmStatic
    fun isEnabled(): Boolean = false

    @JvmStatic
    fun isFailure(any: Any?, th: Throwable) {}

    @JvmStatic
    fun getOrNull(key: String?): Any? = null

    @JvmStatic
    fun myas(obj: Any?, name: String?): Any? = null

    @JvmStatic
    fun consume(any: Any?) {}

    @JvmStatic
    fun wrapRunnable(runnable: Runnable?, name: String?): Runnable? = runnable
}
